/*
 * Declares build-related extract operations, each taking the caller's AuthHeader first; string
 * arguments marked with logsafe's @Unsafe are treated as unsafe for logging.
 */
package com.palantir.magritte.store.extract.api;

import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBuildExtractService {

    ExtractId addExtractForBuild(
            AuthHeader authHeader,
            @Unsafe String autoRunSourceId,
            StoredExtract extract);

    BuildId triggerBuildForExtract(
            AuthHeader authHeader,
            ExtractId id,
            @Unsafe String reason);

    void deleteExtractAndAssociatedJobSpecs(AuthHeader authHeader, ExtractId id);
}
