/*
 * Stand-in for the game's item constants: every item the mod names, and a few members of each item
 * tag it reads, registered under minecraft:<name in lower case> with the game's max stack size.
 * Block items carry a block of their own, except the campfires, whose blocks are in Blocks.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {

    public static final Item ACACIA_SAPLING = block("acacia_sapling");
    public static final Item ALLIUM = block("allium");
    public static final Item ANDESITE = block("andesite");
    public static final Item APPLE = item("apple");
    public static final Item ARROW = item("arrow");
    public static final Item AZURE_BLUET = block("azure_bluet");
    public static final Item BEEF = item("beef");
    public static final Item BEETROOT = item("beetroot");
    public static final Item BEETROOT_SEEDS = block("beetroot_seeds");
    public static final Item BELL = block("bell");
    public static final Item BIRCH_SAPLING = block("birch_sapling");
    public static final Item BLACK_DYE = item("black_dye");
    public static final Item BLACK_GLAZED_TERRACOTTA = block("black_glazed_terracotta");
    public static final Item BLUE_DYE = item("blue_dye");
    public static final Item BLUE_GLAZED_TERRACOTTA = block("blue_glazed_terracotta");
    public static final Item BLUE_ICE = block("blue_ice");
    public static final Item BLUE_ORCHID = block("blue_orchid");
    public static final Item BOOK = item("book");
    public static final Item BOOKSHELF = block("bookshelf");
    public static final Item BOW = item("bow", 1);
    public static final Item BRAIN_CORAL_BLOCK = block("brain_coral_block");
    public static final Item BREAD = item("bread");
    public static final Item BRICK = item("brick");
    public static final Item BROWN_DYE = item("brown_dye");
    public static final Item BROWN_GLAZED_TERRACOTTA = block("brown_glazed_terracotta");
    public static final Item BROWN_MUSHROOM = block("brown_mushroom");
    public static final Item BUBBLE_CORAL_BLOCK = block("bubble_coral_block");
    public static final Item CACTUS = block("cactus");
    public static final Item CAKE = block("cake", 1);
    public static final Item CAMPFIRE = block("campfire", Blocks.CAMPFIRE);
    public static final Item CARROT = block("carrot");
    public static final Item CHAINMAIL_BOOTS = item("chainmail_boots", 1);
    public static final Item CHAINMAIL_CHESTPLATE = item("chainmail_chestplate", 1);
    public static final Item CHAINMAIL_HELMET = item("chainmail_helmet", 1);
    public static final Item CHAINMAIL_LEGGINGS = item("chainmail_leggings", 1);
    public static final Item CHERRY_SAPLING = block("cherry_sapling");
    public static final Item CHICKEN = item("chicken");
    public static final Item CHISELED_STONE_BRICKS = block("chiseled_stone_bricks");
    public static final Item CLAY_BALL = item("clay_ball");
    public static final Item CLOCK = item("clock");
    public static final Item COAL = item("coal");
    public static final Item COD = item("cod");
    public static final Item COD_BUCKET = item("cod_bucket", 1);
    public static final Item COMPASS = item("compass");
    public static final Item COOKED_CHICKEN = item("cooked_chicken");
    public static final Item COOKED_COD = item("cooked_cod");
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop");
    public static final Item COOKED_SALMON = item("cooked_salmon");
    public static final Item COOKIE = item("cookie");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item CORNFLOWER = block("cornflower");
    public static final Item CROSSBOW = item("crossbow", 1);
    public static final Item CYAN_DYE = item("cyan_dye");
    public static final Item CYAN_GLAZED_TERRACOTTA = block("cyan_glazed_terracotta");
    public static final Item DANDELION = block("dandelion");
    public static final Item DARK_OAK_SAPLING = block("dark_oak_sapling");
    public static final Item DIAMOND = item("diamond");
    public static final Item DIAMOND_AXE = item("diamond_axe", 1);
    public static final Item DIAMOND_BOOTS = item("diamond_boots", 1);
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", 1);
    public static final Item DIAMOND_HELMET = item("diamond_helmet", 1);
    public static final Item DIAMOND_HOE = item("diamond_hoe", 1);
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings", 1);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1);
    public static final Item DIAMOND_SHOVEL = item("diamond_shovel", 1);
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1);
    public static final Item DIORITE = block("diorite");
    public static final Item DRIED_KELP_BLOCK = block("dried_kelp_block");
    public static final Item EMERALD = item("emerald");
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle");
    public static final Item FEATHER = item("feather");
    public static final Item FERN = block("fern");
    public static final Item FILLED_MAP = item("filled_map");
    public static final Item FIRE_CORAL_BLOCK = block("fire_coral_block");
    public static final Item FISHING_ROD = item("fishing_rod", 1);
    public static final Item FLINT = item("flint");
    public static final Item GLASS = block("glass");
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    public static final Item GLASS_PANE = block("glass_pane");
    public static final Item GLISTERING_MELON_SLICE = item("glistering_melon_slice");
    public static final Item GLOBE_BANNER_PATTERN = item("globe_banner_pattern", 1);
    public static final Item GLOWSTONE = block("glowstone");
    public static final Item GOLDEN_CARROT = item("golden_carrot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GRANITE = block("granite");
    public static final Item GRAVEL = block("gravel");
    public static final Item GRAY_DYE = item("gray_dye");
    public static final Item GRAY_GLAZED_TERRACOTTA = block("gray_glazed_terracotta");
    public static final Item GREEN_DYE = item("green_dye");
    public static final Item GREEN_GLAZED_TERRACOTTA = block("green_glazed_terracotta");
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item HORN_CORAL_BLOCK = block("horn_coral_block");
    public static final Item INK_SAC = item("ink_sac");
    public static final Item IRON_AXE = item("iron_axe", 1);
    public static final Item IRON_BOOTS = item("iron_boots", 1);
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", 1);
    public static final Item IRON_HELMET = item("iron_helmet", 1);
    public static final Item IRON_HOE = item("iron_hoe", 1);
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item IRON_LEGGINGS = item("iron_leggings", 1);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1);
    public static final Item IRON_SHOVEL = item("iron_shovel", 1);
    public static final Item IRON_SWORD = item("iron_sword", 1);
    public static final Item ITEM_FRAME = item("item_frame");
    public static final Item JUNGLE_SAPLING = block("jungle_sapling");
    public static final Item KELP = block("kelp");
    public static final Item LANTERN = block("lantern");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item LEATHER = item("leather");
    public static final Item LEATHER_BOOTS = item("leather_boots", 1);
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate", 1);
    public static final Item LEATHER_HELMET = item("leather_helmet", 1);
    public static final Item LEATHER_HORSE_ARMOR = item("leather_horse_armor", 1);
    public static final Item LEATHER_LEGGINGS = item("leather_leggings", 1);
    public static final Item LIGHT_BLUE_DYE = item("light_blue_dye");
    public static final Item LIGHT_BLUE_GLAZED_TERRACOTTA = block("light_blue_glazed_terracotta");
    public static final Item LIGHT_GRAY_DYE = item("light_gray_dye");
    public static final Item LIGHT_GRAY_GLAZED_TERRACOTTA = block("light_gray_glazed_terracotta");
    public static final Item LILY_OF_THE_VALLEY = block("lily_of_the_valley");
    public static final Item LILY_PAD = block("lily_pad");
    public static final Item LIME_DYE = item("lime_dye");
    public static final Item LIME_GLAZED_TERRACOTTA = block("lime_glazed_terracotta");
    public static final Item MAGENTA_DYE = item("magenta_dye");
    public static final Item MAGENTA_GLAZED_TERRACOTTA = block("magenta_glazed_terracotta");
    public static final Item MANGROVE_PROPAGULE = block("mangrove_propagule");
    public static final Item MAP = item("map");
    public static final Item MELON = block("melon");
    public static final Item MELON_SEEDS = block("melon_seeds");
    public static final Item MOSS_BLOCK = block("moss_block");
    public static final Item MUTTON = item("mutton");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item NAUTILUS_SHELL = item("nautilus_shell");
    public static final Item NETHER_WART = block("nether_wart");
    public static final Item OAK_SAPLING = block("oak_sapling");
    public static final Item ORANGE_DYE = item("orange_dye");
    public static final Item ORANGE_GLAZED_TERRACOTTA = block("orange_glazed_terracotta");
    public static final Item ORANGE_TULIP = block("orange_tulip");
    public static final Item OXEYE_DAISY = block("oxeye_daisy");
    public static final Item PACKED_ICE = block("packed_ice");
    public static final Item PAINTING = item("painting");
    public static final Item PAPER = item("paper");
    public static final Item PINK_DYE = item("pink_dye");
    public static final Item PINK_GLAZED_TERRACOTTA = block("pink_glazed_terracotta");
    public static final Item PINK_TULIP = block("pink_tulip");
    public static final Item PODZOL = block("podzol");
    public static final Item POINTED_DRIPSTONE = block("pointed_dripstone");
    public static final Item POLISHED_ANDESITE = block("polished_andesite");
    public static final Item POLISHED_DIORITE = block("polished_diorite");
    public static final Item POLISHED_GRANITE = block("polished_granite");
    public static final Item POPPY = block("poppy");
    public static final Item PORKCHOP = item("porkchop");
    public static final Item POTATO = block("potato");
    public static final Item PUFFERFISH = item("pufferfish");
    public static final Item PUFFERFISH_BUCKET = item("pufferfish_bucket", 1);
    public static final Item PUMPKIN = block("pumpkin");
    public static final Item PUMPKIN_PIE = item("pumpkin_pie");
    public static final Item PUMPKIN_SEEDS = block("pumpkin_seeds");
    public static final Item PURPLE_DYE = item("purple_dye");
    public static final Item PURPLE_GLAZED_TERRACOTTA = block("purple_glazed_terracotta");
    public static final Item QUARTZ = item("quartz");
    public static final Item QUARTZ_BLOCK = block("quartz_block");
    public static final Item QUARTZ_PILLAR = block("quartz_pillar");
    public static final Item RABBIT = item("rabbit");
    public static final Item RABBIT_FOOT = item("rabbit_foot");
    public static final Item RABBIT_HIDE = item("rabbit_hide");
    public static final Item RABBIT_STEW = item("rabbit_stew", 1);
    public static final Item REDSTONE = block("redstone");
    public static final Item RED_DYE = item("red_dye");
    public static final Item RED_GLAZED_TERRACOTTA = block("red_glazed_terracotta");
    public static final Item RED_MUSHROOM = block("red_mushroom");
    public static final Item RED_SAND = block("red_sand");
    public static final Item RED_TULIP = block("red_tulip");
    public static final Item ROOTED_DIRT = block("rooted_dirt");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item SADDLE = item("saddle", 1);
    public static final Item SALMON = item("salmon");
    public static final Item SAND = block("sand");
    public static final Item SEA_LANTERN = block("sea_lantern");
    public static final Item SEA_PICKLE = block("sea_pickle");
    public static final Item SHEARS = item("shears", 1);
    public static final Item SHIELD = item("shield", 1);
    public static final Item SLIME_BALL = item("slime_ball");
    public static final Item SMALL_DRIPLEAF = block("small_dripleaf");
    public static final Item SOUL_CAMPFIRE = block("soul_campfire", Blocks.SOUL_CAMPFIRE);
    public static final Item SPECTRAL_ARROW = item("spectral_arrow");
    public static final Item SPRUCE_SAPLING = block("spruce_sapling");
    public static final Item STICK = item("stick");
    public static final Item STONE = block("stone");
    public static final Item STONE_AXE = item("stone_axe", 1);
    public static final Item STONE_HOE = item("stone_hoe", 1);
    public static final Item STONE_PICKAXE = item("stone_pickaxe", 1);
    public static final Item STONE_SHOVEL = item("stone_shovel", 1);
    public static final Item STRING = block("string");
    public static final Item SUGAR_CANE = block("sugar_cane");
    public static final Item SUSPICIOUS_STEW = item("suspicious_stew", 1);
    public static final Item SWEET_BERRIES = block("sweet_berries");
    public static final Item TIPPED_ARROW = item("tipped_arrow");
    public static final Item TRIPWIRE_HOOK = block("tripwire_hook");
    public static final Item TROPICAL_FISH = item("tropical_fish");
    public static final Item TROPICAL_FISH_BUCKET = item("tropical_fish_bucket", 1);
    public static final Item TUBE_CORAL_BLOCK = block("tube_coral_block");
    public static final Item TURTLE_SCUTE = item("turtle_scute");
    public static final Item VINE = block("vine");
    public static final Item WHEAT = item("wheat");
    public static final Item WHEAT_SEEDS = block("wheat_seeds");
    public static final Item WHITE_DYE = item("white_dye");
    public static final Item WHITE_GLAZED_TERRACOTTA = block("white_glazed_terracotta");
    public static final Item WHITE_TULIP = block("white_tulip");
    public static final Item WRITABLE_BOOK = item("writable_book", 1);
    public static final Item YELLOW_DYE = item("yellow_dye");
    public static final Item YELLOW_GLAZED_TERRACOTTA = block("yellow_glazed_terracotta");

    // members of the item tags, a few of each
    public static final Item WHITE_WOOL = tagged(ItemTags.WOOL, block("white_wool"));
    public static final Item BLACK_WOOL = tagged(ItemTags.WOOL, block("black_wool"));
    public static final Item WHITE_CARPET = tagged(ItemTags.WOOL_CARPETS, block("white_carpet"));
    public static final Item BLACK_CARPET = tagged(ItemTags.WOOL_CARPETS, block("black_carpet"));
    public static final Item WHITE_BED = tagged(ItemTags.BEDS, block("white_bed", 1));
    public static final Item RED_BED = tagged(ItemTags.BEDS, block("red_bed", 1));
    public static final Item WHITE_BANNER = tagged(ItemTags.BANNERS, block("white_banner", 16));
    public static final Item BLUE_BANNER = tagged(ItemTags.BANNERS, block("blue_banner", 16));
    public static final Item OAK_BOAT = tagged(ItemTags.BOATS, item("oak_boat", 1));
    public static final Item SPRUCE_BOAT = tagged(ItemTags.BOATS, item("spruce_boat", 1));
    public static final Item TERRACOTTA = tagged(ItemTags.TERRACOTTA, block("terracotta"));
    public static final Item WHITE_TERRACOTTA = tagged(ItemTags.TERRACOTTA, block("white_terracotta"));
    public static final Item RED_TERRACOTTA = tagged(ItemTags.TERRACOTTA, block("red_terracotta"));

    private Items() {}

    private static Item item(String id) {
        return item(id, 64);
    }

    private static Item item(String id, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(id, new Item(maxStackSize));
    }

    private static Item block(String id) {
        return block(id, 64);
    }

    /**
     * Wraps a fresh Block made just for this item, a different object from any Blocks constant. In
     * the game a block item holds the block that Blocks registers, so comparing getBlock() with a
     * Blocks constant matches there for every block item, but here only for the campfires.
     */
    private static Item block(String id, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(id, new BlockItem(new Block(), maxStackSize));
    }

    private static Item block(String id, Block block) {
        return BuiltInRegistries.ITEM.register(id, new BlockItem(block, 64));
    }

    private static Item tagged(TagKey<Item> tag, Item item) {
        // Tag membership comes from this call as Items initializes. The game binds item tags from
        // data packs when they load, with every member the data lists.
        tag.add(item);
        return item;
    }
}
