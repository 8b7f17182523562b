/*
 * Stand-in for the game's enchantments: a handful, all but mending on traded equipment.
 */
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.EnchantmentTags;

/**
 * These are enchantment values registered at class load, where the game's are registry keys filled
 * from data; bootstrap does nothing.
 */
public final class Enchantments {

    public static final Enchantment PROTECTION = traded(new Enchantment("protection", 4, 1, 11));
    public static final Enchantment SHARPNESS = traded(new Enchantment("sharpness", 5, 1, 11));
    public static final Enchantment EFFICIENCY = traded(new Enchantment("efficiency", 5, 1, 10));
    public static final Enchantment UNBREAKING = traded(new Enchantment("unbreaking", 3, 5, 8));
    public static final Enchantment POWER = traded(new Enchantment("power", 5, 1, 10));
    public static final Enchantment MENDING = register(new Enchantment("mending", 1, 25, 25));

    private Enchantments() {}

    public static void bootstrap() {}

    private static Enchantment register(Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.register(enchantment.name(), enchantment);
    }

    private static Enchantment traded(Enchantment enchantment) {
        EnchantmentTags.ON_TRADED_EQUIPMENT.add(register(enchantment));
        return enchantment;
    }
}
