/*
 * Blocking HTTP client for the same five CDC streaming extract operations as the asynchronous
 * interface in this package. Each method returns its value directly instead of a future. Instances
 * come from either static of method or the nested Factory, and all of these reach the
 * EndpointChannelFactory overload. That overload binds one EndpointChannel per operation from
 * DialogueCdcStreamingExtractEndpoints and prepares the serializers and deserializers once. Every
 * method builds a fresh request with the Authorization header, any path parameter and any body,
 * then waits on clients().callBlocking with the matching channel and deserializer.
 */
package com.palantir.magritte.streaming.cdc.api;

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
 * The annotation names the nested Factory as the creator of instances of this interface.
 */
@DialogueService(CdcStreamingExtractServiceBlocking.Factory.class)
public interface CdcStreamingExtractServiceBlocking {
    /**
     * The method and path mirror the enum constant that the implementation actually routes
     * through. A route change has to be made in both places.
     */
    @ClientEndpoint(method = "POST", path = "/cdc/extract")
    StreamingExtractId createCdcStreamingExtract(
            AuthHeader authHeader, CreateCdcStreamingExtractRequest createRequest);

    @ClientEndpoint(method = "GET", path = "/cdc/extract/{streamingExtractId}")
    CdcStreamingExtract getCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * This is the only route using the plural extracts segment. It returns an Optional, decoded by
     * the Optional deserializer prepared below.
     */
    @ClientEndpoint(method = "GET", path = "/cdc/extracts/source/{sourceId}")
    Optional<CdcStreamingExtract> getCdcStreamingExtractForSource(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * POST to the same path that get and delete use, so the HTTP method alone selects update.
     * Nothing is returned.
     */
    @ClientEndpoint(method = "POST", path = "/cdc/extract/{streamingExtractId}")
    void updateCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId, UpdateCdcStreamingExtractRequest updateRequest);

    @ClientEndpoint(method = "DELETE", path = "/cdc/extract/{streamingExtractId}")
    void deleteCdcStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * A channel that already acts as an EndpointChannelFactory is passed through. Otherwise an
     * adapter binds each requested endpoint to the channel through the runtime.
     */
    static CdcStreamingExtractServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Called once for each of the five endpoints while the
                            // implementation's fields are initialised.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * All five channels and every serde are made here, up front, and reused by every call on the
     * returned client. The factory and runtime stay captured for the client's lifetime.
     */
    static CdcStreamingExtractServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new CdcStreamingExtractServiceBlocking() {
            // Used to turn StreamingExtractId and SourceId values into path-parameter strings.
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
            // Empty-body deserializers let update and delete complete without reading a response
            // value.
            private final Deserializer<Void> updateCdcStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel deleteCdcStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueCdcStreamingExtractEndpoints.deleteCdcStreamingExtract);
            private final Deserializer<Void> deleteCdcStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public StreamingExtractId createCdcStreamingExtract(
                    AuthHeader authHeader, CreateCdcStreamingExtractRequest createRequest) {
                // A fresh builder per call keeps calls on a shared client independent of each
                // other.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // authHeader.toString() becomes the header value, so a null authHeader throws
                // NullPointerException before any request is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createCdcStreamingExtractSerializer.serialize(createRequest));
                // callBlocking holds the calling thread until the response is deserialized into
                // the return value. Errors reach the caller as thrown exceptions, not as a failed
                // future.
                return _runtime
                        .clients()
                        .callBlocking(
                                createCdcStreamingExtractChannel,
                                _request.build(),
                                createCdcStreamingExtractDeserializer);
            }

            @Override
            public CdcStreamingExtract getCdcStreamingExtract(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The name streamingExtractId must equal the variable in the endpoint's
                // PathTemplate. A serialized id v yields cdc/extract/v.
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime
                        .clients()
                        .callBlocking(
                                getCdcStreamingExtractChannel,
                                _request.build(),
                                getCdcStreamingExtractDeserializer);
            }

            @Override
            public Optional<CdcStreamingExtract> getCdcStreamingExtractForSource(
                    AuthHeader authHeader, SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the sourceId variable of the for-source template, giving
                // cdc/extracts/source/v for a serialized id v.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(
                                getCdcStreamingExtractForSourceChannel,
                                _request.build(),
                                getCdcStreamingExtractForSourceDeserializer);
            }

            @Override
            public void updateCdcStreamingExtract(
                    AuthHeader authHeader,
                    StreamingExtractId streamingExtractId,
                    UpdateCdcStreamingExtractRequest updateRequest) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Update is the only call here that carries both a path parameter and a body.
                _request.body(updateCdcStreamingExtractSerializer.serialize(updateRequest));
                // The Void result is discarded. The call still blocks until the response arrives
                // and throws if the call fails.
                _runtime
                        .clients()
                        .callBlocking(
                                updateCdcStreamingExtractChannel,
                                _request.build(),
                                updateCdcStreamingExtractDeserializer);
            }

            @Override
            public void deleteCdcStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Delete sends no body. As with update, the blocking call matters only for waiting
                // and for errors.
                _runtime
                        .clients()
                        .callBlocking(deleteCdcStreamingExtractChannel, _request.build(), deleteCdcStreamingExtractDeserializer);
            }

            // Shows only the captured factory and runtime.
            public String toString() {
                return "CdcStreamingExtractServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Goes straight to the EndpointChannelFactory overload, bypassing the Channel adapter.
     */
    final class Factory implements DialogueServiceFactory<CdcStreamingExtractServiceBlocking> {
        @Override
        public CdcStreamingExtractServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return CdcStreamingExtractServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
