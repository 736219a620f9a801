/*
 * Immutable ExtractResult variant; builder() only forwards to the builder that Immutables
 * generates.
 */
package com.palantir.magritte.api;

import org.immutables.value.Value;

@Value.Immutable
public interface NoCleanupExtractResult extends ExtractResult {

    static ImmutableNoCleanupExtractResult.Builder builder() {
        return ImmutableNoCleanupExtractResult.builder();
    }
}
