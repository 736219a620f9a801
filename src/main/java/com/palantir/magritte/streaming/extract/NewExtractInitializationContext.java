/*
 * Defines the ExtractContext variant that carries no data; Jackson reads and writes it through the
 * generated ImmutableNewExtractInitializationContext.
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableNewExtractInitializationContext.class)
@JsonDeserialize(as = ImmutableNewExtractInitializationContext.class)
public interface NewExtractInitializationContext extends ExtractContext {

    @Override
    default <V> V accept(Visitor<V> visitor) {
        // Calls the visitor overload for this type, so callers can branch on the context kind
        // without casts.
        return visitor.visit(this);
    }

    static ImmutableNewExtractInitializationContext.Builder builder() {
        return ImmutableNewExtractInitializationContext.builder();
    }
}
