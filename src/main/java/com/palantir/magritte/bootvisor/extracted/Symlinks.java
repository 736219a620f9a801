/*
 * Collects the targets of every symbolic link in a directory tree, as stored in each link rather
 * than resolved, with duplicate targets kept once.
 */
package com.palantir.magritte.bootvisor.extracted;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Symlinks {

    private Symlinks() {}

    public static Set<Path> getAllPathsLinkedFrom(Path path) throws IOException {
        try (Stream<Path> allFiles = Files.walk(path)) {
            return allFiles.filter(Files::isSymbolicLink)
                    .map(Symlinks::getSymlinkTarget)
                    .collect(Collectors.toSet());
        }
    }

    private static Path getSymlinkTarget(Path symlink) {
        try {
            // Relative targets stay relative to the link's directory; IOException becomes
            // unchecked so the stream can call this.
            return Files.readSymbolicLink(symlink);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
