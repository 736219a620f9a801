/*
 * Static helpers that read a local file's size and last-modified time, and open its contents as a
 * stream, turning checked IOExceptions into UncheckedIOException.
 */
package com.palantir.magritte.directory;

import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.api.ImmutableBasicFileMetadata;
import com.palantir.magritte.path.RelativePath;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

public final class LocalFileOperations {

    /**
     * Private constructor, since the class only holds static methods.
     */
    private LocalFileOperations() {}

    /**
     * Reads both attributes in one filesystem call and converts the timestamp to epoch
     * milliseconds. A missing or unreadable path throws UncheckedIOException.
     */
    public static BasicFileMetadata getMetadata(String absoluteFilePath) {
        try {
            Path localFilePath = Paths.get(absoluteFilePath);

            BasicFileAttributes basicFileAttributes = Files.readAttributes(localFilePath, BasicFileAttributes.class);

            return ImmutableBasicFileMetadata.builder()
                    .lastModifiedTime(basicFileAttributes.lastModifiedTime().toMillis())
                    .fileSize(basicFileAttributes.size())
                    .build();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static InputStream getLocalByteStream(RelativePath path) {
        try {
            // The caller owns the returned stream and must close it.
            return Files.newInputStream(Paths.get(path.getAbsoluteFilePath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
