/*
 * Stand-in for the game's enchanting: picks enchantments that the given power reaches from the
 * offered set, at the highest level it reaches, and sets them on the stack.
 */
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int power,
            RegistryAccess registryAccess, Optional<? extends HolderSet<Enchantment>> options) {
        List<Holder<Enchantment>> pool = new ArrayList<>();
        options.ifPresent(set -> set.stream()
                .filter(holder -> holder.value().getMinCost(1) <= power)
                .forEach(pool::add));
        Map<Holder<Enchantment>, Integer> chosen = new LinkedHashMap<>();
        // One pick, then each further pick is less likely as the power halves.
        for (int left = power; !pool.isEmpty() && (chosen.isEmpty() || random.nextInt(50) <= left); left /= 2) {
            Holder<Enchantment> holder = pool.remove(random.nextInt(pool.size()));
            Enchantment enchantment = holder.value();
            int level = 1;
            while (level < enchantment.maxLevel() && enchantment.getMinCost(level + 1) <= power) level++;
            chosen.put(holder, level);
        }
        if (!chosen.isEmpty()) stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(chosen));
        return stack;
    }
}
