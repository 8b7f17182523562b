/*
 * Stand-in for the game's data component type: the key of one kind of data on an item stack.
 */
package net.minecraft.core.component;

public final class DataComponentType<T> {

    private final String name;

    DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
