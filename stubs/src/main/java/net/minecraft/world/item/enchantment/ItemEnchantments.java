/*
 * Stand-in for the game's enchantments component: enchantments with their levels.
 */
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;

/**
 * Levels go unchecked; the game rejects ones outside 0–255.
 */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {

    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public String toString() {
        return levels.entrySet().stream().map(e -> e.getKey().value() + " " + e.getValue()).toList().toString();
    }
}
