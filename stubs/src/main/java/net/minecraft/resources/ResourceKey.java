/*
 * Stand-in for the game's typed key, used here to name a registry in a RegistryAccess.
 */
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {

    public static <T> ResourceKey<T> create(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
