/*
 * Holds per-file metadata keyed by source path, together with optional incremental and abort
 * state. It is an Immutables value: the generated ImmutableMagritteMetadataV2 implements the
 * accessors and is also the JSON form. The factory methods turn FileToUpload entries into the path
 * map. abortWith copies the current value through the builder and sets the abort state. The
 * MagritteMetadata getters forward to the abstract accessors.
 */
package com.palantir.magritte.metadata.version.v2;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.metadata.AbortMetadata;
import com.palantir.magritte.metadata.IncrementalStateReducer;
import com.palantir.magritte.metadata.MagritteMetadata;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.util.Lambdas;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Metadata holding per-file metadata keyed by source path, plus optional incremental and abort state.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableMagritteMetadataV2.class)
@JsonDeserialize(as = ImmutableMagritteMetadataV2.class)
public abstract class MagritteMetadataV2 implements MagritteMetadata {
    /**
     * Protected so that callers outside reach the map through getRawMetadata. The generated
     * implementation stores it as an ImmutableMap.
     */
    protected abstract Map<String, BasicFileMetadata> metadata();

    public abstract Optional<IncrementalStateReducer> incrementalMetadata();

    public abstract Optional<AbortMetadata> abortMetadata();

    public static MagritteMetadataV2 createMagritteMetadataV2(FileToUpload... filesToUpload) {
        return createMagritteMetadataV2(Arrays.asList(filesToUpload));
    }

    /**
     * Only the file map is filled, so incremental and abort state start empty.
     */
    public static MagritteMetadataV2 createMagritteMetadataV2(List<FileToUpload> filesToUpload) {
        return ImmutableMagritteMetadataV2.builder()
                .metadata(fileMetadata(filesToUpload))
                .build();
    }

    @Override
    public MagritteMetadataV2 abortWith(AbortMetadata abortMetadata) {
        // from copies the map entries and any present optional state, and abortMetadata then
        // replaces the abort state. An earlier abort is therefore overwritten, and the receiver
        // itself is left unchanged.
        return ImmutableMagritteMetadataV2.builder()
                .from(this)
                .abortMetadata(abortMetadata)
                .build();
    }

    /**
     * Each entry maps a file's sourcePath to its fileMetadata. The LinkedHashMap keeps list order,
     * and the builder's ImmutableMap preserves that order, so iteration follows upload order.
     */
    private static Map<String, BasicFileMetadata> fileMetadata(List<FileToUpload> filesToUpload) {
        return filesToUpload.stream()
                .collect(Lambdas.toLinkedHashMap(
                        FileToUpload::sourcePath,
                        FileToUpload::fileMetadata));
    }

    @Override
    public Map<String, BasicFileMetadata> getRawMetadata() {
        return metadata();
    }

    @Override
    public Optional<AbortMetadata> getAbortMetadata() {
        return abortMetadata();
    }

    @Override
    public Optional<IncrementalStateReducer> getIncrementalMetadata() {
        return incrementalMetadata();
    }

    @Override
    public Optional<BasicFileMetadata> getMetadata(String relativePath) {
        // A path with no entry yields an empty Optional rather than null.
        return Optional.ofNullable(metadata().get(relativePath));
    }
}
