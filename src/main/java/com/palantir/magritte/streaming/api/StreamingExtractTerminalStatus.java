/*
 * Represents the result of a streaming extract preview as a tagged union: either a success payload
 * or a custom failure payload, read and written by Jackson as a JSON object whose "type" field
 * names the variant. The public class always wraps exactly one private Base implementation, built
 * either by the two static factories or by Jackson through the delegating creator. accept hands
 * the payload to the matching Visitor method. A type name this code does not list is kept in
 * UnknownWrapper together with its other properties, so writing it back out reproduces it. A
 * Visitor can be written by hand or assembled through the staged builder, which makes every
 * handler required before build() is reachable.
 */
package com.palantir.magritte.streaming.api;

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
public final class StreamingExtractTerminalStatus {
    /**
     * Never null after construction; this one wrapper decides both the JSON shape and which
     * visitor method runs.
     */
    private final Base value;

    /**
     * Jackson first reads the whole JSON object as a Base, choosing the wrapper class from its
     * "type" field, and then passes that wrapper to this constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private StreamingExtractTerminalStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialisation writes the wrapper directly, so the outer class adds no level of nesting to
     * the JSON.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null payload is rejected by the wrapper's own null check, so no instance can hold an empty
     * variant.
     */
    public static StreamingExtractTerminalStatus succeeded(StreamingExtractSucceededTerminal value) {
        return new StreamingExtractTerminalStatus(new SucceededWrapper(value));
    }

    public static StreamingExtractTerminalStatus failed(StreamingExtractFailedTerminal value) {
        return new StreamingExtractTerminalStatus(new FailedWrapper(value));
    }

    /**
     * Double dispatch: the wrapper calls the one Visitor method for its own variant, and the
     * visitor alone decides the result type T.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is delegated to the wrappers, whose equals checks their own class first, so a
        // succeeded value and a failed value never compare equal even if their payloads do.
        return this == other || (other instanceof StreamingExtractTerminalStatus && value.equals(((StreamingExtractTerminalStatus) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "StreamingExtractTerminalStatus{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitSucceeded(StreamingExtractSucceededTerminal value);

        T visitFailed(StreamingExtractFailedTerminal value);

        /**
         * Receives only the unrecognised type name, not the properties kept alongside it.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FailedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object serves every stage: each stage method stores its handler and returns
     * this, typed as the next stage, so the compiler only offers build() after the failed,
     * succeeded and unknown handlers have all been set.
     */
    private static final class VisitorBuilder<T>
            implements FailedStageVisitorBuilder<T>,
                    SucceededStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<StreamingExtractFailedTerminal, ? extends T> failedVisitor;

        private Function<StreamingExtractSucceededTerminal, ? extends T> succeededVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public SucceededStageVisitorBuilder<T> failed(
                @Nonnull Function<StreamingExtractFailedTerminal, ? extends T> failedVisitor) {
            // Rejecting null here surfaces the mistake while the visitor is being set up, not
            // later as a NullPointerException when a failed value is visited.
            Preconditions.checkNotNull(failedVisitor, "failedVisitor cannot be null");
            this.failedVisitor = failedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> succeeded(
                @Nonnull Function<StreamingExtractSucceededTerminal, ? extends T> succeededVisitor) {
            Preconditions.checkNotNull(succeededVisitor, "succeededVisitor cannot be null");
            this.succeededVisitor = succeededVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is thrown only when an unknown variant is actually visited, not when
            // build() runs; the received type name is attached as a SafeArg named unknownType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'StreamingExtractTerminalStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals so the returned visitor keeps the ones set at
            // build time, even if the builder's fields are later reassigned through a stage
            // reference held earlier.
            Function<StreamingExtractFailedTerminal, ? extends T> failedVisitor = this.failedVisitor;
            Function<StreamingExtractSucceededTerminal, ? extends T> succeededVisitor = this.succeededVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitSucceeded(StreamingExtractSucceededTerminal value) {
                    return succeededVisitor.apply(value);
                }

                @Override
                public T visitFailed(StreamingExtractFailedTerminal value) {
                    return failedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FailedStageVisitorBuilder<T> {
        SucceededStageVisitorBuilder<T> failed(
                @Nonnull Function<StreamingExtractFailedTerminal, ? extends T> failedVisitor);
    }

    public interface SucceededStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> succeeded(
                @Nonnull Function<StreamingExtractSucceededTerminal, ? extends T> succeededVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Jackson reads the existing "type" property to pick the subtype and, because visible is true,
     * also passes it on to that class; any name that matches neither listed subtype falls back to
     * UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(SucceededWrapper.class),
        @JsonSubTypes.Type(FailedWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This name must agree with getType, the creator's property name and the getter; for example
     * {"type":"succeeded","succeeded":{...}} is read into this class with the inner object as its
     * value.
     */
    @JsonTypeName("succeeded")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SucceededWrapper implements Base {
        private final StreamingExtractSucceededTerminal value;

        /**
         * ignoreUnknown lets Jackson skip the "type" property and any extra fields; if the
         * "succeeded" field is absent the value arrives as null and the check rejects it.
         */
        @JsonCreator
        private SucceededWrapper(@JsonProperty("succeeded") @Nonnull StreamingExtractSucceededTerminal value) {
            this.value = Preconditions.checkNotNull(value, "succeeded cannot be null");
        }

        /**
         * index 0 makes "type" the first field written, giving
         * {"type":"succeeded","succeeded":...} on output.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "succeeded";
        }

        @JsonProperty("succeeded")
        private StreamingExtractSucceededTerminal getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSucceeded(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SucceededWrapper && value.equals(((SucceededWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SucceededWrapper{value: " + value + "}";
        }
    }

    /**
     * Mirrors SucceededWrapper under the name "failed", which has to match in the type name, the
     * creator property, getType and the getter.
     */
    @JsonTypeName("failed")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailedWrapper implements Base {
        private final StreamingExtractFailedTerminal value;

        @JsonCreator
        private FailedWrapper(@JsonProperty("failed") @Nonnull StreamingExtractFailedTerminal value) {
            this.value = Preconditions.checkNotNull(value, "failed cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failed";
        }

        @JsonProperty("failed")
        private StreamingExtractFailedTerminal getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFailed(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FailedWrapper && value.equals(((FailedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The variant name as it was received; accept reports it to visitUnknown.
         */
        private final String type;

        /**
         * Gathers every property not bound to the creator, and LinkedHashMap keeps them in the
         * order they were read, so writing them back preserves that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * A JSON object without any "type" field also falls back to this class, and the null check
         * here then makes deserialisation fail.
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
         * On output the map's entries are written flat beside "type", so
         * {"type":"other","other":{"a":1}} is written back in the same shape it was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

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
            // Both the name and the kept properties must match, so two unknown values with the
            // same type but different payloads are unequal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the name and map hashes with the usual multiplier of 31; both fields feed both
            // equals and hashCode, so equal values hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
