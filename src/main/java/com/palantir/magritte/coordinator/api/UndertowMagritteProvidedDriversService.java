package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkDriverManifestResponseContent;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverRequest;
import com.palantir.magritte.coordinator.api.drivers.BulkLatestManifestForDriverResponseContent;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedDriverVersionsResponse;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversRequest;
import com.palantir.magritte.coordinator.api.drivers.PagedSearchDriversResponse;
import com.palantir.tokens.auth.AuthHeader;

import java.util.List;

/**
 * The API that Magritte exposes for providing information about the drivers that its Driver Api offers.
 */
public interface UndertowMagritteProvidedDriversService {
    /**
     * Search the drivers available for download from this Magritte.
     */
    PagedSearchDriversResponse searchDrivers(AuthHeader authHeader, PagedSearchDriversRequest request);

    /**
     * Returns metadata about the downloadable versions of the specified driver maintained by this Magritte. For
     * each driver version, the metadata describes the driver's state when it was used to download the driver from
     * here, and may be different from the metadata of the same driver (with the same version) during searchDrivers.
     */
    PagedDriverVersionsResponse driverVersions(AuthHeader authHeader, PagedDriverVersionsRequest request);

    /**
     * Gets the manifests for enabled drivers by the driverClasses
     * To support latest vs exact manifests, the extraData field should not be used to differentiate or compare drivers
     *
     * @param request          Lists of driverClasses
     * @return                 Metadata found for the associated driverClass
     */
    List<BulkDriverManifestResponseContent> bulkDriverManifest(
            AuthHeader authHeader, BulkDriverManifestRequest request);

    /**
     * Gets the manifests for enabled drivers by the list of requests containing driver jdbc name
     * To support latest vs exact manifests, the extraData field should not be used to differentiate or compare drivers
     *
     * @param request          List of driver jdbc name and source id (per request context)
     * @return                 Metadata found for the associated driver name and sourceId
     */
    List<BulkLatestManifestForDriverResponseContent> bulkLatestManifestForDriver(
            AuthHeader authHeader, BulkLatestManifestForDriverRequest request);
}
