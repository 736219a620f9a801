/*
 * Declares two POST endpoints, one for the first request format and one for the V2 format. Each
 * takes a validation request as JSON and answers with its own matching response type.
 */
package com.palantir.magritte.coordinator.api.validation;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.validation.ValidateSourceRequest;
import com.palantir.magritte.validation.ValidateSourceRequestV2;
import com.palantir.magritte.validation.ValidateSourceResponse;
import com.palantir.magritte.validation.ValidateSourceResponseV2;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * A service for validating source configurations.
 */
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface ConfigurationValidationService {
    /**
     * Pairs ValidateSourceRequest with ValidateSourceResponse. The two formats are not
     * interchangeable, so a caller must pick the method that matches its request type.
     */
    @POST
    @Path("validation/source")
    @ClientEndpoint(method = "POST", path = "/validation/source")
    ValidateSourceResponse validateSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, ValidateSourceRequest validateSourceRequest);

    /**
     * Served on its own path, validation/sourceV2, so both formats can be offered side by side.
     */
    @POST
    @Path("validation/sourceV2")
    @ClientEndpoint(method = "POST", path = "/validation/sourceV2")
    ValidateSourceResponseV2 validateSourceV2(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            ValidateSourceRequestV2 validateSourceRequestV2);
}
