/*
 * Stand-in for the game's wandering trader: a merchant with its stored offers.
 */
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class WanderingTrader extends Entity implements Merchant {

    private final MerchantOffers offers = new MerchantOffers();

    public WanderingTrader(Level level) {
        super(level);
    }

    @Override
    public MerchantOffers getOffers() {
        return offers;
    }
}
