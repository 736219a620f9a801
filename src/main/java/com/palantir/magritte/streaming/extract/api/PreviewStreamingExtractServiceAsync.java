/*
 * Declares a non-blocking client for the preview-streaming-extract POST endpoint and builds
 * implementations of it on Dialogue. Both `of` overloads end in the EndpointChannelFactory
 * variant. That variant binds the endpoint channel and creates the request serializer and response
 * deserializer once per client instance. Each call then adds the Authorization header and the
 * serialized body, and hands the request to the runtime, which returns a future of the decoded
 * response. The nested Factory is the class named by the DialogueService annotation, so Dialogue
 * can build this client itself.
 */
package com.palantir.magritte.streaming.extract.api;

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
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(PreviewStreamingExtractServiceAsync.Factory.class)
public interface PreviewStreamingExtractServiceAsync {

    @ClientEndpoint(method = "POST", path = "/preview-streaming-extract")
    ListenableFuture<PreviewStreamingExtractResponse> previewStreamingExtract(
            AuthHeader authHeader,
            PreviewStreamingExtractRequest request);

    static PreviewStreamingExtractServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PreviewStreamingExtractServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Created once per client instance, so repeated calls reuse the same serializer,
            // channel and deserializer rather than resolving them each time.
            private final Serializer<PreviewStreamingExtractRequest> previewStreamingExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewStreamingExtractRequest>() {});

            private final EndpointChannel previewStreamingExtractChannel = _endpointChannelFactory.endpoint(
                    DialoguePreviewStreamingExtractEndpoints.previewStreamingExtract);
            private final Deserializer<PreviewStreamingExtractResponse> previewStreamingExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PreviewStreamingExtractResponse>() {});

            @Override
            public ListenableFuture<PreviewStreamingExtractResponse> previewStreamingExtract(
                    AuthHeader authHeader, PreviewStreamingExtractRequest request) {
                Request.Builder _request = Request.builder();
                // The header value is the string form of the auth header. A null authHeader throws
                // NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(previewStreamingExtractSerializer.serialize(request));
                // Does not wait for the response. The runtime sends the request on the bound
                // channel and completes the returned future with the deserialized
                // PreviewStreamingExtractResponse.
                return _runtime.clients().call(previewStreamingExtractChannel, _request.build(), previewStreamingExtractDeserializer);
            }

            @Override
            public String toString() {
                return "PreviewStreamingExtractServiceAsync" + "{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static PreviewStreamingExtractServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that can already hand out per-endpoint channels is used as is, avoiding an
        // extra wrapping layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint lookup binds the plain channel to that endpoint through the
        // runtime's clients. The lookup happens once, when the client instance is built.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Delegates straight to `of`, so clients built by Dialogue through the annotation behave the
     * same as clients built by hand.
     */
    final class Factory implements DialogueServiceFactory<PreviewStreamingExtractServiceAsync> {
        @Override
        public PreviewStreamingExtractServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PreviewStreamingExtractServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
