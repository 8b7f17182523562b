/*
 * Stand-in for the game's level (world): which side it runs on, its registries, its brewing
 * recipes and the random source its entities are seeded from.
 */
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.alchemy.PotionBrewing;

public class Level {

    public final RandomSource random;
    private final boolean clientSide;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PotionBrewing potionBrewing = PotionBrewing.bootstrap();

    public Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }
}
