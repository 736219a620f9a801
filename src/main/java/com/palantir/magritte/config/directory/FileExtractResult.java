/*
 * Pairs the upload groups with the file listing they were built from, so that cleanup can later
 * run the listing's cleanup action.
 */
package com.palantir.magritte.config.directory;

import com.palantir.magritte.api.ExtractResult;
import com.palantir.magritte.path.GroupToUpload;
import com.palantir.magritte.plugin.file.FileListing;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public interface FileExtractResult extends ExtractResult {

    FileListing listing();

    @Override
    default void cleanup() {
        // Does nothing when the listing has no cleanup runnable, and each call runs the runnable
        // again.
        listing().cleanupRunnable().ifPresent(Runnable::run);
    }

    static FileExtractResult of(final List<GroupToUpload> targetGroups, final FileListing listing) {
        // The groups are copied into an immutable list, so later changes to targetGroups do not
        // reach the result.
        return ImmutableFileExtractResult.builder()
                .addAllGroupsToUpload(targetGroups)
                .listing(listing)
                .build();
    }

}
