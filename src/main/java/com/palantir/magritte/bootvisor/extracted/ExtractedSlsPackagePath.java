/*
 * Value type pairing a package's Maven coordinates with the directory it was extracted into.
 * Jackson binds it through the generated immutable class, and of is a shorthand that sets both
 * attributes through that class's builder.
 */
package com.palantir.magritte.bootvisor.extracted;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.bootvisor.MavenCoordinates;

import java.nio.file.Path;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableExtractedSlsPackagePath.class)
@JsonDeserialize(as = ImmutableExtractedSlsPackagePath.class)
@Value.Immutable
public interface ExtractedSlsPackagePath {
    MavenCoordinates coordinates();

    /**
     * Directory into which the package was extracted.
     */
    Path directory();

    static ExtractedSlsPackagePath of(MavenCoordinates coordinates, Path directory) {
        return ImmutableExtractedSlsPackagePath.builder()
                .coordinates(coordinates)
                .directory(directory)
                .build();
    }
}
