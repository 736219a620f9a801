/*
 * Declares the calls that ExternalStackSharingServiceEndpoints forwards to: sharing and unsharing
 * a project with a destination stack, and querying the projects and datasets tied to such stacks.
 * Each method takes the caller's AuthHeader first.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.tokens.auth.AuthHeader;

/**
 * Conjure service for managing external stack shares from destination stack vantages.
 */
public interface UndertowExternalStackSharingService {
    ShareProjectWithDestinationStackResponse shareProjectWithDestinationStack(AuthHeader authHeader,
            StackRid stackRid,
            ProjectRid projectRid);

    UnshareProjectWithDestinationStackResponse unshareProjectWithDestinationStack(AuthHeader authHeader,
            StackRid stackRid,
            ProjectRid projectRid);

    GetProjectsSharedWithDestinationStacksResponse getProjectsSharedWithDestinationStacks(AuthHeader authHeader,
            GetProjectsSharedWithDestinationStacksRequest request);

    /**
     * Unlike getDatasetsSynchronizedToDestinationStack, this takes no request object and is served
     * over GET.
     */
    GetAllDatasetIdsSynchronizedToDestinationStackResponse getAllDatasetIdsSynchronizedToDestinationStack(
            AuthHeader authHeader,
            StackRid stackRid);

    GetDatasetsSynchronizedToDestinationStackResponse getDatasetsSynchronizedToDestinationStack(AuthHeader authHeader,
            StackRid stackRid,
            GetDatasetsSynchronizedToDestinationStackRequest request);
}
