/*
 * Stand-in for the game's registry keys.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

public final class Registries {

    /**
     * Only these two keys here; the game declares one per registry.
     */
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = ResourceKey.create("enchantment");
    public static final ResourceKey<Registry<Potion>> POTION = ResourceKey.create("potion");

    private Registries() {}
}
