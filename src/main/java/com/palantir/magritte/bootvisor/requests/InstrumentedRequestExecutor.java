/*
 * Wraps a RequestExecutor to time every call and to mark a failure meter when the call throws,
 * using metrics named by the given type. The exception is rethrown unchanged.
 */
package com.palantir.magritte.bootvisor.requests;

import com.codahale.metrics.Meter;
import com.codahale.metrics.Timer;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.RequestMetrics;

public final class InstrumentedRequestExecutor<T> implements RequestExecutor<T> {
    private final RequestExecutor<T> delegate;

    private final Meter failure;
    private final Timer processing;

    public InstrumentedRequestExecutor(String type, RequestMetrics metrics, RequestExecutor<T> delegate) {
        this.delegate = delegate;

        this.failure = metrics.failure(type);
        this.processing = metrics.processing(type);
    }

    @Override
    public void execute(ProcessId processId, T request) {
        try {
            // The timer context closes before the catch block runs, so failed calls are timed too.
            try (Timer.Context _time = processing.time()) {
                delegate.execute(processId, request);
            }
        } catch (Exception e) {
            failure.mark();
            throw e;
        }
    }
}
