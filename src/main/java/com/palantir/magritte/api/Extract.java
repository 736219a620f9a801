/*
 * Deprecated contract for one extract. performExtract does the work and reports progress to a
 * listener, and the other accessors read the name, destination, schedule, targets and completion
 * strategy from the definition.
 */
package com.palantir.magritte.api;

import com.google.common.hash.Hashing;
import com.palantir.magritte.config.CronSchedule;
import com.palantir.magritte.path.completion.PathCompletionStrategy;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

@Deprecated
public interface Extract {
    ExtractResult performExtract(ExtractListener listener) throws Exception;

    ExtractDefinition definition();

    int HASHED_NAME_TRUNCATED_LENGTH = 10;

    default String getName() {
        return definition().name();
    }

    /**
     * Keeps the first 10 of the 64 lowercase hex characters of the SHA-256 digest of the UTF-8
     * name, so equal names always give the same 10-character string.
     */
    default String getHashedName() {
        return Hashing.sha256()
                .hashString(getName(), StandardCharsets.UTF_8)
                .toString()
                .substring(0, HASHED_NAME_TRUNCATED_LENGTH);
    }

    default String getDestinationName() {
        return definition().destination();
    }

    default Optional<CronSchedule> getSchedule() {
        return definition().cronSchedule();
    }

    default List<Target> getTargets() {
        return definition().targets();
    }

    default Optional<PathCompletionStrategy> getCompletionStrategy() {
        return definition().completionStrategy();
    }
}
