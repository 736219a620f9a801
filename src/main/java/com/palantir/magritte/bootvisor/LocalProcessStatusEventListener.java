/*
 * Keeps the most recent status event for each process in memory so it can be looked up later. Each
 * new event replaces the previous one for that id, and a lookup returns empty for ids never seen,
 * evicted or expired.
 */
package com.palantir.magritte.bootvisor;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;

import java.time.Duration;
import java.util.Optional;

public class LocalProcessStatusEventListener implements ProcessStatusEventListener {
    /**
     * Holds at most 1000 processes; an entry is dropped 30 minutes after its last read or write.
     */
    private final Cache<ProcessId, ProcessStatusEvent> processStates = Caffeine.newBuilder()
            .maximumSize(1000)
            .expireAfterAccess(Duration.ofMinutes(30))
            .build();

    @Override
    public void statusEvent(ProcessId processId, ProcessStatusEvent processStatusEvent) {
        processStates.put(processId, processStatusEvent);
    }

    public Optional<ProcessStatusEvent> getLatestStatusEvent(ProcessId processId) {
        return Optional.ofNullable(processStates.getIfPresent(processId));
    }
}
