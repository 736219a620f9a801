/*
 * Defines a blocking client that fetches metadata for an untracked process and builds its
 * implementation on the Dialogue runtime. Instances come from either of overload or from the
 * annotated Factory, and the Channel overload adapts a plain channel before delegating. The
 * endpoint channel and the response deserializer are set up once per instance. Each call sends the
 * Authorization header and the processId path parameter, then waits for and returns the decoded
 * response.
 */
package com.palantir.magritte.bootvisor.process.retracker;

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
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadataResponse;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(ProcessRetrackingServiceBlocking.Factory.class)
public interface ProcessRetrackingServiceBlocking {
    /**
     * Blocks the caller until the decoded UntrackedProcessMetadataResponse is available. No
     * request body is sent.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/processes/untracked/{processId}/metadata")
    UntrackedProcessMetadataResponse getUntrackedProcessMetadata(AuthHeader authHeader, ProcessId processId);

    static ProcessRetrackingServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new ProcessRetrackingServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Bound when the instance is built, so calls share one channel for GET
            // /bootvisor/processes/untracked/{processId}/metadata.
            private final EndpointChannel getUntrackedProcessMetadataChannel = _endpointChannelFactory.endpoint(DialogueProcessRetrackingEndpoints.getUntrackedProcessMetadata);

            // The anonymous TypeMarker captures the full response type, so the body serializer can
            // decode into it at runtime.
            private final Deserializer<UntrackedProcessMetadataResponse> getUntrackedProcessMetadataDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<UntrackedProcessMetadataResponse>() {});


            @Override
            public UntrackedProcessMetadataResponse getUntrackedProcessMetadata(AuthHeader authHeader, ProcessId processId) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before the request exists.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString maps a null id to the segment null instead of throwing. The key
                // must equal the template variable name.
                _request.putPathParams("processId", Objects.toString(processId));
                // callBlocking waits on the caller's thread and returns the value the deserializer
                // produced.
                return _runtime.clients().<UntrackedProcessMetadataResponse>callBlocking(getUntrackedProcessMetadataChannel, _request.build(), getUntrackedProcessMetadataDeserializer);
            }

            @Override
            public String toString() {
                return "ProcessRetrackingServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static ProcessRetrackingServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Skips wrapping when the channel can already produce endpoint channels. Otherwise the
        // wrapper binds each endpoint through clients().bind when asked.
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
     * Referenced from the DialogueService annotation so the runtime can build this client; it
     * forwards to of.
     */
    final class Factory implements DialogueServiceFactory<ProcessRetrackingServiceBlocking> {
        @Override
        public ProcessRetrackingServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ProcessRetrackingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
