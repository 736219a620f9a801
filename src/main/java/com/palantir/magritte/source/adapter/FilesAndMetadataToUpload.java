/*
 * Bundles the files an extract hands over for upload with their metadata, an optional column
 * schema and two callbacks. Only the file list is required: metadata defaults to an empty
 * AdditionalMetadata and both callbacks default to no-ops.
 */
package com.palantir.magritte.source.adapter;

import com.palantir.jdbc.collection.ColumnSchemaFields;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface FilesAndMetadataToUpload {
    @Value.Parameter
    List<FileToUpload> files();

    @Value.Default
    default AdditionalMetadata metadata() {
        return AdditionalMetadata.builder().build();
    }

    @Value.Default
    default Runnable cleanup() {
        return () -> {};
    }

    @Value.Default
    default Runnable postCommit() {
        return () -> {};
    }

    Optional<ColumnSchemaFields> schema();

    /**
     * Sets only the files, so metadata, cleanup and postCommit take their defaults and schema
     * stays empty.
     */
    static FilesAndMetadataToUpload of(List<FileToUpload> files) {
        return ImmutableFilesAndMetadataToUpload.of(files);
    }

    class Builder extends ImmutableFilesAndMetadataToUpload.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
