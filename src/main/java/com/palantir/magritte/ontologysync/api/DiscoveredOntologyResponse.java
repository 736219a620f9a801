/*
 * Represents a response about discovering an ontology as one of three known variants, plus a
 * catch-all for variants this code does not recognise, and maps it to and from JSON with Jackson.
 * On read, Jackson uses the rules on the private Base interface to turn the "type" property into
 * one of the wrapper classes, or into UnknownWrapper, and passes that wrapper to the delegating
 * constructor. On write, getValue exposes the same wrapper, which emits "type" and its payload.
 * Callers create instances through the static factories and read them through accept, which calls
 * exactly one Visitor method. Visitors are assembled by a staged builder whose return types make
 * callers supply a handler for each variant before build can be called.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The ontology discovered on a source, or where its discovery stands.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"discoveredOntologyAvailableResponse","discoveredOntologyAvailableResponse":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class DiscoveredOntologyResponse {
    /**
     * The only state. It is set once in the constructor, never reassigned, never null, and in
     * practice is always one of the wrapper classes in this file.
     */
    private final Base value;

    /**
     * In delegating mode Jackson first reads the whole JSON object as a Base, applying the type
     * rules declared on Base, and then passes the result here. The outer class therefore adds no
     * nesting level of its own on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DiscoveredOntologyResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * This mirrors the delegating creator: the wrapper is written in place of this object, so a
     * value that is read and then written keeps the same JSON shape.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument in the matching wrapper, whose constructor rejects null. A
     * null argument therefore fails at construction rather than later, when the value is visited
     * or serialized.
     */
    public static DiscoveredOntologyResponse discoveredOntologyAvailableResponse(DiscoveredOntologyAvailableResponse value) {
        return new DiscoveredOntologyResponse(new DiscoveredOntologyAvailableResponseWrapper(value));
    }

    public static DiscoveredOntologyResponse discoveredOntologyErrorResponse(DiscoveredOntologyErrorResponse value) {
        return new DiscoveredOntologyResponse(new DiscoveredOntologyErrorResponseWrapper(value));
    }

    public static DiscoveredOntologyResponse discoveredOntologyInProgressResponse(DiscoveredOntologyInProgressResponse value) {
        return new DiscoveredOntologyResponse(new DiscoveredOntologyInProgressResponseWrapper(value));
    }

    /**
     * Uses double dispatch: the wrapper chooses the visit method for its own variant, so the
     * caller gets one handler call and that handler's result. An unknown variant reaches
     * visitUnknown with the type string it was read with.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is delegated to the wrappers. Each wrapper's equals also requires the same
        // wrapper class, so two different variants are never equal, whatever their payloads.
        return this == other || (other instanceof DiscoveredOntologyResponse && value.equals(((DiscoveredOntologyResponse) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because each wrapper builds its hash only from the fields its
        // own equals compares.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The text includes the wrapper's toString, so it shows the payload, or the stored
        // properties for an unknown variant.
        return "DiscoveredOntologyResponse{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        /**
         * Each of the three typed visit methods is called by exactly one wrapper's accept; this
         * one is called by DiscoveredOntologyAvailableResponseWrapper.
         */
        T visitDiscoveredOntologyAvailableResponse(DiscoveredOntologyAvailableResponse value);

        T visitDiscoveredOntologyErrorResponse(DiscoveredOntologyErrorResponse value);

        T visitDiscoveredOntologyInProgressResponse(DiscoveredOntologyInProgressResponse value);

        /**
         * Receives only the raw "type" string. The other properties of an unknown object stay
         * inside UnknownWrapper and are not passed to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> DiscoveredOntologyAvailableResponseStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable instance implements every stage interface. Each stage method stores its handler
     * and returns this, typed as the next stage, so the compiler allows only this order:
     * available, error, in progress, then unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T> implements DiscoveredOntologyAvailableResponseStageVisitorBuilder<T>, DiscoveredOntologyErrorResponseStageVisitorBuilder<T>, DiscoveredOntologyInProgressResponseStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * Handler fields start as null and are filled by the stage methods. The "? extends T"
         * bound lets a handler return a subtype of T, and apply still yields a value usable as T.
         */
        private Function<DiscoveredOntologyAvailableResponse, ? extends T> discoveredOntologyAvailableResponseVisitor;

        private Function<DiscoveredOntologyErrorResponse, ? extends T> discoveredOntologyErrorResponseVisitor;

        private Function<DiscoveredOntologyInProgressResponse, ? extends T> discoveredOntologyInProgressResponseVisitor;

        /**
         * Holds either the caller's function or the throwing lambda set by throwOnUnknown. Both of
         * those stage methods return the completed stage.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public DiscoveredOntologyErrorResponseStageVisitorBuilder<T> discoveredOntologyAvailableResponse(@Nonnull Function<DiscoveredOntologyAvailableResponse, ? extends T> discoveredOntologyAvailableResponseVisitor) {
            // A null handler is rejected when it is supplied, so a visitor that reaches build
            // through the whole stage chain holds no null handler.
            this.discoveredOntologyAvailableResponseVisitor = Preconditions.checkNotNull(discoveredOntologyAvailableResponseVisitor, "discoveredOntologyAvailableResponseVisitor cannot be null");
            return this;
        }

        @Override
        public DiscoveredOntologyInProgressResponseStageVisitorBuilder<T> discoveredOntologyErrorResponse(@Nonnull Function<DiscoveredOntologyErrorResponse, ? extends T> discoveredOntologyErrorResponseVisitor) {
            this.discoveredOntologyErrorResponseVisitor = Preconditions.checkNotNull(discoveredOntologyErrorResponseVisitor, "discoveredOntologyErrorResponseVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> discoveredOntologyInProgressResponse(@Nonnull Function<DiscoveredOntologyInProgressResponse, ? extends T> discoveredOntologyInProgressResponseVisitor) {
            this.discoveredOntologyInProgressResponseVisitor = Preconditions.checkNotNull(discoveredOntologyInProgressResponseVisitor, "discoveredOntologyInProgressResponseVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws instead of returning, so it type-checks as a Function for any T.
            // The unknown type name is attached to the exception as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'DiscoveredOntologyResponse' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies each handler into a local variable before the anonymous visitor is built, so
            // the visitor captures the handlers as they are at this moment. A later call through
            // an earlier stage reference changes this builder's fields but not visitors that were
            // already built.
            Function<DiscoveredOntologyAvailableResponse, ? extends T> discoveredOntologyAvailableResponseVisitor = this.discoveredOntologyAvailableResponseVisitor;
            Function<DiscoveredOntologyErrorResponse, ? extends T> discoveredOntologyErrorResponseVisitor = this.discoveredOntologyErrorResponseVisitor;
            Function<DiscoveredOntologyInProgressResponse, ? extends T> discoveredOntologyInProgressResponseVisitor = this.discoveredOntologyInProgressResponseVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // The returned visitor only forwards each call to one captured handler and keeps no
            // other state, so it can be applied to any number of unions.
            return new Visitor<T>() {
                @Override
                public T visitDiscoveredOntologyAvailableResponse(DiscoveredOntologyAvailableResponse value) {
                    return discoveredOntologyAvailableResponseVisitor.apply(value);
                }

                @Override
                public T visitDiscoveredOntologyErrorResponse(DiscoveredOntologyErrorResponse value) {
                    return discoveredOntologyErrorResponseVisitor.apply(value);
                }

                @Override
                public T visitDiscoveredOntologyInProgressResponse(DiscoveredOntologyInProgressResponse value) {
                    return discoveredOntologyInProgressResponseVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes one method whose return type names the next stage, so leaving
     * out a handler or calling build too early does not compile.
     */
    public interface DiscoveredOntologyAvailableResponseStageVisitorBuilder<T> {
        DiscoveredOntologyErrorResponseStageVisitorBuilder<T> discoveredOntologyAvailableResponse(@Nonnull Function<DiscoveredOntologyAvailableResponse, ? extends T> discoveredOntologyAvailableResponseVisitor);
    }

    public interface DiscoveredOntologyErrorResponseStageVisitorBuilder<T> {
        DiscoveredOntologyInProgressResponseStageVisitorBuilder<T> discoveredOntologyErrorResponse(@Nonnull Function<DiscoveredOntologyErrorResponse, ? extends T> discoveredOntologyErrorResponseVisitor);
    }

    public interface DiscoveredOntologyInProgressResponseStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> discoveredOntologyInProgressResponse(@Nonnull Function<DiscoveredOntologyInProgressResponse, ? extends T> discoveredOntologyInProgressResponseVisitor);
    }

    /**
     * The last handler stage has two exits, a custom unknown handler or throwOnUnknown, and both
     * lead to the completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * This stage can be reached only after all three variant handlers and a rule for unknown
     * variants have been supplied.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Lists the wrapper classes whose @JsonTypeName values are matched against "type" on read.
        // With EXISTING_PROPERTY, Jackson writes no type id of its own: each wrapper's getType
        // emits it. With ignoreUnknown set, a known wrapper skips any property it does not map
        // instead of failing.
        @JsonSubTypes.Type(DiscoveredOntologyAvailableResponseWrapper.class),
        @JsonSubTypes.Type(DiscoveredOntologyErrorResponseWrapper.class),
        @JsonSubTypes.Type(DiscoveredOntologyInProgressResponseWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    @JsonTypeName("discoveredOntologyAvailableResponse")
    @JsonPropertyOrder({"type", "discoveredOntologyAvailableResponse"})
    private static final class DiscoveredOntologyAvailableResponseWrapper implements Base {
        private final DiscoveredOntologyAvailableResponse value;

        @JsonCreator
        private DiscoveredOntologyAvailableResponseWrapper(@JsonProperty("discoveredOntologyAvailableResponse") @Nonnull DiscoveredOntologyAvailableResponse value) {
            this.value = Preconditions.checkNotNull(value, "discoveredOntologyAvailableResponse cannot be null");
        }

        // Output only. The type is a constant rather than a stored field, so every written object
        // carries "type" whatever it was read with.
        @JsonProperty("type")
        private String getType() {
            return "discoveredOntologyAvailableResponse";
        }

        @JsonProperty("discoveredOntologyAvailableResponse")
        private DiscoveredOntologyAvailableResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDiscoveredOntologyAvailableResponse(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The instanceof test on the concrete wrapper keeps variants apart, and the payload's
            // own equals decides the rest.
            return this == other || (other instanceof DiscoveredOntologyAvailableResponseWrapper && value.equals(((DiscoveredOntologyAvailableResponseWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DiscoveredOntologyAvailableResponseWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same pattern as the available-response wrapper, with
     * "discoveredOntologyErrorResponse" used as the type name, the payload key and the route to
     * its visit method.
     */
    @JsonTypeName("discoveredOntologyErrorResponse")
    @JsonPropertyOrder({"type", "discoveredOntologyErrorResponse"})
    private static final class DiscoveredOntologyErrorResponseWrapper implements Base {
        private final DiscoveredOntologyErrorResponse value;

        @JsonCreator
        private DiscoveredOntologyErrorResponseWrapper(@JsonProperty("discoveredOntologyErrorResponse") @Nonnull DiscoveredOntologyErrorResponse value) {
            this.value = Preconditions.checkNotNull(value, "discoveredOntologyErrorResponse cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "discoveredOntologyErrorResponse";
        }

        @JsonProperty("discoveredOntologyErrorResponse")
        private DiscoveredOntologyErrorResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDiscoveredOntologyErrorResponse(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DiscoveredOntologyErrorResponseWrapper && value.equals(((DiscoveredOntologyErrorResponseWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DiscoveredOntologyErrorResponseWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same pattern again, with "discoveredOntologyInProgressResponse" used as the type
     * name, the payload key and the route to its visit method.
     */
    @JsonTypeName("discoveredOntologyInProgressResponse")
    @JsonPropertyOrder({"type", "discoveredOntologyInProgressResponse"})
    private static final class DiscoveredOntologyInProgressResponseWrapper implements Base {
        private final DiscoveredOntologyInProgressResponse value;

        @JsonCreator
        private DiscoveredOntologyInProgressResponseWrapper(@JsonProperty("discoveredOntologyInProgressResponse") @Nonnull DiscoveredOntologyInProgressResponse value) {
            this.value = Preconditions.checkNotNull(value, "discoveredOntologyInProgressResponse cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "discoveredOntologyInProgressResponse";
        }

        @JsonProperty("discoveredOntologyInProgressResponse")
        private DiscoveredOntologyInProgressResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDiscoveredOntologyInProgressResponse(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DiscoveredOntologyInProgressResponseWrapper && value.equals(((DiscoveredOntologyInProgressResponseWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DiscoveredOntologyInProgressResponseWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Keeps the type string as it was read, so it can be written back unchanged and passed to
         * visitUnknown.
         */
        private final String type;

        /**
         * LinkedHashMap keeps the extra properties in the order they were read, so they are
         * written back in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * On write, each map entry becomes a top-level property next to "type", which rebuilds the
         * object as it was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * A repeated key overwrites the earlier value, as Map.put does, so only the last
         * occurrence of that key survives a round trip.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type reaches the visitor. The stored properties are used only for
            // serialization, equality and toString.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type and every stored property must match, so two unknown objects with the
            // same type but different payloads are not equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both fields compared in equals. For example, type "x" (hash 120) with an
            // empty map (hash 0) gives 31 * 120 + 0 = 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
