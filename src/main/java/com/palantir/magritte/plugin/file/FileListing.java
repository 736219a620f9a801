package com.palantir.magritte.plugin.file;

import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.immutables.value.Value;

/** Simple wrapper for a list of files to upload. */
public interface FileListing {

    /** All the files associated with the listing. */
    List<FileToUpload> files();

    /**
     * Hook for list cleanup. Probably not needed any longer, as you could always execute this logic when collecting the
     * files in {@link com.palantir.magritte.plugin.file.FileBasedSource#getFilesInFileTree}, which will only succeed
     * if the files were successfully produced anyways.
     *
     * @deprecated use {@link #cleanupRunnable()}
     */
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    default void cleanup() {}

    /** Hook for list cleanup. Applies to stream-based files. Otherwise, this can be ignored. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    default Optional<Runnable> cleanupRunnable() {
        // Wraps the deprecated cleanup hook, so legacy implementations overriding cleanup() still
        // get it run.
        return Optional.of(this::cleanup);
    }

    /** Filters the listing to only contain files that pass the predicate, keeping the cleanup hook. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    default FileListing filterFiles(Predicate<FileToUpload> test) {
        List<FileToUpload> filteredFiles =
                files().stream().filter(test).collect(Collectors.toList());
        // Keeps the original cleanup hook, so filtering does not skip cleanup of the full listing.
        return FileListingV2.builder()
                .addAllFiles(filteredFiles)
                .cleanupRunnable(cleanupRunnable())
                .build();

    }

    /** Filters the listing to only contain files that pass the predicate. */
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Deprecated
    default FileListing filter(Predicate<FileToUpload> test) {
        List<FileToUpload> filtered =
                files().stream().filter(test).collect(Collectors.toList());
        // Builds a listing without cleanup; any cleanup hook of the source listing is lost.
        return FileListing.builder().addAllFiles(filtered).build();
    }

    @Deprecated
    static ImmutableNoCleanupFileListing.Builder builder() {
        return NoCleanupFileListing.builder();
    }

    @Value.Immutable
    interface FileListingV2 extends FileListing {
        /**
         * Redeclared abstract so the cleanup hook becomes a stored optional attribute instead of
         * the inherited default.
         */
        @Override
        Optional<Runnable> cleanupRunnable();

        static ImmutableFileListingV2.Builder builder() {
            return ImmutableFileListingV2.builder();
        }
    }
}
