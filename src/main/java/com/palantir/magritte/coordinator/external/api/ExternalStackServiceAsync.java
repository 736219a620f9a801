/*
 * Asynchronous HTTP client for an external-stack service, built on the Dialogue and Conjure
 * runtime. Each interface method is bound to an HTTP method and path by its @ClientEndpoint
 * annotation. The static of(...) factories build an anonymous implementation that, at
 * construction, binds one EndpointChannel per endpoint and creates the body serializers and
 * deserializers. Each call then assembles a fresh Request from the auth header, any path or
 * optional header values and a serialized body, and passes it to the runtime's clients().call,
 * which returns a ListenableFuture of the decoded response. The Channel overload and the nested
 * Factory both lead into the same EndpointChannelFactory-based of.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

/**
 * The annotation names Factory, so code that creates Dialogue services from this annotation builds
 * clients through the same of(EndpointChannelFactory, ConjureRuntime) path as direct callers.
 */
@DialogueService(ExternalStackServiceAsync.Factory.class)
public interface ExternalStackServiceAsync {
    /**
     * GET endpoints in this interface take only the auth header. The request carries no body and
     * no path parameters.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/external-stack/front-end-preload-info"
    )
    ListenableFuture<ExternalStackFrontEndPreloadInformation> getFrontEndPreloadInformation(AuthHeader authHeader);

    @ClientEndpoint(
            method = "GET",
            path = "/external-stack/rids/all"
    )
    ListenableFuture<GetAllExternalStackRidsResponse> getAllExternalStackRids(AuthHeader authHeader);

    /**
     * POST is used even though this endpoint reads data, because the request object travels as the
     * body and a GET request here would have no body to carry it.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/metadata/bulk-load"
    )
    ListenableFuture<GetExternalStackMetadataResponse> getExternalStackMetadata(AuthHeader authHeader, GetExternalStackMetadataRequest request);

    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/create"
    )
    ListenableFuture<CreateExternalStackResponse> createExternalStack(AuthHeader authHeader, CreateExternalStackRequest request);

    /**
     * The {stackRid} placeholder is filled by putPathParams under the key "stackRid". The template
     * and the key must stay identical, or the path is left unfilled.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/register-as-destination"
    )
    ListenableFuture<RegisterExternalStackAsDestinationResponse> registerExternalStackAsDestination(AuthHeader authHeader, StackRid stackRid, RegisterExternalStackAsDestinationRequest request);

    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/generate-secret-for-registration-as-destination"
    )
    ListenableFuture<SecretForRegistrationAsDestinationResponse> generateSecretForRegistrationAsDestination(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost
            , StackRid stackRid);

    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/register-as-source"
    )
    ListenableFuture<RegisterExternalStackAsSourceResponse> registerExternalStackAsSource(AuthHeader authHeader, StackRid stackRid, RegisterExternalStackAsSourceRequest request);

    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/create-magritte-source-v2"
    )
    ListenableFuture<CreateMagritteSourceForExternalStackResponse> createMagritteSourceForExternalStack(AuthHeader authHeader, StackRid stackRid, CreateMagritteSourceForExternalStackRequest request);

    /**
     * Everything that does not vary per call is resolved once here, when the client is built. That
     * covers eight endpoint channels, the body serializers and the deserializers. Each call
     * afterwards only builds a request and dispatches it.
     */
    static ExternalStackServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExternalStackServiceAsync() {
            // Shared by every method to turn rids and header strings into plain text values for
            // paths and headers.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Binding happens in the field initializer, so _endpointChannelFactory.endpoint runs
            // exactly once per endpoint for the lifetime of this client instance.
            private final EndpointChannel getFrontEndPreloadInformationChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getFrontEndPreloadInformation);

            // The empty anonymous TypeMarker subclass keeps the full generic response type at
            // runtime, which erasure would otherwise drop. The body SerDe uses it to pick how to
            // decode.
            private final Deserializer<ExternalStackFrontEndPreloadInformation> getFrontEndPreloadInformationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExternalStackFrontEndPreloadInformation>() {});

            private final EndpointChannel getAllExternalStackRidsChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getAllExternalStackRids);

            private final Deserializer<GetAllExternalStackRidsResponse> getAllExternalStackRidsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetAllExternalStackRidsResponse>() {});

            // Serializers exist only for endpoints that send a body. The two GET endpoints and
            // generateSecretForRegistrationAsDestination have none.
            private final Serializer<GetExternalStackMetadataRequest> getExternalStackMetadataSerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetExternalStackMetadataRequest>() {});

            private final EndpointChannel getExternalStackMetadataChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getExternalStackMetadata);

            private final Deserializer<GetExternalStackMetadataResponse> getExternalStackMetadataDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetExternalStackMetadataResponse>() {});

            private final Serializer<CreateExternalStackRequest> createExternalStackSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateExternalStackRequest>() {});

            private final EndpointChannel createExternalStackChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.createExternalStack);

            private final Deserializer<CreateExternalStackResponse> createExternalStackDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CreateExternalStackResponse>() {});

            private final Serializer<RegisterExternalStackAsDestinationRequest> registerExternalStackAsDestinationSerializer = _runtime.bodySerDe().serializer(new TypeMarker<RegisterExternalStackAsDestinationRequest>() {});

            private final EndpointChannel registerExternalStackAsDestinationChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.registerExternalStackAsDestination);

            private final Deserializer<RegisterExternalStackAsDestinationResponse> registerExternalStackAsDestinationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<RegisterExternalStackAsDestinationResponse>() {});

            // No serializer is paired with this channel because
            // generateSecretForRegistrationAsDestination sends no request body, only headers and a
            // path parameter.
            private final EndpointChannel generateSecretForRegistrationAsDestinationChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.generateSecretForRegistrationAsDestination);

            private final Deserializer<SecretForRegistrationAsDestinationResponse> generateSecretForRegistrationAsDestinationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SecretForRegistrationAsDestinationResponse>() {});

            private final Serializer<RegisterExternalStackAsSourceRequest> registerExternalStackAsSourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<RegisterExternalStackAsSourceRequest>() {});

            private final EndpointChannel registerExternalStackAsSourceChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.registerExternalStackAsSource);

            private final Deserializer<RegisterExternalStackAsSourceResponse> registerExternalStackAsSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<RegisterExternalStackAsSourceResponse>() {});

            private final Serializer<CreateMagritteSourceForExternalStackRequest> createMagritteSourceForExternalStackSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateMagritteSourceForExternalStackRequest>() {});

            private final EndpointChannel createMagritteSourceForExternalStackChannel = _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.createMagritteSourceForExternalStack);

            private final Deserializer<CreateMagritteSourceForExternalStackResponse> createMagritteSourceForExternalStackDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CreateMagritteSourceForExternalStackResponse>() {});

            @Override
            public ListenableFuture<ExternalStackFrontEndPreloadInformation> getFrontEndPreloadInformation(AuthHeader authHeader) {
                // A new builder is made on every call, so headers, path parameters and bodies from
                // concurrent calls on this shared client never mix.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(). A null authHeader throws a
                // NullPointerException here, synchronously, before any request is dispatched.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The channel sends the request and the deserializer decodes the response body
                // into the declared type, delivered through the returned future.
                return _runtime.clients().call(getFrontEndPreloadInformationChannel, _request.build(), getFrontEndPreloadInformationDeserializer);
            }

            @Override
            public ListenableFuture<GetAllExternalStackRidsResponse> getAllExternalStackRids(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().call(getAllExternalStackRidsChannel, _request.build(), getAllExternalStackRidsDeserializer);
            }

            @Override
            public ListenableFuture<GetExternalStackMetadataResponse> getExternalStackMetadata(AuthHeader authHeader,
                    final GetExternalStackMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body is serialized on the caller's thread before dispatch. An exception
                // raised while serializing is thrown directly from this method rather than carried
                // by the future.
                _request.body(getExternalStackMetadataSerializer.serialize(request));
                return _runtime.clients().call(getExternalStackMetadataChannel, _request.build(), getExternalStackMetadataDeserializer);
            }

            @Override
            public ListenableFuture<CreateExternalStackResponse> createExternalStack(AuthHeader authHeader,
                    final CreateExternalStackRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createExternalStackSerializer.serialize(request));
                return _runtime.clients().call(createExternalStackChannel, _request.build(), createExternalStackDeserializer);
            }

            @Override
            public ListenableFuture<RegisterExternalStackAsDestinationResponse> registerExternalStackAsDestination(
                    AuthHeader authHeader, StackRid stackRid, final RegisterExternalStackAsDestinationRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // stackRid.get() unwraps the wrapper to its rid, which serializeRid renders as
                // text for the URL path. A null stackRid fails here before the request is sent.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(registerExternalStackAsDestinationSerializer.serialize(request));
                return _runtime.clients().call(registerExternalStackAsDestinationChannel, _request.build(), registerExternalStackAsDestinationDeserializer);
            }

            @Override
            public ListenableFuture<SecretForRegistrationAsDestinationResponse> generateSecretForRegistrationAsDestination(
                    AuthHeader authHeader,
                    Optional<String> palantirExternalHost, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // When the Optional is empty, no Palantir-External-Host header is added at all,
                // rather than an empty value. For example, Optional.empty() yields a request whose
                // only header is Authorization.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams("Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // Unlike the other stack-scoped calls, this one attaches no body. The rid path
                // parameter and the headers are all the server receives.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime.clients().call(generateSecretForRegistrationAsDestinationChannel, _request.build(), generateSecretForRegistrationAsDestinationDeserializer);
            }

            @Override
            public ListenableFuture<RegisterExternalStackAsSourceResponse> registerExternalStackAsSource(
                    AuthHeader authHeader, StackRid stackRid, final RegisterExternalStackAsSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                // Same order as registerExternalStackAsDestination: auth header, rid path
                // parameter, then the serialized body, before a single dispatch.
                _request.body(registerExternalStackAsSourceSerializer.serialize(request));
                return _runtime.clients().call(registerExternalStackAsSourceChannel, _request.build(), registerExternalStackAsSourceDeserializer);
            }

            @Override
            public ListenableFuture<CreateMagritteSourceForExternalStackResponse> createMagritteSourceForExternalStack(
                    AuthHeader authHeader, StackRid stackRid,
                    final CreateMagritteSourceForExternalStackRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                // The request object is encoded by the serializer created for
                // CreateMagritteSourceForExternalStackRequest at construction, then sent with the
                // rid path parameter to the create-magritte-source-v2 path.
                _request.body(createMagritteSourceForExternalStackSerializer.serialize(request));
                return _runtime.clients().call(createMagritteSourceForExternalStackChannel, _request.build(), createMagritteSourceForExternalStackDeserializer);
            }

            @Override
            public String toString() {
                // Reports only the factory and runtime the client was built from. No auth header
                // or request data appears in the string.
                return "ExternalStackServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Adapts a plain Channel. If the channel already implements EndpointChannelFactory, it is used
     * directly and no extra wrapper is created.
     */
    static ExternalStackServiceAsync of(final Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint lookup binds the channel through clients().bind. Because the
        // implementation asks for every endpoint at construction, bind runs eight times when a
        // client is built, not per call.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<ExternalStackServiceAsync> {
        @Override
        public ExternalStackServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExternalStackServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
