/*
 * Represents the answer to a streaming extract preview as a tagged union of a success payload or a
 * custom failure payload, carried in JSON as {"type": name, name: payload}. The public class holds
 * exactly one private wrapper; the static factories build one directly, while Jackson builds one
 * by choosing the wrapper class from "type" and then passing it to the delegating constructor.
 * Callers read a value only through accept, which routes to the Visitor method for the held
 * variant. Unlisted variant names are captured in UnknownWrapper with their remaining fields, so
 * they survive a read-then-write cycle. The staged builder makes the caller supply the
 * customFailure, then success, then unknown handlers before build() becomes available.
 */
package com.palantir.magritte.streaming.extract.api;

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
public final class PreviewStreamingExtractResponse {
    /**
     * Holds the single active variant; it is never null because both creation paths check it.
     */
    private final Base value;

    /**
     * Jackson reads the incoming object as a Base, choosing the wrapper class from "type", and
     * then wraps that result here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private PreviewStreamingExtractResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Output is the wrapper's own JSON, so the response is not nested one level deeper.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The wrapper constructor refuses a null payload, so this factory never produces an empty
     * success.
     */
    public static PreviewStreamingExtractResponse success(PreviewStreamingExtractResponseSuccess value) {
        return new PreviewStreamingExtractResponse(new SuccessWrapper(value));
    }

    /**
     * A null failure payload is refused the same way, in CustomFailureWrapper's constructor.
     */
    public static PreviewStreamingExtractResponse customFailure(CustomPreviewStreamingExtractResponseFailure value) {
        return new PreviewStreamingExtractResponse(new CustomFailureWrapper(value));
    }

    /**
     * The result comes from the visitor: the wrapper picks the visitor method for its own variant
     * and returns whatever that method returns.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both hold the same wrapper class with equal payloads, because each
        // wrapper's equals requires its own class; success and customFailure values never compare
        // equal.
        return this == other || (other instanceof PreviewStreamingExtractResponse && value.equals(((PreviewStreamingExtractResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "PreviewStreamingExtractResponse{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitSuccess(PreviewStreamingExtractResponseSuccess value);

        T visitCustomFailure(CustomPreviewStreamingExtractResponseFailure value);

        /**
         * Only the type name is given to this method; the properties of an unknown variant stay
         * inside the wrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CustomFailureStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single builder instance implements all four stage interfaces; each setter records its
     * handler and returns this under the next stage type, so build() is reachable only once all
     * three handlers are set.
     */
    private static final class VisitorBuilder<T>
            implements CustomFailureStageVisitorBuilder<T>,
                    SuccessStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<CustomPreviewStreamingExtractResponseFailure, ? extends T> customFailureVisitor;

        private Function<PreviewStreamingExtractResponseSuccess, ? extends T> successVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public SuccessStageVisitorBuilder<T> customFailure(
                @Nonnull Function<CustomPreviewStreamingExtractResponseFailure, ? extends T> customFailureVisitor) {
            // A null handler fails here, during setup, rather than when a custom failure is later
            // visited.
            Preconditions.checkNotNull(customFailureVisitor, "customFailureVisitor cannot be null");
            this.customFailureVisitor = customFailureVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> success(
                @Nonnull Function<PreviewStreamingExtractResponseSuccess, ? extends T> successVisitor) {
            Preconditions.checkNotNull(successVisitor, "successVisitor cannot be null");
            this.successVisitor = successVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that throws only when an unknown variant is actually visited;
            // build() itself still succeeds, and the exception carries the unrecognised name as a
            // SafeArg named unknownType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'PreviewStreamingExtractResponse' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reads the fields into locals, so the visitor built here keeps the handlers set at
            // this moment even if the builder's fields are changed afterwards.
            Function<CustomPreviewStreamingExtractResponseFailure, ? extends T> customFailureVisitor = this.customFailureVisitor;
            Function<PreviewStreamingExtractResponseSuccess, ? extends T> successVisitor = this.successVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitSuccess(PreviewStreamingExtractResponseSuccess value) {
                    return successVisitor.apply(value);
                }

                @Override
                public T visitCustomFailure(CustomPreviewStreamingExtractResponseFailure value) {
                    return customFailureVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface CustomFailureStageVisitorBuilder<T> {
        SuccessStageVisitorBuilder<T> customFailure(
                @Nonnull Function<CustomPreviewStreamingExtractResponseFailure, ? extends T> customFailureVisitor);
    }

    public interface SuccessStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> success(
                @Nonnull Function<PreviewStreamingExtractResponseSuccess, ? extends T> successVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The "type" field already present in the JSON selects the subtype and, with visible set, is
     * also passed to the chosen class; any unmatched name is read as UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(SuccessWrapper.class),
        @JsonSubTypes.Type(CustomFailureWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The name "success" must be the same here, in getType, in the creator's property and in the
     * getter; {"type":"success","success":{...}} is read into this class.
     */
    @JsonTypeName("success")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SuccessWrapper implements Base {
        private final PreviewStreamingExtractResponseSuccess value;

        /**
         * Extra fields, including "type" itself, are skipped because of ignoreUnknown; if the
         * "success" field is missing, null arrives here and the check fails.
         */
        @JsonCreator
        private SuccessWrapper(@JsonProperty("success") @Nonnull PreviewStreamingExtractResponseSuccess value) {
            this.value = Preconditions.checkNotNull(value, "success cannot be null");
        }

        /**
         * index 0 puts "type" ahead of the payload when writing, matching the wire form
         * {"type":"success","success":...}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "success";
        }

        @JsonProperty("success")
        private PreviewStreamingExtractResponseSuccess getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSuccess(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SuccessWrapper && value.equals(((SuccessWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SuccessWrapper{value: " + value + "}";
        }
    }

    /**
     * The JSON name is "customFailure", the same as the factory and builder stage, and it must
     * stay consistent across the annotation, the creator, getType and the getter.
     */
    @JsonTypeName("customFailure")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CustomFailureWrapper implements Base {
        private final CustomPreviewStreamingExtractResponseFailure value;

        /**
         * A missing "customFailure" field reaches this constructor as null and is rejected, so a
         * response typed customFailure always carries a payload.
         */
        @JsonCreator
        private CustomFailureWrapper(@JsonProperty("customFailure") @Nonnull CustomPreviewStreamingExtractResponseFailure value) {
            this.value = Preconditions.checkNotNull(value, "customFailure cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "customFailure";
        }

        @JsonProperty("customFailure")
        private CustomPreviewStreamingExtractResponseFailure getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCustomFailure(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CustomFailureWrapper && value.equals(((CustomFailureWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CustomFailureWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw variant name, reported to visitUnknown and written back out as "type".
         */
        private final String type;

        /**
         * Stores every field not consumed by the creator; because it is a LinkedHashMap, fields
         * are written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * If the JSON has no "type" field at all, Jackson also falls back to this class, and the
         * null check here makes reading fail.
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
         * The map's entries are written as top-level fields beside "type", so a value read as
         * {"type":"other","other":{"a":1}} is written back in that same shape.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called by Jackson once for each field the creator does not take; a repeated key keeps
         * only the last value put.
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
            // Both the name and every kept field must match; the same type name with a different
            // payload gives unequal values.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the name hash and the map hash with a multiplier of 31, using the same two
            // fields as equals so that equal values hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
