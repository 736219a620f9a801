/*
 * Client for the same five export-control HTTP endpoints, but each method blocks until the reply
 * is decoded and returns it directly. Instances come from the two static of methods or the nested
 * Factory. The endpoint-channel overload builds an anonymous implementation whose final fields
 * hold one bound channel per endpoint, plus the body serializers and response deserializers. Every
 * method builds a request with the Authorization header, any sourceId path parameter and any body,
 * then hands it to the runtime's blocking call. The state built at construction is reused by every
 * call on the instance.
 */
package com.palantir.magritte.exports.api;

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
 * The annotated Factory is the route by which this blocking client is built from an
 * endpoint-channel factory and runtime.
 */
@DialogueService(ExportControlServiceBlocking.Factory.class)
public interface ExportControlServiceBlocking {
    /**
     * The ClientEndpoint values describe the route. Requests are actually sent through the bound
     * DialogueExportControlEndpoints constants set up in of.
     */
    @ClientEndpoint(method = "POST", path = "/export-control/create-hidden-resource")
    CreateHiddenExportResourceResponse createHiddenExportResource(AuthHeader authHeader, CreateHiddenExportResourceRequest magritteExport);

    /**
     * No body for this GET, so the implementation has only a channel and a deserializer for it.
     */
    @ClientEndpoint(method = "GET", path = "/export-control/state/{sourceId}")
    ExportStateForSourceResponse getExportStateForSource(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/export-control/state/{sourceId}")
    ExportStateForSourceResponse updateExportStateForSource(AuthHeader authHeader, SourceId sourceId, UpdateExportStateForSourceRequest request);

    @ClientEndpoint(method = "POST", path = "/export-control/markings/{sourceId}")
    AddExportableMarkingsForSourceResponse addExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId, AddExportableMarkingsForSourceRequest request);

    /**
     * DELETE with a request body, answered with the same state response type as get and update.
     */
    @ClientEndpoint(method = "DELETE", path = "/export-control/markings/{sourceId}")
    ExportStateForSourceResponse removeExportableMarkingsForSource(AuthHeader authHeader, SourceId sourceId, RemoveExportableMarkingsForSourceRequest request);

    /**
     * Fields are initialized in declaration order when this anonymous class is created, so every
     * endpoint is bound before the first call can be made.
     */
    static ExportControlServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new ExportControlServiceBlocking() {
            // Used only to turn rid values into path parameter strings.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the generic type argument visible at runtime
            // for the body serializer.
            private final Serializer<CreateHiddenExportResourceRequest> createHiddenExportResourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateHiddenExportResourceRequest>() {});
            private final EndpointChannel createHiddenExportResourceChannel = _endpointChannelFactory.endpoint(DialogueExportControlEndpoints.createHiddenExportResource);
            private final Deserializer<CreateHiddenExportResourceResponse> createHiddenExportResourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CreateHiddenExportResourceResponse>() {});

            // The GET carries no body, hence no serializer field.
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
            // Remove reuses the ExportStateForSourceResponse type but has its own deserializer
            // instance.
            private final Deserializer<ExportStateForSourceResponse> removeExportableMarkingsForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExportStateForSourceResponse>() {});

            @Override
            public CreateHiddenExportResourceResponse createHiddenExportResource(AuthHeader authHeader, final CreateHiddenExportResourceRequest magritteExport) {
                // The builder is local to the call, so nothing from one request leaks into the
                // next.
                Request.Builder _request = Request.builder();
                // A null authHeader fails here with NullPointerException; the header value is
                // authHeader's string form.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body is serialized before any network work, so serializer errors reach the
                // caller as they happen.
                _request.body(createHiddenExportResourceSerializer.serialize(magritteExport));
                // callBlocking holds the calling thread until the reply arrives and returns the
                // decoded value itself instead of a future.
                return _runtime.clients().callBlocking(createHiddenExportResourceChannel, _request.build(), createHiddenExportResourceDeserializer);
            }

            @Override
            public ExportStateForSourceResponse getExportStateForSource(AuthHeader authHeader, final SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The sourceId key fills the {sourceId} placeholder of the annotated path. Its
                // wrapped rid is rendered as a string, and a null id fails at get().
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(getExportStateForSourceChannel, _request.build(), getExportStateForSourceDeserializer);
            }

            @Override
            public ExportStateForSourceResponse updateExportStateForSource(AuthHeader authHeader, final SourceId sourceId, final UpdateExportStateForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateExportStateForSourceSerializer.serialize(request));
                return _runtime.clients().callBlocking(updateExportStateForSourceChannel, _request.build(), updateExportStateForSourceDeserializer);
            }

            @Override
            public AddExportableMarkingsForSourceResponse addExportableMarkingsForSource(AuthHeader authHeader, final SourceId sourceId, final AddExportableMarkingsForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(addExportableMarkingsForSourceSerializer.serialize(request));
                return _runtime.clients().callBlocking(addExportableMarkingsForSourceChannel, _request.build(), addExportableMarkingsForSourceDeserializer);
            }

            @Override
            public ExportStateForSourceResponse removeExportableMarkingsForSource(AuthHeader authHeader, final SourceId sourceId, final RemoveExportableMarkingsForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The DELETE body goes through the same serializer path as the POST bodies.
                _request.body(removeExportableMarkingsForSourceSerializer.serialize(request));
                return _runtime.clients().callBlocking(removeExportableMarkingsForSourceChannel, _request.build(), removeExportableMarkingsForSourceDeserializer);
            }

            @Override
            public String toString() {
                // The description names only the factory and runtime, so it exposes no request
                // data.
                return "ExportControlServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * A channel that is already an EndpointChannelFactory is passed through. Any other is adapted
     * so that each endpoint is bound via the runtime.
     */
    static ExportControlServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Plain channels are bound to each endpoint through the runtime.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(final Endpoint endpoint) {
                // Invoked once per endpoint while the client fields are built, so binding is not
                // repeated per call.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * create delegates unchanged to of, so clients built through the annotation and directly
     * behave alike.
     */
    final class Factory implements DialogueServiceFactory<ExportControlServiceBlocking>
    {
        @Override
        public ExportControlServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) { return ExportControlServiceBlocking.of(endpointChannelFactory, runtime); }
    }
}
