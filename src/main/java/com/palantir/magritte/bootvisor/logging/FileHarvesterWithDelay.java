/*
 * Pairs a harvester runnable with a fixed delay; Immutables generates the implementation and its
 * builder.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.magritte.bootvisor.logging.harvest.FileHarvesterRunnable;

import java.time.Duration;

import org.immutables.value.Value;

@Value.Immutable
public interface FileHarvesterWithDelay {

    FileHarvesterRunnable fileHarvesterRunnable();

    Duration fixedDelay();
}
