/*
 * Mod entry point that registers TradeNerf's static event handlers on the NeoForge game event bus
 * at construction.
 */
package com.jalredex.villagertradesnerf;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(VillagerTradesNerf.MOD_ID)
public class VillagerTradesNerf {

    public static final String MOD_ID = "villagertradesnerf";

    public VillagerTradesNerf() {
        NeoForge.EVENT_BUS.register(TradeNerf.class);
    }
}
