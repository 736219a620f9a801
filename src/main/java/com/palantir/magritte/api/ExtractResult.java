/*
 * Holds the groups an extract produced for upload. cleanup does nothing by default, and builder
 * returns the builder of the NoCleanupExtractResult.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.path.GroupToUpload;

import java.util.List;

public interface ExtractResult {
    List<GroupToUpload> groupsToUpload();

    default void cleanup() {}

    static ImmutableNoCleanupExtractResult.Builder builder() {
        return NoCleanupExtractResult.builder();
    }
}
