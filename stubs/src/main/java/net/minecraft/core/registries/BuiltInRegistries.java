/*
 * Stand-in for the game's built-in registries of items, enchantments and potions.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();
    public static final Registry<Potion> POTION = new Registry<>();

    static {
        // As the game's bootstrap does, the registries whose contents are listed are filled
        // before any lookup.
        Enchantments.bootstrap();
        Potions.bootstrap();
    }

    private BuiltInRegistries() {}
}
