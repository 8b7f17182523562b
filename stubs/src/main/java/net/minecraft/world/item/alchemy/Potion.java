/*
 * Stand-in for the game's potion: a name and the effects it gives (empty for water and the like).
 */
package net.minecraft.world.item.alchemy;

import java.util.List;

public record Potion(String name, List<String> effects) {

    public List<String> getEffects() {
        return effects;
    }

    @Override
    public String toString() {
        return name;
    }
}
