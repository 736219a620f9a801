/*
 * Pairs one upload target with its list of files and a supplier of optional incremental state, all
 * built through the generated immutable builder; the three factories differ only in how that
 * supplier is given.
 */
package com.palantir.magritte.path;

import com.palantir.magritte.api.Target;
import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.immutables.value.Value;

@Value.Immutable
public interface GroupToUpload {
    /**
     * Sets no supplier, so the group falls back to the default that yields an empty Optional.
     */
    static GroupToUpload of(Target target, List<? extends FileToUpload> files) {
        return ImmutableGroupToUpload.builder()
                .target(target)
                .fileGroup(files)
                .build();
    }

    /**
     * Wraps the single reducer in a supplier that returns it as present on every call.
     */
    static GroupToUpload of(
            Target target, List<FileToUpload> files, IncrementalStateReducer<?> incrementalMetaData) {
        return ImmutableGroupToUpload.builder()
                .target(target)
                .fileGroup(files)
                .incrementalMetadataSupplier(() -> Optional.of(incrementalMetaData))
                .build();
    }

    static GroupToUpload of(
            Target target,
            List<? extends FileToUpload> files,
            Supplier<Optional<IncrementalStateReducer>> incrementalMetaDataSupplier) {
        return ImmutableGroupToUpload.builder()
                .target(target)
                .fileGroup(files)
                .incrementalMetadataSupplier(incrementalMetaDataSupplier)
                .build();
    }

    Target target();

    List<FileToUpload> fileGroup();

    /**
     * Used only when the builder was given no supplier.
     */
    @Value.Default
    default Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier() {
        return Optional::empty;
    }
}
