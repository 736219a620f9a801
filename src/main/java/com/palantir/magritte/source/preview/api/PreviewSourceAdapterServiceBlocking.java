/*
 * Builds a blocking Dialogue client for the preview endpoint, matching the asynchronous client
 * except that each call waits for the response. Creating a client through the
 * EndpointChannelFactory overload sets up the request serializer, a channel bound to
 * DialoguePreviewSourceAdapterEndpoints.previewSourceAdapter and the response deserializer. Each
 * previewSourceAdapter call reuses those objects to send the Authorization header and the
 * serialized body. The Channel overload wraps a plain channel so that each endpoint is bound
 * through the runtime, and Factory lets the DialogueService annotation create the client.
 */
package com.palantir.magritte.source.preview.api;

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

/** PreviewSourceAdapterService provides a way to preview source adapters. */
@DialogueService(PreviewSourceAdapterServiceBlocking.Factory.class)
public interface PreviewSourceAdapterServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/preview/source-adapter")
    PreviewSourceResponse previewSourceAdapter(AuthHeader authHeader, PreviewSourceRequest request);

    static PreviewSourceAdapterServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PreviewSourceAdapterServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<PreviewSourceRequest> previewSourceAdapterSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewSourceRequest>() {});
            // The channel is bound once here and shared by every call on this client instance.
            private final EndpointChannel previewSourceAdapterChannel =
                    _endpointChannelFactory.endpoint(DialoguePreviewSourceAdapterEndpoints.previewSourceAdapter);

            private final Deserializer<PreviewSourceResponse> previewSourceAdapterDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PreviewSourceResponse>() {});

            @Override
            public PreviewSourceResponse previewSourceAdapter(AuthHeader authHeader, PreviewSourceRequest request) {
                // A fresh builder per call, so no header or body is left over from an earlier
                // request.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(previewSourceAdapterSerializer.serialize(request));
                // callBlocking holds the calling thread until the response has been decoded into a
                // PreviewSourceResponse, which it then returns.
                return _runtime.clients().callBlocking(previewSourceAdapterChannel, _request.build(), previewSourceAdapterDeserializer);
            }

            @Override
            public String toString() {
                // The auth header is passed per call and not kept in a field, so this text never
                // includes it.
                return "PreviewSourceAdapterServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static PreviewSourceAdapterServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // The cast is taken only when the check passes; otherwise the adapter below supplies the
        // EndpointChannelFactory.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Binding goes through the runtime's clients, which pair the plain channel
                        // with the given endpoint's path, method and name.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Referenced by the DialogueService annotation; it only forwards to the EndpointChannelFactory
     * overload.
     */
    final class Factory implements DialogueServiceFactory<PreviewSourceAdapterServiceBlocking> {
        @Override
        public PreviewSourceAdapterServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PreviewSourceAdapterServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
