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
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Splits the files into per-route upload groups after the global processors have run.
 */
public class PathGroupsProvider {
    private static final SafeLogger log = SafeLoggerFactory.get(PathGroupsProvider.class);

    private final List<FileProcessor> processors;
    private final List<Route> routes;
    private Destination<? extends Target> destination;

    @Deprecated
    public PathGroupsProvider(
            List<FileProcessor> pathProcessors,
            List<Route> routes,
            String _deprecatedLoggableDescription,
            Destination<? extends Target> destination) {
        this(pathProcessors, routes, destination);
    }

    public PathGroupsProvider(
            List<FileProcessor> pathProcessors, List<Route> routes, Destination<? extends Target> destination) {
        this.processors = pathProcessors;
        this.routes = routes;
        this.destination = destination;
    }

    /**
     * Provides a list of file groups that should be uploaded.
     * <p>
     * <ul>
     * <li> apply the global processors to the files
     * <li> for each route in order, apply its processors to the files not yet grouped
     * <li> a group is created for each route whose processors leave any files
     * </ul>
     *
     * @param files the files to process
     * @return a list of the file groups to be uploaded
     */
    public List<GroupToUpload> getGroups(List<FileToUpload> files) {
        // The global processors run first with no target and decide which files any route can see.
        List<FileToUpload> filtered = ApplyProcessors.applyProcessors(processors, files, Optional.empty(), destination);
        List<GroupToUpload> groupsToUpload = applyDatasetProcessors(filtered);

        log.debug("Found {} files to process", UnsafeArg.of("numFiles", getNumFilesToProcessSum(groupsToUpload)));

        return groupsToUpload;
    }

    private int getNumFilesToProcessSum(List<GroupToUpload> destinationPaths) {
        // Counts only files placed in a group, so files no route claims are left out of the total.
        return destinationPaths.stream().map(GroupToUpload::fileGroup).mapToInt(Collection::size).sum();
    }

    /**
     * Routes are tried in list order. A file claimed by an earlier route is removed before later
     * routes run, so each file lands in at most one group.
     */
    private List<GroupToUpload> applyDatasetProcessors(List<FileToUpload> directoryFiles) {
        List<GroupToUpload> mappings = new ArrayList<>();
        // A sorted set drops duplicate files and fixes the order in which processors see them.
        // FileToUpload must therefore be Comparable, or the set must otherwise be able to order
        // it.
        ConcurrentSkipListSet<FileToUpload> remaining = new ConcurrentSkipListSet<>(directoryFiles);
        for (Route targetMapping : routes) {
            // A new processor per route binds that route's processors and the shared destination.
            Optional<GroupToUpload> possibleResult = new PathGroupProcessor(targetMapping, destination)
                    .process(targetMapping.target(), remaining);
            if (possibleResult.isPresent()) {
                GroupToUpload result = possibleResult.get();
                mappings.add(result);
                // This removes what the group actually holds, which may include files changed by
                // processors. A file that no longer compares equal to its original stays in
                // remaining and can reach later routes.
                remaining.removeAll(result.fileGroup());
            }
        }

        return mappings;
    }
}
