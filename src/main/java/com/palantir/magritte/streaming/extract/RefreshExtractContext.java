/*
 * Defines an ExtractContext variant that carries a snapshot of state values keyed by string, typed
 * by Z, and is serialized through its generated immutable class.
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableMap;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableRefreshExtractContext.class)
@JsonDeserialize(as = ImmutableRefreshExtractContext.class)
public interface RefreshExtractContext<Z extends StreamingExtractStateValue> extends ExtractContext {

    /**
     * ImmutableMap means the snapshot cannot be changed once the context is built.
     */
    ImmutableMap<String, Z> state();

    @Override
    default <V> V accept(Visitor<V> visitor) {
        return visitor.visit(this);
    }

    static <Z extends StreamingExtractStateValue> ImmutableRefreshExtractContext.Builder<Z> builder() {
        return ImmutableRefreshExtractContext.<Z>builder();
    }
}
