/*
 * Defines an ExtractContext variant that carries a read-only map of state values keyed by string;
 * its shape matches RefreshExtractContext, but visitors see it as a distinct type.
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableMap;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableRestoredExtractInitializationContext.class)
@JsonDeserialize(as = ImmutableRestoredExtractInitializationContext.class)
public interface RestoredExtractInitializationContext<Z extends StreamingExtractStateValue> extends ExtractContext {

    ImmutableMap<String, Z> state();

    @Override
    default <V> V accept(Visitor<V> visitor) {
        return visitor.visit(this);
    }

    /**
     * The explicit <Z> type witness keeps the generic builder typed to the caller's state value
     * class.
     */
    static <Z extends StreamingExtractStateValue> ImmutableRestoredExtractInitializationContext.Builder<Z> builder() {
        return ImmutableRestoredExtractInitializationContext.<Z>builder();
    }
}
