/*
 * Holds exactly one of two choices, an input list or a skip setting, and maps it to and from JSON
 * through Jackson. The outer class only wraps a private Base. Each static factory picks a wrapper
 * class in code, Jackson picks one from the "type" property on read, and accept hands the wrapped
 * value to the matching Visitor method. Visitors can be written directly or made with a staged
 * builder, which allows build() only after a handler is set for every variant and for unrecognised
 * types. Equality, hashing and text all delegate to the wrapper.
 */
package com.palantir.magritte.source.runtime.api;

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
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Unsafe
public final class ExportControlsValidation {
    /**
     * The only state, and never null. Its wrapper class alone decides the variant, so equals,
     * hashCode and accept all go through it.
     */
    private final Base value;

    /**
     * Delegating mode makes Jackson read the whole JSON object as a Base, so the type annotations
     * on Base choose the wrapper before this constructor receives it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExportControlsValidation(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialization writes the wrapper itself, so the output is the wrapper's type and value
     * properties, with no extra nesting for this outer class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null list fails the wrapper's null check, so no instance can hold a missing value.
     */
    public static ExportControlsValidation inputs(List<FoundryInput> value) {
        return new ExportControlsValidation(new InputsWrapper(value));
    }

    public static ExportControlsValidation skipInputsValidation(SkipInputsValidation value) {
        return new ExportControlsValidation(new SkipInputsValidationWrapper(value));
    }

    /**
     * Double dispatch: the wrapper calls the one Visitor method for its variant, so callers need
     * no instanceof checks. An unrecognised type read from JSON reaches visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Different variants never compare equal, because the wrapper classes differ and each
        // wrapper's equals checks its class first.
        return this == other || (other instanceof ExportControlsValidation && value.equals(((ExportControlsValidation) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExportControlsValidation{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitInputs(List<FoundryInput> value);

        T visitSkipInputsValidation(SkipInputsValidation value);

        /**
         * Receives only the type name; the other properties kept for that object are not passed
         * in.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> InputsStageVisitorBuilder<T> builder() {
            // One mutable builder object serves every stage. Each setter returns that same object,
            // typed as the next stage.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements InputsStageVisitorBuilder<T>,
                    SkipInputsValidationStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler stays null until its stage runs. The public stage chain reaches build()
         * only after the last stage, so a visitor built that way has all three handlers set.
         */
        private Function<List<FoundryInput>, ? extends T> inputsVisitor;

        private Function<SkipInputsValidation, ? extends T> skipInputsValidationVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public SkipInputsValidationStageVisitorBuilder<T> inputs(
                @Nonnull Function<List<FoundryInput>, ? extends T> inputsVisitor) {
            // A null handler is refused at the stage where it is given, rather than failing later
            // inside accept.
            Preconditions.checkNotNull(inputsVisitor, "inputsVisitor cannot be null");
            this.inputsVisitor = inputsVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> skipInputsValidation(
                @Nonnull Function<SkipInputsValidation, ? extends T> skipInputsValidationVisitor) {
            Preconditions.checkNotNull(skipInputsValidationVisitor, "skipInputsValidationVisitor cannot be null");
            this.skipInputsValidationVisitor = skipInputsValidationVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The throw happens only when an unknown variant is visited, not when the visitor is
            // built. The type name is attached as a safe argument, which matches the @Safe mark on
            // visitUnknown.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExportControlsValidation' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals fixes the handlers at build time. If a kept
            // earlier-stage reference is used to set a handler again, an already built visitor is
            // not changed.
            Function<List<FoundryInput>, ? extends T> inputsVisitor = this.inputsVisitor;
            Function<SkipInputsValidation, ? extends T> skipInputsValidationVisitor = this.skipInputsValidationVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitInputs(List<FoundryInput> value) {
                    return inputsVisitor.apply(value);
                }

                @Override
                public T visitSkipInputsValidation(SkipInputsValidation value) {
                    return skipInputsValidationVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface InputsStageVisitorBuilder<T> {
        SkipInputsValidationStageVisitorBuilder<T> inputs(
                @Nonnull Function<List<FoundryInput>, ? extends T> inputsVisitor);
    }

    public interface SkipInputsValidationStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> skipInputsValidation(
                @Nonnull Function<SkipInputsValidation, ? extends T> skipInputsValidationVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY reads the variant name from "type" but leaves writing it to each wrapper's
     * getType. visible=true keeps "type" available so UnknownWrapper's creator can receive it. Any
     * name not listed below falls back to UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed class is matched by the name in its @JsonTypeName; the order here does not
        // matter.
        @JsonSubTypes.Type(InputsWrapper.class),
        @JsonSubTypes.Type(SkipInputsValidationWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown drops any extra properties on read. Unlike UnknownWrapper, this class does not
     * keep them for writing back.
     */
    @JsonTypeName("inputs")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class InputsWrapper implements Base {
        private final List<FoundryInput> value;

        @JsonCreator
        private InputsWrapper(@JsonProperty("inputs") @Nonnull List<FoundryInput> value) {
            this.value = Preconditions.checkNotNull(value, "inputs cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "inputs";
        }

        @JsonProperty("inputs")
        private List<FoundryInput> getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitInputs(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof InputsWrapper && value.equals(((InputsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "InputsWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("skipInputsValidation")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SkipInputsValidationWrapper implements Base {
        private final SkipInputsValidation value;

        @JsonCreator
        private SkipInputsValidationWrapper(@JsonProperty("skipInputsValidation") @Nonnull SkipInputsValidation value) {
            this.value = Preconditions.checkNotNull(value, "skipInputsValidation cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "skipInputsValidation";
        }

        @JsonProperty("skipInputsValidation")
        private SkipInputsValidation getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSkipInputsValidation(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SkipInputsValidationWrapper && value.equals(((SkipInputsValidationWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SkipInputsValidationWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Keeps the unrecognised name exactly as it was read. A null type fails the null check.
         */
        private final String type;

        /**
         * Insertion order is kept, so properties are written back in the order they were read.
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
         * The any-getter writes each stored entry as a top-level property beside "type", which
         * recreates the shape of the original object.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for every property the creator did not bind, which is every property
         * except "type". For a repeated key, the last value wins.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name reaches the visitor. The stored properties are used only for
            // writing back, for equality and for text.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both fields that equals compares. For example, two wrappers with type "x"
            // and equal maps get the same hash, while the 31 multiplier keeps the type and map
            // parts from simply adding.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
