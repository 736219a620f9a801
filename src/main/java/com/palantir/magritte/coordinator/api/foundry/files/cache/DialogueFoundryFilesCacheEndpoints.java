/*
 * Lists the Dialogue endpoint definitions of the Foundry files cache service, one enum constant
 * per remote operation. Each constant builds its path only from fixed segments under
 * foundry-files-cache, so no path parameters are filled and request data travels in the body. Each
 * reports its HTTP method, the shared service name, its endpoint name and the package version. The
 * filter and lookup operations are POSTs, the two cache-clearing ones are DELETEs, and only the V3
 * filter carries an extra tag.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueFoundryFilesCacheEndpoints implements Endpoint {
  /**
   * Posts to foundry-files-cache/filter-files3; the V2 and unversioned constants below differ from
   * it only in the last path segment, the endpoint name and the missing tag.
   */
  triggerFilterFilesJobV3 {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("filter-files3")
        .build();

    // Returned from tags(), which the other constants do not override, so they fall back to the
    // interface default; the tag text states a 2mb request size limit on the server side.
    private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 2mb");

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.POST;
    }

    @Override
    public String serviceName() {
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "triggerFilterFilesJobV3";
    }

    @Override
    public String version() {
      return VERSION;
    }

    @Override
    public Set<String> tags() {
      return tags;
    }
  },
  triggerFilterFilesJobV2 {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("filter-files2")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.POST;
    }

    @Override
    public String serviceName() {
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "triggerFilterFilesJobV2";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },
  /**
   * Unversioned filter endpoint at filter-files; the matching client method is marked deprecated.
   */
  triggerFilterFilesJob {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("filter-files")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.POST;
    }

    @Override
    public String serviceName() {
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "triggerFilterFilesJob";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },
  /**
   * Uses POST and carries its lookup request in the body; the matching client method is marked
   * deprecated.
   */
  getFilesNotInFoundry {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("not-in-foundry")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.POST;
    }

    @Override
    public String serviceName() {
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "getFilesNotInFoundry";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },
  /**
   * A DELETE at clear-cache; the client serializes a ClearCacheRequest into the body of this
   * request.
   */
  clearCacheForDatasetAndBranch {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("clear-cache")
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
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "clearCacheForDatasetAndBranch";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },
  /**
   * Same DELETE shape as clearCacheForDatasetAndBranch but at its own clear-cache-glass-break path
   * and endpoint name, so the server can tell the two apart.
   */
  clearCacheForDatasetAndBranchGlassBreak {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("foundry-files-cache")
        .fixed("clear-cache-glass-break")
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
      return "FoundryFilesCacheService";
    }

    @Override
    public String endpointName() {
      return "clearCacheForDatasetAndBranchGlassBreak";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },;

  /**
   * Shared by every constant through version(); resolved from the package manifest's
   * Implementation-Version, defaulting to 0.0.0 when absent.
   */
  private static final String VERSION = Optional.ofNullable(
          DialogueFoundryFilesCacheEndpoints.class.getPackage().getImplementationVersion())
      .orElse("0.0.0");
}
