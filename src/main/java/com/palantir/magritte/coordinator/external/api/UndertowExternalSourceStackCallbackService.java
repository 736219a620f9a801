package com.palantir.magritte.coordinator.external.api;

import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Conjure service for callbacks into the stack initiating an external stack registration request.
 */
public interface UndertowExternalSourceStackCallbackService {

    /**
     * Complete the final steps of registering an external stack as a destination.
     */
    CompleteExternalStackRegistrationAsDestinationResponse completeExternalStackRegistrationAsDestination(
            StackRid stackRid,
            CompleteExternalStackRegistrationAsDestinationRequest request);

    /**
     * Returns the source-side service configurations for the given external stack.
     */
    ExternalSyncSourceServiceConfigurations getExternalSyncSourceServiceConfigurations(AuthHeader authHeader,
            StackRid stackRid);

    /**
     * Issues a new master token for the stack, based on the request.
     */
    RefreshMasterTokenResponse refreshMasterToken(AuthHeader authHeader,
            StackRid stackRid,
            RefreshMasterTokenRequest request);

    /**
     * Revokes every master token except, going by the name, the one the caller is using.
     */
    void revokeAllOtherMasterTokens(AuthHeader authHeader,
            StackRid stackRid);

    void revokeAllMasterTokens(AuthHeader authHeader,
            StackRid stackRid);

    /**
     * Each sync token is scoped to one stack and one dataset.
     */
    ExternalSyncTokenResponse generateExternalSyncToken(AuthHeader authHeader,
            StackRid stackRid,
            DatasetId datasetId,
            ExternalSyncTokenRequest request);

    /**
     * No stack or dataset is passed, so the token to revoke has to be identified from the auth
     * header alone.
     */
    void revokeExternalSyncToken(AuthHeader authHeader);
}
