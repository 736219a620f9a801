/*
 * Failure cases from a harvest: FailToRead for file read errors and FailToProcess for consumer or
 * size errors, each carrying its exception.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

public interface HarvestError {
    /**
     * Returns the runtime class's simple name, such as ImmutableFailToRead, which the runnable
     * uses as a metric tag.
     */
    default String errorType() {
        return getClass().getSimpleName();
    }

    Exception exception();

    @Unsafe
    @Value.Immutable
    abstract class FailToProcess implements HarvestError {
        static FailToProcess of(Exception exception) {
            return ImmutableFailToProcess.builder().exception(exception).build();
        }
    }

    @Unsafe
    @Value.Immutable
    interface FailToRead extends HarvestError {
        static FailToRead of(Exception exception) {
            return ImmutableFailToRead.builder().exception(exception).build();
        }
    }
}
