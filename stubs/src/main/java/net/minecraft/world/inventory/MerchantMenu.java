/*
 * Stand-in for the game's merchant menu. The game keeps trader private (the mod's access
 * transformer opens it); here it is public. A full-state broadcast sends the current offers, and
 * sentOffers keeps what the player's client was last sent.
 */
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {

    public final Merchant trader;
    public List<MerchantOffer> sentOffers = List.of();

    public MerchantMenu(Merchant trader) {
        this.trader = trader;
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    @Override
    public void broadcastFullState() {
        sentOffers = List.copyOf(getOffers());
    }
}
