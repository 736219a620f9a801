/*
 * Declares a synchronous client for the preview-streaming-extract POST endpoint and builds its
 * implementations on Dialogue. A plain Channel is first adapted into an EndpointChannelFactory
 * unless it already is one. The factory overload then binds the endpoint channel and creates the
 * body serializer and deserializer a single time per instance. Each call sets the Authorization
 * header and the serialized request body, then blocks in the runtime until the decoded response is
 * available. Factory exists so the DialogueService annotation can point Dialogue at a way to
 * construct this client.
 */
package com.palantir.magritte.streaming.extract.api;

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

@DialogueService(PreviewStreamingExtractServiceBlocking.Factory.class)
public interface PreviewStreamingExtractServiceBlocking {

    @ClientEndpoint(method = "POST", path = "/preview-streaming-extract")
    PreviewStreamingExtractResponse previewStreamingExtract(
            AuthHeader authHeader,
            PreviewStreamingExtractRequest request);

    static PreviewStreamingExtractServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PreviewStreamingExtractServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Serializer, bound channel and deserializer are resolved when the instance is created
            // and shared by every later call on it.
            private final Serializer<PreviewStreamingExtractRequest> previewStreamingExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewStreamingExtractRequest>() {});

            private final EndpointChannel previewStreamingExtractChannel = _endpointChannelFactory.endpoint(
                    DialoguePreviewStreamingExtractEndpoints.previewStreamingExtract);
            private final Deserializer<PreviewStreamingExtractResponse> previewStreamingExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PreviewStreamingExtractResponse>() {});

            @Override
            public PreviewStreamingExtractResponse previewStreamingExtract(
                    AuthHeader authHeader, PreviewStreamingExtractRequest request) {
                Request.Builder _request = Request.builder();
                // Uses the string form of the auth header. The call fails with
                // NullPointerException here if authHeader is null, so no request goes out.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(previewStreamingExtractSerializer.serialize(request));
                // Holds the calling thread for the whole round trip, then returns the response
                // body decoded as PreviewStreamingExtractResponse.
                return _runtime.clients().callBlocking(previewStreamingExtractChannel, _request.build(), previewStreamingExtractDeserializer);
            }

            @Override
            public String toString() {
                return "PreviewStreamingExtractServiceBlocking" + "{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static PreviewStreamingExtractServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that already implements EndpointChannelFactory, so no extra binding
        // wrapper is added.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // For any other channel, endpoints are bound to it through the runtime's clients when the
        // instance asks for its channel.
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
     * Referenced by the DialogueService annotation. It only forwards to `of`, so both construction
     * routes give the same client.
     */
    final class Factory implements DialogueServiceFactory<PreviewStreamingExtractServiceBlocking> {
        @Override
        public PreviewStreamingExtractServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PreviewStreamingExtractServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
