/*
 * Represents how a timestamp without a timezone is handled: as one of two known forms, asString or
 * asUtcTimestamp, or as an unrecognised form kept as raw properties. When reading, Jackson checks
 * the "type" tag to pick AsStringWrapper, AsUtcTimestampWrapper or UnknownWrapper, then hands the
 * chosen Base to the delegating constructor; writing goes back out through the @JsonValue getter.
 * Callers branch with accept, which the wrapper routes to exactly one Visitor method. The staged
 * builder demands handlers for asString, then asUtcTimestamp, then unknown or throwOnUnknown
 * before build, each stage filling one field of the same builder object.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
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
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
public final class TimestampWithoutTzOptions {
    /**
     * This non-null wrapper holds whichever variant was built or read, and is the only state.
     */
    private final Base value;

    /**
     * Jackson reads the whole JSON value as a Base and passes it here. For example,
     * {"type":"asString","asString":{...}} arrives as an AsStringWrapper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private TimestampWithoutTzOptions(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is serialised directly, so the output is just "type" plus that variant's
     * property.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Builds the asString variant; a null argument throws in the AsStringWrapper constructor.
     */
    public static TimestampWithoutTzOptions asString(TimestampWithoutTzAsString value) {
        return new TimestampWithoutTzOptions(new AsStringWrapper(value));
    }

    /**
     * Builds the asUtcTimestamp variant; a null argument throws in the AsUtcTimestampWrapper
     * constructor.
     */
    public static TimestampWithoutTzOptions asUtcTimestamp(TimestampWithoutTzAsUtcTimestamp value) {
        return new TimestampWithoutTzOptions(new AsUtcTimestampWrapper(value));
    }

    /**
     * The wrapper's own accept selects the handler, so no instanceof chain is needed. For example,
     * an AsUtcTimestampWrapper calls visitAsUtcTimestamp with its payload.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is delegated to the wrappers, each of which only matches its own class;
        // asString and asUtcTimestamp values are never equal, even if their payloads compare
        // equal.
        return this == other || (other instanceof TimestampWithoutTzOptions && value.equals(((TimestampWithoutTzOptions) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "TimestampWithoutTzOptions{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitAsString(TimestampWithoutTzAsString value);

        T visitAsUtcTimestamp(TimestampWithoutTzAsUtcTimestamp value);

        /**
         * Receives only the tag. For example, input {"type":"epochMillis","epochMillis":5} leads
         * here with "epochMillis", while the map holding epochMillis=5 stays inside the wrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> AsStringStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable builder implements all four stage interfaces. The return type of each stage
     * method exposes only the next stage, so build is reachable only after asString,
     * asUtcTimestamp and one unknown choice have been given, in that order.
     */
    private static final class VisitorBuilder<T>
            implements AsStringStageVisitorBuilder<T>,
                    AsUtcTimestampStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field is set by its stage method, always with a non-null value.
         */
        private Function<TimestampWithoutTzAsString, ? extends T> asStringVisitor;

        private Function<TimestampWithoutTzAsUtcTimestamp, ? extends T> asUtcTimestampVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * The null check comes before the assignment, so a null handler fails while the visitor is
         * being assembled.
         */
        @Override
        public AsUtcTimestampStageVisitorBuilder<T> asString(
                @Nonnull Function<TimestampWithoutTzAsString, ? extends T> asStringVisitor) {
            Preconditions.checkNotNull(asStringVisitor, "asStringVisitor cannot be null");
            this.asStringVisitor = asStringVisitor;
            return this;
        }

        /**
         * This is the second stage; it can only be reached from the value returned by asString.
         */
        @Override
        public UnknownStageVisitorBuilder<T> asUtcTimestamp(
                @Nonnull Function<TimestampWithoutTzAsUtcTimestamp, ? extends T> asUtcTimestampVisitor) {
            Preconditions.checkNotNull(asUtcTimestampVisitor, "asUtcTimestampVisitor cannot be null");
            this.asUtcTimestampVisitor = asUtcTimestampVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Stores a caller-supplied fallback, which lets unknown tags produce a normal result
            // instead of an exception.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The alternative fallback always throws at visit time, carrying the unknown tag as a
            // SafeArg; for example, tag "epochMillis" throws with unknownType "epochMillis".
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TimestampWithoutTzOptions' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // All three handlers are captured as locals, so the visitor keeps the handlers present
            // at build time even if this builder is changed afterwards.
            Function<TimestampWithoutTzAsString, ? extends T> asStringVisitor = this.asStringVisitor;
            Function<TimestampWithoutTzAsUtcTimestamp, ? extends T> asUtcTimestampVisitor = this.asUtcTimestampVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitAsString(TimestampWithoutTzAsString value) {
                    return asStringVisitor.apply(value);
                }

                @Override
                public T visitAsUtcTimestamp(TimestampWithoutTzAsUtcTimestamp value) {
                    return asUtcTimestampVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AsStringStageVisitorBuilder<T> {
        AsUtcTimestampStageVisitorBuilder<T> asString(
                @Nonnull Function<TimestampWithoutTzAsString, ? extends T> asStringVisitor);
    }

    public interface AsUtcTimestampStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> asUtcTimestamp(
                @Nonnull Function<TimestampWithoutTzAsUtcTimestamp, ? extends T> asUtcTimestampVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * visible=true hands "type" to the creators as well as using it to choose the subtype.
     * "asString" and "asUtcTimestamp" map to the classes listed, and any other tag becomes an
     * UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(AsStringWrapper.class),
        @JsonSubTypes.Type(AsUtcTimestampWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This tag must equal the string getType writes, so that a written value reads back as the
     * same variant.
     */
    @JsonTypeName("asString")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AsStringWrapper implements Base {
        private final TimestampWithoutTzAsString value;

        @JsonCreator
        private AsStringWrapper(@JsonProperty("asString") @Nonnull TimestampWithoutTzAsString value) {
            this.value = Preconditions.checkNotNull(value, "asString cannot be null");
        }

        /**
         * index 0 writes "type" before the payload.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "asString";
        }

        @JsonProperty("asString")
        private TimestampWithoutTzAsString getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAsString(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof AsStringWrapper && value.equals(((AsStringWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AsStringWrapper{value: " + value + "}";
        }
    }

    /**
     * Tag "asUtcTimestamp" selects this class when reading, and getType writes the same tag.
     */
    @JsonTypeName("asUtcTimestamp")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AsUtcTimestampWrapper implements Base {
        private final TimestampWithoutTzAsUtcTimestamp value;

        @JsonCreator
        private AsUtcTimestampWrapper(@JsonProperty("asUtcTimestamp") @Nonnull TimestampWithoutTzAsUtcTimestamp value) {
            this.value = Preconditions.checkNotNull(value, "asUtcTimestamp cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "asUtcTimestamp";
        }

        @JsonProperty("asUtcTimestamp")
        private TimestampWithoutTzAsUtcTimestamp getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to the asUtcTimestamp handler; an asString handler is never called for this
            // wrapper.
            return visitor.visitAsUtcTimestamp(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof AsUtcTimestampWrapper && value.equals(((AsUtcTimestampWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AsUtcTimestampWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Insertion order is kept, so unknown keys are written back as they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * The tag comes from the visible "type" property; all remaining properties go through put.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called once for each property the creator did not take. Following the example above, it
         * stores epochMillis=5; a repeated key keeps its last value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equality requires the same tag and an equal property map, so two unknown values with
            // the same tag but different payloads differ.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // The hash is 31 times the tag hash plus the map hash, with int overflow wrapping; for
            // example, 4 and 1 give 125.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
