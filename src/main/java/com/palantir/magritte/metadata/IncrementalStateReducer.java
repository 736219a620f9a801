package com.palantir.magritte.metadata;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.api.Destination;
import com.palantir.magritte.api.Target;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.plugin.NoopIncrementalStateReducer;

import java.util.Optional;

/**
 *  A reducer pattern that works on previous and current states and has its next state dependent on them.
 *  We can select different ways to compare and combine current and previous states to later decide what to fetch and release.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public interface IncrementalStateReducer<T> {
    /**
     * Returns the next state of this reducer by combining its current state with the incoming newState.
     */
    IncrementalStateReducer<T> nextState(T newState);

    /**
     * Returns the reducer stored with the target's most recent metadata, or this when there is no
     * metadata, no incremental state, or only a noop reducer.
     */
    default IncrementalStateReducer<T> updateFromTarget(Destination<Target> destination, Target target) {
        Optional<MagritteMetadata> magritteMetadata = destination.mostRecentMetadata(target);
        return magritteMetadata
                .flatMap(MagritteMetadata::getIncrementalMetadata)
                .flatMap(this::transformNoopIncrementalReducerToEmptyOptional)
                .orElse(this);
    }

    /**
     * Same rule as updateFromTarget, but reads metadata through the given operations.
     */
    default IncrementalStateReducer<T> updateFromTargetOperations(DestinationOperations targetOperations) {
        Optional<MagritteMetadata> magritteMetadata = targetOperations.mostRecentMetadata();
        return magritteMetadata
                .flatMap(MagritteMetadata::getIncrementalMetadata)
                .flatMap(this::transformNoopIncrementalReducerToEmptyOptional)
                .orElse(this);
    }

    /**
     * A stored noop reducer counts as absent so the caller's own reducer is kept rather than
     * replaced by one that carries no state.
     */
    default Optional<IncrementalStateReducer> transformNoopIncrementalReducerToEmptyOptional(
            IncrementalStateReducer remoteIncrementalStateReducer) {
        return (remoteIncrementalStateReducer instanceof NoopIncrementalStateReducer)
                ? Optional.empty()
                : Optional.ofNullable(remoteIncrementalStateReducer);
    }
}
