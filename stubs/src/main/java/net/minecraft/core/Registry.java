/*
 * Stand-in for the game's registry: values in registration order, each with its id and holder,
 * and the tags that resolve against them.
 */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {

    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<T, Holder<T>> holders = new LinkedHashMap<>();

    public <V extends T> V register(String path, V value) {
        keys.put(value, ResourceLocation.withDefaultNamespace(path));
        holders.put(value, Holder.direct(value));
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public Holder<T> wrapAsHolder(T value) {
        return holders.get(value);
    }

    public Stream<Holder<T>> holders() {
        return holders.values().stream();
    }

    /** The tag's registered members, or empty when none of them is in this registry. */
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        var members = holders().filter(holder -> tag.contains(holder.value())).toList();
        return members.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(tag, members));
    }
}
