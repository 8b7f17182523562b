/*
 * Stand-in for the game's potion contents component.
 */
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public record PotionContents(Holder<Potion> potion) {

    @Override
    public String toString() {
        return "potion " + potion.value();
    }
}
