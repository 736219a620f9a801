/*
 * Fans each status event out to every wrapped listener in constructor order; an exception from one
 * listener propagates out of forEach and the remaining listeners do not receive that event.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.util.Arrays;
import java.util.List;

public class CompositeStatusEventListener implements ProcessStatusEventListener {

    private final List<? extends ProcessStatusEventListener> listeners;

    public CompositeStatusEventListener(ProcessStatusEventListener... listeners) {
        this.listeners = Arrays.asList(listeners);
    }

    @Override
    public void statusEvent(ProcessId processId, ProcessStatusEvent processStatusEvent) {
        listeners.forEach(listener -> listener.statusEvent(processId, processStatusEvent));
    }
}
