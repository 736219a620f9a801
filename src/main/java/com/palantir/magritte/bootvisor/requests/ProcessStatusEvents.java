/*
 * Static factories for the three failure kinds of ProcessStatusEvent, each built from an event
 * time and a SerializableError. Their signatures match
 * ErrorHandlingRequestExecutor.StatusEventFactory.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.magritte.api.SerializableError;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.time.Instant;

public final class ProcessStatusEvents {
    public static ProcessStatusEvent failedToStart(Instant eventTime, SerializableError error) {
        return ProcessStatusEvent.FailedToStartEvent.builder()
                .eventTime(eventTime)
                .error(error)
                .build();
    }

    public static ProcessStatusEvent failedToStop(Instant eventTime, SerializableError error) {
        return ProcessStatusEvent.FailedToStopEvent.builder()
                .eventTime(eventTime)
                .error(error)
                .build();
    }

    /**
     * Builds a DownloadFailedEvent; like the other two, it sets only the time and the error.
     */
    public static ProcessStatusEvent failedToDownload(Instant eventTime, SerializableError error) {
        return ProcessStatusEvent.DownloadFailedEvent.builder()
                .eventTime(eventTime)
                .error(error)
                .build();
    }

    private ProcessStatusEvents() {}
}
