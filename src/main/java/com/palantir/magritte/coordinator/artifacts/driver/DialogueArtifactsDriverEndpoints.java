/*
 * Describes three HTTP endpoints of the ArtifactsDriverService for the Dialogue runtime, one enum
 * constant each. Each constant supplies its path template, HTTP method, service and endpoint
 * names, and a version string they all share. A client binds a constant to a channel, and the
 * runtime then calls renderPath with each request's path parameters to build the URL.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

// Dialogue Endpoints
enum DialogueArtifactsDriverEndpoints implements Endpoint {
  /**
   * GET /artifacts-drivers/drivers/{sourceId}. deleteDrivers uses the same path, so only the HTTP
   * method tells the two apart.
   */
  getDriverCoordinates {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("artifacts-drivers")
        .fixed("drivers")
        .variable("sourceId")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      // Appends the fixed segments in order and looks up each variable in params by name; with
      // sourceId s1 the path becomes /artifacts-drivers/drivers/s1.
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.GET;
    }

    @Override
    public String serviceName() {
      return "ArtifactsDriverService";
    }

    @Override
    public String endpointName() {
      return "getDriverCoordinates";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },

  /**
   * PUT with two variables, so params must hold both sourceId and driverCoordinate; for example,
   * s1 and c1 give /artifacts-drivers/driver/s1/c1.
   */
  addDriver {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("artifacts-drivers")
        .fixed("driver")
        .variable("sourceId")
        .variable("driverCoordinate")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.PUT;
    }

    @Override
    public String serviceName() {
      return "ArtifactsDriverService";
    }

    @Override
    public String endpointName() {
      return "addDriver";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },

  deleteDrivers {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("artifacts-drivers")
        .fixed("drivers")
        .variable("sourceId")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.DELETE;
    }

    @Override
    public String serviceName() {
      return "ArtifactsDriverService";
    }

    @Override
    public String endpointName() {
      return "deleteDrivers";
    }

    @Override
    public String version() {
      return VERSION;
    }
  };

  /**
   * Comes from the Implementation-Version in the manifest for this package, or "0.0.0" when there
   * is none. It is initialised after the constants, which does no harm because version() reads it
   * only when called.
   */
  private static final String VERSION =
      Optional.ofNullable(DialogueArtifactsDriverEndpoints.class.getPackage().getImplementationVersion())
          .orElse("0.0.0");
}
