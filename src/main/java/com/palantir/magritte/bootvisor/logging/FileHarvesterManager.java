/*
 * Contract for starting, stopping and shutting down per-file harvesters keyed by FileKey.
 */
package com.palantir.magritte.bootvisor.logging;

import java.io.RandomAccessFile;
import java.nio.file.Path;

import sun.nio.ch.FileKey;

public interface FileHarvesterManager {
    void newHarvester(FileKey fileKey, Path filePath, RandomAccessFile randomAccessFile);

    void stopHarvesting(FileKey fileKey);

    void cleanUp();
}
