/*
 * Operations on one destination transaction: uploading logs on success or failure, uploading file
 * batches with metadata and an optional column schema, and ending it by close or by abort with the
 * cause.
 */
package com.palantir.magritte.api;

import com.palantir.jdbc.collection.ColumnSchemaFields;
import com.palantir.magritte.metadata.MagritteMetadata;
import com.palantir.magritte.path.FileToUpload;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;

public interface Transaction {
    void uploadLogs(InputStream log);

    void uploadLogsOnFailure(InputStream log);

    void uploadFiles(
            List<? extends FileToUpload> filesToUpload,
            MagritteMetadata metadata,
            Optional<ColumnSchemaFields> columnSchemaFields);

    void close();

    void abort(Optional<MagritteMetadata> metadata, Exception e);
}
