/*
 * Blocking client that fetches the report of one process on one agent. Each instance binds the
 * channel for DialogueBootvisorProcessStatusEndpoints.getProcessReport and builds the
 * ProcessReport deserializer once, then reuses both for every call. getProcessReport puts the auth
 * header and both identifiers into the request and waits on the calling thread for the decoded
 * report.
 */
package com.palantir.magritte.bootvisor.process;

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

@DialogueService(BootvisorProcessStatusServiceBlocking.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface BootvisorProcessStatusServiceBlocking {
  @ClientEndpoint(
      method = "GET",
      path = "/bootvisor/{agentId}/processes/{processId}/report")
  ProcessReport getProcessReport(AuthHeader authHeader, AgentId agentId, ProcessId processId);

  // Referenced by the DialogueService annotation so the runtime can create the client; it only
  // calls of.
  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<BootvisorProcessStatusServiceBlocking> {
    @Override
    public BootvisorProcessStatusServiceBlocking create(
        EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static BootvisorProcessStatusServiceBlocking of(
      EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new BootvisorProcessStatusServiceBlocking() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      private final EndpointChannel getProcessReportChannel = _endpointChannelFactory.endpoint(DialogueBootvisorProcessStatusEndpoints.getProcessReport);

      // Made once per instance. The TypeMarker subclass carries ProcessReport as the target type
      // for the body serde.
      private final Deserializer<ProcessReport> getProcessReportDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ProcessReport>() {});

      @Override
      public ProcessReport getProcessReport(AuthHeader authHeader, AgentId agentId, ProcessId processId) {
        Request.Builder _request = Request.builder();
        // A null authHeader fails here with NullPointerException before any request exists.
        _request.putHeaderParams("Authorization", authHeader.toString());
        // Objects.toString renders each id into its path segment, and a null id becomes the text
        // null instead of throwing.
        _request.putPathParams("agentId", Objects.toString(agentId));
        _request.putPathParams("processId", Objects.toString(processId));
        // callBlocking holds the thread until the response arrives, then returns the report
        // produced by the shared deserializer.
        return _runtime.clients().callBlocking(getProcessReportChannel, _request.build(), getProcessReportDeserializer);
      }

      @Override
      public String toString() {
        return "BootvisorProcessStatusServiceBlocking{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // Reuses a channel that is already an EndpointChannelFactory. Any other channel is wrapped so
  // that the runtime's clients bind each endpoint to it.
  static BootvisorProcessStatusServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
