/*
 * Stand-in for the game's random source; one made from a seed repeats its draws.
 */
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {

    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create(long seed) {
        return new RandomSource(new Random(seed));
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public long nextLong() {
        return random.nextLong();
    }
}
