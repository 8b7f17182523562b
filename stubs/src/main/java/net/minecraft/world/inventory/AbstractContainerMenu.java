/*
 * Stand-in for the game's container menu. broadcastFullState sends the menu's whole state to the
 * player's client.
 */
package net.minecraft.world.inventory;

public class AbstractContainerMenu {

    public void broadcastFullState() {}
}
