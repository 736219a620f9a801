package com.palantir.magritte.bootvisor;

import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;

import java.util.Optional;
import java.util.Set;

// Keeps the record of started processes and their root directories
public interface ProcessTracker {

    void startTracking(RunProcessRequestV2 originalRequest, SlsRootDirectory root);

    /**
     * Empty when the id was never tracked or has already been pruned as dead.
     */
    Optional<SlsRootDirectory> getRootDirectory(ProcessId id);

    Set<SlsProcessV2> getRunningProcesses();
}
