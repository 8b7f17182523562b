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
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

class TradeNerfEventsTest {

    private static final Level SERVER = new Level(false, 1L);

    @BeforeAll
    static void loadMod() {
        new VillagerTradesNerf();
    }

    static MerchantOffer offer(Item costItem, int costCount, Item resultItem, int resultCount) {
        return new MerchantOffer(new ItemCost(costItem, costCount), Optional.empty(),
                new ItemStack(resultItem, resultCount), 0, 12, 1, 0.05f, 0);
    }

    @Test
    void villagerTradesEventWrapsListings() {
        VillagerTrades.ItemListing wheat = (trader, random) -> offer(Items.WHEAT, 20, Items.EMERALD, 1);
        var trades = new Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>>();
        trades.put(1, new ArrayList<>(List.of(wheat)));
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, VillagerProfession.FARMER));

        VillagerTrades.ItemListing wrapped = trades.get(1).get(0);
        assertNotSame(wheat, wrapped);
        Villager villager = new Villager(SERVER, VillagerProfession.FARMER, 1);
        assertEquals("1 minecraft:emerald -> 24 minecraft:wheat",
                wrapped.getOffer(villager, villager.getRandom()).toString());
        // the rolled offer is fingerprinted, so opening the menu leaves it
        assertEquals(1, villager.getPersistentData().getList("villagertradesnerf_v5", Tag.TAG_STRING).size());
    }

    @Test
    void menuOpenTransformsStoredOffersOnce() {
        Villager villager = new Villager(SERVER, VillagerProfession.FARMER, 1);
        villager.getOffers().add(offer(Items.WHEAT, 20, Items.EMERALD, 1));
        villager.getOffers().add(offer(Items.EMERALD, 1, Items.CAMPFIRE, 8));
        villager.getOffers().add(offer(Items.EMERALD, 4, Items.SHEARS, 1));
        ServerPlayer player = new ServerPlayer(SERVER);
        MerchantMenu menu = new MerchantMenu(villager);
        player.containerMenu = menu;

        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        assertEquals(List.of("1 minecraft:emerald -> 24 minecraft:wheat",
                "1 minecraft:emerald -> 1 minecraft:campfire",
                "2 minecraft:emerald -> 1 minecraft:shears"),
                villager.getOffers().stream().map(MerchantOffer::toString).toList());

        List<MerchantOffer> first = List.copyOf(villager.getOffers());
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        for (int i = 0; i < first.size(); i++) assertSame(first.get(i), villager.getOffers().get(i));
        // nothing was re-rolled, so nothing was broadcast
        assertTrue(menu.sentOffers.isEmpty());
    }

    @Test
    void clientSideAndOtherMenusAreLeftAlone() {
        Level client = new Level(true, 2L);
        Villager villager = new Villager(client, VillagerProfession.FARMER, 1);
        MerchantOffer wheat = offer(Items.WHEAT, 20, Items.EMERALD, 1);
        villager.getOffers().add(wheat);
        ListTag legacy = new ListTag();
        legacy.add(StringTag.valueOf("old"));
        villager.getPersistentData().put("villagertradesnerf_v4", legacy);
        Player player = new Player(client);

        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, villager));
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, new MerchantMenu(villager)));
        assertSame(wheat, villager.getOffers().get(0));
        assertEquals(1, villager.getPersistentData().getList("villagertradesnerf_v4", Tag.TAG_STRING).size());

        ServerPlayer server = new ServerPlayer(SERVER);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(server, new AbstractContainerMenu()));
        assertSame(wheat, villager.getOffers().get(0));
    }
}
