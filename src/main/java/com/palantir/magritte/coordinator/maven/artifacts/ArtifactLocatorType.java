/*
 * Models a tagged union of two locator kinds, plus a catch-all for kinds this code does not know,
 * and maps it to and from JSON with Jackson. The outer class holds exactly one Base wrapper.
 * Static factories build the wrapper, deserialization picks it from the "type" property, and
 * serialization writes it directly. Callers read the variant only through accept: the held wrapper
 * calls the one matching Visitor method and returns its result. Visitor.builder() is a staged
 * alternative to implementing Visitor, where each stage takes one handler in a fixed order and
 * build() returns a Visitor that forwards to those handlers.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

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
 * Who provided a stored maven artifact.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"foundryProvidedArtifactLocator","foundryProvidedArtifactLocator":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ArtifactLocatorType {
    /**
     * Never null, because both the factories and Jackson pass through the constructor's check, so
     * every instance holds exactly one wrapper.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson read the whole JSON object as a Base, choosing the wrapper by
     * "type", and pass the result here, so the outer class adds no JSON nesting of its own.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ArtifactLocatorType(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the outer object as its wrapper alone, mirroring the delegating creator, so reading
     * and then writing gives back the same shape.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null value fails in the wrapper's constructor check, so no instance can hold a known
     * variant without its value.
     */
    public static ArtifactLocatorType foundryProvidedArtifactLocator(FoundryProvidedArtifactLocator value) {
        return new ArtifactLocatorType(new FoundryProvidedArtifactLocatorWrapper(value));
    }

    public static ArtifactLocatorType userProvidedArtifactLocator(UserProvidedArtifactLocator value) {
        return new ArtifactLocatorType(new UserProvidedArtifactLocatorWrapper(value));
    }

    /**
     * Double dispatch: the wrapper chooses which Visitor method runs, so the result type T comes
     * entirely from the visitor passed in.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper, so two instances are equal only when they hold the same
        // wrapper class with equal contents; a foundry locator never equals a user locator.
        return this == other || (other instanceof ArtifactLocatorType && value.equals(((ArtifactLocatorType) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ArtifactLocatorType{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitFoundryProvidedArtifactLocator(FoundryProvidedArtifactLocator value);

        T visitUserProvidedArtifactLocator(UserProvidedArtifactLocator value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> FoundryProvidedArtifactLocatorStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage, and each stage method returns this narrowed to
     * the next stage interface, so the compiler enforces the order foundry, user, unknown, build.
     */
    private static final class VisitorBuilder<T> implements FoundryProvidedArtifactLocatorStageVisitorBuilder<T>, UserProvidedArtifactLocatorStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<FoundryProvidedArtifactLocator, ? extends T> foundryProvidedArtifactLocatorVisitor;

        private Function<UserProvidedArtifactLocator, ? extends T> userProvidedArtifactLocatorVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UserProvidedArtifactLocatorStageVisitorBuilder<T> foundryProvidedArtifactLocator(@Nonnull Function<FoundryProvidedArtifactLocator, ? extends T> foundryProvidedArtifactLocatorVisitor) {
            this.foundryProvidedArtifactLocatorVisitor = Preconditions.checkNotNull(foundryProvidedArtifactLocatorVisitor, "foundryProvidedArtifactLocatorVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> userProvidedArtifactLocator(@Nonnull Function<UserProvidedArtifactLocator, ? extends T> userProvidedArtifactLocatorVisitor) {
            this.userProvidedArtifactLocatorVisitor = Preconditions.checkNotNull(userProvidedArtifactLocatorVisitor, "userProvidedArtifactLocatorVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ArtifactLocatorType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            Function<FoundryProvidedArtifactLocator, ? extends T> foundryProvidedArtifactLocatorVisitor = this.foundryProvidedArtifactLocatorVisitor;
            Function<UserProvidedArtifactLocator, ? extends T> userProvidedArtifactLocatorVisitor = this.userProvidedArtifactLocatorVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitFoundryProvidedArtifactLocator(FoundryProvidedArtifactLocator value) {
                    return foundryProvidedArtifactLocatorVisitor.apply(value);
                }

                @Override
                public T visitUserProvidedArtifactLocator(UserProvidedArtifactLocator value) {
                    return userProvidedArtifactLocatorVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FoundryProvidedArtifactLocatorStageVisitorBuilder<T> {
        UserProvidedArtifactLocatorStageVisitorBuilder<T> foundryProvidedArtifactLocator(@Nonnull Function<FoundryProvidedArtifactLocator, ? extends T> foundryProvidedArtifactLocatorVisitor);
    }

    public interface UserProvidedArtifactLocatorStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> userProvidedArtifactLocator(@Nonnull Function<UserProvidedArtifactLocator, ? extends T> userProvidedArtifactLocatorVisitor);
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
        // A wrapper missing from this list is never chosen when reading; its @JsonTypeName gives
        // the "type" value that selects it. ignoreUnknown lets the known wrappers drop extra keys
        // instead of failing.
        @JsonSubTypes.Type(FoundryProvidedArtifactLocatorWrapper.class),
        @JsonSubTypes.Type(UserProvidedArtifactLocatorWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * With EXISTING_PROPERTY, Jackson writes no type id itself, so getType supplies "type"; the
     * order puts it first, as in
     * {"type":"foundryProvidedArtifactLocator","foundryProvidedArtifactLocator":{...}}.
     */
    @JsonTypeName("foundryProvidedArtifactLocator")
    @JsonPropertyOrder({"type", "foundryProvidedArtifactLocator"})
    private static final class FoundryProvidedArtifactLocatorWrapper implements Base {
        private final FoundryProvidedArtifactLocator value;

        // A body whose "type" names this variant but lacks the value key reaches here with null
        // and fails the check, so that input is rejected rather than visited.
        @JsonCreator
        private FoundryProvidedArtifactLocatorWrapper(@JsonProperty("foundryProvidedArtifactLocator") @Nonnull FoundryProvidedArtifactLocator value) {
            this.value = Preconditions.checkNotNull(value, "foundryProvidedArtifactLocator cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "foundryProvidedArtifactLocator";
        }

        @JsonProperty("foundryProvidedArtifactLocator")
        private FoundryProvidedArtifactLocator getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFoundryProvidedArtifactLocator(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof FoundryProvidedArtifactLocatorWrapper && value.equals(((FoundryProvidedArtifactLocatorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FoundryProvidedArtifactLocatorWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("userProvidedArtifactLocator")
    @JsonPropertyOrder({"type", "userProvidedArtifactLocator"})
    private static final class UserProvidedArtifactLocatorWrapper implements Base {
        private final UserProvidedArtifactLocator value;

        @JsonCreator
        private UserProvidedArtifactLocatorWrapper(@JsonProperty("userProvidedArtifactLocator") @Nonnull UserProvidedArtifactLocator value) {
            this.value = Preconditions.checkNotNull(value, "userProvidedArtifactLocator cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "userProvidedArtifactLocator";
        }

        @JsonProperty("userProvidedArtifactLocator")
        private UserProvidedArtifactLocator getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUserProvidedArtifactLocator(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UserProvidedArtifactLocatorWrapper && value.equals(((UserProvidedArtifactLocatorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UserProvidedArtifactLocatorWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * LinkedHashMap keeps the keys in the order they were read, so the any-getter writes them
         * back in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Receives "type" because the type info is visible. If the body has no "type", the value
         * is null and the check fails, so such input is rejected rather than kept.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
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

        /**
         * Receives each property that the creator does not claim, so the payload of an unknown
         * variant is kept without knowing its shape.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Visitors see only the type name; the payload is reached only through serialization,
            // equals, hashCode and toString.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Map equality ignores key order, so {"type":"x","a":1,"b":2} equals
            // {"type":"x","b":2,"a":1}, but it does not equal a body with "a":2.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes both fields that equals compares, so equal objects always have equal hash
            // codes.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
