/*
 * Asynchronous client that posts a batch update of running processes. Each instance builds a
 * serializer for UpdateRunningProcessesRequest, binds the channel for
 * DialogueBootvisorRunningProcessesEndpoints.updateRunningProcessesV2 and takes an empty-body
 * deserializer, all once, and reuses them on every call. updateRunningProcessesV2 serializes the
 * request into the body and returns a future that completes with no value once the call succeeds.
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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(BootvisorRunningProcessesServiceAsync.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface BootvisorRunningProcessesServiceAsync {
  @ClientEndpoint(
      method = "POST",
      path = "/bootvisor/batch/processes/running/v2")
  ListenableFuture<Void> updateRunningProcessesV2(AuthHeader authHeader,
      UpdateRunningProcessesRequest runningProcesses);

  // Named by the DialogueService annotation so the runtime can build this client; it delegates to
  // of.
  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<BootvisorRunningProcessesServiceAsync> {
    @Override
    public BootvisorRunningProcessesServiceAsync create(
        EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static BootvisorRunningProcessesServiceAsync of(
      EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new BootvisorRunningProcessesServiceAsync() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      // The TypeMarker subclass records the request type so the body serde can choose how to write
      // it.
      private final Serializer<UpdateRunningProcessesRequest> updateRunningProcessesV2Serializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateRunningProcessesRequest>() {});

      private final EndpointChannel updateRunningProcessesV2Channel = _endpointChannelFactory.endpoint(DialogueBootvisorRunningProcessesEndpoints.updateRunningProcessesV2);

      // The endpoint returns no body, so the future's value type is Void and it carries null on
      // success.
      private final Deserializer<Void> updateRunningProcessesV2Deserializer = _runtime.bodySerDe().<Void>emptyBodyDeserializer();

      @Override
      public ListenableFuture<Void> updateRunningProcessesV2(AuthHeader authHeader,
          UpdateRunningProcessesRequest runningProcesses) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        // Serialization runs on the calling thread before the call starts. A serializer failure is
        // therefore thrown from this method instead of failing the returned future.
        _request.body(updateRunningProcessesV2Serializer.serialize(runningProcesses));
        return _runtime.clients().call(updateRunningProcessesV2Channel, _request.build(), updateRunningProcessesV2Deserializer);
      }

      @Override
      public String toString() {
        return "BootvisorRunningProcessesServiceAsync{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // A channel that is already an EndpointChannelFactory is used directly. Any other channel is
  // wrapped so that the runtime's clients bind each endpoint to it.
  static BootvisorRunningProcessesServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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
