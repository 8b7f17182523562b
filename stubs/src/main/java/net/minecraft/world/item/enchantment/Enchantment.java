/*
 * Stand-in for the game's enchantment: its highest level and the enchanting power each level
 * needs.
 */
package net.minecraft.world.item.enchantment;

public record Enchantment(String name, int maxLevel, int baseCost, int costPerLevel) {

    public int getMinCost(int level) {
        return baseCost + costPerLevel * (level - 1);
    }

    @Override
    public String toString() {
        return name;
    }
}
