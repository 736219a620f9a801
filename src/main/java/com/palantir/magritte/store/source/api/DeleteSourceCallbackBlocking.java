/*
 * Blocking counterpart of DeleteSourceCallbackAsync: it makes the same DELETE with a body-carried
 * identifier set, but the calling thread waits and receives Set<DeleteResult> directly. The
 * factory-based of fixes its serializer, endpoint channel and deserializer when the anonymous
 * instance is created, and every deleteResources call shares them. The channel-based of either
 * reuses a channel that is already an EndpointChannelFactory or adapts it by binding endpoints
 * through the runtime. Factory routes framework construction through the same method.
 */
package com.palantir.magritte.store.source.api;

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
@DialogueService(DeleteSourceCallbackBlocking.Factory.class)
public interface DeleteSourceCallbackBlocking {
    // The caller's thread is held until the server answers, and the decoded result set is returned
    // directly rather than wrapped in a future.
    @ClientEndpoint(method = "DELETE", path = "/source-store/callbacks/delete")
    Set<DeleteResult> deleteResources(
            AuthHeader authHeader, @Safe Set<ResourceIdentifier> rids);

    static DeleteSourceCallbackBlocking of(
            final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new DeleteSourceCallbackBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The body serializer for the identifier set is shared across calls, so repeated
            // deletions pay no setup cost.
            private final Serializer<Set<ResourceIdentifier>> deleteResourcesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ResourceIdentifier>>() {});
            // Endpoint metadata (DELETE, the fixed three-segment path, the request tag) comes from
            // the enum constant and is bound here once.
            private final EndpointChannel deleteResourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueDeleteSourceCallbackEndpoints.deleteResources);
            private final Deserializer<Set<DeleteResult>> deleteResourcesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<DeleteResult>>() {});

            @Override
            public Set<DeleteResult> deleteResources(
                    final AuthHeader authHeader, final Set<ResourceIdentifier> rids) {
                final Request.Builder _request = Request.builder();
                // The header value is the text form of AuthHeader. A null header fails here,
                // before any request is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(deleteResourcesSerializer.serialize(rids));
                // callBlocking, unlike call in the async client, waits for the response before
                // returning the deserialized set.
                return _runtime.clients().callBlocking(deleteResourcesChannel, _request.build(), deleteResourcesDeserializer);
            }

            @Override
            public String toString() {
                // Prints the factory and runtime that configure the client, which helps tell
                // instances apart in logs.
                return "DeleteSourceCallbackBlocking{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    // If the channel can already produce endpoint channels, it is passed straight through.
    // Otherwise the adapter below binds each endpoint on demand.
    static DeleteSourceCallbackBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(final Endpoint endpoint) {
                        // The runtime's clients pair the raw channel with one endpoint
                        // description.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<DeleteSourceCallbackBlocking> {
        @Override
        public DeleteSourceCallbackBlocking create(
                final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            // Same construction as the static of, so annotation-driven and direct creation match.
            return DeleteSourceCallbackBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
