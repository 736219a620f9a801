/*
 * Holds a link definition that is exactly one of two variants, many-to-many or one-to-many, or a
 * variant whose type name is not recognised, and maps it to and from JSON with Jackson. Callers
 * build values through the two static factories. Jackson builds them by reading the "type"
 * property and choosing one of the private wrapper classes that implement Base. Consumers never
 * inspect the wrapper; they call accept with a Visitor, and the wrapper calls the one visit method
 * for its variant. Visitors can be written by hand or assembled with the staged builder, which
 * requires a handler for every variant and an unknown policy before build() is reachable.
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
import com.palantir.logsafe.Unsafe;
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
@Unsafe
public final class DiscoveredLinkDefinition {
    /**
     * The single wrapper for the stored variant. The constructor check keeps it non-null, so
     * equals, hashCode and accept call it without further checks.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson deserialize the whole JSON object as a Base, using the
     * polymorphic rules on that interface, and then pass the result here. The outer object
     * therefore adds no level of nesting on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DiscoveredLinkDefinition(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialization writes the wrapper in place of this object, so the output is the wrapper's
     * flat form of "type" plus the variant field.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null payload is rejected by the wrapper's constructor, whose message names the manyToMany
     * field.
     */
    public static DiscoveredLinkDefinition manyToMany(DiscoveredManyToManyLinkDefinition value) {
        return new DiscoveredLinkDefinition(new ManyToManyWrapper(value));
    }

    public static DiscoveredLinkDefinition oneToMany(DiscoveredOneToManyLinkDefinition value) {
        return new DiscoveredLinkDefinition(new OneToManyWrapper(value));
    }

    /**
     * Double dispatch: the wrapper, not this class, picks which visit method runs. The result is
     * whatever the visitor's handler for the stored variant returns.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    /**
     * Delegates to the wrapper's equals, which requires the same wrapper class. A manyToMany value
     * never equals a oneToMany value, and two unknown values are equal only when both their type
     * names and their captured properties match.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DiscoveredLinkDefinition && value.equals(((DiscoveredLinkDefinition) other).value));
    }

    /**
     * Uses the wrapper's hash, which for the two known variants is just the payload's hash, so it
     * stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Marked unsafe because the text embeds the payload's own toString.
     */
    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredLinkDefinition{value: " + value + "}";
    }

    /**
     * An implementation must supply a method for every known variant plus unknown. Adding an
     * abstract visit method here therefore stops existing implementations from compiling until
     * they handle it.
     */
    public interface Visitor<T> {
        T visitManyToMany(DiscoveredManyToManyLinkDefinition value);

        T visitOneToMany(DiscoveredOneToManyLinkDefinition value);

        /**
         * Receives only the type name read from the wire; the unrecognised properties stay inside
         * the wrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ManyToManyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage interface and returns itself from each step. The
     * narrowed return types enforce the order: manyToMany, then oneToMany, then an unknown policy,
     * then build.
     */
    private static final class VisitorBuilder<T>
            implements ManyToManyStageVisitorBuilder<T>,
                    OneToManyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<DiscoveredManyToManyLinkDefinition, ? extends T> manyToManyVisitor;

        private Function<DiscoveredOneToManyLinkDefinition, ? extends T> oneToManyVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * Each step rejects a null handler at once, so a visitor from build() has no null handler
         * for a known variant.
         */
        @Override
        public OneToManyStageVisitorBuilder<T> manyToMany(
                @Nonnull Function<DiscoveredManyToManyLinkDefinition, ? extends T> manyToManyVisitor) {
            Preconditions.checkNotNull(manyToManyVisitor, "manyToManyVisitor cannot be null");
            this.manyToManyVisitor = manyToManyVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> oneToMany(
                @Nonnull Function<DiscoveredOneToManyLinkDefinition, ? extends T> oneToManyVisitor) {
            Preconditions.checkNotNull(oneToManyVisitor, "oneToManyVisitor cannot be null");
            this.oneToManyVisitor = oneToManyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * The exception is created only when an unknown variant is actually visited, not at build
         * time. The type name is attached as a safe argument so it can be logged.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DiscoveredLinkDefinition' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Copies each handler into a local before creating the visitor, so the visitor captures
         * the handlers as they are now. Calling a step again through a retained reference to this
         * builder cannot change a visitor that was already built.
         */
        @Override
        public Visitor<T> build() {
            Function<DiscoveredManyToManyLinkDefinition, ? extends T> manyToManyVisitor = this.manyToManyVisitor;
            Function<DiscoveredOneToManyLinkDefinition, ? extends T> oneToManyVisitor = this.oneToManyVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitManyToMany(DiscoveredManyToManyLinkDefinition value) {
                    return manyToManyVisitor.apply(value);
                }

                @Override
                public T visitOneToMany(DiscoveredOneToManyLinkDefinition value) {
                    return oneToManyVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes one step and returns the next stage, so the compiler rejects a
     * chain that skips or reorders a variant.
     */
    public interface ManyToManyStageVisitorBuilder<T> {
        OneToManyStageVisitorBuilder<T> manyToMany(
                @Nonnull Function<DiscoveredManyToManyLinkDefinition, ? extends T> manyToManyVisitor);
    }

    public interface OneToManyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> oneToMany(
                @Nonnull Function<DiscoveredOneToManyLinkDefinition, ? extends T> oneToManyVisitor);
    }

    /**
     * The final choice: supply a handler for unrecognised type names, or have visiting them throw.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Jackson reads "type" and matches it against the names on the listed wrappers.
     * EXISTING_PROPERTY means Jackson writes no type id itself and relies on each wrapper's
     * getType. visible = true also passes "type" to the chosen class, which is how UnknownWrapper
     * captures it. Any name not listed falls back to UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(ManyToManyWrapper.class),
        @JsonSubTypes.Type(OneToManyWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * For {"type": "manyToMany", "manyToMany": {...}}, Jackson passes the manyToMany field to the
     * constructor. ignoreUnknown lets the visible type field and any extra fields pass without
     * error.
     */
    @JsonTypeName("manyToMany")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ManyToManyWrapper implements Base {
        private final DiscoveredManyToManyLinkDefinition value;

        /**
         * A JSON object with type manyToMany but no manyToMany field arrives here as null and is
         * rejected.
         */
        @JsonCreator
        private ManyToManyWrapper(@JsonProperty("manyToMany") @Nonnull DiscoveredManyToManyLinkDefinition value) {
            this.value = Preconditions.checkNotNull(value, "manyToMany cannot be null");
        }

        /**
         * index = 0 writes "type" before the payload field. Because the type info uses
         * EXISTING_PROPERTY, this constant is the only source of the type id on output.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "manyToMany";
        }

        @JsonProperty("manyToMany")
        private DiscoveredManyToManyLinkDefinition getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitManyToMany(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ManyToManyWrapper && value.equals(((ManyToManyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ManyToManyWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as ManyToManyWrapper under the name oneToMany. accept routes to visitOneToMany,
     * and a missing oneToMany field fails the constructor check.
     */
    @JsonTypeName("oneToMany")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class OneToManyWrapper implements Base {
        private final DiscoveredOneToManyLinkDefinition value;

        @JsonCreator
        private OneToManyWrapper(@JsonProperty("oneToMany") @Nonnull DiscoveredOneToManyLinkDefinition value) {
            this.value = Preconditions.checkNotNull(value, "oneToMany cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "oneToMany";
        }

        @JsonProperty("oneToMany")
        private DiscoveredOneToManyLinkDefinition getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitOneToMany(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof OneToManyWrapper && value.equals(((OneToManyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "OneToManyWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Collects every property other than type, in arrival order. LinkedHashMap keeps that
         * order, so serialization writes the fields back as they came.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * The type name reaches this creator only because the type info is visible. A null type
         * fails the check.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Writes the captured properties flat beside type, so an unknown variant keeps its shape.
         * For example, {"type": "x", "x": 5} is written back as those same two fields.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property the creator does not bind. A repeated key keeps its
         * last value.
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
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        /**
         * Combines both fields, as equals does. For example, if type hashes to 2 and the map
         * hashes to 7, the result is 31 * 2 + 7 = 69.
         */
        @Override
        public int hashCode() {
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
