/*
 * Turns one route's candidate files into an upload group for a target: process first runs the
 * route's processors over the files, then wraps whatever they keep in a GroupToUpload, or returns
 * empty when nothing is kept. The route and destination are fixed at construction and calls keep
 * no other state, so one instance can serve repeated calls.
 */
package com.palantir.magritte.extract;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.Destination;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.api.Route;
import com.palantir.magritte.api.Target;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;
import com.palantir.magritte.plugin.processor.ApplyProcessors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class PathGroupProcessor {

    private static final SafeLogger log = SafeLoggerFactory.get(PathGroupProcessor.class);

    private final Route targetMapping;
    private final Destination<? extends Target> destination;

    public PathGroupProcessor(Route targetMapping, Destination<? extends Target> destination) {
        this.targetMapping = targetMapping;
        this.destination = destination;
    }

    public Optional<GroupToUpload> process(Target target, Collection<FileToUpload> group) {
        List<FileToUpload> filteredFiles = filterSourceFiles(target, group);
        return createGroup(target, filteredFiles);
    }

    private List<FileToUpload> filterSourceFiles(Target target, Collection<FileToUpload> allFiles) {
        // Empty input skips both the log line and the processors, returning an empty list so
        // createGroup yields no group.
        if (allFiles.isEmpty()) {
            return Collections.emptyList();
        }
        // The logged target name comes from the route, not the target argument, and only the count
        // of files is logged here.
        log.debug(
                "Examining for target {} files:\n\t{}",
                UnsafeArg.of("target", targetMapping.target().name()),
                UnsafeArg.of("numFiles", allFiles.size()));
        List<FileProcessor> processors = targetMapping.processors();
        // Copies the collection into a new list, since applyProcessors takes a List and the
        // caller's collection is then not handed to it.
        List<FileToUpload> sourceFiles = new ArrayList<>(allFiles);

        return ApplyProcessors.applyProcessors(processors, sourceFiles, Optional.of(target), destination);
    }

    /**
     * Creates the upload group for the target from the given files.
     *
     * @param target the upload target
     * @param files  the files to place in the group
     * @return the group, or empty if there are no files.
     */
    private Optional<GroupToUpload> createGroup(Target target, List<FileToUpload> files) {
        if (files.isEmpty()) {
            return Optional.empty();
        }
        GroupToUpload groupToUpload = GroupToUpload.of(target, files);
        // The guard keeps the joined string, one absolute path per file, from being built when
        // debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(
                    "Created group for target {} containing:\n\t{}",
                    UnsafeArg.of("target", groupToUpload.target().name()),
                    UnsafeArg.of("group", groupToUpload.fileGroup().stream().map(FileToUpload::absolutePath).collect(Collectors.joining("\n\t"))));
        }
        return Optional.of(groupToUpload);
    }
}
