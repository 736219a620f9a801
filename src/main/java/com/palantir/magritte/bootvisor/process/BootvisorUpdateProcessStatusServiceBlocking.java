/*
 * Defines a blocking client for posting a process status event and builds its implementation on
 * the Dialogue runtime. An instance comes from either of overload or from the annotated Factory,
 * and a plain Channel is adapted into an EndpointChannelFactory first. The statusEvent endpoint is
 * bound to a channel once per instance. Each call fills the Authorization header, the processId
 * path parameter and the serialized event body, then waits on the runtime for the response.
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
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(BootvisorUpdateProcessStatusServiceBlocking.Factory.class)
public interface BootvisorUpdateProcessStatusServiceBlocking {
    /**
     * Returns only after the runtime call finishes. There is no result because the response body
     * is read with an empty-body deserializer.
     */
    @ClientEndpoint(method = "POST", path = "/bootvisor/processes/{processId}/status")
    void statusEvent(AuthHeader authHeader, ProcessId processId, ProcessStatusEvent event);

    static BootvisorUpdateProcessStatusServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new BootvisorUpdateProcessStatusServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<ProcessStatusEvent> statusEventSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ProcessStatusEvent>() {});

            // The channel is bound when the instance is built and shared by every call. Its
            // endpoint enum fixes POST and the path /bootvisor/processes/{processId}/status.
            private final EndpointChannel statusEventChannel = _endpointChannelFactory.endpoint(DialogueBootvisorUpdateProcessStatusEndpoints.statusEvent);

            private final Deserializer<Void> statusEventDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();


            @Override
            public void statusEvent(AuthHeader authHeader, ProcessId processId, ProcessStatusEvent event) {
                Request.Builder _request = Request.builder();
                // A null authHeader fails here with NullPointerException, before the request is
                // built or sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The name has to equal the template variable. A null id becomes the segment null,
                // because Objects.toString does not throw.
                _request.putPathParams("processId", Objects.toString(processId));
                _request.body(statusEventSerializer.serialize(event));
                // callBlocking holds the caller's thread until the response arrives, and the Void
                // it yields is discarded.
                _runtime.clients().<Void>callBlocking(statusEventChannel, _request.build(), statusEventDeserializer);
            }

            @Override
            public String toString() {
                return "BootvisorUpdateProcessStatusServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static BootvisorUpdateProcessStatusServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // This avoids a second layer of binding when the channel is already an
        // EndpointChannelFactory. Otherwise each endpoint is bound lazily through clients().bind
        // when the factory is asked for it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Found through the DialogueService annotation, it lets the runtime build this client and
     * delegates straight to of.
     */
    final class Factory implements DialogueServiceFactory<BootvisorUpdateProcessStatusServiceBlocking> {
        @Override
        public BootvisorUpdateProcessStatusServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorUpdateProcessStatusServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
