/*
 * Stand-in for the game's block tags that the mod reads; Blocks adds their members.
 */
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {

    public static final TagKey<Block> CAMPFIRES = TagKey.create("campfires");

    private BlockTags() {}
}
