package com.palantir.magritte.api;

import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;

/**
 * A consumer that handles the processing of groups one file at a time.
 */
public interface IndividualGroupConsumer {

    static IndividualGroupConsumer noop() {
        // Does nothing per file; before, complete and abort keep their empty defaults.
        return _file -> {};
    }

    /**
     * Can be used to prepare the underlying consumer for a group of files to follow.
     *
     * @param _groupToUpload The group about to be consumed.
     */
    default void before(GroupToUpload _groupToUpload) {}

    /**
     * Handle a file located somewhere in an outgoing group of files.
     *
     * @param file The remaining file to be processed.
     */
    void putToPath(FileToUpload file);

    /**
     * Signifies that all files have been {@link #putToPath}'d.
     *
     * @param _groupToUpload The group that has just been consumed
     */
    default void complete(GroupToUpload _groupToUpload) {}

    /**
     * Signifies that the group upload encountered an exception.
     *
     * @param _ex The exception thrown during the upload.
     */
    default void abort(Exception _ex) {}
}
