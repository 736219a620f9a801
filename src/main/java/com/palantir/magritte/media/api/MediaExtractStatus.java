/*
 * Models the status of a media extract as one of five known variants, or as a passthrough for
 * variants it does not recognise, and maps it to and from JSON with Jackson. Each static factory
 * wraps its payload in a private wrapper class that implements Base. The outer object holds
 * exactly one Base and forwards accept, equals and hashCode to it. Callers branch on the variant
 * through Visitor, which they either implement directly or assemble with a staged builder; the
 * builder's interfaces demand one handler per variant, in a fixed order, before build() can be
 * reached. When reading, Jackson picks the wrapper from the "type" property and falls back to
 * UnknownWrapper for any other name, which keeps every other property so that it is written out
 * again.
 */
package com.palantir.magritte.media.api;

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
public final class MediaExtractStatus {
    /**
     * The single variant this status holds; it is non-null and set only at construction, so a
     * status never changes variant.
     */
    private final Base value;

    /**
     * With a delegating creator, Jackson reads the whole JSON object as a Base and lets Base's
     * type annotations choose the wrapper, then passes that wrapper here; no extra wrapping object
     * appears on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private MediaExtractStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialises the status as its wrapper alone, so the output is just the wrapper's type and
     * payload properties, mirroring the delegating creator.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory builds the matching wrapper; a null payload throws in the wrapper's
     * constructor, so no status can hold a null payload.
     */
    public static MediaExtractStatus queued(MediaExtractQueuedStatus value) {
        return new MediaExtractStatus(new QueuedWrapper(value));
    }

    public static MediaExtractStatus running(MediaExtractRunningStatus value) {
        return new MediaExtractStatus(new RunningWrapper(value));
    }

    public static MediaExtractStatus succeeded(MediaExtractSucceededStatus value) {
        return new MediaExtractStatus(new SucceededWrapper(value));
    }

    public static MediaExtractStatus stopped(MediaExtractStoppedStatus value) {
        return new MediaExtractStatus(new StoppedWrapper(value));
    }

    public static MediaExtractStatus failed(MediaExtractFailedStatus value) {
        return new MediaExtractStatus(new FailedWrapper(value));
    }

    /**
     * The wrapper does the dispatch and calls exactly one visitor method, the one for its own
     * variant; an unrecognised variant calls visitUnknown with its type name.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality goes through the wrappers, and each wrapper only accepts its own class, so a
        // queued status never equals a failed one, while two succeeded statuses with equal
        // payloads are equal.
        return this == other || (other instanceof MediaExtractStatus && value.equals(((MediaExtractStatus) other).value));
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapper, which keeps equal statuses at equal hashes as equals requires.
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "MediaExtractStatus{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitQueued(MediaExtractQueuedStatus value);

        T visitRunning(MediaExtractRunningStatus value);

        T visitSucceeded(MediaExtractSucceededStatus value);

        T visitStopped(MediaExtractStoppedStatus value);

        T visitFailed(MediaExtractFailedStatus value);

        /**
         * Only the type name is passed for an unrecognised variant; its other retained properties
         * stay inside the status and are not given to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FailedStageVisitorBuilder<T> builder() {
            // One mutable builder object serves every stage; each stage method stores its handler
            // and returns this, typed as the next stage interface.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Implements every stage interface so that the whole chain runs on one instance; each handler
     * field starts null and is filled by its own stage.
     */
    private static final class VisitorBuilder<T>
            implements FailedStageVisitorBuilder<T>,
                    QueuedStageVisitorBuilder<T>,
                    RunningStageVisitorBuilder<T>,
                    StoppedStageVisitorBuilder<T>,
                    SucceededStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until failed() runs; because of the stage order, it and every other handler is set
         * before build() can be called.
         */
        private Function<MediaExtractFailedStatus, ? extends T> failedVisitor;

        private Function<MediaExtractQueuedStatus, ? extends T> queuedVisitor;

        private Function<MediaExtractRunningStatus, ? extends T> runningVisitor;

        private Function<MediaExtractStoppedStatus, ? extends T> stoppedVisitor;

        private Function<MediaExtractSucceededStatus, ? extends T> succeededVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * Rejecting a null handler here means build() can never produce a visitor that fails with
         * a null handler when it dispatches.
         */
        @Override
        public QueuedStageVisitorBuilder<T> failed(
                @Nonnull Function<MediaExtractFailedStatus, ? extends T> failedVisitor) {
            Preconditions.checkNotNull(failedVisitor, "failedVisitor cannot be null");
            this.failedVisitor = failedVisitor;
            return this;
        }

        @Override
        public RunningStageVisitorBuilder<T> queued(
                @Nonnull Function<MediaExtractQueuedStatus, ? extends T> queuedVisitor) {
            Preconditions.checkNotNull(queuedVisitor, "queuedVisitor cannot be null");
            this.queuedVisitor = queuedVisitor;
            return this;
        }

        @Override
        public StoppedStageVisitorBuilder<T> running(
                @Nonnull Function<MediaExtractRunningStatus, ? extends T> runningVisitor) {
            Preconditions.checkNotNull(runningVisitor, "runningVisitor cannot be null");
            this.runningVisitor = runningVisitor;
            return this;
        }

        @Override
        public SucceededStageVisitorBuilder<T> stopped(
                @Nonnull Function<MediaExtractStoppedStatus, ? extends T> stoppedVisitor) {
            Preconditions.checkNotNull(stoppedVisitor, "stoppedVisitor cannot be null");
            this.stoppedVisitor = stoppedVisitor;
            return this;
        }

        /**
         * Leads to the unknown stage, the last one, where the caller must choose how unrecognised
         * variant names are handled.
         */
        @Override
        public UnknownStageVisitorBuilder<T> succeeded(
                @Nonnull Function<MediaExtractSucceededStatus, ? extends T> succeededVisitor) {
            Preconditions.checkNotNull(succeededVisitor, "succeededVisitor cannot be null");
            this.succeededVisitor = succeededVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * Ends the chain with a handler that never returns normally.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // For example, a status read with type "paused" makes accept throw
            // SafeIllegalArgumentException, carrying "paused" as the safe argument unknownType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'MediaExtractStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies each handler into a local so the returned visitor captures the handlers as
            // they are now; later calls on this same builder object cannot change a visitor that
            // was already built.
            Function<MediaExtractFailedStatus, ? extends T> failedVisitor = this.failedVisitor;
            Function<MediaExtractQueuedStatus, ? extends T> queuedVisitor = this.queuedVisitor;
            Function<MediaExtractRunningStatus, ? extends T> runningVisitor = this.runningVisitor;
            Function<MediaExtractStoppedStatus, ? extends T> stoppedVisitor = this.stoppedVisitor;
            Function<MediaExtractSucceededStatus, ? extends T> succeededVisitor = this.succeededVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                // Each method routes by variant to its own handler, whatever order the handlers
                // were supplied in.
                @Override
                public T visitQueued(MediaExtractQueuedStatus value) {
                    return queuedVisitor.apply(value);
                }

                @Override
                public T visitRunning(MediaExtractRunningStatus value) {
                    return runningVisitor.apply(value);
                }

                @Override
                public T visitSucceeded(MediaExtractSucceededStatus value) {
                    return succeededVisitor.apply(value);
                }

                @Override
                public T visitStopped(MediaExtractStoppedStatus value) {
                    return stoppedVisitor.apply(value);
                }

                @Override
                public T visitFailed(MediaExtractFailedStatus value) {
                    return failedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes one method whose return type is the next stage, so the compiler
     * rejects a chain that skips a variant or reaches build() early.
     */
    public interface FailedStageVisitorBuilder<T> {
        QueuedStageVisitorBuilder<T> failed(
                @Nonnull Function<MediaExtractFailedStatus, ? extends T> failedVisitor);
    }

    public interface QueuedStageVisitorBuilder<T> {
        RunningStageVisitorBuilder<T> queued(
                @Nonnull Function<MediaExtractQueuedStatus, ? extends T> queuedVisitor);
    }

    public interface RunningStageVisitorBuilder<T> {
        StoppedStageVisitorBuilder<T> running(
                @Nonnull Function<MediaExtractRunningStatus, ? extends T> runningVisitor);
    }

    public interface StoppedStageVisitorBuilder<T> {
        SucceededStageVisitorBuilder<T> stopped(
                @Nonnull Function<MediaExtractStoppedStatus, ? extends T> stoppedVisitor);
    }

    public interface SucceededStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> succeeded(
                @Nonnull Function<MediaExtractSucceededStatus, ? extends T> succeededVisitor);
    }

    /**
     * The last handler stage has two exits: a handler for unrecognised type names, or a throwing
     * default.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only once every variant and the unknown case have a handler.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * With EXISTING_PROPERTY, Jackson reads "type" to pick the subtype but does not write it
     * itself; each wrapper writes it through its own getType. visible=true keeps "type" available
     * to the chosen class, which UnknownWrapper's constructor needs. A type name not listed below
     * selects defaultImpl.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed wrapper's @JsonTypeName supplies the name matched against "type";
        // UnknownWrapper is not listed, so it is reached only as the default.
        @JsonSubTypes.Type(QueuedWrapper.class),
        @JsonSubTypes.Type(RunningWrapper.class),
        @JsonSubTypes.Type(SucceededWrapper.class),
        @JsonSubTypes.Type(StoppedWrapper.class),
        @JsonSubTypes.Type(FailedWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown lets a queued object carry properties other than its payload, such as the
     * visible "type" property, without failing the read.
     */
    @JsonTypeName("queued")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class QueuedWrapper implements Base {
        private final MediaExtractQueuedStatus value;

        /**
         * Reads the payload from the property named after the variant, as in {"type": "queued",
         * "queued": {...}}; if that property is null or absent, the null check below throws.
         */
        @JsonCreator
        private QueuedWrapper(@JsonProperty("queued") @Nonnull MediaExtractQueuedStatus value) {
            this.value = Preconditions.checkNotNull(value, "queued cannot be null");
        }

        /**
         * index 0 writes "type" before the payload property.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "queued";
        }

        @JsonProperty("queued")
        private MediaExtractQueuedStatus getValue() {
            return value;
        }

        /**
         * Sends only the payload to the visitor, never the wrapper itself.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitQueued(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The payload's equals decides, so two queued wrappers are equal exactly when their
            // payloads are.
            return this == other
                    || (other instanceof QueuedWrapper && value.equals(((QueuedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "QueuedWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as QueuedWrapper, for the "running" name and payload key.
     */
    @JsonTypeName("running")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class RunningWrapper implements Base {
        private final MediaExtractRunningStatus value;

        @JsonCreator
        private RunningWrapper(@JsonProperty("running") @Nonnull MediaExtractRunningStatus value) {
            this.value = Preconditions.checkNotNull(value, "running cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "running";
        }

        @JsonProperty("running")
        private MediaExtractRunningStatus getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitRunning(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof RunningWrapper && value.equals(((RunningWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "RunningWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as QueuedWrapper, for the "succeeded" name and payload key.
     */
    @JsonTypeName("succeeded")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SucceededWrapper implements Base {
        private final MediaExtractSucceededStatus value;

        @JsonCreator
        private SucceededWrapper(@JsonProperty("succeeded") @Nonnull MediaExtractSucceededStatus value) {
            this.value = Preconditions.checkNotNull(value, "succeeded cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "succeeded";
        }

        @JsonProperty("succeeded")
        private MediaExtractSucceededStatus getValue() {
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
     * Same shape as QueuedWrapper, for the "stopped" name and payload key.
     */
    @JsonTypeName("stopped")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StoppedWrapper implements Base {
        private final MediaExtractStoppedStatus value;

        @JsonCreator
        private StoppedWrapper(@JsonProperty("stopped") @Nonnull MediaExtractStoppedStatus value) {
            this.value = Preconditions.checkNotNull(value, "stopped cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "stopped";
        }

        @JsonProperty("stopped")
        private MediaExtractStoppedStatus getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStopped(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StoppedWrapper && value.equals(((StoppedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StoppedWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as QueuedWrapper, for the "failed" name and payload key.
     */
    @JsonTypeName("failed")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailedWrapper implements Base {
        private final MediaExtractFailedStatus value;

        @JsonCreator
        private FailedWrapper(@JsonProperty("failed") @Nonnull MediaExtractFailedStatus value) {
            this.value = Preconditions.checkNotNull(value, "failed cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failed";
        }

        @JsonProperty("failed")
        private MediaExtractFailedStatus getValue() {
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
         * The type name as read; it is the only value a visitor receives for this variant.
         */
        private final String type;

        /**
         * Every other property of the unrecognised object, kept in the order it was read, since
         * LinkedHashMap preserves insertion order; the same order is used when writing.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Takes the visible "type" property; a null type throws here rather than producing a
         * status with no name.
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
         * Writes each map entry as a top-level property next to type, so the object is written
         * back flat, as it was read, rather than nested under a key.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property the constructor does not consume; if a key repeats,
         * the later value replaces the earlier one.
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
            // Two unrecognised variants are equal only if both the type name and every retained
            // property match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the type name and the map as 31 * type hash + map hash; for type "x" and no
            // retained properties that is 31 * 120 + 0 = 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        /**
         * Includes the retained properties as well as the type name, unlike what visitors receive.
         */
        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
