/*
 * Stand-in for the game's list NBT tag: its elements share one type, set by the first one added.
 */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {

    private final List<Tag> elements = new ArrayList<>();
    private byte type;

    public boolean add(Tag tag) {
        if (elements.isEmpty()) type = tag.getId();
        else if (tag.getId() != type) return false;
        return elements.add(tag);
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /** The string at index, or "" when there is none. */
    public String getString(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof StringTag string) {
            return string.value();
        }
        return "";
    }

    public byte getElementType() {
        return type;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }
}
