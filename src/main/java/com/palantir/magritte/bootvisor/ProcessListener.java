/*
 * Receives lifecycle notifications for a process, each keyed by its ProcessId, covering
 * acknowledgements, rendering, download, start, running and stop outcomes; ProcessHeartbeatMonitor
 * calls stopped and running.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.magritte.api.SerializableError;
import com.palantir.magritte.bootvisor.errors.DownloadError;
import com.palantir.magritte.bootvisor.errors.RunError;
import com.palantir.magritte.bootvisor.errors.StopError;

public interface ProcessListener {
    void ackRun(ProcessId processId);

    void ackStop(ProcessId processId);

    void rendered(ProcessId processId);

    void started(ProcessId processId);

    void startFailed(ProcessId processId, RunError err);

    /**
     * An overload of the RunError variant above, taking a SerializableError instead.
     */
    void startFailed(ProcessId processId, SerializableError err);

    void stopped(ProcessId processId);

    void stopFailed(ProcessId processId, StopError error);

    void running(ProcessId processId);

    void downloading(ProcessId processId);

    void downloadCompleted(ProcessId processId);

    void downloadFailed(ProcessId processId, DownloadError downloadError);
}
