/*
 * Defines the single Dialogue Endpoint for the job transaction status service: a GET on
 * job-transaction-status followed by the jobRunRid path variable, whose value the client
 * interfaces in this package supply under that exact key.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;

enum DialogueMagritteJobTransactionStatusEndpoints implements Endpoint {
  getTransactionStatus {
    private final PathTemplate pathTemplate = PathTemplate.builder()
        .fixed("job-transaction-status")
        .variable("jobRunRid")
        .build();

    @Override
    public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
      pathTemplate.fill(params, url);
    }

    @Override
    public HttpMethod httpMethod() {
      return HttpMethod.GET;
    }

    @Override
    public String serviceName() {
      return "MagritteJobTransactionStatusService";
    }

    @Override
    public String endpointName() {
      return "getTransactionStatus";
    }

    @Override
    public String version() {
      return VERSION;
    }
  },;

  /**
   * Only read when version() is called, so declaring it after the constant is fine; without a
   * manifest Implementation-Version it falls back to 0.0.0.
   */
  private static final String VERSION = Optional.ofNullable(
          DialogueMagritteJobTransactionStatusEndpoints.class.getPackage().getImplementationVersion())
      .orElse("0.0.0");
}
