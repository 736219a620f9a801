/*
 * Blocking client for the delete callback endpoint, sending a batch of resource identifiers and
 * waiting for the set of delete results. Building a client creates the rid-set serializer, the
 * bound endpoint channel and the result deserializer once, and every call shares them.
 * deleteResources sets the Authorization header, puts the serialized rids in the body of a DELETE
 * request and blocks until the runtime returns the decoded results. A plain Channel is wrapped
 * into an endpoint channel factory before building, and the nested Factory serves the
 * @DialogueService annotation.
 */
package com.palantir.magritte.store.agent.api;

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
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Service to offer delete callback handling.
 */
@DialogueService(DeleteAgentCallbackBlocking.Factory.class)
public interface DeleteAgentCallbackBlocking {
    /**
     * Handle delete of resources. Client should send a batch of resourceIds.
     */
    @ClientEndpoint(method = "DELETE", path = "/agent-store/callbacks/delete")
    Set<DeleteResult> deleteResources(
            AuthHeader authHeader, @Unsafe Set<ResourceIdentifier> rids);

    /**
     * Captures both arguments; all per-client setup below runs once here rather than per call.
     */
    static DeleteAgentCallbackBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new DeleteAgentCallbackBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass preserves the Set of ResourceIdentifier type so
            // the body serde can encode it.
            private final Serializer<Set<ResourceIdentifier>> deleteResourcesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ResourceIdentifier>>() {});

            // Uses the shared deleteResources constant, whose template and DELETE method decide
            // the route.
            private final EndpointChannel deleteResourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueDeleteAgentCallbackEndpoints.deleteResources);

            // Decodes the reply into one set of delete results for the batch.
            private final Deserializer<Set<DeleteResult>> deleteResourcesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<DeleteResult>>() {});

            @Override
            public Set<DeleteResult> deleteResources(AuthHeader authHeader, Set<ResourceIdentifier> rids) {
                Request.Builder _request = Request.builder();
                // Sent as the text of authHeader.toString().
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole batch travels in one body; an empty set is still serialized and sent.
                _request.body(deleteResourcesSerializer.serialize(rids));
                // Blocks the calling thread; errors are raised from callBlocking instead of a
                // future.
                return _runtime.clients().callBlocking(deleteResourcesChannel, _request.build(), deleteResourcesDeserializer);
            }

            @Override
            public String toString() {
                return "DeleteAgentCallbackBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Uses the channel directly when it already implements EndpointChannelFactory, else binds each
     * requested endpoint to it through the runtime.
     */
    static DeleteAgentCallbackBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<DeleteAgentCallbackBlocking> {
        @Override
        public DeleteAgentCallbackBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return DeleteAgentCallbackBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
