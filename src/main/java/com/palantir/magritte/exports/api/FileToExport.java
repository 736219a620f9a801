/*
 * Immutable pairing of a file's content stream with its path, created through builder().
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.errorprone.annotations.MustBeClosed;

import java.io.InputStream;
import java.nio.file.Path;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableFileToExport.class)
@JsonSerialize(as = ImmutableFileToExport.class)
public interface FileToExport {

    /**
     * MustBeClosed makes each caller of content() responsible for closing the returned stream,
     * typically with try-with-resources.
     */
    @MustBeClosed
    InputStream content();

    Path path();

    static ImmutableFileToExport.Builder builder() {
        return ImmutableFileToExport.builder();
    }
}
