/*
 * Stand-in for the game's enchantment tags that the mod reads; Enchantments adds their members.
 */
package net.minecraft.tags;

import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {

    public static final TagKey<Enchantment> ON_TRADED_EQUIPMENT = TagKey.create("on_traded_equipment");

    private EnchantmentTags() {}
}
