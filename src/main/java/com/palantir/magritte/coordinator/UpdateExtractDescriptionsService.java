/*
 * Declares a deprecated JAX-RS call that sends a set of ExtractDescription values as a JSON PUT to
 * extract-descriptions. It is authorised by the caller's Authorization header and returns no body.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.extract.ExtractDescription;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

@Deprecated
@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface UpdateExtractDescriptionsService {

    /**
     * Because the body is a Set, descriptions that are equal to each other arrive as a single
     * element.
     */
    @Deprecated
    @Path("extract-descriptions")
    @PUT
    void updateExtractDescriptions(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, Set<ExtractDescription> extractDescription);
}
