/*
 * Stand-in for the game's villager: a merchant with a profession and level and its stored offers.
 */
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Entity implements Merchant {

    private final VillagerData villagerData;
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(Level level, VillagerProfession profession, int villagerLevel) {
        super(level);
        this.villagerData = new VillagerData(profession, villagerLevel);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    @Override
    public MerchantOffers getOffers() {
        return offers;
    }
}
