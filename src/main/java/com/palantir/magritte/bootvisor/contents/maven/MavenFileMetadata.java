/*
 * Checksum record kept beside each cached Maven file; Jackson reads and writes it through the
 * Immutables-generated ImmutableMavenFileMetadata.
 */
package com.palantir.magritte.bootvisor.contents.maven;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableMavenFileMetadata.class)
@JsonDeserialize(as = ImmutableMavenFileMetadata.class)
public interface MavenFileMetadata {

    /** File's checksum */
    @Value.Parameter
    Optional<String> checksum();

}
