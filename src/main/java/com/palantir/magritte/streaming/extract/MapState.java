/*
 * Declares a store of state values keyed by string, with single and bulk writes, removal, lookup,
 * iteration and a view of the whole map.
 */
package com.palantir.magritte.streaming.extract;

import java.util.Map;

import javax.annotation.Nullable;

public interface MapState<V extends StreamingExtractStateValue> {

    /**
     * Marked nullable, so callers must handle a key with no value.
     */
    @Nullable V get(String key);

    void put(String key, V patch);

    void putAll(java.util.Map<String, V> updates);

    void remove(String key);

    boolean contains(String key);

    Iterable<java.util.Map.Entry<String, V>> entries();

    Iterable<String> keys();

    java.util.Map<String, V> getState();

    boolean isEmpty();

    void clear();

}
