/*
 * Models the kinds of extract context as JSON-polymorphic types chosen by a "type" property, with
 * each kind handled through a Visitor. The named kinds map to immutable implementations, and any
 * other kind becomes an unknown context. Callers branch on the kind by passing a Visitor to
 * accept, which calls the overload matching the concrete type.
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * With defaultImpl set, a missing or unrecognised "type" value deserializes as the unknown context
 * instead of failing.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type",
        defaultImpl = ImmutableUnknownExtractContext.class)
@JsonSubTypes({
        // These names are the JSON "type" values, so renaming one changes which JSON maps to which
        // class.
        @JsonSubTypes.Type(value = ImmutableNewExtractInitializationContext.class, name = "new"),
        @JsonSubTypes.Type(value = ImmutableRefreshExtractContext.class, name = "refresh"),
        @JsonSubTypes.Type(value = ImmutableRestoredExtractInitializationContext.class, name = "restored")
})
public interface ExtractContext {
    <V> V accept(ExtractContext.Visitor<V> visitor);

    @JsonSerialize(as = ImmutableUnknownExtractContext.class)
    @JsonDeserialize(as = ImmutableUnknownExtractContext.class)
    @Value.Immutable
    interface UnknownExtractContext extends ExtractContext {
        @Override
        default <V> V accept(ExtractContext.Visitor<V> visitor) {
            return visitor.visit(this);
        }

        static ImmutableUnknownExtractContext.Builder builder() {
            return ImmutableUnknownExtractContext.builder();
        }
    }

    // There is one visit overload per kind, so adding a kind requires a new method here and in
    // every Visitor implementation.
    interface Visitor<V> {
        V visit(NewExtractInitializationContext data);

        <Z extends StreamingExtractStateValue> V visit(RefreshExtractContext<Z> data);

        <Z extends StreamingExtractStateValue> V visit(RestoredExtractInitializationContext<Z> data);

        V visit(UnknownExtractContext unknownExtractContext);
    }
}
