/*
 * Stand-in for the game's block state; only the block's tags are read.
 */
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {

    public boolean is(TagKey<Block> tag) {
        return tag.contains(block);
    }
}
