/*
 * Filters and rewrites files before upload through several process overloads that are chained by
 * default. The FileStream form processes the stream of files, the stream form collects the files
 * into a list and calls the DestinationOperations form, and that form throws unless overridden, so
 * a processor must override one of these forms. The oldest overload, which takes a target and
 * destination, always throws. The concrete processor is chosen from JSON by its "type" property.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.plugin.file.FileBasedSource;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.immutables.value.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface FileProcessor {
    @Deprecated
    Logger log = LoggerFactory.getLogger(FileProcessor.class);

    @Deprecated
    SafeLogger safeLog = SafeLoggerFactory.get(FileProcessor.class);

    /**
     * Filter and alter a list of files-to-upload.
     */
    default List<FileToUpload> process(
            List<FileToUpload> _input,
            Optional<Target> _target,
            Destination<? extends Target> _destination) {
        // Always throws, whatever the arguments, so nothing can still rely on this overload.
        throw new SafeIllegalStateException(
                "Should not be used anymore, please use process(filesToUpload, destinationOperations", new Arg[0]);
    }

    default List<FileToUpload> process(List<FileToUpload> _filesToUpload, DestinationOperations _targetOperations) {
        throw new UnsupportedOperationException("This file processor does not support ExtractPacks.");
    }

    /**
     * Only the files are replaced; the cleanup of the incoming FileStream is carried over to the
     * new one unchanged.
     */
    default FileBasedSource.FileStream process(FileBasedSource.FileStream fileStream, ProcessFilesArgs args)
            throws Exception {
        Stream<FileToUpload> processedFiles = process(fileStream.files(), args);
        return FileBasedSource.FileStream.builder()
                .files(processedFiles)
                .cleanup(fileStream.cleanup())
                .build();
    }

    /**
     * Collecting the whole stream gathers every file in memory before the list overload runs, and
     * the warning is logged on each call.
     */
    default Stream<FileToUpload> process(Stream<FileToUpload> files, ProcessFilesArgs args) {
        safeLog.warn("Streaming not supported by this processor, falling back to non-streaming");
        return process(files.collect(Collectors.toList()), args.destinationOperations())
                .stream();
    }

    /**
     * Holds the arguments for the stream-based overloads. The nested Builder extends the generated
     * builder so callers can write ProcessFilesArgs.builder().
     */
    @Value.Immutable
    interface ProcessFilesArgs {
        DestinationOperations destinationOperations();

        Config config();

        class Builder extends ImmutableProcessFilesArgs.Builder {}

        static Builder builder() {
            return new Builder();
        }
    }

    /**
     * Whether this processor is "commutative", i.e. can be run in any order with other
     * commutative processors without affecting the final result.
     *
     * By default, processors are not assumed to be commutative so this property
     * defaults to false.
     */
    @JsonIgnore
    @Value.Lazy
    default boolean isCommutative() {
        // Value.Lazy computes this once per generated immutable instance, and JsonIgnore keeps it
        // out of JSON.
        return false;
    }
}
