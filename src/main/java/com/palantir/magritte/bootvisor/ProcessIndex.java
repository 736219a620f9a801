/*
 * Declares a mutable index from process ids to tracked processes, with bulk removal by predicate
 * that reports the removed ids, and a check of whether a root directory is already tracked.
 */
package com.palantir.magritte.bootvisor;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A mapping of {@link ProcessId} to {@link TrackedProcess}.
 */
public interface ProcessIndex {

    Set<ProcessId> removeIf(Predicate<Map.Entry<ProcessId, TrackedProcess>> predicate);

    Collection<TrackedProcess> values();

    boolean isTracked(SlsRootDirectory directory);

    void put(ProcessId processId, TrackedProcess process);

    Optional<TrackedProcess> get(ProcessId processId);
}
