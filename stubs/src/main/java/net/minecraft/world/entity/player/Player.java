/*
 * Stand-in for the game's player: an entity with the container menu it has open.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {

    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        super(level);
    }
}
