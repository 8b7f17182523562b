/*
 * Stand-in for the game's merchant: whatever a merchant menu trades with.
 */
package net.minecraft.world.item.trading;

public interface Merchant {

    MerchantOffers getOffers();
}
