/*
 * Models a cdata driver authentication result as a union of two known variants plus an unknown
 * fallback, and converts it to and from JSON with Jackson. Callers create a value through a static
 * factory, which wraps the payload in a private Base implementation. They read it by passing a
 * Visitor to accept, and the wrapper answers by calling its own visitor method. On read, Jackson
 * picks the wrapper from the "type" key and hands it to the delegating constructor; on write,
 * getValue exposes the same wrapper. The staged visitor builder makes callers supply a handler for
 * both variants and for unknown before build is reachable.
 */
package com.palantir.magritte.coordinator.cdata.api;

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
 * The authentication status of a source's cdata driver, as checked now.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"driverAuthenticated","driverAuthenticated":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class CheckAuthenticationStatusResponse {
    /**
     * The single piece of state, never null once constructed; equals, hashCode, toString, accept
     * and JSON output all go through it.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson read the whole JSON object as a Base, whose type annotations
     * choose the wrapper, and pass that object in rather than matching fields to parameters.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CheckAuthenticationStatusResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    private Base getValue() {
        return value;
    }

    public static CheckAuthenticationStatusResponse driverAuthenticated(DriverAuthenticated value) {
        return new CheckAuthenticationStatusResponse(new DriverAuthenticatedWrapper(value));
    }

    public static CheckAuthenticationStatusResponse driverNotAuthenticated(DriverNotAuthenticated value) {
        return new CheckAuthenticationStatusResponse(new DriverNotAuthenticatedWrapper(value));
    }

    /**
     * Dispatch happens in the wrapper: each one calls the single visitor method for its variant,
     * so no type test is needed here.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when the wrappers are equal, and each wrapper's equals checks its own class
        // first, so values of different variants never compare equal.
        return this == other || (other instanceof CheckAuthenticationStatusResponse && value.equals(((CheckAuthenticationStatusResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "CheckAuthenticationStatusResponse{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitDriverAuthenticated(DriverAuthenticated value);

        T visitDriverNotAuthenticated(DriverNotAuthenticated value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> DriverAuthenticatedStageVisitorBuilder<T> builder() {
            // One mutable VisitorBuilder serves every stage: each stage method stores a handler
            // and returns the same object typed as the next stage.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T> implements DriverAuthenticatedStageVisitorBuilder<T>, DriverNotAuthenticatedStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * Handlers stay null until their stage runs; the stage interfaces only expose build after
         * all three are set.
         */
        private Function<DriverAuthenticated, ? extends T> driverAuthenticatedVisitor;

        private Function<DriverNotAuthenticated, ? extends T> driverNotAuthenticatedVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public DriverNotAuthenticatedStageVisitorBuilder<T> driverAuthenticated(@Nonnull Function<DriverAuthenticated, ? extends T> driverAuthenticatedVisitor) {
            // A null handler is rejected here, when the stage is called, rather than later when
            // the built visitor dispatches.
            this.driverAuthenticatedVisitor = Preconditions.checkNotNull(driverAuthenticatedVisitor, "driverAuthenticatedVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> driverNotAuthenticated(@Nonnull Function<DriverNotAuthenticated, ? extends T> driverNotAuthenticatedVisitor) {
            this.driverNotAuthenticatedVisitor = Preconditions.checkNotNull(driverNotAuthenticatedVisitor, "driverNotAuthenticatedVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda never returns normally, so it fits Function<String, ? extends T> for any
            // T; the type id goes into the exception as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'CheckAuthenticationStatusResponse' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals for the anonymous visitor to capture, so calling a
            // kept stage reference again cannot change a visitor already built.
            Function<DriverAuthenticated, ? extends T> driverAuthenticatedVisitor = this.driverAuthenticatedVisitor;
            Function<DriverNotAuthenticated, ? extends T> driverNotAuthenticatedVisitor = this.driverNotAuthenticatedVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitDriverAuthenticated(DriverAuthenticated value) {
                    return driverAuthenticatedVisitor.apply(value);
                }

                @Override
                public T visitDriverNotAuthenticated(DriverNotAuthenticated value) {
                    return driverNotAuthenticatedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Calls must go driverAuthenticated, then driverNotAuthenticated, then unknown or
     * throwOnUnknown, then build; each interface offers only the next step.
     */
    public interface DriverAuthenticatedStageVisitorBuilder<T> {
        DriverNotAuthenticatedStageVisitorBuilder<T> driverAuthenticated(@Nonnull Function<DriverAuthenticated, ? extends T> driverAuthenticatedVisitor);
    }

    public interface DriverNotAuthenticatedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> driverNotAuthenticated(@Nonnull Function<DriverNotAuthenticated, ? extends T> driverNotAuthenticatedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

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
        // Maps each known type id to its wrapper via the wrapper's @JsonTypeName; a variant left
        // out here would be read as UnknownWrapper.
        @JsonSubTypes.Type(DriverAuthenticatedWrapper.class),
        @JsonSubTypes.Type(DriverNotAuthenticatedWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    @JsonTypeName("driverAuthenticated")
    @JsonPropertyOrder({"type", "driverAuthenticated"})
    private static final class DriverAuthenticatedWrapper implements Base {
        // Base's ignoreUnknown lets this wrapper accept the visible "type" key and any extra keys
        // on read; extras are dropped, so only type and value are written back.
        private final DriverAuthenticated value;

        @JsonCreator
        private DriverAuthenticatedWrapper(@JsonProperty("driverAuthenticated") @Nonnull DriverAuthenticated value) {
            // Input such as {"type":"driverAuthenticated"} with no value key gives null here, and
            // the check fails the whole read.
            this.value = Preconditions.checkNotNull(value, "driverAuthenticated cannot be null");
        }

        // EXISTING_PROPERTY leaves writing the type id to the class, so this getter is what puts
        // "type" in the output, placed first by @JsonPropertyOrder.
        @JsonProperty("type")
        private String getType() {
            return "driverAuthenticated";
        }

        @JsonProperty("driverAuthenticated")
        private DriverAuthenticated getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDriverAuthenticated(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DriverAuthenticatedWrapper && value.equals(((DriverAuthenticatedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DriverAuthenticatedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("driverNotAuthenticated")
    @JsonPropertyOrder({"type", "driverNotAuthenticated"})
    private static final class DriverNotAuthenticatedWrapper implements Base {
        private final DriverNotAuthenticated value;

        @JsonCreator
        private DriverNotAuthenticatedWrapper(@JsonProperty("driverNotAuthenticated") @Nonnull DriverNotAuthenticated value) {
            this.value = Preconditions.checkNotNull(value, "driverNotAuthenticated cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "driverNotAuthenticated";
        }

        @JsonProperty("driverNotAuthenticated")
        private DriverNotAuthenticated getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDriverNotAuthenticated(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DriverNotAuthenticatedWrapper && value.equals(((DriverNotAuthenticatedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DriverNotAuthenticatedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Insertion-ordered, so unknown properties are written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // Jackson passes null when "type" is missing or null, and this check then fails the
            // read, so every UnknownWrapper built from JSON has a type id.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Receives each property not bound to the constructor, so "type" is not stored here;
            // if put runs twice for a key, the key keeps its first position but takes the last
            // value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For type "a" (hash 97) with no other properties (empty map, hash 0) this gives 31 *
            // 97 + 0 = 3007.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
