/*
 * Blocking client that posts a batch update of running processes and waits for the server's
 * answer. Each instance builds the request serializer, binds the channel for
 * DialogueBootvisorRunningProcessesEndpoints.updateRunningProcessesV2 and takes an empty-body
 * deserializer once, then reuses them on every call. updateRunningProcessesV2 fills the
 * Authorization header, serializes the request into the body and returns nothing.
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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(BootvisorRunningProcessesServiceBlocking.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface BootvisorRunningProcessesServiceBlocking {
  @ClientEndpoint(
      method = "POST",
      path = "/bootvisor/batch/processes/running/v2")
  void updateRunningProcessesV2(AuthHeader authHeader,
      UpdateRunningProcessesRequest runningProcesses);

  // Named by the DialogueService annotation so the runtime can build the client; it only calls of.
  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<BootvisorRunningProcessesServiceBlocking> {
    @Override
    public BootvisorRunningProcessesServiceBlocking create(
        EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static BootvisorRunningProcessesServiceBlocking of(
      EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new BootvisorRunningProcessesServiceBlocking() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      // Made once per instance. The TypeMarker subclass gives the body serde the request type to
      // write.
      private final Serializer<UpdateRunningProcessesRequest> updateRunningProcessesV2Serializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateRunningProcessesRequest>() {});

      private final EndpointChannel updateRunningProcessesV2Channel = _endpointChannelFactory.endpoint(DialogueBootvisorRunningProcessesEndpoints.updateRunningProcessesV2);

      // The endpoint answers with an empty body, so this deserializer only yields a Void result.
      private final Deserializer<Void> updateRunningProcessesV2Deserializer = _runtime.bodySerDe().<Void>emptyBodyDeserializer();

      @Override
      public void updateRunningProcessesV2(AuthHeader authHeader,
          UpdateRunningProcessesRequest runningProcesses) {
        Request.Builder _request = Request.builder();
        // A null authHeader throws NullPointerException here, before serialization or sending.
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(updateRunningProcessesV2Serializer.serialize(runningProcesses));
        // The Void result is discarded. callBlocking still holds the thread until the response
        // arrives, so this method returns only after the call finishes.
        _runtime.clients().callBlocking(updateRunningProcessesV2Channel, _request.build(), updateRunningProcessesV2Deserializer);
      }

      @Override
      public String toString() {
        return "BootvisorRunningProcessesServiceBlocking{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // Reuses a channel that already implements EndpointChannelFactory. Other channels are wrapped so
  // that the runtime's clients bind each endpoint to them.
  static BootvisorRunningProcessesServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
