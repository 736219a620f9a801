/*
 * Lets a processor work on lists of files while callers pass a stream.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.util.BatchingStreams;

import java.util.List;
import java.util.stream.Stream;

public interface BatchingProcessor extends FileProcessor {
    @Override
    default Stream<FileToUpload> process(Stream<FileToUpload> files, ProcessFilesArgs args) {
        // Hands the stream to BatchingStreams.batchingMap, together with a function that calls
        // processBatch with the same args and the size returned by batchSize for these args.
        return BatchingStreams.batchingMap(files, filesInBatch -> processBatch(filesInBatch, args), batchSize(args));
    }

    List<FileToUpload> processBatch(List<FileToUpload> files, ProcessFilesArgs args);

    int batchSize(ProcessFilesArgs args);
}
