/*
 * Carries a timezone option with one known form, providedTimezone, which wraps an
 * AssumeProvidedTimezone, and lets callers act on it by visitor. When reading, Jackson resolves
 * the private Base from the "type" tag, building a ProvidedTimezoneWrapper for "providedTimezone"
 * or an UnknownWrapper for anything else, and passes it to the delegating constructor. When
 * writing, the @JsonValue getter emits that wrapper, whose getters supply the tag and payload.
 * accept asks the wrapper which visitor method to call, and the staged VisitorBuilder turns two
 * lambdas into a Visitor.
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
@Safe
public final class AssumeSourceTimezoneOptions {
    /**
     * This single non-null wrapper is the entire state; equals, hashCode, toString and accept all
     * defer to it.
     */
    private final Base value;

    /**
     * Jackson deserialises a Base first and then calls this constructor with it; the null check
     * means every instance holds a wrapper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private AssumeSourceTimezoneOptions(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing the wrapper in place of this object means the JSON contains only the tag and variant
     * property, with no field named value.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The only public factory; a null AssumeProvidedTimezone throws inside the wrapper
     * constructor, so no half-built option escapes.
     */
    public static AssumeSourceTimezoneOptions providedTimezone(AssumeProvidedTimezone value) {
        return new AssumeSourceTimezoneOptions(new ProvidedTimezoneWrapper(value));
    }

    /**
     * The wrapper calls visitProvidedTimezone with its payload or visitUnknown with its tag; the
     * handler's result is returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper's equals, which only accepts a wrapper of its own class, so a
        // provided timezone never equals an unknown variant.
        return this == other || (other instanceof AssumeSourceTimezoneOptions && value.equals(((AssumeSourceTimezoneOptions) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AssumeSourceTimezoneOptions{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitProvidedTimezone(AssumeProvidedTimezone value);

        /**
         * Receives just the tag. The unrecognised properties are not exposed through the visitor
         * and are kept only for writing the value back out.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ProvidedTimezoneStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * The three stage interfaces are all implemented by this one object. Each stage call fills one
     * field and returns this under the next stage type, so callers must supply providedTimezone,
     * then unknown or throwOnUnknown, before build becomes reachable.
     */
    private static final class VisitorBuilder<T>
            implements ProvidedTimezoneStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<AssumeProvidedTimezone, ? extends T> providedTimezoneVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> providedTimezone(
                @Nonnull Function<AssumeProvidedTimezone, ? extends T> providedTimezoneVisitor) {
            // A null handler is refused as soon as it is supplied, instead of surfacing as a
            // failure on the first visit.
            Preconditions.checkNotNull(providedTimezoneVisitor, "providedTimezoneVisitor cannot be null");
            this.providedTimezoneVisitor = providedTimezoneVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Choosing this stage makes every unknown tag throw at visit time. For example, a
            // value read with tag "fixedOffset" throws with unknownType set to "fixedOffset".
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'AssumeSourceTimezoneOptions' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Locals are captured instead of fields, so the returned visitor is fixed at build
            // time even if this builder receives more stage calls afterwards.
            Function<AssumeProvidedTimezone, ? extends T> providedTimezoneVisitor = this.providedTimezoneVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitProvidedTimezone(AssumeProvidedTimezone value) {
                    return providedTimezoneVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ProvidedTimezoneStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> providedTimezone(
                @Nonnull Function<AssumeProvidedTimezone, ? extends T> providedTimezoneVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * "type" picks the subtype and stays visible to the creators. "providedTimezone" maps to the
     * listed wrapper, and any other tag falls back to defaultImpl, so new variants can be read
     * without an error.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(ProvidedTimezoneWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The name here is the tag matched on input and must equal the string getType writes, or a
     * written value would read back as unknown.
     */
    @JsonTypeName("providedTimezone")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ProvidedTimezoneWrapper implements Base {
        private final AssumeProvidedTimezone value;

        @JsonCreator
        private ProvidedTimezoneWrapper(@JsonProperty("providedTimezone") @Nonnull AssumeProvidedTimezone value) {
            this.value = Preconditions.checkNotNull(value, "providedTimezone cannot be null");
        }

        /**
         * index 0 places "type" first in the written object.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "providedTimezone";
        }

        @JsonProperty("providedTimezone")
        private AssumeProvidedTimezone getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitProvidedTimezone(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ProvidedTimezoneWrapper && value.equals(((ProvidedTimezoneWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ProvidedTimezoneWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Keeps the unrecognised keys in arrival order so they are written back in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Takes the tag from the visible "type" property; a null tag throws here.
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
         * Collects every property not consumed by the creator, which excludes "type"; a duplicated
         * key overwrites the earlier value.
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
            // Two unknown variants are equal only if both the tag and all stored properties match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the two hashes as 31 times the tag hash plus the map hash; for example, 2
            // and 5 give 67, and large values wrap around.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
