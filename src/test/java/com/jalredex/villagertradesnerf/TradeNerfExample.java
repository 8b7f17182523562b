/*
 * Example start, not shipped in the mod jar: it does the loader's and the game's part on the host
 * stand-in and prints the offers at each step of the mod's jobs.
 * Arguments: <profession> <level> [seed], for example "farmer 3".
 */
package com.jalredex.villagertradesnerf;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

/**
 * Runs as a plain main with no test framework. Its steps change the static VillagerTrades tables,
 * so they have to run in the order given.
 */
public final class TradeNerfExample {

    /**
     * Only main is meant to run, so no instance is made.
     */
    private TradeNerfExample() {}

    public static void main(String[] args) {
        // Sorted profession names, used both in the usage message and in the count printed after
        // step 2.
        List<String> names = VillagerTrades.TRADES.keySet().stream().map(VillagerProfession::toString).sorted().toList();
        // The args.length >= 2 check sits inside the filter, so with fewer than two arguments
        // nothing matches and usage is printed. For example, "farmer" alone prints "unknown
        // profession farmer".
        VillagerProfession profession = VillagerTrades.TRADES.keySet().stream()
                .filter(p -> args.length >= 2 && p.toString().equals(args[0])).findFirst().orElse(null);
        if (profession == null) {
            System.out.println("usage: <profession> <level> [seed]; unknown profession "
                    + (args.length > 0 ? args[0] : "(none)") + ", the professions are " + names);
            return;
        }
        // The level goes to parseInt unchecked: a non-number throws NumberFormatException, and no
        // range is enforced here.
        int level = Integer.parseInt(args[1]);
        // The optional third argument is the world seed; without it the seed is 0.
        Level world = new Level(false, args.length > 2 ? Long.parseLong(args[2]) : 0L);
        ServerPlayer player = new ServerPlayer(world);

        System.out.println("1. stored offers rolled before the mod was installed");
        // The mod is not constructed yet and the tables are the game's own, so these are the old
        // offers that step 3 must rewrite.
        Villager villager = rollVillager(world, profession, level);
        WanderingTrader wanderer = new WanderingTrader(world);
        // five generic listings and one rare
        TradeNerf.fillWandererOffers(wanderer, wanderer.getOffers());
        print(villager);
        print(wanderer);

        System.out.println("2. the loader constructs the mod and posts the trade events");
        // Constructing the mod only subscribes its handlers; nothing changes until the events
        // below are posted.
        new VillagerTradesNerf();
        // Each profession's table is copied to mutable lists, passed through the event, turned
        // back into arrays and written into TRADES with setValue. This way the later rolls in
        // steps 4 and 5 use the rewritten listings.
        for (var entry : VillagerTrades.TRADES.entrySet()) {
            var trades = new Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>>();
            entry.getValue().int2ObjectEntrySet().forEach(e -> trades.put(e.getIntKey(), new ArrayList<>(List.of(e.getValue()))));
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, entry.getKey()));
            Int2ObjectMap<VillagerTrades.ItemListing[]> rewritten = new Int2ObjectOpenHashMap<>();
            trades.int2ObjectEntrySet().forEach(e -> rewritten.put(e.getIntKey(), e.getValue().toArray(VillagerTrades.ItemListing[]::new)));
            entry.setValue(rewritten);
        }
        List<VillagerTrades.ItemListing> generic = new ArrayList<>(List.of(VillagerTrades.WANDERING_TRADER_TRADES.get(1)));
        List<VillagerTrades.ItemListing> rare = new ArrayList<>(List.of(VillagerTrades.WANDERING_TRADER_TRADES.get(2)));
        NeoForge.EVENT_BUS.post(new WandererTradesEvent(generic, rare));
        // The wanderer's tiers are written back the same way, tier 1 generic and tier 2 rare.
        VillagerTrades.WANDERING_TRADER_TRADES.put(1, generic.toArray(VillagerTrades.ItemListing[]::new));
        VillagerTrades.WANDERING_TRADER_TRADES.put(2, rare.toArray(VillagerTrades.ItemListing[]::new));
        System.out.println("   tables of " + names.size() + " professions and the wanderer's two tiers rewritten");

        System.out.println("3. a merchant menu opens on each trader: the stored offers are rewritten");
        // Each trader's menu is opened twice: the first open rewrites its stored offers, and the
        // second must leave them as they are.
        for (Entity trader : List.<Entity>of(villager, wanderer)) {
            open(player, trader);
            print(trader);
            // Copied before the second open, so the comparison below sees the list as the first
            // open left it.
            List<MerchantOffer> before = List.copyOf(((Merchant) trader).getOffers());
            open(player, trader);
            // offers compare by identity, so equal lists hold the very same offers
            System.out.println("   opened again, offers left as they were: " + before.equals(((Merchant) trader).getOffers()));
        }

        System.out.println("4. traders with a legacy villagertradesnerf_v4 list are re-rolled from the rewritten tables");
        // Unlike the tests, only the v4 marker is set on these traders.
        Villager legacyVillager = new Villager(world, profession, level);
        WanderingTrader legacyWanderer = new WanderingTrader(world);
        for (Entity trader : List.<Entity>of(legacyVillager, legacyWanderer)) {
            ListTag legacy = new ListTag();
            legacy.add(StringTag.valueOf("old"));
            trader.getPersistentData().put("villagertradesnerf_v4", legacy);
        }
        // the villager is re-rolled on interaction, before its menu opens
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, legacyVillager));
        // Opened after the interaction has re-rolled the villager, to show its offers as the menu
        // would.
        open(player, legacyVillager);
        print(legacyVillager);
        // the wanderer's menu opens with no interaction before it: it is re-rolled and broadcast
        MerchantMenu menu = open(player, legacyWanderer);
        // sentOffers belongs to the menu that open returned, which was the player's containerMenu
        // when the event was posted.
        System.out.println("   broadcast to the player:");
        menu.sentOffers.forEach(o -> System.out.println("     " + o));

        System.out.println("5. a villager rolled from the rewritten tables");
        // Rolled after step 2, so the fill draws from the rewritten tables.
        print(rollVillager(world, profession, level));
    }

    // as the game fills a new villager: two listings of each level up to its own
    private static Villager rollVillager(Level world, VillagerProfession profession, int level) {
        Villager villager = new Villager(world, profession, level);
        // Fills the list that getOffers returns in place, so the villager itself holds the rolled
        // offers.
        TradeNerf.fillVillagerOffers(villager, villager.getOffers());
        return villager;
    }

    /**
     * Sets the player's containerMenu to the new menu before posting, as the game has it while a
     * menu is open. The menu is returned so the caller can read its sentOffers.
     */
    private static MerchantMenu open(ServerPlayer player, Entity trader) {
        MerchantMenu menu = new MerchantMenu((Merchant) trader);
        player.containerMenu = menu;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        return menu;
    }

    private static void print(Entity trader) {
        // A villager is labelled with its profession and level, and any other trader as a
        // wandering trader.
        System.out.println("   " + (trader instanceof Villager v ? v.getVillagerData().getProfession() + " level "
                + v.getVillagerData().getLevel() : "wandering trader") + ":");
        ((Merchant) trader).getOffers().forEach(o -> System.out.println("     " + o));
    }
}
