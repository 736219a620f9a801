package com.palantir.magritte.plugin.file;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.source.Subfolder;
import com.palantir.magritte.source.UnchangingFilesProvider;
import com.palantir.magritte.util.UnsafeLambdas;

import java.io.IOException;
import java.time.Duration;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Stream;

import org.immutables.value.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface FileBasedSource extends Source {
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    Logger log = LoggerFactory.getLogger(FileBasedSource.class);

    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    SafeLogger safeLog = SafeLoggerFactory.get(FileBasedSource.class);

    Optional<Duration> fileMustNotChangeDuration();

    /**
     * For a file to be included in the crawl, it must have not been written for at least this duration.
     * Defaults to 2 seconds.
     */
    @Value.Lazy
    @JsonIgnore
    default Duration fileMustNotChangeDurationOrDefault() {
        // When no duration is configured, a file must be untouched for 2 seconds before it is
        // included.
        return fileMustNotChangeDuration().orElseGet(() -> Duration.ofSeconds(2));
    }

    @Value.Default
    default boolean allowStreamingCrawl() {
        return false;
    }

    @Value.Default
    default boolean ignoreCrawlExceptions() {
        return true;
    }

    /**
     * Provides files that have been stably written, i.e, are not changed after waiting for {@link
     * FileBasedSource#fileMustNotChangeDurationOrDefault}.
     */
    @Value.Lazy
    default UnchangingFilesProvider unchangingFilesProvider() {
        return UnchangingFilesProvider.of(fileMustNotChangeDurationOrDefault());
    }

    /**
     * Get all files within a source.
     *
     * @deprecated use {@link #getFilesInFileTree(FileBasedSource.GetFilesToUploadArgs)}
     */
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    default FileListing getFilesInFileTree(Config config, String extractRunId, Optional<Subfolder> subfolder)
            throws IOException {
        // The two getFilesInFileTree overloads call each other by default, so an implementation
        // must override at least one or the calls recurse until StackOverflowError.
        return getFilesInFileTree(GetFilesToUploadArgs.builder()
                .config(config)
                .extractRunId(extractRunId)
                .subfolder(subfolder)
                .build());
    }

    /** Get all files within a source. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    default FileListing getFilesInFileTree(GetFilesToUploadArgs args) throws IOException {
        // Drops maxDepth and temporaryCredentialsProvider, which the legacy overload cannot take.
        return getFilesInFileTree(args.config(), args.extractRunId(), args.subfolder());
    }

    /** Stream all files within a source. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    default FileStream getFilesInFileTreeStream(GetFilesToUploadArgs args) throws Exception {
        safeLog.warn("Streaming crawl not implemented for this source, falling back to non-streaming crawl");
        // Builds the full listing first, so memory use is that of a non-streaming crawl; the
        // listing's cleanup is kept on the stream.
        return FileStream.fromFileListing(getFilesInFileTree(args));
    }

    /** Get files within a source that haven't been modified since the configured file must not change duration.
     * @deprecated use {@link #getFilesToUpload(FileBasedSource.GetFilesToUploadArgs)}
     */
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    default FileListing getFilesToUpload(Config config, String extractRunId, Optional<Subfolder> subfolder)
            throws IOException {
        // The crawl is passed as a supplier with checked exceptions rethrown, so IOException from
        // the crawl still reaches the caller.
        return unchangingFilesProvider()
                .getFilesToUpload(UnsafeLambdas.rethrowSupplier(
                        () -> getFilesInFileTree(config, extractRunId, subfolder)));
    }

    /** Get files within a source that haven't been modified since the configured file must not change duration. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    default FileListing getFilesToUpload(GetFilesToUploadArgs args) throws IOException {
        // Like the tree overloads, these two delegate to each other; at least one must be
        // overridden, and maxDepth and credentials are not used here.
        return getFilesToUpload(args.config(), args.extractRunId(), args.subfolder());
    }

    @Value.Immutable
    interface GetFilesToUploadArgs {
        Config config();

        String extractRunId();

        Optional<Subfolder> subfolder();

        OptionalInt maxDepth();

        Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider();

        static Builder builder() {
            return new Builder();
        }

        class Builder extends ImmutableGetFilesToUploadArgs.Builder {}
    }

    @Value.Immutable
    interface FileStream {
        Stream<FileToUpload> files();

        @Value.Default
        default Runnable cleanup() {
            // Default cleanup does nothing, for streams that hold no resources.
            return () -> {};
        }

        static FileStream fromFileListing(FileListing listing) {
            FileStream.Builder fileStreamBuilder = builder().files(listing.files().stream());
            // Copied only when present; otherwise the no-op default applies.
            listing.cleanupRunnable().ifPresent(fileStreamBuilder::cleanup);
            return fileStreamBuilder.build();
        }

        static Builder builder() {
            return new Builder();
        }

        class Builder extends ImmutableFileStream.Builder {}
    }
}
