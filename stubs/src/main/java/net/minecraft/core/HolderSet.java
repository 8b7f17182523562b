/*
 * Stand-in for the game's holder set; Named is the set of holders a tag resolves to in a
 * registry.
 */
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {

    Stream<Holder<T>> stream();

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {

        public Stream<Holder<T>> stream() {
            return contents.stream();
        }
    }
}
