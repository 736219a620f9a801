package com.palantir.magritte.bootvisor.contents.maven;

import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.result.Result;
import com.palantir.ri.ResourceIdentifier;

import java.nio.file.Path;
import java.util.Optional;

/**
 * Fetches maven files by coordinates of type T, keeping a local cached copy.
 */
public interface MavenFileManager<T> {

    /**
     * Loads the file for the given coordinates, downloading and caching it if needed, and copies it to the target.
     */
    Result<Path, RenderFileError> get(Path target, ResourceIdentifier pluginRid, T coordinates);

    /** Ensures the file is in the maven cache, downloading it if needed. */
    Optional<RenderFileError> load(ResourceIdentifier pluginRid, T coordinates);
}
