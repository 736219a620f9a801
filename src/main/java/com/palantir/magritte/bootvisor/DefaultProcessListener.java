/*
 * Turns process lifecycle callbacks into timestamped status events and forwards each one to a
 * single downstream listener. Every event is stamped with the injected clock's instant at the
 * moment of the callback. Failure callbacks are logged at error level, running at debug, and the
 * rest at info. stopped is the only callback with a side effect beyond logging and forwarding: it
 * ends log harvesting for the process first.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.SerializableError;
import com.palantir.magritte.bootvisor.errors.DownloadError;
import com.palantir.magritte.bootvisor.errors.RunError;
import com.palantir.magritte.bootvisor.errors.StopError;
import com.palantir.magritte.bootvisor.logging.LogHarvestManager;
import com.palantir.magritte.bootvisor.process.ImmutableAckEvent;
import com.palantir.magritte.bootvisor.process.ImmutableDownloadCompletedEvent;
import com.palantir.magritte.bootvisor.process.ImmutableDownloadingEvent;
import com.palantir.magritte.bootvisor.process.ImmutableRenderedEvent;
import com.palantir.magritte.bootvisor.process.ImmutableRunningEvent;
import com.palantir.magritte.bootvisor.process.ImmutableStartedEvent;
import com.palantir.magritte.bootvisor.process.ImmutableStoppedEvent;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.time.Clock;

public class DefaultProcessListener implements ProcessListener {
    private static final SafeLogger log = SafeLoggerFactory.get(DefaultProcessListener.class);
    private final ProcessStatusEventListener listener;
    private final LogHarvestManager logHarvestManager;
    /**
     * Sole source of every eventTime in this class; clock.instant() is read once per callback.
     */
    private final Clock clock;

    public DefaultProcessListener(
            ProcessStatusEventListener listener, LogHarvestManager logHarvestManager, Clock clock) {
        this.listener = listener;
        this.logHarvestManager = logHarvestManager;
        this.clock = clock;
    }

    @Override
    public void startFailed(ProcessId processId, RunError error) {
        log.error("startFailed {}", UnsafeArg.of("processId", processId));
        // RunError builds its own failure event from the timestamp, so the event type is decided
        // by the error, not here.
        this.listener.statusEvent(processId, error.toEvent(clock.instant()));
    }

    @Override
    public void startFailed(ProcessId processId, SerializableError error) {
        // Overload for a generic serializable error; it always produces a FailedToStartEvent
        // carrying that error.
        log.error("startFailed {}", UnsafeArg.of("processId", processId));
        this.listener.statusEvent(
                processId,
                ProcessStatusEvent.FailedToStartEvent.builder()
                        .error(error)
                        .eventTime(clock.instant())
                        .build());
    }

    @Override
    public void ackRun(ProcessId processId) {
        log.info("ackRun {}", UnsafeArg.of("processId", processId));

        // ackRun and ackStop emit the same AckEvent type, so downstream listeners cannot tell the
        // two apart from the event alone.
        this.listener.statusEvent(processId, ImmutableAckEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void ackStop(ProcessId processId) {
        log.info("ackStop {}", UnsafeArg.of("processId", processId));

        this.listener.statusEvent(processId, ImmutableAckEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void rendered(ProcessId processId) {
        log.info("rendered {}", UnsafeArg.of("processId", processId));

        // Reported once a process's files have been rendered.
        this.listener.statusEvent(processId, ImmutableRenderedEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void started(ProcessId processId) {
        log.info("started {}", UnsafeArg.of("processId", processId));

        this.listener.statusEvent(processId, ImmutableStartedEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void stopped(ProcessId processId) {
        log.info("stopped {}", UnsafeArg.of("processId", processId));

        // Log harvesting is stopped before the stopped event is published, so listeners see the
        // event only after harvesting for the process has ended.
        logHarvestManager.stopLogHarvest(processId);
        this.listener.statusEvent(processId, ImmutableStoppedEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void stopFailed(ProcessId processId, StopError error) {
        log.error("stopFailed {}", UnsafeArg.of("processId", processId));
        // As with run errors, the StopError chooses the event it turns into.
        this.listener.statusEvent(processId, error.toEvent(clock.instant()));
    }

    @Override
    public void running(ProcessId processId) {
        // Logged at debug, unlike the other callbacks, which log at info or error.
        log.debug("running {}", UnsafeArg.of("processId", processId));
        this.listener.statusEvent(processId, ImmutableRunningEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void downloading(ProcessId processId) {
        log.info("downloading {}", UnsafeArg.of("processId", processId));
        this.listener.statusEvent(processId, ImmutableDownloadingEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void downloadCompleted(ProcessId processId) {
        log.info("download completed {}", UnsafeArg.of("processId", processId));
        this.listener.statusEvent(
                processId, ImmutableDownloadCompletedEvent.builder().eventTime(clock.instant()).build());
    }

    @Override
    public void downloadFailed(ProcessId processId, DownloadError downloadError) {
        log.error("download failed {}", UnsafeArg.of("processId", processId));
        // The download error converts itself into the failure event using the same clock
        // timestamp.
        this.listener.statusEvent(processId, downloadError.toEvent(clock.instant()));
    }
}
