/*
 * Models an error as a tagged union of two variants, a source that is not data-model aware and a
 * failed discovery, plus any unrecognized variant. Jackson reads the whole JSON object into one of
 * the private wrapper types, chosen by its "type" property, and the outer class only holds that
 * wrapper; writing goes back out through the same wrapper. Callers create values with the static
 * factories and read them only by passing a Visitor to accept, which the wrapper routes to its
 * matching visit method. The staged builder assembles such a visitor from one function per
 * variant, given in a fixed order.
 */
package com.palantir.magritte.source.datamodel.api;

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
@Safe
public final class DataModelDiscoveryError {
    /**
     * Never null: the Jackson creator and both factories pass through the null check in the
     * constructor, so accept, equals and hashCode can dereference it without checks.
     */
    private final Base value;

    /**
     * Delegating mode first deserializes the entire JSON object as a Base, so the variant is
     * chosen by Base's type info, not here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DataModelDiscoveryError(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes this union as its wrapper, so no extra nesting level appears on the wire; the
     * wrapper's getters supply the "type" and value properties.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null value fails the wrapper's null check with an exception instead of producing a union
     * with no content.
     */
    public static DataModelDiscoveryError sourceNotDataModelAware(SourceNotDataModelAwareError value) {
        return new DataModelDiscoveryError(new SourceNotDataModelAwareWrapper(value));
    }

    public static DataModelDiscoveryError failedToDiscoverFromSource(FailedToDiscoverFromSourceError value) {
        return new DataModelDiscoveryError(new FailedToDiscoverFromSourceWrapper(value));
    }

    /**
     * Double dispatch: the held wrapper calls exactly one visit method on the visitor, so the
     * result is whatever that handler returns; unrecognized variants reach visitUnknown with their
     * type string.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers' equals, which first require the same wrapper class; an
        // unknown variant matches another only when type and all kept properties match.
        return this == other || (other instanceof DataModelDiscoveryError && value.equals(((DataModelDiscoveryError) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DataModelDiscoveryError{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitSourceNotDataModelAware(SourceNotDataModelAwareError value);

        T visitFailedToDiscoverFromSource(FailedToDiscoverFromSourceError value);

        /**
         * Receives only the type string of an unrecognized variant; its other properties stay
         * inside the union and are not passed here.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FailedToDiscoverFromSourceStageVisitorBuilder<T> builder() {
            // One mutable builder object plays every stage; each stage interface exposes only the
            // next setter, so handlers must be given in the fixed order and build() is reachable
            // only after all three have been set.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements FailedToDiscoverFromSourceStageVisitorBuilder<T>,
                    SourceNotDataModelAwareStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until its stage method runs; the stage order ensures each handler is set before
         * build() can be called.
         */
        private Function<FailedToDiscoverFromSourceError, ? extends T> failedToDiscoverFromSourceVisitor;

        private Function<SourceNotDataModelAwareError, ? extends T> sourceNotDataModelAwareVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public SourceNotDataModelAwareStageVisitorBuilder<T> failedToDiscoverFromSource(
                @Nonnull Function<FailedToDiscoverFromSourceError, ? extends T> failedToDiscoverFromSourceVisitor) {
            Preconditions.checkNotNull(failedToDiscoverFromSourceVisitor, "failedToDiscoverFromSourceVisitor cannot be null");
            this.failedToDiscoverFromSourceVisitor = failedToDiscoverFromSourceVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> sourceNotDataModelAware(
                @Nonnull Function<SourceNotDataModelAwareError, ? extends T> sourceNotDataModelAwareVisitor) {
            Preconditions.checkNotNull(sourceNotDataModelAwareVisitor, "sourceNotDataModelAwareVisitor cannot be null");
            this.sourceNotDataModelAwareVisitor = sourceNotDataModelAwareVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The handler throws instead of returning, so visiting an unknown variant with this
            // visitor fails, carrying the type as a safe log argument; for example type "newKind"
            // throws with unknownType=newKind.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DataModelDiscoveryError' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned visitor keeps the ones set now;
            // calling a stage method again through a kept earlier stage reference changes the
            // builder but not a visitor already built.
            Function<FailedToDiscoverFromSourceError, ? extends T> failedToDiscoverFromSourceVisitor = this.failedToDiscoverFromSourceVisitor;
            Function<SourceNotDataModelAwareError, ? extends T> sourceNotDataModelAwareVisitor = this.sourceNotDataModelAwareVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitSourceNotDataModelAware(SourceNotDataModelAwareError value) {
                    return sourceNotDataModelAwareVisitor.apply(value);
                }

                @Override
                public T visitFailedToDiscoverFromSource(FailedToDiscoverFromSourceError value) {
                    return failedToDiscoverFromSourceVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FailedToDiscoverFromSourceStageVisitorBuilder<T> {
        SourceNotDataModelAwareStageVisitorBuilder<T> failedToDiscoverFromSource(
                @Nonnull Function<FailedToDiscoverFromSourceError, ? extends T> failedToDiscoverFromSourceVisitor);
    }

    public interface SourceNotDataModelAwareStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> sourceNotDataModelAware(
                @Nonnull Function<SourceNotDataModelAwareError, ? extends T> sourceNotDataModelAwareVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY with visible=true reads the "type" property to pick a subtype and still
     * hands it to the chosen class, which lets UnknownWrapper bind it in its creator; any type
     * name not listed here falls back to defaultImpl.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // For {"type": "sourceNotDataModelAware", "sourceNotDataModelAware": {...}} the type name
        // on this wrapper matches, and its creator receives the nested object as the error value.
        @JsonSubTypes.Type(SourceNotDataModelAwareWrapper.class),
        @JsonSubTypes.Type(FailedToDiscoverFromSourceWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Ignoring unknown properties lets input carry extra properties beside the type and value
     * without failing deserialization.
     */
    @JsonTypeName("sourceNotDataModelAware")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SourceNotDataModelAwareWrapper implements Base {
        private final SourceNotDataModelAwareError value;

        @JsonCreator
        private SourceNotDataModelAwareWrapper(@JsonProperty("sourceNotDataModelAware") @Nonnull SourceNotDataModelAwareError value) {
            this.value = Preconditions.checkNotNull(value, "sourceNotDataModelAware cannot be null");
        }

        /**
         * index 0 writes "type" before the value property, so the tag comes first in the output
         * object.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "sourceNotDataModelAware";
        }

        @JsonProperty("sourceNotDataModelAware")
        private SourceNotDataModelAwareError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSourceNotDataModelAware(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SourceNotDataModelAwareWrapper && value.equals(((SourceNotDataModelAwareWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SourceNotDataModelAwareWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("failedToDiscoverFromSource")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailedToDiscoverFromSourceWrapper implements Base {
        private final FailedToDiscoverFromSourceError value;

        @JsonCreator
        private FailedToDiscoverFromSourceWrapper(@JsonProperty("failedToDiscoverFromSource") @Nonnull FailedToDiscoverFromSourceError value) {
            this.value = Preconditions.checkNotNull(value, "failedToDiscoverFromSource cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failedToDiscoverFromSource";
        }

        @JsonProperty("failedToDiscoverFromSource")
        private FailedToDiscoverFromSourceError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFailedToDiscoverFromSource(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FailedToDiscoverFromSourceWrapper && value.equals(((FailedToDiscoverFromSourceWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailedToDiscoverFromSourceWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type name from the input, kept so it can be written back and handed to
         * visitUnknown.
         */
        private final String type;

        /**
         * Insertion order is kept so properties are written back in the order they were read;
         * filled only by put during deserialization.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * The any-getter flattens the map's entries into the object beside "type" on output, so an
         * unknown variant is written in the same shape it was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property the creator does not bind; a repeated key replaces
         * the earlier value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type string reaches the visitor; the collected properties serve equality
            // and writing back.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown variants are equal only if the type and every collected property match;
            // map equality ignores insertion order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both parts with the usual 31 multiplier, consistent with equals; int
            // overflow simply wraps around.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
