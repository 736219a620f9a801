/*
 * Runs a list through an ordered chain of filters, where each step gets the list the previous step
 * returned, and hands back the final list. One variant handles files to upload and passes each
 * processor the target and destination; the other handles file metadata. Both log, after each
 * step, how many entries were dropped and how many remain.
 */
package com.palantir.magritte.plugin.processor;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.Destination;
import com.palantir.magritte.api.FileMetadataFilter;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.api.Target;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.source.explore.FileMetadata;

import java.util.List;
import java.util.Optional;

public final class ApplyProcessors {

    private static final SafeLogger log = SafeLoggerFactory.get(ApplyProcessors.class);

    private ApplyProcessors() {}

    public static List<FileToUpload> applyProcessors(
            List<FileProcessor> processors,
            List<FileToUpload> sourceFiles,
            Optional<Target> target,
            Destination<? extends Target> destination) {
        // A null processor list means no processing, so the input list is returned as is; an empty
        // list gives the same result because the loop never runs.
        if (processors == null) {
            return sourceFiles;
        }
        List<FileToUpload> filtered = sourceFiles;
        for (FileProcessor processor : processors) {
            int unfilteredSize = filtered.size();
            // Order matters, because each processor sees only what earlier ones kept. With 10
            // files in and 7 out, the log reports 3 filtered and 7 remaining.
            filtered = processor.process(filtered, target, destination);
            int filteredSize = filtered.size();
            log.debug(
                    "Applied processor [ {} ] on route to target [ {} ]. Filtered {} files, remaining: {}.",
                    UnsafeArg.of("processor", processor.toString()),
                    UnsafeArg.of("target", target.map(Target::name).orElse("Unknown")),
                    UnsafeArg.of("unfilteredFiles", unfilteredSize - filteredSize),
                    UnsafeArg.of("filteredFiles", filteredSize));
        }
        return filtered;
    }

    public static List<FileMetadata> applyFileMetadataFilters(
            List<FileMetadataFilter> fileMetadataFilters, List<FileMetadata> sourceFiles) {
        if (fileMetadataFilters == null) {
            return sourceFiles;
        }
        List<FileMetadata> filtered = sourceFiles;
        for (FileMetadataFilter processor : fileMetadataFilters) {
            // The removed count is the size before minus the size after, so it would be negative
            // if a filter added entries.
            int unfilteredSize = filtered.size();
            filtered = processor.process(filtered);
            int filteredSize = filtered.size();
            log.debug(
                    "Applied processor [ {} ]. Filtered {} files, remaining: {}.",
                    UnsafeArg.of("processor", processor.toString()),
                    UnsafeArg.of("unfilteredFiles", unfilteredSize - filteredSize),
                    UnsafeArg.of("filteredFiles", filteredSize));
        }
        return filtered;
    }
}
