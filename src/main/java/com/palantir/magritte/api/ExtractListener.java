package com.palantir.magritte.api;

import com.palantir.magritte.monitoring.GroupUploadStatus;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;

import java.util.List;

public interface ExtractListener {
    void extractStarted();

    void discoveringFilesToUpload();

    void filteringFiles();

    /**
     * Called once with all groups before the per-group callbacks for each one.
     */
    void uploadingGroups(List<GroupToUpload> groups);

    void uploadingGroup(GroupToUpload group);

    /**
     * Reports the upload status of a group.
     */
    void groupUploadStatus(GroupToUpload group, GroupUploadStatus groupUploadStatus);

    void applyingCompletionStrategyToGroup(GroupToUpload group);

    /**
     * Called when a file needs to be retried.
     */
    void retryingFile(FileToUpload file);
}
