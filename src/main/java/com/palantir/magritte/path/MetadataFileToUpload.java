package com.palantir.magritte.path;

import java.nio.file.Path;

/**
 * Base for files stored under the hidden "/_/" root; the path is always derived from metadataPath
 * and cannot be overridden.
 */
public abstract class MetadataFileToUpload implements FileToUpload {
    private static final Path METADATA_PREFIX = Path.of("/_/");

    @Override
    public final RelativePath path() {
        // resolve keeps an absolute metadataPath as is, which must then still start with "/_/" to
        // pass validation.
        return RelativePath.fromPaths(METADATA_PREFIX, METADATA_PREFIX.resolve(metadataPath()));
    }

    /** Absolute path of this metadata file on the filesystem relative to the {@code /_/} root directory. */
    public abstract Path metadataPath();
}
