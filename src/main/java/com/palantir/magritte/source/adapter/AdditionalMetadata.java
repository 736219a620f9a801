/*
 * Value type for optional extra metadata sent with an upload; here that is only an incremental
 * state reducer.
 */
package com.palantir.magritte.source.adapter;

import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface AdditionalMetadata {

    Optional<IncrementalStateReducer<?>> stateReducer();

    /**
     * The parent builder's constructor throws unless the instance is this subclass, so builders
     * must be created through it.
     */
    class Builder extends ImmutableAdditionalMetadata.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
