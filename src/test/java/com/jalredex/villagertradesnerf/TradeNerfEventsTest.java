/*
 * The mod's jobs through the real event bus, with the handlers registered as the loader does it:
 * by constructing the @Mod class.
 */
package com.jalredex.villagertradesnerf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

/**
 * Every test posts events on the one NeoForge.EVENT_BUS and reads the static VillagerTrades
 * tables. The table tests work on copies and never write them back, so each test sees the same
 * unmodified tables whatever order the tests run in.
 */
class TradeNerfEventsTest {

    /**
     * A server-side level (flag false, against the client level built with true below) with seed
     * 1. It is shared by every test that needs server-side handling.
     */
    private static final Level SERVER = new Level(false, 1L);

    @BeforeAll
    static void loadMod() {
        // The instance is dropped at once, since only the constructor's side effect of subscribing
        // the handlers matters. Doing it once for the class gives every test the same
        // subscription.
        new VillagerTradesNerf();
    }

    /**
     * Builds a one-cost offer with no second cost, 0 uses, 12 max uses, 1 xp, a 0.05 price
     * multiplier and 0 demand. Its toString reads "count cost -> count result", so offer(WHEAT,
     * 20, EMERALD, 1) prints "20 minecraft:wheat -> 1 minecraft:emerald". TradeNerfRulesTest uses
     * it too.
     */
    static MerchantOffer offer(Item costItem, int costCount, Item resultItem, int resultCount) {
        return new MerchantOffer(new ItemCost(costItem, costCount), Optional.empty(),
                new ItemStack(resultItem, resultCount), 0, 12, 1, 0.05f, 0);
    }

    @Test
    void villagerTablesAreRewritten() {
        // The game's level-to-array table for farmers is left untouched, so the loop below can
        // compare its listings with the rewritten ones.
        var table = VillagerTrades.TRADES.get(VillagerProfession.FARMER);
        var trades = new Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>>();
        // Each level's array is wrapped in a fresh ArrayList because the handlers change the
        // lists, which List.of alone would refuse; the table's arrays stay as they were.
        table.int2ObjectEntrySet().forEach(e -> trades.put(e.getIntKey(), new ArrayList<>(List.of(e.getValue()))));
        // Posting runs the subscribed handler synchronously, so trades holds the rewritten
        // listings once post returns.
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, VillagerProfession.FARMER));

        // For levels 1 to 5, every original listing must have been replaced at its own index. A
        // rewritten level shorter than the original fails with IndexOutOfBoundsException rather
        // than an assertion.
        for (int level = 1; level <= 5; level++) {
            for (int i = 0; i < table.get(level).length; i++) assertNotSame(table.get(level)[i], trades.get(level).get(i));
        }
        Villager villager = new Villager(SERVER, VillagerProfession.FARMER, 1);
        // The first rewritten level-1 listing, rolled for a level-1 farmer, must sell 24 wheat for
        // 1 emerald.
        assertEquals("1 minecraft:emerald -> 24 minecraft:wheat",
                trades.get(1).get(0).getOffer(villager, villager.getRandom()).toString());
        // the rolled offer is fingerprinted, so opening the menu leaves it
        assertEquals(1, villager.getPersistentData().getList("villagertradesnerf_v5", Tag.TAG_STRING).size());
    }

    @Test
    void wandererTablesAreRewritten() {
        // Tier 1 of the wanderer's table goes in as the generic list and tier 2 as the rare one,
        // each copied into a mutable list.
        List<VillagerTrades.ItemListing> generic = new ArrayList<>(List.of(VillagerTrades.WANDERING_TRADER_TRADES.get(1)));
        List<VillagerTrades.ItemListing> rare = new ArrayList<>(List.of(VillagerTrades.WANDERING_TRADER_TRADES.get(2)));
        NeoForge.EVENT_BUS.post(new WandererTradesEvent(generic, rare));

        WanderingTrader trader = new WanderingTrader(SERVER);
        // The first entry of each rewritten tier is rolled for a new trader and compared as a
        // string.
        assertEquals("1 minecraft:emerald -> 16 minecraft:dandelion",
                generic.get(0).getOffer(trader, trader.getRandom()).toString());
        assertEquals("1 minecraft:emerald -> 12 minecraft:gunpowder",
                rare.get(0).getOffer(trader, trader.getRandom()).toString());
    }

    @Test
    void legacyTradersAreReRolled() {
        // A level-2 cleric, so the re-roll is expected to draw two listings from each of levels 1
        // and 2.
        Villager villager = new Villager(SERVER, VillagerProfession.CLERIC, 2);
        WanderingTrader wanderer = new WanderingTrader(SERVER);
        // Each trader gets a stone-for-64-emeralds offer that must not survive the re-roll, plus
        // both marker keys.
        for (Entity trader : List.<Entity>of(villager, wanderer)) {
            ((Merchant) trader).getOffers().add(offer(Items.STONE, 1, Items.EMERALD, 64));
            ListTag legacy = new ListTag();
            legacy.add(StringTag.valueOf("old"));
            trader.getPersistentData().put("villagertradesnerf_v4", legacy);
            // The same ListTag is stored under both keys. The checks below pass whether a key is
            // removed or replaced by an empty list, since getList gives an empty list for a
            // missing key.
            trader.getPersistentData().put("villagertradesnerf_v5", legacy);
        }
        ServerPlayer player = new ServerPlayer(SERVER);

        // On the server, the villager is handled at interaction, before any menu opens, so both
        // markers must already be cleared here.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, villager));
        assertTrue(villager.getPersistentData().getList("villagertradesnerf_v4", Tag.TAG_STRING).isEmpty());
        assertTrue(villager.getPersistentData().getList("villagertradesnerf_v5", Tag.TAG_STRING).isEmpty());
        // This menu is not set as the player's containerMenu. Only the villager's own offers are
        // checked, sorted because the roll order is not fixed.
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, new MerchantMenu(villager)));
        // two listings of each of the cleric's first two levels, rolled from the table and rewritten
        assertEquals(List.of("1 minecraft:emerald -> 10 minecraft:gunpowder", "1 minecraft:emerald -> 14 minecraft:lapis_lazuli",
                "1 minecraft:emerald -> 24 minecraft:redstone", "1 minecraft:emerald -> 8 minecraft:gold_ingot"),
                villager.getOffers().stream().map(MerchantOffer::toString).sorted().toList());

        // No interaction comes before the wanderer's menu, so the open alone has to clear the
        // marker and re-roll. containerMenu is set to this menu, whose sentOffers the test reads
        // afterwards.
        MerchantMenu menu = new MerchantMenu(wanderer);
        player.containerMenu = menu;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        assertTrue(wanderer.getPersistentData().getList("villagertradesnerf_v4", Tag.TAG_STRING).isEmpty());
        // five generic and one rare offer, rewritten, and sent to the player
        assertEquals(6, wanderer.getOffers().size());
        assertEquals(wanderer.getOffers(), menu.sentOffers);
        // Each rewritten wanderer offer must have a first cost with a count of one.
        assertTrue(wanderer.getOffers().stream().allMatch(o -> o.getItemCostA().count() == 1));
    }

    @Test
    void menuOpenTransformsStoredOffersOnce() {
        Villager villager = new Villager(SERVER, VillagerProfession.FARMER, 1);
        // A buy, a campfire sale and a plain purchase, so the first open takes each kind of offer
        // down its own path.
        villager.getOffers().add(offer(Items.WHEAT, 20, Items.EMERALD, 1));
        villager.getOffers().add(offer(Items.EMERALD, 1, Items.CAMPFIRE, 8));
        villager.getOffers().add(offer(Items.EMERALD, 4, Items.SHEARS, 1));
        ServerPlayer player = new ServerPlayer(SERVER);
        MerchantMenu menu = new MerchantMenu(villager);
        player.containerMenu = menu;

        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        // Traced: the 20-wheat buy becomes 24 wheat for 1 emerald, 8 campfires for 1 emerald
        // become 1 campfire, and 4 emeralds for shears are halved to 2. The stored order is kept.
        assertEquals(List.of("1 minecraft:emerald -> 24 minecraft:wheat",
                "1 minecraft:emerald -> 1 minecraft:campfire",
                "2 minecraft:emerald -> 1 minecraft:shears"),
                villager.getOffers().stream().map(MerchantOffer::toString).toList());

        // A copy of the list after the first open. The second open must leave each entry the very
        // same object, so an offer already rewritten is not transformed again.
        List<MerchantOffer> first = List.copyOf(villager.getOffers());
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        for (int i = 0; i < first.size(); i++) assertSame(first.get(i), villager.getOffers().get(i));
        // nothing was re-rolled, so nothing was broadcast
        assertTrue(menu.sentOffers.isEmpty());
    }

    @Test
    void clientSideAndOtherMenusAreLeftAlone() {
        // A client-side level (flag true), where neither event may touch the villager.
        Level client = new Level(true, 2L);
        Villager villager = new Villager(client, VillagerProfession.FARMER, 1);
        MerchantOffer wheat = offer(Items.WHEAT, 20, Items.EMERALD, 1);
        villager.getOffers().add(wheat);
        ListTag legacy = new ListTag();
        legacy.add(StringTag.valueOf("old"));
        villager.getPersistentData().put("villagertradesnerf_v4", legacy);
        Player player = new Player(client);

        // Both the interaction and the merchant menu open come from a client-side Player, not a
        // ServerPlayer.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, villager));
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, new MerchantMenu(villager)));
        assertSame(wheat, villager.getOffers().get(0));
        // The legacy marker keeps its one element, so no re-roll ran.
        assertEquals(1, villager.getPersistentData().getList("villagertradesnerf_v4", Tag.TAG_STRING).size());

        ServerPlayer server = new ServerPlayer(SERVER);
        // A server player opening a menu that is not a MerchantMenu must pass through the handler
        // without error. The villager is not attached to that menu at all.
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(server, new AbstractContainerMenu()));
        assertSame(wheat, villager.getOffers().get(0));
    }
}
