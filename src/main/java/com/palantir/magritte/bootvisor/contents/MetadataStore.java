/*
 * Loads, stores and deletes the metadata kept for a target file, given by that file's path; each
 * operation reports failure as a RenderFileError result.
 */
package com.palantir.magritte.bootvisor.contents;

import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.result.Result;

import java.nio.file.Path;
import java.util.Optional;

public interface MetadataStore<T> {
    Result<Optional<T>, RenderFileError> loadMetadata(Path targetFile);

    Result<Path, RenderFileError> storeMetadata(Path targetFile, T metadata);

    Result<Path, RenderFileError> deleteMetadata(Path targetFile);
}
