/*
 * Adapts a processor that works on whole lists of files to the FileProcessor contract. All three
 * process overloads ignore their destination or argument parameters and route to the list-based
 * apply. The stream form of apply first gathers the whole stream into a list, so streamed input is
 * fully held in memory before processing.
 */
package com.palantir.magritte.api;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface PathProcessor extends FileProcessor {
    @SuppressWarnings("checkstyle:StaticVariableName")
    @Deprecated
    SafeLogger safeLog = SafeLoggerFactory.get(PathProcessor.class);

    List<FileToUpload> apply(List<FileToUpload> filesToUpload);

    default Stream<FileToUpload> apply(Stream<FileToUpload> filesToUpload) {
        // Logged on every stream call, because the whole stream is collected before apply runs.
        safeLog.warn("Streaming not supported by this processor, falling back to non-streaming");
        return apply(filesToUpload.collect(Collectors.toList())).stream();
    }

    @Deprecated
    @Override
    default List<FileToUpload> process(
            List<FileToUpload> input,
            Optional<Target> _destinationLocation,
            Destination<? extends Target> _destination) {
        return apply(input);
    }

    @Override
    default List<FileToUpload> process(List<FileToUpload> filesToUpload, DestinationOperations _targetOperations) {
        return apply(filesToUpload);
    }

    @Override
    default Stream<FileToUpload> process(Stream<FileToUpload> filesToUpload, ProcessFilesArgs _args) {
        return apply(filesToUpload);
    }
}
