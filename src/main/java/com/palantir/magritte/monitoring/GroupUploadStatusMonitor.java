/*
 * Wraps every file of a group to upload in a MonitoredFileToUpload and rebuilds the group around
 * those wrappers, keeping its target and incremental metadata supplier. Callers upload the group
 * returned by getMonitoredGroupToUpload, so reads pass through the wrappers.
 * refreshAndGetGroupUploadStatus then collects each file's freshly refreshed status under the
 * target's name.
 */
package com.palantir.magritte.monitoring;

import com.palantir.magritte.path.GroupToUpload;

import java.util.List;
import java.util.stream.Collectors;

public class GroupUploadStatusMonitor {
    private final GroupToUpload monitoredGroup;
    private final List<MonitoredFileToUpload> monitoredFiles;

    public GroupUploadStatusMonitor(GroupToUpload groupToUpload) {
        monitoredFiles = groupToUpload.fileGroup().stream()
                .map(MonitoredFileToUpload::create)
                .collect(Collectors.toList());

        // The original group is not kept, so the monitors see only reads made through this rebuilt
        // group.
        monitoredGroup = GroupToUpload.of(
                groupToUpload.target(),
                monitoredFiles,
                groupToUpload.incrementalMetadataSupplier());
    }

    public GroupToUpload getMonitoredGroupToUpload() {
        return monitoredGroup;
    }

    public GroupUploadStatus refreshAndGetGroupUploadStatus() {
        List<FileUploadStatus> refreshedStatus = refreshAndGetFileUploadStatus();

        return GroupUploadStatus.builder()
                .groupTargetName(monitoredGroup.target().name())
                .fileStatusList(refreshedStatus)
                .build();
    }

    private List<FileUploadStatus> refreshAndGetFileUploadStatus() {
        return monitoredFiles.stream()
                .map(MonitoredFileToUpload::uploadStatus)
                .collect(Collectors.toList());
    }
}
