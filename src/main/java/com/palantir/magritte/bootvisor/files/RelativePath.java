/*
 * Wraps a Path that must be relative and must not climb out of its base after normalization. The
 * check runs whenever the generated immutable class builds an instance. The value is written to
 * JSON as its path text and read back from text through Paths.get.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.immutables.value.Value;

/**
 * Represents a relative path from the java process's working directory (i.e. the current user's home directory).
 */
@Value.Immutable
public abstract class RelativePath {
    @Value.Parameter
    public abstract Path path();

    @JsonValue
    @Override
    public String toString() {
        return path().toString();
    }

    @JsonCreator
    public static RelativePath of(String relativePath) {
        return ImmutableRelativePath.of(Paths.get(relativePath));
    }

    public static RelativePath of(Path relativePath) {
        return ImmutableRelativePath.of(relativePath);
    }

    @Value.Check
    public void check() {
        Preconditions.checkState(!path().isAbsolute(), "Provided path must be relative but was %s", path());
        // Normalizing first catches a/../../b, which becomes ../b and is rejected, while a/../b
        // becomes b and passes.
        Preconditions.checkState(!path().normalize().startsWith(".."),
                "Provided path must stay inside the working directory but was %s", path());
    }
}
