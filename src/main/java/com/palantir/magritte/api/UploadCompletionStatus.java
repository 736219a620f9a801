/*
 * Immutable result of uploading one group: the group, the files that failed and the exceptions
 * raised, marked unsafe for logging. success leaves both lists empty, groupFailure marks every
 * file in the group as failed with one exception, and status takes both lists as given.
 */
package com.palantir.magritte.api;

import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;

import java.util.List;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public abstract class UploadCompletionStatus {
    public abstract GroupToUpload group();

    public abstract List<FileToUpload> failedFiles();

    public abstract List<Exception> exceptions();

    public static UploadCompletionStatus success(GroupToUpload group) {
        return ImmutableUploadCompletionStatus.builder().group(group).build();
    }

    public static UploadCompletionStatus groupFailure(GroupToUpload groupToUpload, Exception exception) {
        return ImmutableUploadCompletionStatus.builder()
                .group(groupToUpload)
                .addExceptions(exception)
                .failedFiles(groupToUpload.fileGroup()) // Every file of the group is treated as failed.
                .build();
    }

    /**
     * No consistency between failedFiles and exceptions is enforced; with both lists empty, the
     * result equals what success builds.
     */
    public static UploadCompletionStatus status(
            GroupToUpload groupToUpload, List<FileToUpload> failedFiles, List<Exception> exceptions) {
        return ImmutableUploadCompletionStatus.builder()
                .group(groupToUpload)
                .failedFiles(failedFiles)
                .exceptions(exceptions)
                .build();
    }
}
