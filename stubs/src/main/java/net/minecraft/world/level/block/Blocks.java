/*
 * Stand-in for the game's block constants that the mod names, with the campfire tag's members.
 */
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {

    public static final Block AIR = new Block();
    public static final Block CAMPFIRE = campfire();
    public static final Block SOUL_CAMPFIRE = campfire();

    private Blocks() {}

    private static Block campfire() {
        Block block = new Block();
        BlockTags.CAMPFIRES.add(block);
        return block;
    }
}
