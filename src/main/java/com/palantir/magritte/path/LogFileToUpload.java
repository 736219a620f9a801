/*
 * Describes one log file to upload, stored under the hidden "/_/_logs" area for a transaction. Its
 * contents come from a supplier that is called again on each fileBytes() read. Its path and source
 * path are built from the transaction rid and the file name, which defaults to
 * "data-ingestion.log".
 */
package com.palantir.magritte.path;

import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.ri.ResourceIdentifier;

import java.io.InputStream;
import java.util.function.Supplier;

import org.immutables.value.Value;

@Value.Immutable
public abstract class LogFileToUpload implements FileToUpload {
    protected abstract ResourceIdentifier transactionRid();

    /**
     * Auxiliary, so Immutables leaves the supplier out of equals, hashCode and toString.
     */
    @Value.Auxiliary
    protected abstract Supplier<InputStream> inputStreamSupplier();

    @Value.Default
    public String fileName() {
        return "data-ingestion.log";
    }

    @Override
    public InputStream fileBytes() {
        return inputStreamSupplier().get();
    }

    /**
     * Wraps a single stream, so every fileBytes() call returns that same stream instance.
     */
    @Deprecated
    public static LogFileToUpload create(InputStream inputStream, ResourceIdentifier transactionRid) {
        return create(() -> inputStream, transactionRid);
    }

    public static LogFileToUpload create(
            Supplier<InputStream> supplyNewInstanceEachTime, ResourceIdentifier transactionRid) {
        return ImmutableLogFileToUpload.builder()
                .inputStreamSupplier(supplyNewInstanceEachTime)
                .transactionRid(transactionRid)
                .build();
    }

    public static LogFileToUpload create(
            Supplier<InputStream> supplyNewInstanceEachTime,
            ResourceIdentifier transactionRid,
            String fileName) {
        return ImmutableLogFileToUpload.builder()
                .inputStreamSupplier(supplyNewInstanceEachTime)
                .transactionRid(transactionRid)
                .fileName(fileName)
                .build();
    }

    /**
     * With rid R and the default name, the child string is "/_/_logs/_R/_data-ingestion.log" under
     * root "/_/".
     */
    @Override
    @Value.Derived
    public RelativePath path() {
        return RelativePath.fromStrings("/_/", "/" + sourcePath());
    }

    @Override
    @Value.Lazy
    public String sourcePath() {
        return String.format("_/_logs/_%s/_%s", transactionRid(), fileName());
    }

    /**
     * Creates metadata with last-modified time 0 and size 0 unless the builder sets other
     * metadata.
     */
    @Override
    @Value.Default
    public BasicFileMetadata fileMetadata() {
        return BasicFileMetadata.createBasicFileMetadata(0L, 0L);
    }
}
