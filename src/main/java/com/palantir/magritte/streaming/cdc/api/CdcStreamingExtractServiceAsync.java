/*
 * Asynchronous HTTP client for five operations on CDC streaming extracts: create, get by id, get
 * by source, update and delete, each returning a ListenableFuture. Callers get an instance from
 * either static of method or from the nested Factory, and every route ends in the
 * EndpointChannelFactory overload. That overload binds one EndpointChannel per operation from
 * DialogueCdcStreamingExtractEndpoints and builds the body serializers and deserializers once,
 * keeping them in final fields of an anonymous implementation. Each call then fills a fresh
 * request with the Authorization header, any path parameter and any body, and passes it to
 * clients().call with the matching channel and deserializer.
 */
package com.palantir.magritte.streaming.cdc.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

/**
 * The annotation names the nested Factory as the class that creates instances of this interface.
 */
@DialogueService(CdcStreamingExtractServiceAsync.Factory.class)
public interface CdcStreamingExtractServiceAsync {
    /**
     * The method and path here mirror the createCdcStreamingExtract enum constant, which is what
     * the implementation below actually uses to route the request. Keep the two in step when a
     * route changes.
     */
    @ClientEndpoint(method = "POST", path = "/cdc/extract")
    ListenableFuture<StreamingExtractId> createCdcStreamingExtract(
            AuthHeader authHeader, CreateCdcStreamingExtractRequest createRequest);

    @ClientEndpoint(method = "GET", path = "/cdc/extract/{streamingExtractId}")
    ListenableFuture<CdcStreamingExtract> getCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Unlike the other four routes, this one uses the plural segment extracts, and its future
     * yields an Optional read by a matching Optional deserializer.
     */
    @ClientEndpoint(method = "GET", path = "/cdc/extracts/source/{sourceId}")
    ListenableFuture<Optional<CdcStreamingExtract>> getCdcStreamingExtractForSource(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * Update sends POST to the same path that get and delete use, so only the HTTP method tells
     * these three endpoints apart.
     */
    @ClientEndpoint(method = "POST", path = "/cdc/extract/{streamingExtractId}")
    ListenableFuture<Void> updateCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId, UpdateCdcStreamingExtractRequest updateRequest);

    @ClientEndpoint(method = "DELETE", path = "/cdc/extract/{streamingExtractId}")
    ListenableFuture<Void> deleteCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * A channel that already implements EndpointChannelFactory is used as is. Any other channel is
     * wrapped in an adapter that binds each endpoint through the runtime. Either way, the object
     * is built by the overload below.
     */
    static CdcStreamingExtractServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // This runs once per endpoint, because the overload below asks for
                            // each channel exactly once while its fields are initialised.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * Channels, serializers and deserializers are all created eagerly here, once per client
     * instance, so each call only builds and sends a request. Both arguments are captured and used
     * by every call on the returned object.
     */
    static CdcStreamingExtractServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new CdcStreamingExtractServiceAsync() {
            // Converts the id wrappers' values into path-parameter strings through serializeRid.
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final com.palantir.dialogue.Serializer<CreateCdcStreamingExtractRequest>
                    createCdcStreamingExtractSerializer = _runtime.bodySerDe()
                    .serializer(new com.palantir.dialogue.TypeMarker<CreateCdcStreamingExtractRequest>() {});
            private final EndpointChannel createCdcStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.createCdcStreamingExtract);
            private final com.palantir.dialogue.Deserializer<StreamingExtractId>
                    createCdcStreamingExtractDeserializer = _runtime.bodySerDe()
                    .deserializer(new com.palantir.dialogue.TypeMarker<StreamingExtractId>() {});
            private final EndpointChannel getCdcStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.getCdcStreamingExtract);
            private final com.palantir.dialogue.Deserializer<CdcStreamingExtract>
                    getCdcStreamingExtractDeserializer = _runtime.bodySerDe()
                    .deserializer(new com.palantir.dialogue.TypeMarker<CdcStreamingExtract>() {});
            private final EndpointChannel getCdcStreamingExtractForSourceChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.getCdcStreamingExtractForSource);
            private final com.palantir.dialogue.Deserializer<Optional<CdcStreamingExtract>>
                    getCdcStreamingExtractForSourceDeserializer = _runtime.bodySerDe()
                    .deserializer(new com.palantir.dialogue.TypeMarker<Optional<CdcStreamingExtract>>() {});
            private final com.palantir.dialogue.Serializer<UpdateCdcStreamingExtractRequest>
                    updateCdcStreamingExtractSerializer = _runtime.bodySerDe()
                    .serializer(new com.palantir.dialogue.TypeMarker<UpdateCdcStreamingExtractRequest>() {});
            private final EndpointChannel updateCdcStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.updateCdcStreamingExtract);
            // Update and delete use an empty-body deserializer, so their futures complete with
            // Void and no response body is read into a value.
            private final Deserializer<Void> updateCdcStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel deleteCdcStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.deleteCdcStreamingExtract);
            private final Deserializer<Void> deleteCdcStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<StreamingExtractId> createCdcStreamingExtract(
                    AuthHeader authHeader, CreateCdcStreamingExtractRequest createRequest) {
                // A new builder on every call, so concurrent calls on the same client share no
                // request state.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // The header value is authHeader.toString(). A null authHeader throws
                // NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createCdcStreamingExtractSerializer.serialize(createRequest));
                return _runtime
                        .clients()
                        .call(createCdcStreamingExtractChannel, _request.build(), createCdcStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<CdcStreamingExtract> getCdcStreamingExtract(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the variable name in the enum constant's PathTemplate, which
                // looks it up by name. For a serialized id v, the path renders as cdc/extract/v.
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime
                        .clients()
                        .call(getCdcStreamingExtractChannel, _request.build(), getCdcStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<Optional<CdcStreamingExtract>> getCdcStreamingExtractForSource(
                    AuthHeader authHeader, SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key sourceId matches the variable segment of the
                // getCdcStreamingExtractForSource template, which gives cdc/extracts/source/v for
                // a serialized id v.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(getCdcStreamingExtractForSourceChannel, _request.build(), getCdcStreamingExtractForSourceDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateCdcStreamingExtract(AuthHeader authHeader,
                    StreamingExtractId streamingExtractId, UpdateCdcStreamingExtractRequest updateRequest) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Update sets both a path parameter and a body. The body is serialized with the
                // serializer that was built once for this client.
                _request.body(updateCdcStreamingExtractSerializer.serialize(updateRequest));
                return _runtime
                        .clients()
                        .call(updateCdcStreamingExtractChannel, _request.build(), updateCdcStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteCdcStreamingExtract(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Delete sends only the header and the path parameter, with no body.
                return _runtime
                        .clients()
                        .call(deleteCdcStreamingExtractChannel, _request.build(), deleteCdcStreamingExtractDeserializer);
            }

            // Prints only the captured factory and runtime, not the per-endpoint channels or
            // serdes.
            public String toString() {
                return "CdcStreamingExtractServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Delegates straight to the EndpointChannelFactory overload, so clients made here skip the
     * Channel adapter in the other of method.
     */
    final class Factory implements DialogueServiceFactory<CdcStreamingExtractServiceAsync> {
        @Override
        public CdcStreamingExtractServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return CdcStreamingExtractServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
