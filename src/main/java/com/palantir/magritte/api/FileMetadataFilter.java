/*
 * Keeps the file metadata entries that filter accepts. process returns them as a new list in input
 * order, and JSON picks the concrete filter by its "type" property.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.source.explore.FileMetadata;

import java.util.List;
import java.util.stream.Collectors;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface FileMetadataFilter {
    boolean filter(FileMetadata metadata);

    default List<FileMetadata> process(List<FileMetadata> filesToUpload) {
        return filesToUpload.stream().filter(this::filter).collect(Collectors.toList());
    }
}
