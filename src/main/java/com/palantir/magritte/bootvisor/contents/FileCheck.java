/*
 * Checks a file on disk against its metadata; an empty result means it passed.
 */
package com.palantir.magritte.bootvisor.contents;

import com.palantir.magritte.bootvisor.errors.RenderFileError;

import java.nio.file.Path;
import java.util.Optional;

public interface FileCheck<M> {

    Optional<RenderFileError> checkFile(Path fileToCheck, M metadata);
}
