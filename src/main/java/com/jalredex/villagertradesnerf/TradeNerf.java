/*
 * Changes villager and wandering-trader trades along two paths that share one store, a string list
 * of offer fingerprints in each trader's persistent data. Trade-table events wrap every listing so
 * each freshly rolled offer goes through TradeOverrides.apply and is then fingerprinted. Opening a
 * merchant menu sends the offers already stored on the trader through the same transform, skipping
 * any whose fingerprint is recorded. Before that, a trader still carrying legacy keys has its
 * offers cleared and re-rolled from the vanilla tables, and its fingerprint list is wiped. The
 * lower half holds pure price and stack-size rules and the offer rebuilding helpers.
 */
package com.jalredex.villagertradesnerf;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

public final class TradeNerf {

    /** per-entity list of fingerprints of offers already processed */
    private static final String PD_KEY = "villagertradesnerf_v5";

    /** old stored-offer nbt keys, wiped (once) so traders re-roll vanilla stock */
    private static final String[] LEGACY_KEYS = {
            "villagertradesnerf_v2", "villagertradesnerf_v3", "villagertradesnerf_v4"
    };

    private TradeNerf() {}

    /**
     * LOWEST priority runs after other listeners, so listings they added or replaced are wrapped
     * as well.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVillagerTrades(VillagerTradesEvent event) {
        VillagerProfession profession = event.getType();
        // The map key is the villager level of that tier, and it is passed on as the level the
        // overrides see for every listing in it.
        for (Int2ObjectMap.Entry<List<VillagerTrades.ItemListing>> entry : event.getTrades().int2ObjectEntrySet()) {
            wrapListings(entry.getValue(), profession, false, entry.getIntKey());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onWandererTrades(WandererTradesEvent event) {
        // Wanderer listings have no profession or level, so null and 0 are passed and the wanderer
        // flag marks them.
        wrapListings(event.getGenericTrades(), null, true, 0);
        wrapListings(event.getRareTrades(), null, true, 0);
    }

    // migrates a legacy trader before its trade menu is opened
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onTraderInteract(PlayerInteractEvent.EntityInteract event) {
        // Offers and persistent data live on the server, so the client side does nothing.
        if (event.getLevel().isClientSide()) return;
        migrateLegacyOffers(event.getTarget());
    }

    // transforms the offers of every merchant menu that is opened
    @SubscribeEvent
    public static void onMerchantMenuOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getContainer() instanceof MerchantMenu menu)) {
            return;
        }
        // A merchant that is not an entity leaves this null, which skips migration and disables
        // fingerprint tracking, so its offers go through the transform on every open.
        Entity entity = menu.trader instanceof Entity traderEntity ? traderEntity : null;
        // Migration runs first because it clears the fingerprint list and refills the offers; the
        // refilled offers are then transformed by the call below in the same open.
        boolean migrated = migrateLegacyOffers(entity);

        VillagerProfession profession = null;
        boolean wanderer = false;
        int level = 0;
        if (entity instanceof Villager villager) {
            profession = villager.getVillagerData().getProfession();
            level = villager.getVillagerData().getLevel();
        } else if (entity instanceof WanderingTrader) {
            wanderer = true;
        }
        transformOffers(menu.getOffers(), entity, profession, wanderer, level);

        // push the re-rolled offers out to the player
        if (migrated && event.getEntity() instanceof ServerPlayer player) {
            // Sent only after a re-roll, since only then has the offer list been replaced.
            player.containerMenu.broadcastFullState();
        }
    }

    // ==================== listener wrapping ====================

    static void wrapListings(List<VillagerTrades.ItemListing> listings,
                             @Nullable VillagerProfession profession,
                             boolean wanderer, int level) {
        // Replaces entries in place with set, so the list must be mutable; its size never changes.
        for (int i = 0; i < listings.size(); i++) {
            listings.set(i, wrap(listings.get(i), profession, wanderer, level));
        }
    }

    static VillagerTrades.ItemListing wrap(VillagerTrades.ItemListing listing,
                                           @Nullable VillagerProfession profession,
                                           boolean wanderer, int level) {
        // The wrapper defers to the original listing on each roll, transforms the result and
        // records its fingerprint, so the later menu-open pass sees that offer as already
        // processed; a null offer is returned without being recorded.
        return (trader, random) -> {
            MerchantOffer offer = applyOffer(listing.getOffer(trader, random),
                    profession, wanderer, level, trader, listing);
            if (offer != null) markProcessed(trader, offer);
            return offer;
        };
    }

    // ==================== persistent-offer pass ====================

    /**
     * Transforms an offer set in place. Entity-backed offers are
     * fingerprint-tracked so each offer is transformed only once; offers
     * without a trader entity always go through the transform.
     */
    static void transformOffers(MerchantOffers offers, @Nullable Entity trader,
                                @Nullable VillagerProfession profession,
                                boolean wanderer, int level) {
        for (int i = 0; i < offers.size(); i++) {
            // The campfire revert runs on every pass, before the processed check, so such a stack
            // is reset to one item even on a trader whose offers were all processed.
            MerchantOffer original = revertCampfireLevelStack(offers.get(i));
            if (original != offers.get(i)) offers.set(i, original);
            // The lookup uses the offer as it now stands, which matches the fingerprint recorded
            // for an earlier transformed result.
            if (trader != null && isProcessed(trader, original)) continue;

            MerchantOffer transformed = applyOffer(
                    original, profession, wanderer, level, trader, null);
            if (transformed != original) offers.set(i, transformed);
            // The fingerprint of the transformed offer is stored, because that offer is what
            // remains in the list and what the next open will check.
            if (trader != null) markProcessed(trader, transformed);
        }
    }

    // ==================== transform chain ====================

    /** Delegates an offer to the trade overrides. */
    @Nullable
    static MerchantOffer applyOffer(@Nullable MerchantOffer offer,
                                    @Nullable VillagerProfession profession,
                                    boolean wanderer, int level,
                                    @Nullable Entity trader,
                                    @Nullable VillagerTrades.ItemListing listing) {
        // The listing is passed only from the generation path; the persistent pass always sends
        // null.
        return TradeOverrides.apply(offer, profession, wanderer, level, trader, listing);
    }

    /**
     * Migrates a trader carrying stored-offer lists from an older version:
     * if legacy nbt is present, the current offers are cleared and vanilla
     * stock re-rolled; the legacy keys and the fingerprint list are wiped so
     * this runs once per trader.
     *
     * @return true if legacy nbt was found and migrated (re-rolled)
     */
    static boolean migrateLegacyOffers(@Nullable Entity trader) {
        // Entities without legacy data, and any trader that is neither a villager nor a wandering
        // trader, are left untouched.
        if (trader == null || !hasLegacy(trader)) return false;
        MerchantOffers offers;
        if (trader instanceof Villager villager) {
            offers = villager.getOffers();
        } else if (trader instanceof WanderingTrader wanderer) {
            offers = wanderer.getOffers();
        } else {
            return false;
        }
        // Offers are cleared before the refill so old stock is not kept alongside the new rolls.
        offers.clear();
        CompoundTag data = trader.getPersistentData();
        for (String key : LEGACY_KEYS) data.remove(key);
        // The fingerprint list goes too, so no stale entry can make a freshly rolled offer look
        // processed.
        data.remove(PD_KEY);
        if (trader instanceof Villager villager) {
            fillVillagerOffers(villager, offers);
        } else {
            fillWandererOffers((WanderingTrader) trader, offers);
        }
        return true;
    }

    private static boolean hasLegacy(Entity entity) {
        for (String key : LEGACY_KEYS) {
            // getList returns an empty list when the key is absent or holds another tag type, so a
            // missing key counts as no legacy data.
            if (!entity.getPersistentData().getList(key, Tag.TAG_STRING).isEmpty()) return true;
        }
        return false;
    }

    static void fillVillagerOffers(Villager villager, MerchantOffers offers) {
        var byLevel = VillagerTrades.TRADES.get(villager.getVillagerData().getProfession());
        // A profession with no vanilla table gets no offers after the clear.
        if (byLevel == null) return;
        RandomSource random = villager.getRandom();
        int level = villager.getVillagerData().getLevel();
        // Up to two offers for each level from 1 to the current one, so a level 3 villager gets at
        // most 6; a missing tier is passed as null and skipped.
        for (int lvl = 1; lvl <= level; lvl++) {
            addRandomOffers(villager, offers, byLevel.get(lvl), 2, random);
        }
    }

    static void fillWandererOffers(WanderingTrader wanderer, MerchantOffers offers) {
        RandomSource random = wanderer.getRandom();
        // Up to five offers from tier 1 and one from tier 2 of the wandering table.
        addRandomOffers(wanderer, offers, VillagerTrades.WANDERING_TRADER_TRADES.get(1), 5, random);
        addRandomOffers(wanderer, offers, VillagerTrades.WANDERING_TRADER_TRADES.get(2), 1, random);
    }

    private static void addRandomOffers(Entity trader, MerchantOffers offers,
                                        @Nullable VillagerTrades.ItemListing[] listings,
                                        int count, RandomSource random) {
        if (listings == null || listings.length == 0) return;
        // Drawing by removal from a mutable copy uses each listing at most once; a null offer uses
        // up its listing without counting, and fewer than count offers result when the pool runs
        // dry.
        List<VillagerTrades.ItemListing> pool = new ArrayList<>(List.of(listings));
        int added = 0;
        while (added < count && !pool.isEmpty()) {
            MerchantOffer offer = pool.remove(random.nextInt(pool.size())).getOffer(trader, random);
            if (offer != null) {
                offers.add(offer);
                added++;
            }
        }
    }

    // ==================== pure rules ====================

    @Nullable
    static MerchantOffer transformOffer(@Nullable MerchantOffer offer, int level) {
        if (offer == null) return null;
        ItemCost costA = offer.getItemCostA();
        ItemStack result = offer.getResult();
        boolean twoInputs = offer.getItemCostB().isPresent();

        // The three branches are exclusive; only single-input trades that pay emeralds for
        // something else are inverted, so 20 paper for 1 emerald becomes 1 emerald for 10 paper.
        if (!twoInputs && result.is(Items.EMERALD) && !isEmerald(costA)) {
            // trade produces emeralds: invert it so the trader sells half the input
            offer = invertSell(offer, costA, result);
        } else if (isEnchantedBook(result)) {
            // Every emerald cost of a book trade, A or B, goes through adjustBookEmeralds.
            offer = mapEmeralds(offer, TradeNerf::adjustBookEmeralds);
        } else if (!result.is(Items.EMERALD) && hasEmeraldCost(offer) && !isEnchantedGear(result)) {
            // halve emerald prices of non-enchanted purchases
            offer = mapEmeralds(offer, TradeNerf::halfBuyEmeralds);
        }
        // The stack-size rule runs on whichever offer comes out of the branches.
        return adjustBlockQuantity(offer, level);
    }

    private static MerchantOffer invertSell(MerchantOffer offer, ItemCost costA, ItemStack result) {
        ItemStack goods = costA.itemStack().copy();
        // half the input, rounded up, capped at a full stack
        int halved = Math.max(1, (goods.getCount() + 1) / 2);
        goods.setCount(Math.min(halved, goods.getMaxStackSize()));
        // The emerald price is the old result count, never less than 1.
        return copyOffer(offer, new ItemCost(Items.EMERALD, Math.max(1, result.getCount())),
                Optional.empty(), goods);
    }

    /**
     * Only single-input trades costing exactly one emerald for a non-campfire block item are
     * resized; at level 3 a stack of 4 logs becomes 16 for the same emerald.
     */
    static MerchantOffer adjustBlockQuantity(MerchantOffer offer, int level) {
        if (offer.getItemCostB().isPresent()) return offer;
        ItemCost costA = offer.getItemCostA();
        if (!isEmerald(costA) || costA.count() != 1) return offer;
        ItemStack result = offer.getResult();
        if (!(result.getItem() instanceof BlockItem) || isCampfire(result)) return offer;

        int count;
        if (result.is(ItemTags.BANNERS)) {
            count = 3;
        } else {
            count = blocksForLevel(level);
            // The clamp keeps a count between 1 and the item's max stack size, and the same
            // instance comes back when the count is already right.
            if (count < 0) return offer; // non-vanilla level: keep the stack
        }
        count = Math.min(Math.max(count, 1), result.getMaxStackSize());
        if (count == result.getCount()) return offer;

        ItemStack goods = result.copy();
        goods.setCount(count);
        return copyOffer(offer, costA, Optional.empty(), goods);
    }

    /**
     * Reverts a 1-emerald campfire trade whose stack size matches a block
     * tier count (8/12/16/24/32) back to a single item.
     */
    static MerchantOffer revertCampfireLevelStack(MerchantOffer offer) {
        if (offer.getItemCostB().isPresent()) return offer;
        ItemCost costA = offer.getItemCostA();
        if (!isEmerald(costA) || costA.count() != 1) return offer;
        ItemStack result = offer.getResult();
        if (!isCampfire(result)) return offer;
        int count = result.getCount();
        // These are the counts blocksForLevel gives for levels 1 to 5.
        if (count != 8 && count != 12 && count != 16 && count != 24 && count != 32) return offer;
        ItemStack goods = result.copy();
        goods.setCount(1);
        return copyOffer(offer, costA, Optional.empty(), goods);
    }

    static boolean isCampfire(ItemStack stack) {
        if (stack.is(Items.CAMPFIRE) || stack.is(Items.SOUL_CAMPFIRE)) return true;
        Block block = Block.byItem(stack.getItem());
        // Non-block items map to air, which is ruled out before the campfire tag is checked.
        return block != Blocks.AIR && block.defaultBlockState().is(BlockTags.CAMPFIRES);
    }

    /** fewer blocks per emerald at higher levels; unknown levels return -1 */
    static int blocksForLevel(int level) {
        return switch (level) {
            case 1 -> 32;
            case 2 -> 24;
            case 3 -> 16;
            case 4 -> 12;
            case 5 -> 8;
            default -> -1;
        };
    }

    /**
     * Doubles book prices under 10; higher prices are halved unless that
     * would take them below 10.
     */
    static int adjustBookEmeralds(int n) {
        // For example 6 becomes 12, 15 stays 15 because 7 is under 10, and 30 becomes 15.
        if (n < 10) return n * 2;
        if (n / 2 < 10) return n; // halving would dip below the price floor
        return n / 2;
    }

    /** halves a price, keeping at least 1 emerald */
    static int halfBuyEmeralds(int n) {
        // 7 becomes 3, and 1 stays 1 because 0 is raised to 1.
        return Math.max(1, n / 2);
    }

    static boolean isEnchantedBook(ItemStack stack) {
        if (stack.is(Items.ENCHANTED_BOOK)) return true;
        // Any item whose stored-enchantments component is non-empty also counts as a book.
        return !stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS,
                ItemEnchantments.EMPTY).isEmpty();
    }

    static boolean isEnchantedGear(ItemStack stack) {
        // Only the enchantments component is read, so a book holding stored enchantments does not
        // count as gear.
        return !stack.getOrDefault(DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY).isEmpty();
    }

    /** scales a power down to a fifth (rounded up), minus 2, never below 0 */
    static int scaleTablePower(int power) {
        if (power <= 0) return 0;
        // For example 30 gives (34 / 5) - 2 = 4, and 8 gives 2 - 2 = 0.
        return Math.max(0, (power + 4) / 5 - 2);
    }

    // ==================== offer rebuilding ====================

    static boolean hasEmeraldCost(MerchantOffer offer) {
        if (isEmerald(offer.getItemCostA())) return true;
        return offer.getItemCostB().filter(TradeNerf::isEmerald).isPresent();
    }

    static boolean isEmerald(ItemCost cost) {
        return cost.itemStack().is(Items.EMERALD);
    }

    static MerchantOffer mapEmeralds(MerchantOffer offer, IntUnaryOperator op) {
        ItemCost newA = mapEmerald(offer.getItemCostA(), op);
        Optional<ItemCost> oldB = offer.getItemCostB();
        Optional<ItemCost> newB = oldB.map(cost -> mapEmerald(cost, op));
        // Returning the same instance when nothing changed lets callers skip replacing the offer
        // by an identity check.
        if (newA == offer.getItemCostA() && sameCost(oldB, newB)) return offer;
        return copyOffer(offer, newA, newB, offer.getResult());
    }

    static ItemCost mapEmerald(ItemCost cost, IntUnaryOperator op) {
        if (!isEmerald(cost)) return cost;
        int n = op.applyAsInt(cost.count());
        // An unchanged count returns the input object, which sameCost relies on.
        if (n == cost.count()) return cost;
        return new ItemCost(Items.EMERALD, n);
    }

    static boolean sameCost(Optional<ItemCost> a, Optional<ItemCost> b) {
        // Both costs absent counts as unchanged.
        if (a.isEmpty()) return b.isEmpty();
        // mapEmerald returns its input untouched when nothing changed
        return b.isPresent() && a.get() == b.get();
    }

    static MerchantOffer copyOffer(MerchantOffer offer, ItemCost costA,
                                   Optional<ItemCost> costB, ItemStack result) {
        // Uses, max uses, xp, price multiplier, demand and special price difference are carried
        // over, so a rebuilt offer keeps its stock and pricing state.
        MerchantOffer copy = new MerchantOffer(costA, costB, result,
                offer.getUses(), offer.getMaxUses(), offer.getXp(),
                offer.getPriceMultiplier(), offer.getDemand());
        copy.setSpecialPriceDiff(offer.getSpecialPriceDiff());
        return copy;
    }

    // ==================== persistence ====================

    static boolean isProcessed(Entity entity, MerchantOffer offer) {
        // Fingerprints hold only item ids and counts, so offers differing only in components such
        // as enchantments match each other.
        return listHas(entity, PD_KEY, fingerprint(offer));
    }

    private static boolean listHas(Entity entity, String key, String fingerprint) {
        ListTag list = entity.getPersistentData().getList(key, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            if (fingerprint.equals(list.getString(i))) return true;
        }
        return false;
    }

    static void markProcessed(Entity entity, MerchantOffer offer) {
        CompoundTag data = entity.getPersistentData();
        // When the key is absent getList returns a detached empty list, so it is written back with
        // put after the add.
        ListTag list = data.getList(PD_KEY, Tag.TAG_STRING);
        String fingerprint = fingerprint(offer);
        for (int i = 0; i < list.size(); i++) {
            // Duplicates are not stored.
            if (fingerprint.equals(list.getString(i))) return;
        }
        list.add(StringTag.valueOf(fingerprint));
        data.put(PD_KEY, list);
    }

    /** cost A, cost B and result, each with its count */
    static String fingerprint(MerchantOffer offer) {
        // With no second cost nothing sits between the bar and the arrow.
        return costKey(offer.getItemCostA()) + "|"
                + offer.getItemCostB().map(TradeNerf::costKey).orElse("")
                + ">" + stackKey(offer.getResult());
    }

    static String costKey(ItemCost cost) {
        // The cost holds an item holder, resolved with value() before the registry lookup.
        return BuiltInRegistries.ITEM.getKey(cost.item().value()) + "#" + cost.count();
    }

    static String stackKey(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + "#" + stack.getCount();
    }
}
