/*
 * Declares the administrative operations on external stacks: listing them, reading their metadata
 * and front-end preload data, creating them, and registering a stack as a destination or a source.
 * Every method takes the caller's AuthHeader first, and the stack-scoped ones also take a
 * StackRid.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

/**
 * Conjure service for administrative actions around external stacks.
 */
public interface UndertowExternalStackService {
    /**
     * Takes no input beyond the auth header, as does getAllExternalStackRids.
     */
    ExternalStackFrontEndPreloadInformation getFrontEndPreloadInformation(AuthHeader authHeader);

    GetAllExternalStackRidsResponse getAllExternalStackRids(AuthHeader authHeader);

    GetExternalStackMetadataResponse getExternalStackMetadata(AuthHeader authHeader,
            GetExternalStackMetadataRequest request);

    CreateExternalStackResponse createExternalStack(AuthHeader authHeader,
            CreateExternalStackRequest request);

    RegisterExternalStackAsDestinationResponse registerExternalStackAsDestination(AuthHeader authHeader,
            StackRid stackRid,
            RegisterExternalStackAsDestinationRequest request);

    /**
     * The description is optional and marked Unsafe for logging, and it comes before the StackRid,
     * unlike the other stack-scoped methods.
     */
    SecretForRegistrationAsDestinationResponse generateSecretForRegistrationAsDestination(AuthHeader authHeader,
            @Unsafe Optional<String> description,
            StackRid stackRid);

    RegisterExternalStackAsSourceResponse registerExternalStackAsSource(AuthHeader authHeader,
            StackRid stackRid,
            RegisterExternalStackAsSourceRequest request);

    CreateMagritteSourceForExternalStackResponse createMagritteSourceForExternalStack(AuthHeader authHeader,
            StackRid stackRid,
            CreateMagritteSourceForExternalStackRequest request);
}
