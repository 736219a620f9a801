/*
 * Drops files whose metadata changes during a wait, so only files that appear settled are
 * returned. getFilesToUpload takes a listing from the supplier, sleeps for
 * fileMustNotChangeDuration, and takes a second listing. It keeps only files from the second
 * listing whose sourcePath appeared in the first with equal metadata. The supplier is called
 * twice, or only once when the duration is zero or the first listing is empty.
 */
package com.palantir.magritte.source;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.plugin.file.FileListing;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.commons.collections4.trie.PatriciaTrie;
import org.immutables.value.Value;

@Value.Immutable
public abstract class UnchangingFilesProvider {
    private static final SafeLogger log = SafeLoggerFactory.get(UnchangingFilesProvider.class);

    public abstract Duration fileMustNotChangeDuration();

    public static UnchangingFilesProvider of(Duration fileMustNotChangeDuration) {
        return ImmutableUnchangingFilesProvider.builder()
                .fileMustNotChangeDuration(fileMustNotChangeDuration)
                .build();
    }

    @Value.Check
    protected void check() {
        // Compares in milliseconds and only warns, never rejects: 30500 ms logs a warning, 30000
        // ms does not.
        if (fileMustNotChangeDuration().toMillis() > Duration.ofSeconds(30).toMillis()) {
            log.warn(
                    "The property fileMustNotChangeDuration is set to a very high value: {}. Nothing will"
                            + " happen while waiting for the files to change; recommend setting this value to less"
                            + " than 30 seconds.",
                    SafeArg.of("fileMustNotChangeDuration", fileMustNotChangeDuration()));
        }
    }

    public FileListing getFilesToUpload(Supplier<FileListing> fileToUploadSupplier) throws IOException {
        FileListing originalFiles = fileToUploadSupplier.get();

        // A zero duration skips both the wait and the second listing, so the first listing is
        // returned unfiltered.
        if (fileMustNotChangeDuration().equals(Duration.ZERO)) {
            return originalFiles;
        }

        if (originalFiles.files().isEmpty()) {
            log.info("File Listing is empty. Skipping further processing.");
            return originalFiles;
        }
        log.debug(
                "Monitoring files for {} to remove changing files.",
                SafeArg.of("fileMustNotChangeDuration", fileMustNotChangeDuration()));
        // An interruption ends the wait with InterruptedIOException, and no listing is returned.
        IoInterruptibles.sleepInterruptibly(fileMustNotChangeDuration());
        log.debug("Finished waiting for files to change.");

        Map<String, BasicFileMetadata> fileStateMap = getFileStateMap(originalFiles.files());
        // Drops this method's reference to the first listing before the second is fetched; only
        // the path-to-metadata map is kept.
        originalFiles = null;
        return getUnchangedFiles(fileStateMap, fileToUploadSupplier.get());
    }

    private Map<String, BasicFileMetadata> getFileStateMap(List<FileToUpload> files) throws IOException {
        // Keyed by sourcePath; if two files share a sourcePath, the metadata of the later one is
        // kept.
        Map<String, BasicFileMetadata> fileStateMap = new PatriciaTrie<>();

        files.forEach(file -> fileStateMap.put(file.sourcePath(), file.fileMetadata()));

        return fileStateMap;
    }

    private FileListing getUnchangedFiles(
            Map<String, BasicFileMetadata> originalFileState, FileListing fileListing) {
        FileListing filtered = fileListing.filterFiles(file -> fileHasNotChanged(
                originalFileState.get(file.sourcePath()), file));
        // The count is taken against the first listing. For example, 10 original files with 8 kept
        // logs 2. Files that are new in the second listing are excluded but add nothing to the
        // count.
        log.info(
                "Filtered {} files due to files changing.",
                SafeArg.of("numberOfFilteredFiles", originalFileState.size() - filtered.files().size()));
        return filtered;
    }

    private boolean fileHasNotChanged(@Nullable BasicFileMetadata originalMetadata, FileToUpload currentFile) {
        // A path missing from the first listing gives null and counts as changed, so files that
        // appeared during the wait are excluded.
        return originalMetadata != null && currentFile.fileMetadata().equals(originalMetadata);
    }
}
