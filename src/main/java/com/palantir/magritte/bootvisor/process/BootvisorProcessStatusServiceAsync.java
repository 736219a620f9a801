/*
 * Asynchronous client that fetches the report of one process on one agent. Factory and both of
 * methods lead to the same anonymous implementation, which binds the channel for
 * DialogueBootvisorProcessStatusEndpoints.getProcessReport and builds the ProcessReport
 * deserializer once, then shares both across calls. getProcessReport fills the Authorization
 * header and the agentId and processId path segments, and returns a future of the decoded report.
 */
package com.palantir.magritte.bootvisor.process;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(BootvisorProcessStatusServiceAsync.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface BootvisorProcessStatusServiceAsync {
  @ClientEndpoint(
      method = "GET",
      path = "/bootvisor/{agentId}/processes/{processId}/report")
  ListenableFuture<ProcessReport> getProcessReport(AuthHeader authHeader, AgentId agentId,
      ProcessId processId);

  // Named by the DialogueService annotation so the runtime can build this client; it only
  // delegates to of.
  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<BootvisorProcessStatusServiceAsync> {
    @Override
    public BootvisorProcessStatusServiceAsync create(
        EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static BootvisorProcessStatusServiceAsync of(
      EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new BootvisorProcessStatusServiceAsync() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      private final EndpointChannel getProcessReportChannel = _endpointChannelFactory.endpoint(DialogueBootvisorProcessStatusEndpoints.getProcessReport);

      // The anonymous TypeMarker subclass keeps the generic type ProcessReport, so the body serde
      // knows what to decode into.
      private final Deserializer<ProcessReport> getProcessReportDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ProcessReport>() {});

      @Override
      public ListenableFuture<ProcessReport> getProcessReport(AuthHeader authHeader, AgentId agentId,
          ProcessId processId) {
        Request.Builder _request = Request.builder();
        // authHeader.toString() throws NullPointerException on a null header, so nothing is sent.
        _request.putHeaderParams("Authorization", authHeader.toString());
        // Path values are each object's toString. If agentId and processId print as a1 and p7, the
        // path in the ClientEndpoint annotation becomes /bootvisor/a1/processes/p7/report.
        _request.putPathParams("agentId", Objects.toString(agentId));
        _request.putPathParams("processId", Objects.toString(processId));
        return _runtime.clients().call(getProcessReportChannel, _request.build(), getProcessReportDeserializer);
      }

      @Override
      public String toString() {
        return "BootvisorProcessStatusServiceAsync{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // A channel that is already an EndpointChannelFactory is reused directly. Other channels are
  // wrapped so that the runtime's clients bind each endpoint to them.
  static BootvisorProcessStatusServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
    if (_channel instanceof EndpointChannelFactory) {
        return of((EndpointChannelFactory) _channel, _runtime);
    }
    return of(new EndpointChannelFactory(){
        @Override
        public EndpointChannel endpoint(Endpoint endpoint) {
            return _runtime.clients().bind(_channel, endpoint);
        }
    }, _runtime);
  }
}
