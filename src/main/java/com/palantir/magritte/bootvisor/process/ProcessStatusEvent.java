/*
 * Defines ten kinds of process status event as one polymorphic interface, each kind an immutable
 * value type built with Immutables and read from or written to JSON by Jackson. On write, Jackson
 * adds a "type" property holding the subtype's @JsonTypeName. On read, it uses that property to
 * pick the implementation named in @JsonDeserialize. Every event carries an eventTime, and the
 * three failure kinds add optional error details. Callers branch on the concrete kind through map
 * and a SubtypeMapper instead of instanceof checks; each subtype dispatches to the overload for
 * its own type.
 */
package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.SerializableError;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * The "type" property holds the subtype's registered name. For example, an AckEvent is written
 * with "type": "ack", and a document with "type": "download-failed" is read back as an
 * ImmutableDownloadFailedEvent.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
    // A new subtype needs four things: registration here, a @JsonTypeName, its own SubtypeMapper
    // overload and a map override. Without registration, Jackson cannot resolve its type name when
    // reading.
    @JsonSubTypes.Type(ProcessStatusEvent.AckEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.RenderedEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.StartedEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.FailedToStartEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.StoppedEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.FailedToStopEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.RunningEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.DownloadingEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.DownloadCompletedEvent.class),
    @JsonSubTypes.Type(ProcessStatusEvent.DownloadFailedEvent.class),
})
public interface ProcessStatusEvent {

    // Shared by every subtype and not Optional, so each Immutables builder requires it and build()
    // fails if it was never set.
    Instant eventTime();

    <T> T map(SubtypeMapper<T> mapper);

    // One overload per subtype. Inside each subtype's map, the static type of this selects the
    // overload, so every mapper must handle all ten kinds, and adding a subtype forces existing
    // mappers to cover it before they compile.
    interface SubtypeMapper<T> {
        T subtype(AckEvent ackEvent);
        T subtype(RenderedEvent renderedEvent);
        T subtype(StartedEvent startedEvent);
        T subtype(FailedToStartEvent failedToStartEvent);
        T subtype(StoppedEvent stoppedEvent);
        T subtype(FailedToStopEvent failedToStopEvent);
        T subtype(RunningEvent runningEvent);
        T subtype(DownloadingEvent downloadingEvent);
        T subtype(DownloadCompletedEvent downloadCompletedEvent);
        T subtype(DownloadFailedEvent downloadFailedEvent);
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableAckEvent.class)
    @JsonDeserialize(as = ImmutableAckEvent.class)
    @JsonTypeName("ack")
    interface AckEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        /**
         * AckEvent has no attributes beyond eventTime, which must be set before build().
         */
        static ImmutableAckEvent.Builder builder() {
            return ImmutableAckEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableRenderedEvent.class)
    @JsonDeserialize(as = ImmutableRenderedEvent.class)
    @JsonTypeName("rendered")
    interface RenderedEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        static ImmutableRenderedEvent.Builder builder() {
            return ImmutableRenderedEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableStartedEvent.class)
    @JsonDeserialize(as = ImmutableStartedEvent.class)
    @JsonTypeName("started")
    interface StartedEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        /**
         * Shorthand for the builder, since eventTime is the only attribute of a started event.
         */
        static StartedEvent of(Instant time) {
            return ImmutableStartedEvent.builder().eventTime(time).build();
        }
    }

    /**
     * An event indicating that the process has failed to start.
     */
    @Value.Immutable
    @JsonSerialize(as = ImmutableFailedToStartEvent.class)
    @JsonDeserialize(as = ImmutableFailedToStartEvent.class)
    @JsonTypeName("failed-to-start")
    @JsonIgnoreProperties(ignoreUnknown = true)
    interface FailedToStartEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        /**
         * Because ignoreUnknown is set on this type, JSON fields not declared here are skipped on
         * read, whatever the ObjectMapper's unknown-property setting is.
         */
        @Deprecated
        Optional<String> errorName();

        /**
         * The structured error. The deprecated errorName, exception and params sit beside it, and
         * any of the Optional ones may be absent.
         */
        Optional<SerializableError> error();

        @Deprecated
        Optional<String> exception();

        /**
         * Defaults to an empty map when not set on the builder, unlike the Optional attributes,
         * which default to empty.
         */
        @Deprecated
        Map<String, JsonNode> params();

        static ImmutableFailedToStartEvent.Builder builder() {
            return ImmutableFailedToStartEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableStoppedEvent.class)
    @JsonDeserialize(as = ImmutableStoppedEvent.class)
    @JsonTypeName("stopped")
    interface StoppedEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        /**
         * Shorthand for the builder, since eventTime is the only attribute of a stopped event.
         */
        static StoppedEvent of(Instant time) {
            return ImmutableStoppedEvent.builder().eventTime(time).build();
        }
    }

    /**
     * An event indicating that the process has failed to stop.
     */
    @Value.Immutable
    @JsonSerialize(as = ImmutableFailedToStopEvent.class)
    @JsonDeserialize(as = ImmutableFailedToStopEvent.class)
    @JsonTypeName("failed-to-stop")
    @JsonIgnoreProperties(ignoreUnknown = true)
    interface FailedToStopEvent extends ProcessStatusEvent {
        /**
         * Same shape as the failed-to-start event, including ignoreUnknown, but dispatched to the
         * FailedToStopEvent overload.
         */
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        @Deprecated
        Optional<String> errorName();

        /**
         * The structured error, alongside the deprecated errorName, exception and params; the
         * Optional ones may all be empty.
         */
        Optional<SerializableError> error();

        @Deprecated
        Optional<String> exception();

        @Deprecated
        Map<String, JsonNode> params();

        static ImmutableFailedToStopEvent.Builder builder() {
            return ImmutableFailedToStopEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableRunningEvent.class)
    @JsonDeserialize(as = ImmutableRunningEvent.class)
    @JsonTypeName("running")
    interface RunningEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        static ImmutableRunningEvent.Builder builder() {
            return ImmutableRunningEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableDownloadingEvent.class)
    @JsonDeserialize(as = ImmutableDownloadingEvent.class)
    @JsonTypeName("downloading")
    interface DownloadingEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        static ImmutableDownloadingEvent.Builder builder() {
            return ImmutableDownloadingEvent.builder();
        }
    }

    @Value.Immutable
    @JsonSerialize(as = ImmutableDownloadCompletedEvent.class)
    @JsonDeserialize(as = ImmutableDownloadCompletedEvent.class)
    @JsonTypeName("download-completed")
    interface DownloadCompletedEvent extends ProcessStatusEvent {
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        static ImmutableDownloadCompletedEvent.Builder builder() {
            return ImmutableDownloadCompletedEvent.builder();
        }
    }

    /**
     * An event indicating that the downloading process has failed.
     */
    @Value.Immutable
    @JsonSerialize(as = ImmutableDownloadFailedEvent.class)
    @JsonDeserialize(as = ImmutableDownloadFailedEvent.class)
    @JsonTypeName("download-failed")
    interface DownloadFailedEvent extends ProcessStatusEvent {
        /**
         * Unlike the other two failure events, this type has no ignoreUnknown. Undeclared JSON
         * fields therefore follow the ObjectMapper's own unknown-property setting.
         */
        @Override
        default <T> T map(ProcessStatusEvent.SubtypeMapper<T> mapper) {
            return mapper.subtype(this);
        }

        @Deprecated
        Optional<String> errorName();

        /**
         * The structured error, carried next to the deprecated errorName, exception and params.
         */
        Optional<SerializableError> error();

        @Deprecated
        Optional<String> exception();

        @Deprecated
        Map<String, JsonNode> params();

        static ImmutableDownloadFailedEvent.Builder builder() {
            return ImmutableDownloadFailedEvent.builder();
        }
    }
}
