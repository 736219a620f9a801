/*
 * Returns the tail of each startup log in root's var/log folder, keyed by its path relative to
 * root, for files whose names end in "-startup.log". startupLogs lists the folder and hands each
 * match to contents, which reads the file twice: once to count lines, then again to skip to the
 * tail. An IOException while listing gives an empty map, and one while reading a file gives an
 * empty string for that file.
 */
package com.palantir.magritte.bootvisor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CollectLogs {
    private final int numLines;

    public CollectLogs(int numLines) {
        this.numLines = numLines;
    }

    public Map<Path, String> startupLogs(Path root) {
        Path logFolder = root.resolve(Paths.get("var", "log"));

        try (Stream<Path> paths = Files.list(logFolder)) {
            return paths.filter(path -> path.toString().endsWith("-startup.log"))
                    .collect(Collectors.toMap(root::relativize, this::contents));
        } catch (IOException e) {
            return Collections.emptyMap();
        }

    }


    private String contents(Path path) {
        try {
            long totalLines;
            try (Stream<String> countLines = Files.lines(path)) {
                totalLines = countLines.count();
            }
            long startPosition = Math.max(totalLines - numLines, 0);
            // keep only the last numLines lines of the file
            try (Stream<String> lines = Files.lines(path)) {
                // Lines are joined with "\n", so the result has no trailing newline.
                return lines.skip(startPosition).collect(Collectors.joining("\n"));
            }
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
