// Stand-in for the maker's streams library: a lazy stream of key/value pairs with per-key and per-value operations.
package com.palantir.common.streams;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class KeyedStream<K, V> {
    private final Stream<Map.Entry<K, V>> entries;

    private KeyedStream(Stream<Map.Entry<K, V>> entries) {
        this.entries = entries;
    }

    public static <K, V> KeyedStream<K, V> stream(Map<K, V> map) {
        return new KeyedStream<>(map.entrySet().stream().map(e -> entry(e.getKey(), e.getValue())));
    }

    /** Each element becomes both key and value. */
    public static <K> KeyedStream<K, K> of(Collection<K> elements) {
        return new KeyedStream<>(elements.stream().map(e -> entry(e, e)));
    }

    public <K2> KeyedStream<K2, V> mapKeys(Function<? super K, ? extends K2> mapper) {
        return new KeyedStream<>(entries.map(e -> entry(mapper.apply(e.getKey()), e.getValue())));
    }

    public <V2> KeyedStream<K, V2> map(Function<? super V, ? extends V2> mapper) {
        return new KeyedStream<>(entries.map(e -> entry(e.getKey(), mapper.apply(e.getValue()))));
    }

    public KeyedStream<K, V> filterKeys(Predicate<? super K> predicate) {
        return new KeyedStream<>(entries.filter(e -> predicate.test(e.getKey())));
    }

    /** Pairs the key with each value of the stream the mapper returns; an empty stream drops the key. */
    public <V2> KeyedStream<K, V2> flatMap(Function<? super V, ? extends Stream<? extends V2>> mapper) {
        return new KeyedStream<>(entries.flatMap(e -> mapper.apply(e.getValue()).map(v -> entry(e.getKey(), v))));
    }

    /** Collects in encounter order; a repeated key throws. */
    public Map<K, V> collectToMap() {
        Map<K, V> result = new LinkedHashMap<>();
        entries.forEachOrdered(e -> {
            if (result.containsKey(e.getKey())) {
                throw new SafeIllegalStateException("Duplicate key", SafeArg.of("key", e.getKey()));
            }
            result.put(e.getKey(), e.getValue());
        });
        return result;
    }

    private static <K, V> Map.Entry<K, V> entry(K key, V value) {
        return new SimpleImmutableEntry<>(key, value);
    }
}
