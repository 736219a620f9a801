/*
 * Searches the provided drivers, pages through their versions and fetches their manifests in bulk.
 * searchDrivers and driverVersions take paged request objects and return paged responses.
 * bulkDriverManifest and bulkLatestManifestForDriver each take one request object and return a
 * list of content entries. No route has a path parameter, so every input other than the
 * Authorization header travels in the JSON body of a POST.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.List;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface MagritteProvidedDriversService {
    /**
     * The PagedSearchDriversRequest body carries the search, and the result is a
     * PagedSearchDriversResponse. How pages are continued is defined by those types, not here.
     */
    @POST
    @Path("magritte-provided-drivers/search-drivers")
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/search-drivers")
    PagedSearchDriversResponse searchDrivers(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            PagedSearchDriversRequest request);
    /**
     * Same shape as searchDrivers: a paged request body in, a paged response out, under the same
     * route prefix.
     */
    @POST
    @Path("magritte-provided-drivers/driver-versions")
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/driver-versions")
    PagedDriverVersionsResponse driverVersions(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            PagedDriverVersionsRequest request);
    /**
     * Returns a plain List rather than a paged wrapper, so the whole result for one
     * BulkDriverManifestRequest arrives in a single response.
     */
    @POST
    @Path("magritte-provided-drivers/bulk-driver-manifest")
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-driver-manifest")
    List<BulkDriverManifestResponseContent> bulkDriverManifest(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            BulkDriverManifestRequest request);
    /**
     * Also returns an unpaged List, here of BulkLatestManifestForDriverResponseContent, for one
     * BulkLatestManifestForDriverRequest sent as the JSON body.
     */
    @POST
    @Path("magritte-provided-drivers/bulk-latest-manifest-for-driver")
    @ClientEndpoint(method = "POST", path = "/magritte-provided-drivers/bulk-latest-manifest-for-driver")
    List<BulkLatestManifestForDriverResponseContent> bulkLatestManifestForDriver(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            BulkLatestManifestForDriverRequest request);
}
