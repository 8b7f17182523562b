/*
 * Stand-in for the game's trade tables: listings by profession and villager level, and the
 * wandering trader's generic (1) and rare (2) tiers. The listings are a few per level, taken from
 * the trades that the mod's rules name, plus a few that no rule names.
 */
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public final class VillagerTrades {

    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();
    public static final Int2ObjectMap<ItemListing[]> WANDERING_TRADER_TRADES = new Int2ObjectOpenHashMap<>();

    private VillagerTrades() {}

    /** Rolls one offer for a trader, or null when it has none to give. */
    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }

    private static MerchantOffer offer(ItemCost costA, Optional<ItemCost> costB, ItemStack result) {
        // Every listing here gets the same trade terms: no uses yet, 12 uses at most, 2 villager
        // experience, a 0.05 price multiplier and no demand. The game's listings set uses,
        // experience and multiplier each on their own, for example 16 uses for many of the buying
        // trades.
        return new MerchantOffer(costA, costB, result, 0, 12, 2, 0.05f, 0);
    }

    /** count of an item bought for 1 emerald */
    record Buy(Item item, int count) implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return offer(new ItemCost(item, count), Optional.empty(), new ItemStack(Items.EMERALD));
        }
    }

    /** count of an item sold for emeralds */
    record Sell(Item item, int emeralds, int count) implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return offer(new ItemCost(Items.EMERALD, emeralds), Optional.empty(), new ItemStack(item, count));
        }
    }

    /** emeralds and inCount of one item, for outCount of another */
    record Process(Item in, int inCount, int emeralds, Item out, int outCount) implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            return offer(new ItemCost(Items.EMERALD, emeralds), Optional.of(new ItemCost(in, inCount)),
                    new ItemStack(out, outCount));
        }
    }

    /** a book of one random enchantment at a random level, dearer at higher levels */
    record EnchantedBook() implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            // Draws from every registered enchantment; the game's librarian book trade draws only
            // from the enchantments in a tradeable tag.
            List<Holder<Enchantment>> all = trader.level().registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT).holders().toList();
            Holder<Enchantment> enchantment = all.get(random.nextInt(all.size()));
            // Levels run from 1 up to the enchantment's max level, so a max level of 3 gives 1, 2
            // or 3; the game starts from the enchantment's min level instead of 1.
            int level = 1 + random.nextInt(enchantment.value().maxLevel());
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            book.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(Map.of(enchantment, level)));
            // Price is 2 + 3 * level plus a draw below 10 * level, capped at 64, so a level 2 book
            // costs 8 to 27 emeralds. The game draws below 5 + 10 * level and doubles the price
            // for enchantments tagged for a double trade price, which this stub never does.
            return offer(new ItemCost(Items.EMERALD, Math.min(64, 2 + 3 * level + random.nextInt(10 * level))),
                    Optional.of(new ItemCost(Items.BOOK, 1)), book);
        }
    }

    /** gear enchanted from the traded-equipment enchantments, priced basePrice plus the power */
    record EnchantedGear(Item item, int basePrice) implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            int power = 5 + random.nextInt(15);
            RegistryAccess access = trader.level().registryAccess();
            ItemStack gear = EnchantmentHelper.enchantItem(random, new ItemStack(item), power, access,
                    access.registryOrThrow(Registries.ENCHANTMENT).getTag(EnchantmentTags.ON_TRADED_EQUIPMENT));
            return offer(new ItemCost(Items.EMERALD, Math.min(64, basePrice + power)), Optional.empty(), gear);
        }
    }

    /** 2 emeralds and 5 arrows for 5 arrows tipped with a random brewable potion that has effects */
    record TippedArrow() implements ItemListing {
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            Level level = trader.level();
            List<Holder<Potion>> potions = level.registryAccess().registryOrThrow(Registries.POTION).holders()
                    .filter(p -> !p.value().getEffects().isEmpty() && level.potionBrewing().isBrewablePotion(p))
                    .toList();
            ItemStack arrows = new ItemStack(Items.TIPPED_ARROW, 5);
            arrows.set(DataComponents.POTION_CONTENTS, new PotionContents(potions.get(random.nextInt(potions.size()))));
            return offer(new ItemCost(Items.EMERALD, 2), Optional.of(new ItemCost(Items.ARROW, 5)), arrows);
        }
    }

    private static ItemListing[] level(ItemListing... listings) {
        return listings;
    }

    private static void add(VillagerProfession profession, ItemListing[]... levels) {
        Int2ObjectMap<ItemListing[]> byLevel = new Int2ObjectOpenHashMap<>();
        for (int i = 0; i < levels.length; i++) byLevel.put(i + 1, levels[i]);
        TRADES.put(profession, byLevel);
    }

    static {
        add(VillagerProfession.FARMER,
                level(new Buy(Items.WHEAT, 20), new Buy(Items.POTATO, 26), new Buy(Items.CARROT, 22),
                        new Buy(Items.BEETROOT, 15)),
                level(new Sell(Items.BREAD, 1, 6), new Buy(Items.PUMPKIN, 6), new Sell(Items.PUMPKIN_PIE, 1, 4),
                        new Sell(Items.APPLE, 1, 4)),
                level(new Sell(Items.COOKIE, 3, 18), new Buy(Items.MELON, 4)),
                level(new Sell(Items.CAKE, 1, 1), new Sell(Items.SUSPICIOUS_STEW, 1, 1)),
                level(new Sell(Items.GOLDEN_CARROT, 3, 3), new Sell(Items.GLISTERING_MELON_SLICE, 4, 3)));
        add(VillagerProfession.FISHERMAN,
                level(new Buy(Items.STRING, 20), new Buy(Items.COAL, 10),
                        new Process(Items.COD, 6, 1, Items.COOKED_COD, 6), new Sell(Items.COD_BUCKET, 3, 1)),
                level(new Buy(Items.COD, 15), new Process(Items.SALMON, 6, 1, Items.COOKED_SALMON, 6),
                        new Sell(Items.CAMPFIRE, 2, 1)),
                level(new Buy(Items.SALMON, 13), new EnchantedGear(Items.FISHING_ROD, 3)),
                level(new Buy(Items.TROPICAL_FISH, 6), new Buy(Items.PUFFERFISH, 4)),
                level(new Buy(Items.OAK_BOAT, 1), new Buy(Items.SPRUCE_BOAT, 1)));
        add(VillagerProfession.SHEPHERD,
                level(new Buy(Items.WHITE_WOOL, 18), new Buy(Items.BLACK_WOOL, 18), new Sell(Items.SHEARS, 2, 1)),
                level(new Buy(Items.WHITE_DYE, 12), new Buy(Items.GRAY_DYE, 12), new Sell(Items.WHITE_WOOL, 1, 1),
                        new Sell(Items.WHITE_CARPET, 1, 4)),
                level(new Buy(Items.RED_DYE, 12), new Sell(Items.WHITE_BED, 3, 1), new Sell(Items.RED_BED, 3, 1)),
                level(new Buy(Items.BLUE_DYE, 12), new Sell(Items.WHITE_BANNER, 3, 1), new Sell(Items.BLUE_BANNER, 3, 1)),
                level(new Sell(Items.PAINTING, 2, 3)));
        add(VillagerProfession.FLETCHER,
                level(new Buy(Items.STICK, 32), new Sell(Items.ARROW, 1, 16),
                        new Process(Items.GRAVEL, 10, 1, Items.FLINT, 10)),
                level(new Buy(Items.FLINT, 26), new Sell(Items.BOW, 2, 1)),
                level(new Buy(Items.STRING, 14), new Sell(Items.CROSSBOW, 3, 1)),
                level(new Buy(Items.FEATHER, 24), new EnchantedGear(Items.BOW, 2)),
                level(new Buy(Items.TRIPWIRE_HOOK, 8), new EnchantedGear(Items.CROSSBOW, 3), new TippedArrow()));
        add(VillagerProfession.LIBRARIAN,
                level(new Buy(Items.PAPER, 24), new Sell(Items.BOOKSHELF, 9, 1), new EnchantedBook()),
                level(new Buy(Items.BOOK, 4), new Sell(Items.LANTERN, 1, 1), new EnchantedBook()),
                level(new Buy(Items.INK_SAC, 5), new Sell(Items.GLASS, 1, 4), new EnchantedBook()),
                level(new Buy(Items.WRITABLE_BOOK, 2), new Sell(Items.CLOCK, 5, 1), new Sell(Items.COMPASS, 4, 1),
                        new EnchantedBook()),
                level(new Sell(Items.NAME_TAG, 20, 1)));
        add(VillagerProfession.CARTOGRAPHER,
                level(new Buy(Items.PAPER, 24), new Sell(Items.MAP, 7, 1)),
                level(new Buy(Items.GLASS_PANE, 11), new Sell(Items.FILLED_MAP, 13, 1)),
                level(new Buy(Items.COMPASS, 1), new Sell(Items.FILLED_MAP, 14, 1), new Sell(Items.FILLED_MAP, 12, 1)),
                level(new Sell(Items.ITEM_FRAME, 7, 1), new Sell(Items.WHITE_BANNER, 3, 1)),
                level(new Sell(Items.GLOBE_BANNER_PATTERN, 8, 1)));
        add(VillagerProfession.CLERIC,
                level(new Buy(Items.ROTTEN_FLESH, 32), new Sell(Items.REDSTONE, 1, 2)),
                level(new Buy(Items.GOLD_INGOT, 3), new Sell(Items.LAPIS_LAZULI, 1, 1)),
                level(new Buy(Items.RABBIT_FOOT, 2), new Sell(Items.GLOWSTONE, 4, 1)),
                level(new Buy(Items.TURTLE_SCUTE, 4), new Buy(Items.GLASS_BOTTLE, 9), new Sell(Items.ENDER_PEARL, 5, 1)),
                level(new Buy(Items.NETHER_WART, 22), new Sell(Items.EXPERIENCE_BOTTLE, 3, 1)));
        add(VillagerProfession.ARMORER,
                level(new Buy(Items.COAL, 15), new Sell(Items.IRON_LEGGINGS, 7, 1), new Sell(Items.IRON_BOOTS, 4, 1),
                        new Sell(Items.IRON_HELMET, 5, 1)),
                level(new Buy(Items.IRON_INGOT, 4), new Sell(Items.BELL, 36, 1), new Sell(Items.CHAINMAIL_BOOTS, 1, 1),
                        new Sell(Items.CHAINMAIL_LEGGINGS, 3, 1)),
                level(new Buy(Items.LAVA_BUCKET, 1), new Buy(Items.DIAMOND, 1), new Sell(Items.CHAINMAIL_HELMET, 1, 1),
                        new Sell(Items.SHIELD, 5, 1)),
                level(new EnchantedGear(Items.DIAMOND_LEGGINGS, 14), new EnchantedGear(Items.DIAMOND_BOOTS, 8)),
                level(new EnchantedGear(Items.DIAMOND_HELMET, 8), new EnchantedGear(Items.DIAMOND_CHESTPLATE, 16)));
        add(VillagerProfession.WEAPONSMITH,
                level(new Buy(Items.COAL, 15), new Sell(Items.IRON_AXE, 3, 1), new EnchantedGear(Items.IRON_SWORD, 2)),
                level(new Buy(Items.IRON_INGOT, 4), new Sell(Items.BELL, 36, 1)),
                level(new Buy(Items.FLINT, 24), new EnchantedGear(Items.IRON_AXE, 3)),
                level(new Buy(Items.DIAMOND, 1), new EnchantedGear(Items.DIAMOND_AXE, 12)),
                level(new EnchantedGear(Items.DIAMOND_SWORD, 8)));
        add(VillagerProfession.TOOLSMITH,
                level(new Buy(Items.COAL, 15), new Sell(Items.STONE_AXE, 1, 1), new Sell(Items.STONE_SHOVEL, 1, 1),
                        new Sell(Items.STONE_PICKAXE, 1, 1)),
                level(new Buy(Items.IRON_INGOT, 4), new Sell(Items.BELL, 36, 1)),
                level(new Buy(Items.FLINT, 30), new EnchantedGear(Items.IRON_AXE, 1), new EnchantedGear(Items.IRON_PICKAXE, 3),
                        new Sell(Items.DIAMOND_HOE, 4, 1)),
                level(new Buy(Items.DIAMOND, 1), new EnchantedGear(Items.DIAMOND_AXE, 12),
                        new EnchantedGear(Items.DIAMOND_SHOVEL, 5)),
                level(new EnchantedGear(Items.DIAMOND_PICKAXE, 13)));
        add(VillagerProfession.BUTCHER,
                level(new Buy(Items.CHICKEN, 14), new Buy(Items.PORKCHOP, 7), new Buy(Items.RABBIT, 4),
                        new Sell(Items.RABBIT_STEW, 1, 1)),
                level(new Buy(Items.COAL, 15), new Sell(Items.COOKED_PORKCHOP, 1, 5), new Sell(Items.COOKED_CHICKEN, 1, 8)),
                level(new Buy(Items.MUTTON, 7), new Buy(Items.BEEF, 10)),
                level(new Buy(Items.DRIED_KELP_BLOCK, 10)),
                level(new Buy(Items.SWEET_BERRIES, 10)));
        add(VillagerProfession.LEATHERWORKER,
                level(new Buy(Items.LEATHER, 6), new Sell(Items.LEATHER_LEGGINGS, 3, 1), new Sell(Items.LEATHER_CHESTPLATE, 7, 1)),
                level(new Buy(Items.FLINT, 26), new Sell(Items.LEATHER_HELMET, 5, 1), new Sell(Items.LEATHER_BOOTS, 4, 1)),
                level(new Buy(Items.RABBIT_HIDE, 9)),
                level(new Buy(Items.TURTLE_SCUTE, 4), new Sell(Items.LEATHER_HORSE_ARMOR, 6, 1)),
                level(new Sell(Items.SADDLE, 6, 1)));
        add(VillagerProfession.MASON,
                level(new Buy(Items.CLAY_BALL, 10), new Sell(Items.BRICK, 1, 10)),
                level(new Buy(Items.STONE, 20), new Sell(Items.CHISELED_STONE_BRICKS, 1, 4)),
                level(new Buy(Items.GRANITE, 16), new Buy(Items.ANDESITE, 16), new Sell(Items.POINTED_DRIPSTONE, 1, 4),
                        new Sell(Items.POLISHED_ANDESITE, 1, 4)),
                level(new Buy(Items.QUARTZ, 12), new Sell(Items.WHITE_TERRACOTTA, 1, 1), new Sell(Items.RED_GLAZED_TERRACOTTA, 1, 1)),
                level(new Sell(Items.QUARTZ_PILLAR, 1, 1), new Sell(Items.QUARTZ_BLOCK, 1, 1)));
        WANDERING_TRADER_TRADES.put(1, level(new Sell(Items.DANDELION, 1, 1), new Sell(Items.WHEAT_SEEDS, 1, 1),
                new Sell(Items.PUMPKIN, 1, 1), new Sell(Items.LILY_PAD, 1, 2), new Sell(Items.SAND, 1, 8),
                new Sell(Items.RED_DYE, 1, 3), new Sell(Items.GLOWSTONE, 2, 1), new Sell(Items.KELP, 3, 1),
                new Sell(Items.BRAIN_CORAL_BLOCK, 3, 1), new Sell(Items.SLIME_BALL, 4, 1),
                new Sell(Items.OAK_SAPLING, 5, 1), new Sell(Items.NAUTILUS_SHELL, 5, 1)));
        WANDERING_TRADER_TRADES.put(2, level(new Sell(Items.GUNPOWDER, 1, 1), new Sell(Items.PODZOL, 3, 3),
                new Sell(Items.PACKED_ICE, 3, 1), new Sell(Items.TROPICAL_FISH_BUCKET, 5, 1), new Sell(Items.BLUE_ICE, 6, 1)));
    }
}
