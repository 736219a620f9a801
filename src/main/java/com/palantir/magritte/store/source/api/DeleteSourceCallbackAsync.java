/*
 * Client for one remote operation: it sends a set of resource identifiers in the body of an HTTP
 * DELETE to /source-store/callbacks/delete and returns a future of the resulting DeleteResult set.
 * The channel-based of wraps a plain Channel as an EndpointChannelFactory when needed, then defers
 * to the factory-based of. That method builds an anonymous implementation holding a serializer, a
 * bound endpoint channel and a deserializer. All three are created once at construction and reused
 * by every call. Factory lets the DialogueService annotation reach the same construction path.
 */
package com.palantir.magritte.store.source.api;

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
import com.palantir.logsafe.Safe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Store-service callback to delete sources-service-specific resources.
 */
@SuppressWarnings({
    "checkstyle:LineLength",
    "ExecutableParameters",
    "ParameterName",
    "ReturnsReceiver",
    "UnnecessaryDefaultModifier",
    "FinalClass",
    "FinalParameters",
    "UnusedVariable"
})
@DialogueService(DeleteSourceCallbackAsync.Factory.class)
public interface DeleteSourceCallbackAsync {
    // Returns at once with a future instead of waiting for the server. The identifiers travel in
    // the request body, not the path, and @Safe marks them as fit to appear in logs.
    @ClientEndpoint(method = "DELETE", path = "/source-store/callbacks/delete")
    ListenableFuture<Set<DeleteResult>> deleteResources(
            AuthHeader authHeader, @Safe Set<ResourceIdentifier> rids);

    static DeleteSourceCallbackAsync of(
            final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new DeleteSourceCallbackAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Built once per client, so each call only serializes. The anonymous TypeMarker
            // subclass keeps the generic element type of the Set visible at runtime.
            private final Serializer<Set<ResourceIdentifier>> deleteResourcesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ResourceIdentifier>>() {});
            // Binds the endpoint description from DialogueDeleteSourceCallbackEndpoints a single
            // time, so path, method and tags are fixed before any request is made.
            private final EndpointChannel deleteResourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueDeleteSourceCallbackEndpoints.deleteResources);
            private final Deserializer<Set<DeleteResult>> deleteResourcesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<DeleteResult>>() {});

            @Override
            public ListenableFuture<Set<DeleteResult>> deleteResources(
                    final AuthHeader authHeader, final Set<ResourceIdentifier> rids) {
                final Request.Builder _request = Request.builder();
                // Calls toString on the header, so a null authHeader throws NullPointerException
                // before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(deleteResourcesSerializer.serialize(rids));
                // The stored deserializer turns the response body into the Set<DeleteResult> that
                // completes the returned future.
                return _runtime.clients().call(deleteResourcesChannel, _request.build(), deleteResourcesDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the two construction inputs, not the per-endpoint fields derived from
                // them.
                return "DeleteSourceCallbackAsync{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    // A Channel that already implements EndpointChannelFactory is used as is, so no extra binding
    // layer is added.
    static DeleteSourceCallbackAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(final Endpoint endpoint) {
                        // Each endpoint is bound to the same underlying channel through the
                        // runtime's clients. The factory-based of asks for this once, while its
                        // fields are being initialised.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<DeleteSourceCallbackAsync> {
        @Override
        public DeleteSourceCallbackAsync create(
                final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            // Delegates to the static factory method, so both creation paths produce the same
            // implementation.
            return DeleteSourceCallbackAsync.of(endpointChannelFactory, runtime);
        }
    }
}
