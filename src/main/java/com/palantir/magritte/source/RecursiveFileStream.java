/*
 * Walks a tree of entries supplied by a FileSystemOperations, depth first, and returns a lazy
 * stream of the non-directory, non-symlink entries below the root. stream() resolves the root and
 * calls recursiveListFiles, which enforces the depth limit and retries failed listings.
 * unsafeRecursiveListFiles lists one directory while a periodic progress log runs, and passes each
 * entry accepted by fileFilter to expandDirectory, which recurses back into recursiveListFiles for
 * real directories. Settings come from the Immutables builder, with the defaults below; the of
 * factories wrap the operations so root and listFiles fail once the thread is interrupted.
 */
package com.palantir.magritte.source;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.IOException;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.OptionalInt;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.immutables.value.Value;

@Value.Immutable
public abstract class RecursiveFileStream<T> {
    private static final SafeLogger log = SafeLoggerFactory.get(RecursiveFileStream.class);

    /**
     * The {} placeholder is filled by the directory argument passed with it when the
     * SafeRuntimeException is raised.
     */
    private static final String errorMessageTemplate = "Failed to crawl directory {}. This can happen for many"
            + " reasons, including permissions issues. Check the log for the specific error. If you would like to"
            + " ignore and continue crawling, skipping the affected files, set ignoreCrawlExceptions to true in your"
            + " source config.";

    /**
     * Empty means no limit. A value of N returns entries from the root and from N-1 levels of
     * subdirectories, and 0 returns nothing.
     */
    protected abstract OptionalInt maxDepth();

    protected abstract FileSystemOperations<T> operations();

    /**
     * Sets both the period of the progress log during a single listFiles call and the delay before
     * its first message.
     */
    @Value.Default
    protected Duration loggingInterval() {
        return Duration.of(30, ChronoUnit.SECONDS);
    }

    /**
     * Filter applied to each listed entry before directories are expanded.
     */
    @Value.Default
    protected Predicate<? super T> fileFilter() {
        // The default keeps every entry. A directory rejected by a custom filter is not descended
        // into, so its whole subtree is skipped.
        return _item -> true;
    }

    /**
     * Sets the number of listing attempts per directory. Zero or less means no attempt is made and
     * the directory counts as failed at once.
     */
    @Value.Default
    protected Integer retryAttempts() {
        return 5;
    }

    @Value.Default
    protected Duration delayBetweenRetries() {
        return Duration.ofSeconds(5);
    }

    /**
     * When true, a directory that still fails after every attempt contributes no entries and the
     * crawl goes on. When false, a SafeRuntimeException built from errorMessageTemplate is thrown.
     */
    @Value.Default
    protected boolean ignoreCrawlExceptions() {
        return true;
    }

    /**
     * Extends the generated builder so callers can use RecursiveFileStream.builder() without
     * naming the generated type.
     */
    public static class Builder<T> extends ImmutableRecursiveFileStream.Builder<T> {
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * Each of factory wraps operations in InterruptibleFileSystemOperations; instances made
     * through builder() are not wrapped unless the caller does it.
     */
    public static <T> Stream<T> of(FileSystemOperations<T> operations) throws IOException {
        return RecursiveFileStream.<T>builder()
                .operations(new InterruptibleFileSystemOperations<>(operations))
                .build()
                .stream();
    }

    public static <T> Stream<T> of(FileSystemOperations<T> operations, OptionalInt maxDepth) throws IOException {
        return RecursiveFileStream.<T>builder()
                .operations(new InterruptibleFileSystemOperations<>(operations))
                .maxDepth(maxDepth)
                .build()
                .stream();
    }

    public static <T> Stream<T> of(FileSystemOperations<T> operations, Duration loggingInterval) throws IOException {
        return RecursiveFileStream.<T>builder()
                .operations(new InterruptibleFileSystemOperations<>(operations))
                .loggingInterval(loggingInterval)
                .build()
                .stream();
    }

    /**
     * Produces a stream of items in the filesystem based on the
     * {@link FileSystemOperations} provided, applying a maximum depth and
     * any other configured filters.
     *
     * @throws IOException if the root cannot be resolved
     */
    public Stream<T> stream() throws IOException {
        // An IOException from resolving the root is not retried. Symlinked directories are already
        // dropped in expandDirectory, so this filter removes the remaining symlinks, which are
        // non-directory entries.
        return recursiveListFiles(operations().root(), 0).filter(f -> !operations().isSymlink(f));
    }

    /**
     * Lists the files below the given directory, retrying failed listings and either giving up with an
     * empty stream or throwing, depending on {@link #ignoreCrawlExceptions()}.
     *
     * @param directory The directory to list all the files from.
     * @param currentDepth Current depth of recursion.
     * @return A Stream of the files at the given start path.
     */
    private Stream<T> recursiveListFiles(T directory, int currentDepth) {
        // Example with maxDepth 2: the root is listed at depth 1, and each subdirectory is listed
        // at depth 2 through recursiveListFiles(sub, 1). Their subdirectories match depth 2 here
        // and return nothing.
        int explorationDepth = maxDepth().orElse(Integer.MAX_VALUE);

        if (explorationDepth == currentDepth) {
            return Stream.empty();
        }

        // Only an IOException from the listing is retried, and a delay follows every failed
        // attempt, including the last. With the defaults, a directory that keeps failing costs 5
        // listings and 25 seconds of sleep.
        for (int i = 1; i <= retryAttempts(); i++) {
            try {
                return unsafeRecursiveListFiles(directory, currentDepth + 1);
            } catch (IOException e) {
                log.warn(
                        "Could not list directory [{}]. Attempt {} of {}",
                        UnsafeArg.of("directory", directory),
                        SafeArg.of("attempt", i),
                        SafeArg.of("totalAttempts", retryAttempts()),
                        e);
            }
            sleep(delayBetweenRetries());
        }

        log.warn("Could not list directory [{}]. Giving up.", UnsafeArg.of("directory", directory));
        if (!ignoreCrawlExceptions()) {
            throw new SafeRuntimeException(errorMessageTemplate, UnsafeArg.of("directory", directory));
        }

        return Stream.empty();
    }

    /**
     * Lists the entries of the given directory and expands subdirectories, logging periodically while the
     * listing call is in progress.
     *
     * @param directory The directory to list all the files from.
     * @param currentDepth Current depth of recursion.
     * @return A Stream of the files at the given start path.
     */
    @SuppressWarnings("UnusedException")
    private Stream<T> unsafeRecursiveListFiles(T directory, int currentDepth) throws IOException {
        // Creates a fresh single-thread scheduler for each listing, so the progress message names
        // only this directory.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(
                () -> {
                    log.info(
                            "Listing files in directory {} is taking a significant amount of time...",
                            UnsafeArg.of("directory", directory));
                },
                loggingInterval().toMillis(),
                loggingInterval().toMillis(),
                TimeUnit.MILLISECONDS);

        try {
            // Only listFiles runs inside the try block. The filter and flatMap run later, when the
            // caller consumes the stream, after the progress log has stopped. Failures in
            // subdirectories therefore surface during the terminal operation, not from stream().
            return operations().listFiles(directory).filter(fileFilter()).flatMap(possibleDirectory -> {
                return expandDirectory(possibleDirectory, currentDepth);
            });
        } finally {
            // Cancels the periodic task and ends its thread whether listFiles returned or threw.
            executorService.shutdownNow();
        }
    }

    private Stream<T> expandDirectory(T possibleDirectory, int currentDepth) {
        // Returns non-directories unchanged; any symlinks among them are removed later in
        // stream().
        if (!operations().isDirectory(possibleDirectory)) {
            return Stream.of(possibleDirectory);
        }
        // A symlinked directory is neither expanded nor returned: it skips this block and falls
        // through to the empty stream.
        if (!operations().isSymlink(possibleDirectory)) {
            log.debug("Expanding subdirectory: [{}]", UnsafeArg.of("directory", possibleDirectory));

            for (int i = 1; i <= retryAttempts(); i++) {
                try {
                    // The subdirectory's own listing runs now. A RuntimeException from it, such as
                    // the SafeRuntimeException raised when ignoreCrawlExceptions is false, leads
                    // to another attempt here.
                    return recursiveListFiles(possibleDirectory, currentDepth);
                } catch (RuntimeException e) {
                    log.warn(
                            "Unable to recurse into subdirectory [{}]. Attempt {} of {}.",
                            UnsafeArg.of("directory", possibleDirectory),
                            SafeArg.of("attempt", i),
                            SafeArg.of("totalAttempts", retryAttempts()),
                            e);
                }
                sleep(delayBetweenRetries());
            }

            // Reached only after every attempt threw. With ignoreCrawlExceptions true, the
            // subdirectory contributes no entries and the crawl continues.
            if (!ignoreCrawlExceptions()) {
                log.warn("Unable to recurse into subdirectory [{}].", UnsafeArg.of("directory", possibleDirectory));
                throw new SafeRuntimeException(errorMessageTemplate, UnsafeArg.of("directory", possibleDirectory));
            }

            log.warn(
                    "Unable to recurse into subdirectory [{}]. Some files may have been skipped.",
                    UnsafeArg.of("directory", possibleDirectory));
        }
        return Stream.empty();
    }

    /**
     * An interruption during a retry delay is rethrown unchecked, wrapping the
     * InterruptedException.
     */
    private void sleep(Duration sleep) {
        try {
            Thread.sleep(sleep.toMillis());
        } catch (InterruptedException e) {
            throw new SafeRuntimeException(e);
        }
    }
}
