/*
 * Stand-in for the game's potions: a few, some without effects and one that no recipe brews.
 */
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Potions here carry effect names only, where the game's potions carry effect instances with
 * durations and amplifiers.
 */
public final class Potions {

    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> AWKWARD = register("awkward");
    public static final Holder<Potion> NIGHT_VISION = register("night_vision", "night_vision");
    public static final Holder<Potion> HEALING = register("healing", "instant_health");
    public static final Holder<Potion> LUCK = register("luck", "luck");

    private Potions() {}

    public static void bootstrap() {}

    private static Holder<Potion> register(String name, String... effects) {
        Potion potion = BuiltInRegistries.POTION.register(name, new Potion(name, List.of(effects)));
        return BuiltInRegistries.POTION.wrapAsHolder(potion);
    }
}
