/*
 * Wraps one of three running-task payloads, build2, raw or streamingExtract, as a tagged union
 * that Jackson reads and writes as an object whose "type" property picks the variant. On read, the
 * type info on Base maps "type" to a wrapper class and falls back to UnknownWrapper, and the
 * delegating constructor wraps the result. On write, the wrapper is emitted directly through the
 * @JsonValue getter. Callers create values through the static factories and read them only through
 * accept, whose Visitor can be written by hand or assembled by the staged VisitorBuilder.
 * Equality, hashing and toString all defer to the held wrapper.
 */
package com.palantir.magritte.task;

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
public final class RunningTaskInfo {
    /**
     * The single wrapper that carries both the variant and its payload; the variant is known only
     * from the wrapper's class, and the field is never null after construction.
     */
    private final Base value;

    /**
     * Jackson calls this in delegating mode: it first deserializes the whole JSON object as a
     * Base, choosing the wrapper class from "type", and then passes that wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RunningTaskInfo(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializing the wrapper itself keeps the union flat, so the output holds the wrapper's own
     * "type" and payload properties with no extra "value" level.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps the payload in its variant's wrapper; a null payload fails in that
     * wrapper's constructor, so no union is ever built around null.
     */
    public static RunningTaskInfo build2(RunningBuild2TaskInfo value) {
        return new RunningTaskInfo(new Build2Wrapper(value));
    }

    public static RunningTaskInfo raw(RunningRawTaskInfo value) {
        return new RunningTaskInfo(new RawWrapper(value));
    }

    public static RunningTaskInfo streamingExtract(StreamingExtractInfo value) {
        return new RunningTaskInfo(new StreamingExtractWrapper(value));
    }

    /**
     * Dispatch is double: the wrapper calls the one visitor method for its variant, so the result
     * is whatever that handler returns, and an unknown variant reaches visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Wrapper equality compares the wrapper class and the payload, so two unions are equal
        // only when they hold the same variant with equal payloads.
        return this == other || (other instanceof RunningTaskInfo && value.equals(((RunningTaskInfo) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RunningTaskInfo{value: " + value + "}";
    }

    /**
     * A hand-written visitor must implement every method, so adding a variant breaks each
     * implementation at compile time rather than falling through silently.
     */
    public interface Visitor<T> {
        T visitBuild2(RunningBuild2TaskInfo value);

        T visitRaw(RunningRawTaskInfo value);

        T visitStreamingExtract(StreamingExtractInfo value);

        /**
         * Receives only the type name read from the wire; the other properties kept by
         * UnknownWrapper are not passed in.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> Build2StageVisitorBuilder<T> builder() {
            // Returns the first stage; each stage's single method returns the next, so build() can
            // only be reached after every handler, the unknown one included, has been given.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable object serves as every stage: each stage method stores one handler and
     * returns this, typed as the next stage interface. All four fields are therefore set by the
     * time the chain reaches Completed_StageVisitorBuilder.
     */
    private static final class VisitorBuilder<T>
            implements Build2StageVisitorBuilder<T>,
                    RawStageVisitorBuilder<T>,
                    StreamingExtractStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Starts null and is filled by its stage; build() reads the fields without rechecking
         * them, relying on the stage order to have set each one.
         */
        private Function<RunningBuild2TaskInfo, ? extends T> build2Visitor;

        private Function<RunningRawTaskInfo, ? extends T> rawVisitor;

        private Function<StreamingExtractInfo, ? extends T> streamingExtractVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public RawStageVisitorBuilder<T> build2(
                @Nonnull Function<RunningBuild2TaskInfo, ? extends T> build2Visitor) {
            // Rejects a null handler while the chain is assembled, rather than letting it surface
            // as a NullPointerException on the first visit of this variant.
            Preconditions.checkNotNull(build2Visitor, "build2Visitor cannot be null");
            this.build2Visitor = build2Visitor;
            return this;
        }

        @Override
        public StreamingExtractStageVisitorBuilder<T> raw(
                @Nonnull Function<RunningRawTaskInfo, ? extends T> rawVisitor) {
            Preconditions.checkNotNull(rawVisitor, "rawVisitor cannot be null");
            this.rawVisitor = rawVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> streamingExtract(
                @Nonnull Function<StreamingExtractInfo, ? extends T> streamingExtractVisitor) {
            Preconditions.checkNotNull(streamingExtractVisitor, "streamingExtractVisitor cannot be null");
            this.streamingExtractVisitor = streamingExtractVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Accepts any fallback, for example one mapping the type name to a default result, so
            // code built now keeps working when new variants appear on the wire.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The installed handler never returns: visiting an unknown variant whose type is, say,
            // "newKind" throws with "newKind" attached as a safe argument, so accept propagates
            // the exception instead of yielding a value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RunningTaskInfo' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned visitor captures the functions as
            // they are now; calling a stage method again on a builder reference still held by the
            // caller cannot change a visitor already built.
            Function<RunningBuild2TaskInfo, ? extends T> build2Visitor = this.build2Visitor;
            Function<RunningRawTaskInfo, ? extends T> rawVisitor = this.rawVisitor;
            Function<StreamingExtractInfo, ? extends T> streamingExtractVisitor = this.streamingExtractVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitBuild2(RunningBuild2TaskInfo value) {
                    return build2Visitor.apply(value);
                }

                @Override
                public T visitRaw(RunningRawTaskInfo value) {
                    return rawVisitor.apply(value);
                }

                @Override
                public T visitStreamingExtract(StreamingExtractInfo value) {
                    return streamingExtractVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface Build2StageVisitorBuilder<T> {
        RawStageVisitorBuilder<T> build2(
                @Nonnull Function<RunningBuild2TaskInfo, ? extends T> build2Visitor);
    }

    public interface RawStageVisitorBuilder<T> {
        StreamingExtractStageVisitorBuilder<T> raw(
                @Nonnull Function<RunningRawTaskInfo, ? extends T> rawVisitor);
    }

    public interface StreamingExtractStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> streamingExtract(
                @Nonnull Function<StreamingExtractInfo, ? extends T> streamingExtractVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The type id lives in the existing "type" property that each wrapper writes itself, so
     * Jackson adds no id of its own when serializing. visible = true passes "type" on to the
     * chosen class, which UnknownWrapper needs for its constructor, and defaultImpl sends any
     * unregistered name to UnknownWrapper instead of failing.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only the classes listed here are matched by their @JsonTypeName; a wrapper left out
        // would have its payloads read back as unknown.
        @JsonSubTypes.Type(Build2Wrapper.class),
        @JsonSubTypes.Type(RawWrapper.class),
        @JsonSubTypes.Type(StreamingExtractWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown lets the wrapper skip the visible "type" property and any extra properties
     * instead of rejecting the object.
     */
    @JsonTypeName("build2")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class Build2Wrapper implements Base {
        private final RunningBuild2TaskInfo value;

        /**
         * Binds the payload from the property named like the variant; if "type" is "build2" but
         * that property is absent, the argument is null and the check makes deserialization fail.
         */
        @JsonCreator
        private Build2Wrapper(@JsonProperty("build2") @Nonnull RunningBuild2TaskInfo value) {
            this.value = Preconditions.checkNotNull(value, "build2 cannot be null");
        }

        /**
         * Needed because the type id is an existing property: this getter is what writes "type",
         * and index 0 places it first in the output.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "build2";
        }

        @JsonProperty("build2")
        private RunningBuild2TaskInfo getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBuild2(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Checks the wrapper class before the payload, so a RawWrapper never equals a
            // Build2Wrapper even if their payloads compare equal.
            return this == other
                    || (other instanceof Build2Wrapper && value.equals(((Build2Wrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Hashes only the payload; the class test in equals still separates variants whose
            // payloads share a hash.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "Build2Wrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as Build2Wrapper under the name "raw": the payload is read from and written to
     * the "raw" property, and visiting calls visitRaw.
     */
    @JsonTypeName("raw")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class RawWrapper implements Base {
        private final RunningRawTaskInfo value;

        @JsonCreator
        private RawWrapper(@JsonProperty("raw") @Nonnull RunningRawTaskInfo value) {
            this.value = Preconditions.checkNotNull(value, "raw cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "raw";
        }

        @JsonProperty("raw")
        private RunningRawTaskInfo getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitRaw(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof RawWrapper && value.equals(((RawWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "RawWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("streamingExtract")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StreamingExtractWrapper implements Base {
        private final StreamingExtractInfo value;

        @JsonCreator
        private StreamingExtractWrapper(@JsonProperty("streamingExtract") @Nonnull StreamingExtractInfo value) {
            this.value = Preconditions.checkNotNull(value, "streamingExtract cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "streamingExtract";
        }

        @JsonProperty("streamingExtract")
        private StreamingExtractInfo getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStreamingExtract(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StreamingExtractWrapper && value.equals(((StreamingExtractWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StreamingExtractWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name exactly as read, kept so it can be written back out and handed to
         * visitUnknown.
         */
        private final String type;

        /**
         * Collects every property other than "type"; the LinkedHashMap keeps them in arrival
         * order, so re-serializing writes them back in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Only "type" is bound here; everything else arrives through put. If the JSON has no
         * "type" at all, defaultImpl still selects this class, the argument is null and the check
         * fails.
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
         * Writes the collected entries as top-level properties beside "type", not under a nested
         * key, so the object comes out in its original flat shape.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property not bound to the constructor; if a key is passed
         * twice, the later value replaces the earlier one.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes only the type name; the kept properties reach callers only through
            // serialization or toString.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown variants are equal only when the type name and every kept property
            // match; map equality ignores insertion order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the two hashes in int arithmetic that wraps on overflow; for example, a
            // type hash of 2 and a map hash of 5 give 31 * 2 + 5 = 67.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
