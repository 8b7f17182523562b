/*
 * The price and stack-size rules that the jobs rest on.
 */
package com.jalredex.villagertradesnerf;

import static com.jalredex.villagertradesnerf.TradeNerfEventsTest.offer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

class TradeNerfRulesTest {

    static MerchantOffer enchanted(MerchantOffer offer) {
        offer.getResult().set(DataComponents.ENCHANTMENTS, new ItemEnchantments(
                Map.of(BuiltInRegistries.ENCHANTMENT.wrapAsHolder(Enchantments.SHARPNESS), 1)));
        return offer;
    }

    @Test
    void transformOfferBranches() {
        // a buy is inverted: the trader sells half the input for the old emerald count
        assertEquals("1 minecraft:emerald -> 10 minecraft:paper",
                TradeNerf.transformOffer(offer(Items.PAPER, 20, Items.EMERALD, 1), 1).toString());
        // book prices: under 10 doubled, higher ones halved while they stay at 10 or more
        assertEquals("12 minecraft:emerald -> 1 minecraft:enchanted_book",
                TradeNerf.transformOffer(offer(Items.EMERALD, 6, Items.ENCHANTED_BOOK, 1), 1).toString());
        assertEquals("15 minecraft:emerald -> 1 minecraft:enchanted_book",
                TradeNerf.transformOffer(offer(Items.EMERALD, 30, Items.ENCHANTED_BOOK, 1), 1).toString());
        MerchantOffer keptBook = offer(Items.EMERALD, 15, Items.ENCHANTED_BOOK, 1);
        assertSame(keptBook, TradeNerf.transformOffer(keptBook, 1));
        // a plain purchase is halved, also in the second cost; enchanted gear is not
        assertEquals("3 minecraft:emerald -> 1 minecraft:shears",
                TradeNerf.transformOffer(offer(Items.EMERALD, 7, Items.SHEARS, 1), 1).toString());
        MerchantOffer twoCosts = new MerchantOffer(new ItemCost(Items.BOOK, 1),
                Optional.of(new ItemCost(Items.EMERALD, 8)), new ItemStack(Items.COMPASS), 0, 12, 1, 0.05f, 0);
        assertEquals("1 minecraft:book + 4 minecraft:emerald -> 1 minecraft:compass",
                TradeNerf.transformOffer(twoCosts, 1).toString());
        MerchantOffer sword = enchanted(offer(Items.EMERALD, 7, Items.IRON_SWORD, 1));
        assertSame(sword, TradeNerf.transformOffer(sword, 1));
    }

    @Test
    void blockQuantityRule() {
        assertEquals(16, TradeNerf.adjustBlockQuantity(offer(Items.EMERALD, 1, Items.GLASS, 4), 3).getResult().getCount());
        // banners get 3 at any level
        assertEquals(3, TradeNerf.adjustBlockQuantity(offer(Items.EMERALD, 1, Items.WHITE_BANNER, 1), 5).getResult().getCount());
        // a bed stacks to 1, so it stays 1
        MerchantOffer bed = offer(Items.EMERALD, 1, Items.WHITE_BED, 1);
        assertSame(bed, TradeNerf.adjustBlockQuantity(bed, 1));
        // left alone: campfires, plain items, prices other than 1 emerald, levels outside 1 to 5
        for (MerchantOffer kept : new MerchantOffer[] {
                offer(Items.EMERALD, 1, Items.CAMPFIRE, 1), offer(Items.EMERALD, 1, Items.BREAD, 6),
                offer(Items.EMERALD, 2, Items.GLASS, 4)}) {
            assertSame(kept, TradeNerf.adjustBlockQuantity(kept, 3));
        }
        MerchantOffer glass = offer(Items.EMERALD, 1, Items.GLASS, 4);
        assertSame(glass, TradeNerf.adjustBlockQuantity(glass, 6));
    }

    @Test
    void professionRulesAndEnchantSurcharge() {
        // the cartographer's rule claims a 12-emerald map unchanged; with no rule the generic scale halves it
        MerchantOffer map = offer(Items.EMERALD, 12, Items.FILLED_MAP, 1);
        assertSame(map, TradeOverrides.apply(map, VillagerProfession.CARTOGRAPHER, false, 3, null, null));
        assertEquals("6 minecraft:emerald -> 1 minecraft:filled_map",
                TradeOverrides.apply(map, VillagerProfession.CLERIC, false, 3, null, null).toString());

        // an enchanted iron axe at 30: the toolsmith's rule rebases power 29 on 2; the weaponsmith has
        // no rule, so its listing's basePrice 3 gives power 27, rebased on 3
        var toolsmith = VillagerTrades.TRADES.get(VillagerProfession.TOOLSMITH).get(3);
        var weaponsmith = VillagerTrades.TRADES.get(VillagerProfession.WEAPONSMITH);
        MerchantOffer axe = enchanted(offer(Items.EMERALD, 30, Items.IRON_AXE, 1));
        assertEquals(6, TradeOverrides.apply(axe, VillagerProfession.TOOLSMITH, false, 3, null, toolsmith[1]).getItemCostA().count());
        assertEquals(7, TradeOverrides.apply(axe, VillagerProfession.WEAPONSMITH, false, 3, null, weaponsmith.get(3)[1]).getItemCostA().count());
        // a listing that holds basePrice as a boxed Integer is read the same way
        VillagerTrades.ItemListing boxed = new VillagerTrades.ItemListing() {
            final Integer basePrice = 3;

            public MerchantOffer getOffer(Entity trader, RandomSource random) {
                return null;
            }
        };
        assertEquals(7, TradeOverrides.apply(axe, VillagerProfession.WEAPONSMITH, false, 3, null, boxed).getItemCostA().count());
        // at the 64 cap the power counts as 64 minus the base
        assertEquals(14, TradeOverrides.apply(enchanted(offer(Items.EMERALD, 64, Items.IRON_AXE, 1)),
                VillagerProfession.WEAPONSMITH, false, 3, null, weaponsmith.get(3)[1]).getItemCostA().count());
        // kept: no listing, a listing without basePrice, a price at the base
        assertSame(axe, TradeOverrides.apply(axe, VillagerProfession.WEAPONSMITH, false, 3, null, null));
        assertSame(axe, TradeOverrides.apply(axe, VillagerProfession.WEAPONSMITH, false, 3, null, weaponsmith.get(1)[0]));
        MerchantOffer atBase = enchanted(offer(Items.EMERALD, 3, Items.IRON_AXE, 1));
        assertSame(atBase, TradeOverrides.apply(atBase, VillagerProfession.WEAPONSMITH, false, 3, null, weaponsmith.get(3)[1]));
    }
}
