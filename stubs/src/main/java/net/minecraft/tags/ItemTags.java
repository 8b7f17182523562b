/*
 * Stand-in for the game's item tags that the mod reads; Items adds their members.
 */
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {

    public static final TagKey<Item> BANNERS = TagKey.create("banners");
    public static final TagKey<Item> BEDS = TagKey.create("beds");
    public static final TagKey<Item> BOATS = TagKey.create("boats");
    public static final TagKey<Item> TERRACOTTA = TagKey.create("terracotta");
    public static final TagKey<Item> WOOL = TagKey.create("wool");
    public static final TagKey<Item> WOOL_CARPETS = TagKey.create("wool_carpets");

    private ItemTags() {}
}
