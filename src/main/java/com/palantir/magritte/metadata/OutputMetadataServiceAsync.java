/*
 * Provides an asynchronous client for the output-metadata service with seven calls: single and
 * bulk reads, single and bulk puts, single and bulk patches, and a delete by resource. A factory
 * method builds an anonymous implementation. When it is built, that implementation creates one
 * request serializer, one endpoint channel and one response deserializer per call. Each call then
 * builds a Request from the auth header, its path parameters and a serialized body, and passes it
 * to the runtime's client, which returns a ListenableFuture. Routing data comes from the
 * DialogueOutputMetadataEndpoints constants. A second factory method accepts a plain Channel and
 * adapts it into an EndpointChannelFactory.
 */
package com.palantir.magritte.metadata;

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
import com.palantir.magritte.metadata.api.DeleteOutputMetadataForMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.PatchBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PatchOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

/**
 * Names the Factory class, so Dialogue can obtain instances of this interface from the annotation
 * alone.
 */
@DialogueService(OutputMetadataServiceAsync.Factory.class)
public interface OutputMetadataServiceAsync {
    /**
     * Holds no state; it only forwards to the static of method, so both creation routes yield the
     * same implementation.
     */
    final class Factory implements DialogueServiceFactory<OutputMetadataServiceAsync> {
        @Override
        public OutputMetadataServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OutputMetadataServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Reads through POST with a request body; the response is wrapped in Optional, so callers must
     * handle an absent value.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/resource/{resourceIdentifier}")
    ListenableFuture<Optional<GetOutputMetadataByMetadataKeyResponse>> getOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            @Safe
            ResourceIdentifier resourceIdentifier,
            GetOutputMetadataByMetadataKeyRequest request);

    /**
     * No path parameter is set, so the whole selection travels in the request body.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk")
    ListenableFuture<GetBulkOutputMetadataByMetadataKeyResponse> getBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader, GetBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * Update metadata output by a given source on a particular resource.
     */
    @ClientEndpoint(method = "PUT", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    ListenableFuture<Void> putOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            @Safe
            ResourceIdentifier resourceIdentifier,
            PutOutputMetadataByMetadataKeyRequest request);

    /**
     * Update metadata from multiple resources at once, output by a given source.
     */
    @ClientEndpoint(method = "PUT", path = "/output-metadata/bulk/source/{sourceId}")
    ListenableFuture<Void> putBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            PutBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * Patch metadata output by a given source on a particular resource.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    ListenableFuture<Void> patchOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            @Safe
            ResourceIdentifier resourceIdentifier,
            PatchOutputMetadataByMetadataKeyRequest request);

    /**
     * Patch metadata from multiple resources at once, output by a given source.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk/source/{sourceId}")
    ListenableFuture<Void> patchBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            PatchBulkOutputMetadataByMetadataKeyRequest request);

    /**
     * DELETE that still sends a serialized request body along with the resource path parameter.
     */
    @ClientEndpoint(method = "DELETE", path = "/output-metadata/resource/{resourceIdentifier}")
    ListenableFuture<Void> deleteOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            @Safe
            ResourceIdentifier resourceIdentifier,
            DeleteOutputMetadataForMetadataKeyRequest request);

    /**
     * Every serializer, channel and deserializer is a final field set when the anonymous class is
     * created, so endpoint(...) runs seven times here, once per endpoint, and every later call
     * reuses the same objects.
     */
    static OutputMetadataServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OutputMetadataServiceAsync() {
            // Turns identifiers into path-segment strings; the body serde is used for request and
            // response payloads.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the full generic type at runtime, which lets
            // bodySerDe pick a matching serializer.
            private final Serializer<GetOutputMetadataByMetadataKeyRequest>
                    getOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<GetOutputMetadataByMetadataKeyRequest>() {});

            // Bound to the enum constant, which supplies this channel's path template, HTTP
            // method, names, version and tags.
            private final EndpointChannel getOutputMetadataForMetadataKeyChannel =
                    _endpointChannelFactory.endpoint(DialogueOutputMetadataEndpoints.getOutputMetadataForMetadataKey);

            // Deserializes into Optional, which matches the return type declared for this call.
            private final Deserializer<Optional<GetOutputMetadataByMetadataKeyResponse>>
                    getOutputMetadataForMetadataKeyDeserializer = _runtime.bodySerDe()
                            .deserializer(
                                    new TypeMarker<Optional<GetOutputMetadataByMetadataKeyResponse>>() {});

            // Serializer, channel and deserializer for the bulk read follow the same pattern, but
            // the response type is not wrapped in Optional.
            private final Serializer<GetBulkOutputMetadataByMetadataKeyRequest>
                    getBulkOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyRequest>() {});

            private final EndpointChannel getBulkOutputMetadataForMetadataKeyChannel = _endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.getBulkOutputMetadataForMetadataKey);

            private final Deserializer<GetBulkOutputMetadataByMetadataKeyResponse>
                    getBulkOutputMetadataForMetadataKeyDeserializer =
                            _runtime.bodySerDe()
                                    .deserializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyResponse>() {});

            private final Serializer<PutOutputMetadataByMetadataKeyRequest>
                    putOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<PutOutputMetadataByMetadataKeyRequest>() {});

            private final EndpointChannel putOutputMetadataForMetadataKeyChannel = _endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.putOutputMetadataForMetadataKey);

            // Put, patch and delete calls return Void, so each uses emptyBodyDeserializer instead
            // of a typed one.
            private final Deserializer<Void> putOutputMetadataForMetadataKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<PutBulkOutputMetadataByMetadataKeyRequest>
                    putBulkOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<PutBulkOutputMetadataByMetadataKeyRequest>() {});

            private final EndpointChannel putBulkOutputMetadataForMetadataKeyChannel = _endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.putBulkOutputMetadataForMetadataKey);

            private final Deserializer<Void> putBulkOutputMetadataForMetadataKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<PatchOutputMetadataByMetadataKeyRequest>
                    patchOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<PatchOutputMetadataByMetadataKeyRequest>() {});

            private final EndpointChannel patchOutputMetadataForMetadataKeyChannel =
                    _endpointChannelFactory.endpoint(DialogueOutputMetadataEndpoints.patchOutputMetadataForMetadataKey);

            private final Deserializer<Void> patchOutputMetadataForMetadataKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<PatchBulkOutputMetadataByMetadataKeyRequest>
                    patchBulkOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<PatchBulkOutputMetadataByMetadataKeyRequest>() {});

            private final EndpointChannel patchBulkOutputMetadataForMetadataKeyChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueOutputMetadataEndpoints.patchBulkOutputMetadataForMetadataKey);

            private final Deserializer<Void> patchBulkOutputMetadataForMetadataKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // The delete call still gets a body serializer, because its request object is sent as
            // the body.
            private final Serializer<DeleteOutputMetadataForMetadataKeyRequest>
                    deleteOutputMetadataForMetadataKeySerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<DeleteOutputMetadataForMetadataKeyRequest>() {});

            private final EndpointChannel deleteOutputMetadataForMetadataKeyChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueOutputMetadataEndpoints.deleteOutputMetadataForMetadataKey);

            private final Deserializer<Void> deleteOutputMetadataForMetadataKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Optional<GetOutputMetadataByMetadataKeyResponse>>
                    getOutputMetadataForMetadataKey(
                            AuthHeader authHeader,
                            ResourceIdentifier resourceIdentifier,
                            GetOutputMetadataByMetadataKeyRequest request) {
                // A new builder per call, so concurrent calls share no mutable request state; only
                // the final fields are shared.
                Request.Builder _request = Request.builder();
                // The Authorization header value is whatever AuthHeader.toString() yields; nothing
                // here adds a prefix.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the template variable "resourceIdentifier" in the endpoint
                // constant, otherwise renderPath has nothing to place in that segment.
                _request.putPathParams("resourceIdentifier", _plainSerDe.serializeRid(resourceIdentifier));
                // Serialization runs on the caller's thread before the call, so an exception from
                // serialize leaves this method directly instead of failing the returned future.
                _request.body(getOutputMetadataForMetadataKeySerializer.serialize(request));
                // clients().call sends the built request on this endpoint's channel and applies
                // the deserializer to the response, giving the future its value.
                return _runtime
                        .clients()
                        .call(
                                getOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                getOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<GetBulkOutputMetadataByMetadataKeyResponse>
                    getBulkOutputMetadataForMetadataKey(
                            AuthHeader authHeader, GetBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The bulk endpoint's template has no variables, so only the header and body are
                // set.
                _request.body(getBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                getBulkOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                getBulkOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> putOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    ResourceIdentifier resourceIdentifier,
                    PutOutputMetadataByMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // sourceId.get() unwraps the SourceId so serializeRid can turn it into the path
                // segment for "sourceId".
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Both variables of the source/resource template are filled; leaving either out
                // would leave a template variable unresolved.
                _request.putPathParams("resourceIdentifier", _plainSerDe.serializeRid(resourceIdentifier));
                _request.body(putOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                putOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                putOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> putBulkOutputMetadataForMetadataKey(
                    AuthHeader authHeader, SourceId sourceId, PutBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only "sourceId" is needed, matching the single variable in the bulk source
                // template.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(putBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                putBulkOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                putBulkOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> patchOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    ResourceIdentifier resourceIdentifier,
                    PatchOutputMetadataByMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Path parameters are identical to the put call, since both endpoints share one
                // template and differ only in HTTP method.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("resourceIdentifier", _plainSerDe.serializeRid(resourceIdentifier));
                _request.body(patchOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                patchOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                patchOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> patchBulkOutputMetadataForMetadataKey(
                    AuthHeader authHeader, SourceId sourceId, PatchBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same single source parameter as the bulk put; the endpoint constant chooses
                // POST.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(patchBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                patchBulkOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                patchBulkOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    ResourceIdentifier resourceIdentifier,
                    DeleteOutputMetadataForMetadataKeyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The resource identifier is the only path parameter; the request object travels
                // in the body.
                _request.putPathParams("resourceIdentifier", _plainSerDe.serializeRid(resourceIdentifier));
                _request.body(deleteOutputMetadataForMetadataKeySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                deleteOutputMetadataForMetadataKeyChannel,
                                _request.build(),
                                deleteOutputMetadataForMetadataKeyDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and runtime, so per-call data such as auth headers never
                // appears in this string.
                return "OutputMetadataServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    /**
     * Lets callers supply a plain Channel; the result behaves the same as the
     * EndpointChannelFactory variant.
     */
    static OutputMetadataServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is reused directly, which
        // avoids wrapping it again.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            // Otherwise an adapter is built, so the other of method can still ask for one channel
            // per endpoint.
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Called once per endpoint, for seven bind calls in total, while the
                            // implementation's fields are initialized; each returns a channel tied
                            // to that endpoint.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }
}
