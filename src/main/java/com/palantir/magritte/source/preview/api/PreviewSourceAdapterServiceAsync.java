/*
 * Builds an asynchronous Dialogue client for the preview endpoint. The EndpointChannelFactory
 * overload returns an anonymous implementation that creates the request serializer, binds a
 * channel to DialoguePreviewSourceAdapterEndpoints.previewSourceAdapter and creates the response
 * deserializer when it is constructed. Each call then reuses those three objects. A call puts the
 * Authorization header and the serialized body on a fresh request and hands it to the runtime's
 * clients, returning a future instead of waiting. The Channel overload adapts a plain channel into
 * an EndpointChannelFactory, and Factory, named by the DialogueService annotation, builds the
 * client from a factory and a runtime.
 */
package com.palantir.magritte.source.preview.api;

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

/** PreviewSourceAdapterService provides a way to preview source adapters. */
@DialogueService(PreviewSourceAdapterServiceAsync.Factory.class)
public interface PreviewSourceAdapterServiceAsync {
    @ClientEndpoint(method = "POST", path = "/preview/source-adapter")
    ListenableFuture<PreviewSourceResponse> previewSourceAdapter(
            AuthHeader authHeader, PreviewSourceRequest request);

    static PreviewSourceAdapterServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PreviewSourceAdapterServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<PreviewSourceRequest> previewSourceAdapterSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewSourceRequest>() {});
            // The endpoint is bound once per client instance, so calls do not rebind it.
            private final EndpointChannel previewSourceAdapterChannel =
                    _endpointChannelFactory.endpoint(DialoguePreviewSourceAdapterEndpoints.previewSourceAdapter);

            private final Deserializer<PreviewSourceResponse> previewSourceAdapterDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PreviewSourceResponse>() {});

            @Override
            public ListenableFuture<PreviewSourceResponse> previewSourceAdapter(
                    AuthHeader authHeader, PreviewSourceRequest request) {
                // A new builder on every call keeps the header and body of one request from
                // carrying into another.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());

                // The request object is turned into the body here, before the call, by the
                // serializer made once for PreviewSourceRequest.
                _request.body(previewSourceAdapterSerializer.serialize(request));
                // call does not wait for the server; the returned future completes later with the
                // response decoded by previewSourceAdapterDeserializer.
                return _runtime.clients().call(previewSourceAdapterChannel, _request.build(), previewSourceAdapterDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and the runtime; the auth header arrives with each call
                // and is never stored, so it cannot appear here.
                return "PreviewSourceAdapterServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static PreviewSourceAdapterServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already is an EndpointChannelFactory is used directly, skipping the
        // wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Every endpoint is bound to the same underlying channel through the
                        // runtime; the client asks for its single endpoint once, while its fields
                        // initialize.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * The DialogueService annotation refers to this class; create simply delegates to the
     * EndpointChannelFactory overload of of.
     */
    final class Factory implements DialogueServiceFactory<PreviewSourceAdapterServiceAsync> {
        @Override
        public PreviewSourceAdapterServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PreviewSourceAdapterServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
