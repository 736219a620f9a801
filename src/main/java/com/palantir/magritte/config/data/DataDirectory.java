/*
 * Wraps a directory path and makes sure the folder exists on disk whenever an instance is
 * constructed.
 */
package com.palantir.magritte.config.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

/**
 * Wrapper around a directory which will be created upon instantiation if it does not already exist.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableDataDirectory.class)
public abstract class DataDirectory {

    @JsonCreator
    public static DataDirectory createDataDirectory(String dataDir) {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // empty or whitespace-only input, before any folder is touched; of(File) skips this check.
        return ImmutableDataDirectory.of(
                new File(Validate.notBlank(dataDir, "Data directory must not be blank")));
    }

    public static DataDirectory of(File directory) {
        return ImmutableDataDirectory.of(directory);
    }

    @Value.Parameter
    @JsonProperty("dataDir")
    public abstract File directory();

    @Value.Check
    protected void createDirectoryIfNotExists() {
        try {
            Path pathToDirectory = directory().toPath();
            // An existing directory returns early. A regular file at the path is not a directory,
            // so createDirectories throws FileAlreadyExistsException, which surfaces as
            // UncheckedIOException.
            if (Files.isDirectory(pathToDirectory)) {
                return;
            }
            // Also creates missing parent folders; e.g. var/data/agent/certs creates var, data and
            // agent if they are absent.
            Files.createDirectories(pathToDirectory);
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to create directory " + directory(), e);
        }
    }
}
