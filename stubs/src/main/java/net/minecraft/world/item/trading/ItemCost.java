/*
 * Stand-in for the game's trade cost: an item and how many of it.
 */
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Holder<Item> item, int count) {

    public ItemCost(Item item, int count) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), count);
    }

    public ItemStack itemStack() {
        return new ItemStack(item.value(), count);
    }

    @Override
    public String toString() {
        return count + " " + item.value();
    }
}
