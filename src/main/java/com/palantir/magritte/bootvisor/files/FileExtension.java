/*
 * Value type for a file extension that is normalized on creation, by stripping leading dots and
 * lowercasing, and serialized as a bare JSON string.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.io.Files;

import java.nio.file.Path;
import java.util.Locale;

import org.immutables.value.Value;

@Value.Immutable
public interface FileExtension {

    @Value.Parameter
    @JsonValue
    String extension();

    @JsonCreator
    static FileExtension fromString(String extension) {
        // For example, "..TAR" becomes "tar" and "tar.GZ" becomes "tar.gz", since only dots at the
        // start are removed.
        String cleaned = extension.replaceAll("^\\.+", "").toLowerCase(Locale.ROOT);
        return ImmutableFileExtension.of(cleaned);
    }

    static FileExtension fromPath(Path path) {
        return FileExtension.fromString(Files.getFileExtension(path.toString()));
    }
}
