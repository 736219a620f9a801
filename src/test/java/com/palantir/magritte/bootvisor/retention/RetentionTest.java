/*
 * Covers two kinds of cleanup at a fixed NOW. StaleProcessRemover works on a processes folder
 * whose directories are classed by a fake init script and a process index, with the cutoff,
 * retained count and disk usage supplied by lambdas. The first test runs removers on the same
 * directories three times, each run starting from the previous run's survivors, so the order of
 * the phases matters. The second test combines BasicRetention instances in a CompositeRetention
 * over a cache folder and checks that one failing retention does not stop the rest.
 */
package com.palantir.magritte.bootvisor.retention;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.magritte.bootvisor.DefaultProcessIndex;
import com.palantir.magritte.bootvisor.InitScript;
import com.palantir.magritte.bootvisor.JavaHome;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessIndex;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.TrackedProcess;
import com.palantir.magritte.bootvisor.errors.ImmutableNonZeroReturn;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.host.Disk;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RetentionTest {
    private static final Instant NOW = Instant.parse("2024-06-01T00:00:00Z");

    @TempDir
    Path dir;

    /**
     * Empty means no disk information; it is read at each run through disk::get and set only for
     * the last phase.
     */
    private final AtomicReference<Optional<Disk>> disk = new AtomicReference<>(Optional.empty());

    /** Directories whose name starts with "dead" fail their status check. */
    private final InitScript initScript = new InitScript() {
        @Override
        public Result<SlsRootDirectory, InitScriptError> start(SlsRootDirectory root) {
            // Start and stop always succeed; only status decides whether a directory counts as
            // dead.
            return Result.ok(root);
        }

        @Override
        public Result<SlsRootDirectory, InitScriptError> status(SlsRootDirectory root) {
            return root.path().getFileName().toString().startsWith("dead")
                    ? Result.err(ImmutableNonZeroReturn.of(root.path(), 1))
                    : Result.ok(root);
        }

        @Override
        public Result<SlsRootDirectory, InitScriptError> stop(SlsRootDirectory root) {
            return Result.ok(root);
        }
    };

    /** A process directory whose newest log was written the given number of days before NOW. */
    private Path processDir(String name, int daysOld) throws IOException {
        // The age is set on the log file, not on the directory.
        Path log = Files.createDirectories(dir.resolve("processes").resolve(name).resolve("var/log"))
                .resolve("service.log");
        Files.writeString(log, "line\n");
        Files.setLastModifiedTime(log, FileTime.from(NOW.minus(Duration.ofDays(daysOld))));
        // Three steps up from service.log, past log and var, give processes/<name>.
        return log.getParent().getParent().getParent();
    }

    /**
     * The cutoff is NOW minus the retention period, so anything older than that is past retention.
     */
    private StaleProcessRemover remover(ProcessIndex index, int maxToRetain, Duration retentionPeriod) {
        return new StaleProcessRemover(
                new DefaultProcessDirectoryResolver(dir.resolve("processes"), initScript, index),
                new DeleteDirectory(),
                () -> NOW.minus(retentionPeriod),
                () -> maxToRetain,
                disk::get);
    }

    /**
     * Collecting into a TreeSet sorts names, but the comparison with Set.of is by content only.
     */
    private Set<String> remaining(String folder) throws IOException {
        try (Stream<Path> paths = Files.list(dir.resolve(folder))) {
            return paths.map(path -> path.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    @Test
    void staleProcessDirectoriesBeyondTheCountOrPeriodOrOnAFullDiskAreRemoved() throws IOException {
        ProcessIndex index = new DefaultProcessIndex(dir.resolve("index.json"));
        // Its name makes the status check fail, but being in the index keeps it through every
        // phase.
        Path tracked = processDir("dead-but-tracked", 90);
        index.put(ProcessId.valueOf("proc.t"), TrackedProcess.builder()
                .root(SlsRootDirectory.of(tracked))
                .process(SlsProcessV2.builder()
                        .processId(ProcessId.valueOf("proc.t"))
                        .slsPackage(SignedSlsPackage.builder()
                                .coordinates(MavenCoordinates.valueOf("g:a:1.0.0"))
                                .signature(PackageSignature.fromString("c2ln"))
                                .build())
                        .build())
                .javaHome(JavaHome.valueOf("/opt/jdk"))
                .build());
        // Ninety days old but alive, so no limit removes it.
        processDir("live", 90);
        // dead1 to dead5 are aged one to five days.
        for (int days = 1; days <= 5; days++) {
            processDir("dead" + days, days);
        }

        // Over the count: the oldest dead directories go first, the newest two stay.
        remover(index, 2, Duration.ofDays(30)).run();
        // Within 30 days only the count applies: of dead1 to dead5, the newest two stay and dead3
        // to dead5 go.
        assertEquals(Set.of("dead-but-tracked", "live", "dead1", "dead2"), remaining("processes"));

        // Past the retention period, a directory goes even within the count.
        remover(index, 2, Duration.ofHours(36)).run();
        // The cutoff is NOW minus 36 hours, so dead2 at two days is past it and goes, while dead1
        // at one day stays.
        assertEquals(Set.of("dead-but-tracked", "live", "dead1"), remaining("processes"));

        // A disk over three quarters full removes every dead untracked directory.
        disk.set(Optional.of(Disk.of("/", SafeLong.of(80), SafeLong.of(100))));
        // With a count of 10 and 30 days, only the disk rule can remove dead1.
        remover(index, 10, Duration.ofDays(30)).run();
        assertEquals(Set.of("dead-but-tracked", "live"), remaining("processes"));
    }

    @Test
    void basicRetentionRemovesOldTopLevelEntriesAndCompositeRunsPastAFailure() throws IOException {
        Path cache = Files.createDirectories(dir.resolve("cache"));
        Path old = Files.createDirectories(cache.resolve("old"));
        Files.writeString(old.resolve("file"), "x");
        // Set after writing the inner file, since adding a file updates the directory's own
        // modification time.
        Files.setLastModifiedTime(old, FileTime.from(NOW.minus(Duration.ofDays(40))));
        Path oldFile = Files.writeString(cache.resolve("old.jar"), "x");
        // Against the cutoff of NOW minus 30 days, entries 40 and 31 days old are older and go,
        // while 29 days stays; the directory still holding a file must be removed with its
        // contents.
        Files.setLastModifiedTime(oldFile, FileTime.from(NOW.minus(Duration.ofDays(31))));
        Path recent = Files.writeString(cache.resolve("recent.jar"), "x");
        Files.setLastModifiedTime(recent, FileTime.from(NOW.minus(Duration.ofDays(29))));

        // The first retention throws and the second points at a folder that does not exist, yet
        // the third still runs.
        new CompositeRetention(List.of(
                        () -> {
                            throw new IllegalStateException("first retention fails");
                        },
                        new BasicRetention(dir.resolve("missing"), new DeleteDirectory(), () -> NOW),
                        new BasicRetention(cache, new DeleteDirectory(), () -> NOW.minus(Duration.ofDays(30)))))
                .run();

        // Only the entry newer than the cutoff remains.
        assertEquals(Set.of("recent.jar"), remaining("cache"));
    }
}
