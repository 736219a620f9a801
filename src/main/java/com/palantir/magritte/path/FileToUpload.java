package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.api.FileDescription;

import java.io.InputStream;

import org.immutables.value.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserialization always produces an ImmutableVirtualFileToUpload, whatever concrete type was
 * serialized.
 */
@JsonDeserialize(as = ImmutableVirtualFileToUpload.class)
public interface FileToUpload extends Comparable<FileToUpload> {
    @Deprecated
    Logger log = LoggerFactory.getLogger(FileToUpload.class);

    @Deprecated
    SafeLogger safeLog = SafeLoggerFactory.get(FileToUpload.class);

    /**
     * Contains the relative file path of the file we are uploading
     * i.e. the path which will be in the manifest
     */
    RelativePath path();

    /**
     * Contains metadata about the file we want to upload
     */
    BasicFileMetadata fileMetadata();

    /**
     * Reads InputStream for file.
     *
     * @return {@link InputStream} for file.
     */
    @JsonIgnore
    InputStream fileBytes();

    /**
     * Returns the relative path of the file we are uploading.
     *
     * @return sources file relative path.
     */
    default String sourcePath() {
        return path().getRelativeFilePath();
    }

    /**
     * Returns the absolute path of the file we are uploading.
     *
     * @return sources file absolute path.
     */
    default String absolutePath() {
        return path().getAbsoluteFilePath();
    }

    /**
     * Orders by relative path only, so files with equal paths compare as 0 even when metadata or
     * content differ.
     */
    @Override
    default int compareTo(FileToUpload that) {
        return path().getRelativeFilePath().compareTo(that.sourcePath());
    }

    /**
     * Deletes the file represented by the source path.
     *
     * @return true if the file was deleted, false otherwise
     */
    @JsonIgnore
    default boolean delete() {
        // Unsupported by default: this logs and returns false instead of throwing, so callers must
        // check the result.
        safeLog.error(
                "Delete is not supported on FileToUpload of type {}",
                UnsafeArg.of("fileToUploadType", getClass().getCanonicalName()));
        return false;
    }

    /**
     * Attempts to delete the parent folder if it is empty otherwise it does nothing.
     *
     * @return true if the folder was successfully deleted, false otherwise
     */
    @JsonIgnore
    default boolean deleteParentFolderIfEmpty() {
        safeLog.error(
                "Delete parent folder is not supported on FileToUpload of type {}",
                UnsafeArg.of("fileToUploadType", getClass().getCanonicalName()));
        return false;
    }

    default FileDescription toFileDescription() {
        // The description is keyed by path().child(), not by the full relative path.
        return FileDescription.forPath(path().child().toString())
                .metadata(fileMetadata())
                .build();
    }

    /**
     * Flag that determines whether this file contains metadata
     */
    default boolean isMetadata() {
        return false;
    }

    @Value.Check
    default void checkMetadataFileIsHidden() {
        // Runs when an immutable instance is built. A metadata file at "_/state" or "_state" passes;
        // one at "data/_x" throws.
        if (this.isMetadata() && !this.sourcePath().startsWith("_")) {
            throw new SafeRuntimeException("Metadata files must be prefixed with _");
        }
    }
}
