/*
 * Contract for finding process directories eligible for cleanup, each paired with the instant of
 * its last activity; of builds the value through the generated immutable builder, which rejects a
 * null path or time.
 */
package com.palantir.magritte.bootvisor.retention;

import com.palantir.magritte.bootvisor.SlsRootDirectory;

import java.time.Instant;
import java.util.List;

import org.immutables.value.Value;

public interface ProcessDirectoryResolver {
    List<ProcessDirectory> resolveUnusedDirectories();

    @Value.Immutable
    interface ProcessDirectory {

        SlsRootDirectory path();

        Instant lastModified();

        static ProcessDirectory of(SlsRootDirectory path, Instant lastModified) {
            return ImmutableProcessDirectory.builder()
                    .path(path)
                    .lastModified(lastModified)
                    .build();
        }
    }
}
