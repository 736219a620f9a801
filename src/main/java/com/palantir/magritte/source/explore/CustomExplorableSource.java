/*
 * Gives sources a default for custom exploration that rejects every request and names the
 * request's class in the error; a source supports custom requests only by overriding
 * exploreCustom.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.explorer.api.ExplorationResponse;
import com.palantir.magritte.source.SourceExplorationErrors;

public interface CustomExplorableSource extends Source {
    @Override
    default ExplorationResponse exploreCustom(
            CustomExplorationRequest request, ExplorationArgs _args, ObjectMapper _mapper) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }
}
