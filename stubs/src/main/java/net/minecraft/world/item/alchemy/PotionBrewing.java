/*
 * Stand-in for the game's brewing recipes: potion mixes of a base potion and an ingredient.
 */
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class PotionBrewing {

    private record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {}

    private final List<Mix> mixes = new ArrayList<>();

    public static PotionBrewing bootstrap() {
        PotionBrewing brewing = new PotionBrewing();
        brewing.mixes.add(new Mix(Potions.WATER, Items.NETHER_WART, Potions.AWKWARD));
        brewing.mixes.add(new Mix(Potions.AWKWARD, Items.GOLDEN_CARROT, Potions.NIGHT_VISION));
        brewing.mixes.add(new Mix(Potions.AWKWARD, Items.GLISTERING_MELON_SLICE, Potions.HEALING));
        return brewing;
    }

    /** Water, or a potion that some mix brews. */
    public boolean isBrewablePotion(Holder<Potion> potion) {
        if (potion.value() == Potions.WATER.value()) return true;
        for (Mix mix : mixes) {
            if (mix.to().value() == potion.value()) return true;
        }
        return false;
    }
}
