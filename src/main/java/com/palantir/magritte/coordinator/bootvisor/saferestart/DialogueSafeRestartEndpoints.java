/*
 * Describes the three SafeRestartService endpoints for the Dialogue runtime, one enum constant
 * each, and all of them are sent as POST. SafeRestartServiceAsync and SafeRestartServiceBlocking
 * bind each constant to a channel once. renderPath then fills the agent path segments from each
 * request's path parameters.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

// Dialogue Endpoints
enum DialogueSafeRestartEndpoints implements Endpoint {
  /**
   * POST /agent/{agentId}/startRestartProcess. The variable sits between two fixed segments, so
   * params must hold agentId; for example, a1 gives /agent/a1/startRestartProcess.
   */
  startRestart {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("agent")
        .variable("agentId")
        .fixed("startRestartProcess")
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
      return "SafeRestartService";
    }

    @Override
    public String endpointName() {
      return "startRestart";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },

  resetRestartProcess {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("agent")
        .variable("agentId")
        .fixed("resetRestartProcess")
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
      return "SafeRestartService";
    }

    @Override
    public String endpointName() {
      return "resetRestartProcess";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },

  /**
   * Has no path variable, so fill always renders /agent/restart-states whatever params holds. The
   * agent ids travel in the request body instead.
   */
  getRestartStates {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("agent")
        .fixed("restart-states")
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
      return "SafeRestartService";
    }

    @Override
    public String endpointName() {
      return "getRestartStates";
    }

    @Override
    public String version() {
      return VERSION;
    }

    // This is the only constant that overrides tags(); the other two keep the Endpoint interface
    // default. The set is built once per constant and returned as is on every call.
    private final ImmutableSet<String> tags  = ImmutableSet.of(
        "server-limit-request-size: 1mb"
    );

    @Override
    public Set<String> tags() {
      return tags;
    }
  };

  /**
   * The Implementation-Version from the manifest for this package, or "0.0.0" when absent. It is
   * read only inside version(), so its place after the constants does not matter.
   */
  private static final String VERSION =
      Optional.ofNullable(DialogueSafeRestartEndpoints.class.getPackage().getImplementationVersion())
          .orElse("0.0.0");
}
