package com.palantir.magritte.bootvisor.contents;

import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.result.Result;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Optional;

/**
 * Stores files by key.
 *
 * @param <K> the id for files
 * @param <M> the metadata stored with each file
 */
public interface FileCache<K, M> {

    /**
     * Get the storage path associated with a key. If the key's file exists, its path will be provided, otherwise
     * an empty Optional will be returned.
     *
     * @param id the id for files
     * @return a Result with the path associated with this key or with an empty Optional if key doesn't exist.
     */
    Result<Optional<Path>, RenderFileError> get(K id);

    /**
     * Store a file associated with the key.
     */
    Result<Path, RenderFileError> store(K id, InputStream data, M metadata);

    /**
     * Get the storage path associated with a key, at which the file can be stored.
     *
     * @param id the id for files
     * @return The path associated with this key at which the file can be written.
     */
    Path getFilePath(K id);
}
