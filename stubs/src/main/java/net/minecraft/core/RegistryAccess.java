/*
 * Stand-in for the game's registry access: the per-world registries, looked up by key.
 */
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {

    /**
     * Only two registries in this stub; the game's enchantment registry is data-driven.
     */
    private final Map<ResourceKey<?>, Registry<?>> registries = Map.of(
            Registries.ENCHANTMENT, BuiltInRegistries.ENCHANTMENT,
            Registries.POTION, BuiltInRegistries.POTION);

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) registry;
    }
}
