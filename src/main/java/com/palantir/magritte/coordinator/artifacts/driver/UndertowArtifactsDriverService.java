/*
 * Contract behind ArtifactsDriverServiceEndpoints: each method gets the caller's auth header and
 * the SourceId from the path, and the two void methods correspond to 204 responses.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;

public interface UndertowArtifactsDriverService {

    GetDriverCoordinatesResponse getDriverCoordinates(AuthHeader authHeader, SourceId sourceId);

    void addDriver(AuthHeader authHeader, SourceId sourceId, MavenCoordinate driverCoordinate, @Unsafe InputStream content);

    void deleteDrivers(AuthHeader authHeader, SourceId sourceId, DeleteDriversRequest request);

}
