package com.palantir.magritte.api;

import com.palantir.magritte.path.FileToUpload;

import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Helper for a {@link FileStreamProcessor} that allows decisions to be made individually on files.
 */
public interface IndividualFileProcessor extends FileStreamProcessor, Predicate<FileToUpload> {

    @Override
    default Stream<FileToUpload> apply(Stream<FileToUpload> files) {
        // The processor itself is the predicate, so each file is kept only when test returns true
        // for that file alone.
        return files.filter(this);
    }

    /**
     * Since filtering by one predicate is independent of any other predicate, this is true.
     */
    @Override
    default boolean
            isCommutative() {
        return true;
    }
}
