/*
 * Checks that a crawl walks files to a depth limit, runs them through a path processor, and keeps
 * only files whose listing stayed the same across a wait. The supplier builds a fresh listing on
 * each call from a recursive walk of the temp directory. The test changes one file's modification
 * time on the second call, so the provider must compare at least two listings.
 */
package com.palantir.magritte.source;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.palantir.magritte.api.PathProcessor;
import com.palantir.magritte.directory.LocalFileToUpload;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.plugin.file.FileListing;
import com.palantir.magritte.util.UnsafeLambdas;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.List;
import java.util.OptionalInt;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCrawlTest {
    @TempDir
    Path root;

    /**
     * Exposes the real file system under the temp directory to the recursive walker.
     */
    private final FileSystemOperations<Path> operations = new FileSystemOperations<>() {
        @Override
        public Path root() {
            return root;
        }

        @Override
        public boolean isDirectory(Path path) {
            return Files.isDirectory(path);
        }

        @Override
        public boolean isSymlink(Path path) {
            return Files.isSymbolicLink(path);
        }

        @Override
        public Stream<Path> listFiles(Path path) throws IOException {
            return Files.list(path);
        }
    };

    @Test
    void crawlProcessesAndKeepsOnlyFilesUnchangedDuringTheWait() throws Exception {
        // Each file holds its own relative path as text; parent directories are created first.
        for (String file : List.of("a.csv", "b.csv", "skip.tmp", "sub/c.csv", "sub/deeper/d.csv")) {
            Files.createDirectories(root.resolve(file).getParent());
            Files.writeString(root.resolve(file), file);
        }
        // Drops any file whose source path ends in ".tmp", so skip.tmp never reaches the listing.
        PathProcessor dropTemporary = files -> files.stream()
                .filter(file -> !file.sourcePath().endsWith(".tmp"))
                .collect(Collectors.toList());
        AtomicInteger crawls = new AtomicInteger();

        // The test relies on the provider calling the supplier again after the 10 ms wait.
        FileListing listing = UnchangingFilesProvider.of(Duration.ofMillis(10))
                .getFilesToUpload(UnsafeLambdas.rethrowSupplier(() -> {
                    // On the second call only, b.csv's modification time is reset to the epoch, so
                    // its entry differs from the first listing.
                    if (crawls.incrementAndGet() == 2) {
                        Files.setLastModifiedTime(root.resolve("b.csv"), FileTime.fromMillis(0));
                    }
                    // Depth limit 2: the expected result keeps sub/c.csv but not sub/deeper/d.csv.
                    Stream<FileToUpload> files = RecursiveFileStream.of(operations, OptionalInt.of(2))
                            .map(path -> LocalFileToUpload.create(root, path));
                    return FileListing.FileListingV2.builder()
                            .addAllFiles(dropTemporary.apply(files).collect(Collectors.toList()))
                            .build();
                }));

        // Only a.csv and sub/c.csv remain: b.csv changed, skip.tmp was filtered, and d.csv lies
        // beyond the depth limit. The paths are sorted because listing order is not fixed.
        assertEquals(
                List.of("a.csv", "sub/c.csv"),
                listing.files().stream().map(FileToUpload::sourcePath).sorted().collect(Collectors.toList()));
    }
}
