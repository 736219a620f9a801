/*
 * Wraps one file-matching choice, either the exact-name variant or an unrecognised one, in a
 * private Base value and exposes it through accept and a Visitor. Jackson builds the Base from the
 * JSON object by its "type" property, and the delegating constructor then wraps it; getValue sends
 * the same Base back out on serialisation. A visitor is either hand-written or produced by a
 * builder that takes the exact handler first, then an unknown handler or throwOnUnknown.
 */
package com.palantir.magritte.bootvisor.logging;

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
 * Decides which log files a harvester creation rule applies to.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"exact","exact":{"fileName":"..."}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class FileMatchRule {
    /**
     * Never null after construction, so every method below uses it directly.
     */
    private final Base value;

    /**
     * Receives the Base that Jackson chose from "type"; a null Base is rejected here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private FileMatchRule(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The union contributes no JSON of its own; the wrapper's keys are the whole output.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The only factory, since unknown values are produced solely by deserialisation; a null
     * argument fails inside ExactWrapper with "exact cannot be null".
     */
    public static FileMatchRule exact(ExactFileName value) {
        return new FileMatchRule(new ExactWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        // The wrapper picks visitExact or visitUnknown for itself.
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // An exact rule never equals an unknown one, because each wrapper's equals checks its own
        // class.
        return this == other || (other instanceof FileMatchRule && value.equals(((FileMatchRule) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "FileMatchRule{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitExact(ExactFileName value);

        /**
         * An unrecognised rule arrives here as its type name alone.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. The built
         * visitor has the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ExactStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * The builder returns itself as each next stage; exact() leads only to the unknown stage, and
     * only that stage leads to build(), so both handlers are set before a visitor is built through
     * a typed chain.
     */
    private static final class VisitorBuilder<T> implements ExactStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<ExactFileName, ? extends T> exactVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> exact(@Nonnull Function<ExactFileName, ? extends T> exactVisitor) {
            // Null handlers fail now, at setup, instead of at the first visit.
            this.exactVisitor = Preconditions.checkNotNull(exactVisitor, "exactVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Throws for any unknown name and carries that name as a SafeArg; since it never
            // returns, it type-checks as a Function returning any T.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'FileMatchRule' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied, so the built visitor keeps them whatever happens to this builder.
            Function<ExactFileName, ? extends T> exactVisitor = this.exactVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // The anonymous visitor reads only the captured copies, never the builder's fields.
            return new Visitor<T>() {
                @Override
                public T visitExact(ExactFileName value) {
                    return exactVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ExactStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> exact(@Nonnull Function<ExactFileName, ? extends T> exactVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Only unknown() and throwOnUnknown() lead here.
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
        // The single registered subtype, matched by the name "exact" from its JsonTypeName;
        // ignoreUnknown lets it skip the visible type key and any extra keys.
        @JsonSubTypes.Type(ExactWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Output has the shape {"type":"exact","exact":...} with type first; under EXISTING_PROPERTY
     * Jackson writes no type id, so getType must supply it.
     */
    @JsonTypeName("exact")
    @JsonPropertyOrder({"type", "exact"})
    private static final class ExactWrapper implements Base {
        private final ExactFileName value;

        @JsonCreator
        private ExactWrapper(@JsonProperty("exact") @Nonnull ExactFileName value) {
            // An object whose "exact" key is missing or null fails this check.
            this.value = Preconditions.checkNotNull(value, "exact cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "exact";
        }

        @JsonProperty("exact")
        private ExactFileName getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitExact only.
            return visitor.visitExact(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExactWrapper && value.equals(((ExactWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExactWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The original type name, written back and passed to visitUnknown.
         */
        private final String type;

        /**
         * All other properties as Jackson read them into untyped values, in input order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A missing type selects this class but reaches here as null, so the check throws and
            // the object is not read.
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
            // Jackson sends here each property not bound to the creator; for a repeated key the
            // later put wins.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type and every kept property must match; Map.equals ignores the
            // LinkedHashMap's order.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // E.g. type "x" hashes to 120, so with no kept properties the result is 31 * 120 + 0 =
            // 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
