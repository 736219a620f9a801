/*
 * Asynchronous client for the delete callback endpoint, which receives a batch of resource
 * identifiers and answers with a set of delete results. When a client is built, it creates a body
 * serializer for the rid set, a bound endpoint channel and a result deserializer, and every call
 * reuses them. deleteResources adds the Authorization header, serializes the rids as the body of a
 * DELETE request and returns a future for the decoded results. A plain Channel is first adapted
 * into an endpoint channel factory; the nested Factory lets the @DialogueService annotation build
 * clients the same way.
 */
package com.palantir.magritte.store.agent.api;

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
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Service to offer delete callback handling.
 */
@DialogueService(DeleteAgentCallbackAsync.Factory.class)
public interface DeleteAgentCallbackAsync {
    /**
     * Handle delete of resources. Client should send a batch of resourceIds.
     */
    @ClientEndpoint(method = "DELETE", path = "/agent-store/callbacks/delete")
    ListenableFuture<Set<DeleteResult>> deleteResources(
            AuthHeader authHeader, @Unsafe Set<ResourceIdentifier> rids);

    /**
     * Both arguments are captured by the anonymous client; toString reports them.
     */
    static DeleteAgentCallbackAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new DeleteAgentCallbackAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Built once per client; the TypeMarker subclass keeps the set's element type for the
            // body serde.
            private final Serializer<Set<ResourceIdentifier>> deleteResourcesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ResourceIdentifier>>() {});

            // Bound once when the client is built; the endpoint's template has no variables, so no
            // path parameters are needed.
            private final EndpointChannel deleteResourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueDeleteAgentCallbackEndpoints.deleteResources);

            // Decodes the response body into the set of per-resource results.
            private final Deserializer<Set<DeleteResult>> deleteResourcesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<DeleteResult>>() {});

            @Override
            public ListenableFuture<Set<DeleteResult>> deleteResources(
                    AuthHeader authHeader, Set<ResourceIdentifier> rids) {
                Request.Builder _request = Request.builder();
                // Carries whatever authHeader.toString() renders.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The rids go in the body of a DELETE, not the path; an empty set is not checked
                // here and is serialized and sent like any other batch.
                _request.body(deleteResourcesSerializer.serialize(rids));
                // Returns at once; the future completes with the decoded results or fails with the
                // call's error.
                return _runtime
                        .clients()
                        .call(deleteResourcesChannel, _request.build(), deleteResourcesDeserializer);
            }

            @Override
            public String toString() {
                return "DeleteAgentCallbackAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that is already an EndpointChannelFactory is used as is; otherwise each endpoint
     * is bound to the channel through the runtime while the client's fields are set up.
     */
    static DeleteAgentCallbackAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<DeleteAgentCallbackAsync> {
        @Override
        public DeleteAgentCallbackAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return DeleteAgentCallbackAsync.of(endpointChannelFactory, runtime);
        }
    }
}
