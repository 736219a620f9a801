/*
 * Client for five export-control HTTP endpoints, each returning the server's reply as a
 * ListenableFuture. Callers get an instance from one of the two static of methods or from the
 * nested Factory. The endpoint-channel overload builds an anonymous implementation that, on
 * creation, binds one channel per endpoint and prepares the body serializers and response
 * deserializers those endpoints need. Each call then builds a request, adds the Authorization
 * header, adds any path parameter and body, and passes the request, bound channel and deserializer
 * to the runtime's call. The prepared fields are final and shared by every call on that instance.
 */
package com.palantir.magritte.exports.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names the nested Factory, whose create method delegates to the endpoint-channel
 * of overload.
 */
@DialogueService(ExportControlServiceAsync.Factory.class)
public interface ExportControlServiceAsync {
    /**
     * The method and path here describe the route, but the implementation below sends each request
     * through the matching constant from DialogueExportControlEndpoints, not through this
     * annotation.
     */
    @ClientEndpoint(method = "POST", path = "/export-control/create-hidden-resource")
    ListenableFuture<CreateHiddenExportResourceResponse> createHiddenExportResource(AuthHeader authHeader, CreateHiddenExportResourceRequest magritteExport);

    /**
     * GET with only a path parameter, so its implementation prepares no body serializer.
     */
    @ClientEndpoint(method = "GET", path = "/export-control/state/{sourceId}")
    ListenableFuture<ExportStateForSourceResponse> getExportStateForSource(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/export-control/state/{sourceId}")
    ListenableFuture<ExportStateForSourceResponse> updateExportStateForSource(AuthHeader authHeader, SourceId sourceId, UpdateExportStateForSourceRequest request);

    @ClientEndpoint(method = "POST", path = "/export-control/markings/{sourceId}")
    ListenableFuture<AddExportableMarkingsForSourceResponse> addExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId, AddExportableMarkingsForSourceRequest request);

    /**
     * A DELETE that still sends a request body; it returns the same state response type as the get
     * and update calls.
     */
    @ClientEndpoint(method = "DELETE", path = "/export-control/markings/{sourceId}")
    ListenableFuture<ExportStateForSourceResponse> removeExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId, RemoveExportableMarkingsForSourceRequest request);

    /**
     * All channels, serializers and deserializers are created here, once, in field declaration
     * order. An exception from the factory or runtime therefore fails construction, not the first
     * call.
     */
    static ExportControlServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new ExportControlServiceAsync() {
            // Path parameters are rendered with this plain serializer; request and response bodies
            // use bodySerDe instead.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Each TypeMarker is an anonymous subclass, so the full generic type survives erasure
            // and reaches the body serializer.
            private final Serializer<CreateHiddenExportResourceRequest> createHiddenExportResourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateHiddenExportResourceRequest>() {});
            private final EndpointChannel createHiddenExportResourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.createHiddenExportResource);
            private final Deserializer<CreateHiddenExportResourceResponse> createHiddenExportResourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CreateHiddenExportResourceResponse>() {});

            // The GET sends no body, so no serializer is declared for it.
            private final EndpointChannel getExportStateForSourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.getExportStateForSource);
            private final Deserializer<ExportStateForSourceResponse> getExportStateForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExportStateForSourceResponse>() {});

            private final Serializer<UpdateExportStateForSourceRequest> updateExportStateForSourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateExportStateForSourceRequest>() {});
            private final EndpointChannel updateExportStateForSourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.updateExportStateForSource);
            private final Deserializer<ExportStateForSourceResponse> updateExportStateForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExportStateForSourceResponse>() {});

            private final Serializer<AddExportableMarkingsForSourceRequest> addExportableMarkingsForSourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<AddExportableMarkingsForSourceRequest>() {});
            private final EndpointChannel addExportableMarkingsForSourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.addExportableMarkingsForSource);
            private final Deserializer<AddExportableMarkingsForSourceResponse> addExportableMarkingsForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<AddExportableMarkingsForSourceResponse>() {});

            private final Serializer<RemoveExportableMarkingsForSourceRequest> removeExportableMarkingsForSourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<RemoveExportableMarkingsForSourceRequest>() {});
            private final EndpointChannel removeExportableMarkingsForSourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.removeExportableMarkingsForSource);
            // Every endpoint gets its own deserializer instance, even where the response type
            // repeats, as it does for get, update and remove.
            private final Deserializer<ExportStateForSourceResponse> removeExportableMarkingsForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExportStateForSourceResponse>() {});

            @Override
            public ListenableFuture<CreateHiddenExportResourceResponse> createHiddenExportResource(AuthHeader authHeader, final CreateHiddenExportResourceRequest magritteExport) {
                // A fresh builder for each call, so no request state is kept on the client between
                // calls.
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form. A null authHeader throws
                // NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Serialization runs on the caller's thread before the call starts. A failure here
                // is thrown directly rather than delivered through the returned future.
                _request.body(createHiddenExportResourceSerializer.serialize(magritteExport));
                // The runtime sends the built request over the bound channel and completes the
                // future with the body decoded by this endpoint's deserializer.
                return _runtime.clients().call(createHiddenExportResourceChannel, _request.build(), createHiddenExportResourceDeserializer);
            }

            @Override
            public ListenableFuture<ExportStateForSourceResponse> getExportStateForSource(AuthHeader authHeader, final SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key matches the {sourceId} placeholder in the annotated path. The wrapped id
                // is rendered as a rid string, and a null sourceId fails at get() before the
                // request exists.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getExportStateForSourceChannel, _request.build(), getExportStateForSourceDeserializer);
            }

            @Override
            public ListenableFuture<ExportStateForSourceResponse> updateExportStateForSource(AuthHeader authHeader, final SourceId sourceId, final UpdateExportStateForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateExportStateForSourceSerializer.serialize(request));
                return _runtime.clients().call(updateExportStateForSourceChannel, _request.build(), updateExportStateForSourceDeserializer);
            }

            @Override
            public ListenableFuture<AddExportableMarkingsForSourceResponse> addExportableMarkingsForSource(AuthHeader authHeader, final SourceId sourceId, final AddExportableMarkingsForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(addExportableMarkingsForSourceSerializer.serialize(request));
                return _runtime.clients().call(addExportableMarkingsForSourceChannel, _request.build(), addExportableMarkingsForSourceDeserializer);
            }

            @Override
            public ListenableFuture<ExportStateForSourceResponse> removeExportableMarkingsForSource(AuthHeader authHeader, final SourceId sourceId, final RemoveExportableMarkingsForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The DELETE body is serialized exactly as the POST bodies are.
                _request.body(removeExportableMarkingsForSourceSerializer.serialize(request));
                return _runtime.clients().call(removeExportableMarkingsForSourceChannel, _request.build(), removeExportableMarkingsForSourceDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime appear in the text. The client stores no per-call
                // data such as auth headers.
                return "ExportControlServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts any Channel. One that already implements EndpointChannelFactory is used as is; any
     * other channel is wrapped.
     */
    static ExportControlServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Plain channels are bound to each endpoint through the runtime.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(final Endpoint endpoint) {
                // This runs once per endpoint while the client's fields are initialized, not on
                // every request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * create passes its arguments straight to of, giving the annotation-driven path the same
     * client as a direct call.
     */
    final class Factory implements DialogueServiceFactory<ExportControlServiceAsync>
    {
        @Override
        public ExportControlServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) { return ExportControlServiceAsync.of(endpointChannelFactory, runtime); }
    }
}
