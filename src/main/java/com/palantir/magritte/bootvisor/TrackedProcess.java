/*
 * Immutable, JSON-serializable record of a tracked process: its process description, its SLS root
 * directory and an optional Java home. Deserialization goes through the generated immutable class
 * and ignores unknown properties, so extra fields in stored JSON are tolerated.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;

import java.util.Optional;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableTrackedProcess.class)
@JsonDeserialize(as = ImmutableTrackedProcess.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface TrackedProcess {
    SlsProcessV2 process();

    SlsRootDirectory root();

    Optional<JavaHome> javaHome();

    static ImmutableTrackedProcess.Builder builder() {
        return ImmutableTrackedProcess.builder();
    }
}
