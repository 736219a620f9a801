/*
 * Holds a list of keys, a delay in seconds and a patch of state values keyed by string.
 */
package com.palantir.magritte.streaming.extract;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.immutables.value.Value;

@Value.Immutable
public interface StateKeysResult<V extends StreamingExtractStateValue> {
    ImmutableList<String> keys();

    int reassignmentDelaySeconds();

    /**
     * Defaults to an empty map, so a builder that sets no patch still yields a non-null map.
     */
    default ImmutableMap<String, V> statePatch() {
        return ImmutableMap.<String, V>of();
    }

    static <V extends StreamingExtractStateValue> ImmutableStateKeysResult.Builder<V> builder() {
        return ImmutableStateKeysResult.<V>builder();
    }
}
