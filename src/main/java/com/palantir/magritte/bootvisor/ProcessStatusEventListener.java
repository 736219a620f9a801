/*
 * Receives status events for one process at a time, by id.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

public interface ProcessStatusEventListener {
    void statusEvent(ProcessId processId, ProcessStatusEvent event);
}
