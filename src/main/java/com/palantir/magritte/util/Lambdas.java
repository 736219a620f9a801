package com.palantir.magritte.util;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class Lambdas {

    private Lambdas() {}

    /**
     * Like {@link Collectors#toMap(Function, Function)}, but the map keeps the encounter order. A key
     * seen twice fails the collection, as toMap does.
     */
    public static <T, K, V> Collector<T, ?, Map<K, V>> toLinkedHashMap(
            Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return Collectors.toMap(
                keyMapper,
                valueMapper,
                (first, _second) -> {
                    // The merge function is given the two values, not the key, so the error names
                    // the value already stored under the repeated key.
                    throw new SafeIllegalStateException("Duplicate key", UnsafeArg.of("value", first));
                },
                LinkedHashMap::new);
    }
}
