/*
 * Contract for writing one managed file under a root directory; an empty Optional means success,
 * otherwise the error is returned.
 */
package com.palantir.magritte.bootvisor.render;

import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;

import java.nio.file.Path;
import java.util.Optional;

public interface ManagedFileLoader {
    Optional<RenderFileError> load(Path rootPath, ManagedFileV2 managedFile);
}
