/*
 * A blocking HTTP client for a metadata service that reads, sets, appends to and deletes metadata
 * keyed on resources, either for one resource or in bulk. The interface declares seven endpoints
 * with their HTTP methods and path templates. The `of(EndpointChannelFactory, ...)` method builds
 * an implementation that resolves each endpoint's channel, body serializer and response
 * deserializer once, when the client is constructed. Each call then builds a request with an
 * Authorization header, any path parameters and a serialized body, and blocks on the runtime until
 * the response is decoded. The `of(Channel, ...)` overload and `Factory` are other ways into that
 * same constructor.
 */
package com.palantir.magritte.metadata;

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
 * Blocking client for reading and writing output metadata attached to resources identified by a
 * {@link com.palantir.ri.ResourceIdentifier}.
 */
@DialogueService(OutputMetadataServiceBlocking.Factory.class)
public interface OutputMetadataServiceBlocking {
    /**
     * Returns the metadata for a particular metadata key on a resource or none if cannot be found.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/resource/{resourceIdentifier}")
    Optional<GetOutputMetadataByMetadataKeyResponse> getOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            @Safe ResourceIdentifier resourceIdentifier,
            GetOutputMetadataByMetadataKeyRequest request);
    /**
     * Returns the metadata for a list of particular metadata keys on resources.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk")
    GetBulkOutputMetadataByMetadataKeyResponse getBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            GetBulkOutputMetadataByMetadataKeyRequest request);
    /**
     * Sets the metadata for a particular metadata key on a resource.
     */
    @ClientEndpoint(method = "PUT", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    void putOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            @Safe ResourceIdentifier resourceIdentifier,
            PutOutputMetadataByMetadataKeyRequest request);
    /** Same as {@link OutputMetadataServiceBlocking#putOutputMetadataForMetadataKey}, as a batch operation.*/
    @ClientEndpoint(method = "PUT", path = "/output-metadata/bulk/source/{sourceId}")
    void putBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            PutBulkOutputMetadataByMetadataKeyRequest request);
    /**
     * Appends to metadata for a particular metadata key on a resource.
     */
    @ClientEndpoint(method = "POST", path = "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}")
    void patchOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            @Safe ResourceIdentifier resourceIdentifier,
            PatchOutputMetadataByMetadataKeyRequest request);
    /** Same as {@link OutputMetadataServiceBlocking#patchOutputMetadataForMetadataKey}, as a batch operation.*/
    @ClientEndpoint(method = "POST", path = "/output-metadata/bulk/source/{sourceId}")
    void patchBulkOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            SourceId sourceId,
            PatchBulkOutputMetadataByMetadataKeyRequest request);
    /**
     * Deletes the metadata for a particular metadata key on a resource.
     */
    @ClientEndpoint(method = "DELETE", path = "/output-metadata/resource/{resourceIdentifier}")
    void deleteOutputMetadataForMetadataKey(
            AuthHeader authHeader,
            @Safe ResourceIdentifier resourceIdentifier,
            DeleteOutputMetadataForMetadataKeyRequest request);
    /** Constructs a client for a given endpoint channel factory. */
    static OutputMetadataServiceBlocking of(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        // Anonymous implementation whose fields are initialized once per client instance, so each
        // endpoint is bound on the factory exactly once here and reused by every later call. All
        // methods share `runtime` and `plainSerDe`; the client holds no per-call mutable state.
        return new OutputMetadataServiceBlocking() {
            // Turns typed path values into strings; used for every path parameter, including the
            // unwrapped `SourceId`.
            private final PlainSerDe plainSerDe = runtime.plainSerDe();

            // The anonymous `TypeMarker` subclass carries the full generic type at runtime, so the
            // body codec can pick the right encoding for this request type.
            private final Serializer<GetOutputMetadataByMetadataKeyRequest> getOutputMetadataForMetadataKeySerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel getOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.getOutputMetadataForMetadataKey);
            // Deserializing into `Optional` rather than the bare response type is what lets this
            // endpoint hand back an empty result, as its interface contract ("or none if cannot be
            // found") promises.
            private final Deserializer<Optional<GetOutputMetadataByMetadataKeyResponse>>
                    getOutputMetadataForMetadataKeyDeserializer = runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<Optional<GetOutputMetadataByMetadataKeyResponse>>() {});
            // The bulk read has no path parameters, so everything that selects resources and keys
            // travels in this serialized body.
            private final Serializer<GetBulkOutputMetadataByMetadataKeyRequest>
                    getBulkOutputMetadataForMetadataKeySerializer = runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel getBulkOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.getBulkOutputMetadataForMetadataKey);
            private final Deserializer<GetBulkOutputMetadataByMetadataKeyResponse>
                    getBulkOutputMetadataForMetadataKeyDeserializer = runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyResponse>() {});
            private final Serializer<PutOutputMetadataByMetadataKeyRequest> putOutputMetadataForMetadataKeySerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<PutOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel putOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.putOutputMetadataForMetadataKey);
            // The put, patch and delete endpoints return nothing, so each uses an empty-body
            // deserializer typed `Void`; their methods call it only to wait for the server's
            // reply.
            private final Deserializer<Void> putOutputMetadataForMetadataKeyDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<PutBulkOutputMetadataByMetadataKeyRequest>
                    putBulkOutputMetadataForMetadataKeySerializer = runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<PutBulkOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel putBulkOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.putBulkOutputMetadataForMetadataKey);
            // Kept as a separate field, like every endpoint's codecs, so each endpoint owns its
            // channel, serializer and deserializer triple even where the values are equivalent.
            private final Deserializer<Void> putBulkOutputMetadataForMetadataKeyDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<PatchOutputMetadataByMetadataKeyRequest>
                    patchOutputMetadataForMetadataKeySerializer = runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<PatchOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel patchOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.patchOutputMetadataForMetadataKey);
            private final Deserializer<Void> patchOutputMetadataForMetadataKeyDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<PatchBulkOutputMetadataByMetadataKeyRequest>
                    patchBulkOutputMetadataForMetadataKeySerializer = runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<PatchBulkOutputMetadataByMetadataKeyRequest>() {});
            private final EndpointChannel patchBulkOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.patchBulkOutputMetadataForMetadataKey);
            private final Deserializer<Void> patchBulkOutputMetadataForMetadataKeyDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<DeleteOutputMetadataForMetadataKeyRequest>
                    deleteOutputMetadataForMetadataKeySerializer = runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<DeleteOutputMetadataForMetadataKeyRequest>() {});
            private final EndpointChannel deleteOutputMetadataForMetadataKeyChannel = endpointChannelFactory.endpoint(
                    DialogueOutputMetadataEndpoints.deleteOutputMetadataForMetadataKey);
            private final Deserializer<Void> deleteOutputMetadataForMetadataKeyDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();

            // Builds a fresh request per call. The path parameter name must match the
            // `{resourceIdentifier}` placeholder in the endpoint's path template, or the URL
            // cannot be filled in.
            @Override
            public Optional<GetOutputMetadataByMetadataKeyResponse> getOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    ResourceIdentifier resourceIdentifier,
                    GetOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                // The header value is whatever `AuthHeader.toString()` yields; every method sets
                // it the same way before anything else.
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("resourceIdentifier", plainSerDe.serializeRid(resourceIdentifier));
                requestBuilder.body(getOutputMetadataForMetadataKeySerializer.serialize(request));
                // Blocks the calling thread until the response arrives and has been decoded by the
                // Optional-typed deserializer. The explicit type witness keeps the generic result
                // type exact.
                return runtime.clients()
                        .<Optional<GetOutputMetadataByMetadataKeyResponse>>callBlocking(
                                getOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                getOutputMetadataForMetadataKeyDeserializer);
            }

            // Only the header and body are set, because the `/output-metadata/bulk` path has no
            // placeholders.
            @Override
            public GetBulkOutputMetadataByMetadataKeyResponse getBulkOutputMetadataForMetadataKey(
                    AuthHeader authHeader, GetBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.body(getBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                return runtime.clients()
                        .<GetBulkOutputMetadataByMetadataKeyResponse>callBlocking(
                                getBulkOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                getBulkOutputMetadataForMetadataKeyDeserializer);
            }

            // Shares its path with `patchOutputMetadataForMetadataKey`; the two differ only in
            // HTTP method, PUT here and POST there, so changing either method changes which
            // operation the server runs.
            @Override
            public void putOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    ResourceIdentifier resourceIdentifier,
                    PutOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                // `SourceId` is unwrapped with `get()` and serialized as a resource identifier, so
                // it becomes a path segment in the same string form as `resourceIdentifier`.
                requestBuilder.putPathParams("sourceId", plainSerDe.serializeRid(sourceId.get()));
                requestBuilder.putPathParams("resourceIdentifier", plainSerDe.serializeRid(resourceIdentifier));
                requestBuilder.body(putOutputMetadataForMetadataKeySerializer.serialize(request));
                // The `Void` result is discarded; the call still blocks until the server has
                // answered, so a return means the server's reply was received and handled by the
                // runtime.
                runtime.clients()
                        .<Void>callBlocking(
                                putOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                putOutputMetadataForMetadataKeyDeserializer);
            }

            // Bulk form of put: only `{sourceId}` is in the path, and the resources to set are
            // carried in the body.
            @Override
            public void putBulkOutputMetadataForMetadataKey(
                    AuthHeader authHeader, SourceId sourceId, PutBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("sourceId", plainSerDe.serializeRid(sourceId.get()));
                requestBuilder.body(putBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                // Uses the bulk channel, which was bound to the
                // `/output-metadata/bulk/source/{sourceId}` PUT endpoint when the client was
                // built.
                runtime.clients()
                        .<Void>callBlocking(
                                putBulkOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                putBulkOutputMetadataForMetadataKeyDeserializer);
            }

            // POST to the per-resource path; per the interface contract this appends to the
            // existing metadata for the key rather than replacing it as put does.
            @Override
            public void patchOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    ResourceIdentifier resourceIdentifier,
                    PatchOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("sourceId", plainSerDe.serializeRid(sourceId.get()));
                requestBuilder.putPathParams("resourceIdentifier", plainSerDe.serializeRid(resourceIdentifier));
                requestBuilder.body(patchOutputMetadataForMetadataKeySerializer.serialize(request));
                // Same blocking, result-discarding pattern as put, but on the channel bound for
                // the POST endpoint.
                runtime.clients()
                        .<Void>callBlocking(
                                patchOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                patchOutputMetadataForMetadataKeyDeserializer);
            }

            // Bulk form of patch: like bulk put it fills only `{sourceId}`, but it goes out as
            // POST to the same bulk path.
            @Override
            public void patchBulkOutputMetadataForMetadataKey(
                    AuthHeader authHeader, SourceId sourceId, PatchBulkOutputMetadataByMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("sourceId", plainSerDe.serializeRid(sourceId.get()));
                requestBuilder.body(patchBulkOutputMetadataForMetadataKeySerializer.serialize(request));
                runtime.clients()
                        .<Void>callBlocking(
                                patchBulkOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                patchBulkOutputMetadataForMetadataKeyDeserializer);
            }

            // Unlike put and patch, delete takes no `SourceId`, so only `{resourceIdentifier}` is
            // filled in the path.
            @Override
            public void deleteOutputMetadataForMetadataKey(
                    AuthHeader authHeader,
                    ResourceIdentifier resourceIdentifier,
                    DeleteOutputMetadataForMetadataKeyRequest request) {
                Request.Builder requestBuilder = Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("resourceIdentifier", plainSerDe.serializeRid(resourceIdentifier));
                // The request type is sent as a body even though the method is DELETE; it is what
                // names the metadata to remove for the resource.
                requestBuilder.body(deleteOutputMetadataForMetadataKeySerializer.serialize(request));
                runtime.clients()
                        .<Void>callBlocking(
                                deleteOutputMetadataForMetadataKeyChannel,
                                requestBuilder.build(),
                                deleteOutputMetadataForMetadataKeyDeserializer);
            }

            // Reports only the two constructor inputs; the per-endpoint codecs and channels are
            // derived from them and are not printed.
            @Override
            public String toString() {
                return "OutputMetadataServiceBlocking{" + "_endpointChannelFactory=" + endpointChannelFactory
                        + ", runtime=" + runtime + '}';
            }
        };
    }
    /** Constructs a client for a given channel. */
    static OutputMetadataServiceBlocking of(Channel channel, ConjureRuntime runtime) {
        // A channel that already implements `EndpointChannelFactory` is used as is, so its own
        // per-endpoint binding takes effect instead of a generic wrapper.
        if (channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) channel, runtime);
        }
        // Otherwise wraps the channel in an adapter that binds it to each endpoint through the
        // runtime. Because the client's field initializers ask for each endpoint once, `bind` runs
        // once per endpoint per constructed client.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return runtime.clients().bind(channel, endpoint);
                    }
                },
                runtime);
    }

    final class Factory implements DialogueServiceFactory<OutputMetadataServiceBlocking> {
        @Override
        public OutputMetadataServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory-based constructor, so clients built this way behave the
            // same as ones built by calling `of` directly.
            return OutputMetadataServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
