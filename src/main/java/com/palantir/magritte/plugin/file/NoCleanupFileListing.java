/*
 * Declares a FileListing whose generated immutable implementation keeps its files in an
 * unchangeable list, created via builder().
 */
package com.palantir.magritte.plugin.file;

import org.immutables.value.Value;

@Value.Immutable
public interface NoCleanupFileListing extends FileListing {
    static ImmutableNoCleanupFileListing.Builder builder() {
        return ImmutableNoCleanupFileListing.builder();
    }
}
