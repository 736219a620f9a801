/*
 * Pairs a path predicate with building the FileHarvester for matching files.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.magritte.bootvisor.logging.harvest.FileHarvester;

import java.nio.file.Path;

public interface FileHarvesterRule {
    boolean matches(Path filePath);

    FileHarvester buildHarvester();
}
