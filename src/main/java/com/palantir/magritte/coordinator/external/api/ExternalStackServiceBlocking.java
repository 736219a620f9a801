/*
 * Blocking HTTP client for the external-stack endpoints, built on the Dialogue library. Each
 * interface method maps to one endpoint, and its annotation gives the HTTP method and path. The
 * static factories build an anonymous implementation that resolves one endpoint channel per method
 * when it is constructed. It also creates, from the shared runtime, the body serializers and
 * deserializers it needs. Each call builds a request with the authorization header and any path
 * parameters, optional header and serialized body, then hands it to the runtime and waits for the
 * decoded response. A plain channel is first adapted into an endpoint-channel factory, so both
 * entry points end in the same construction path.
 */
package com.palantir.magritte.coordinator.external.api;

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
 * Names the nested factory that Dialogue uses to build instances of this interface.
 */
@DialogueService(ExternalStackServiceBlocking.Factory.class)
public interface ExternalStackServiceBlocking {
    /**
     * The request has no path parameters and no body; it carries only the authorization header.
     */
    @ClientEndpoint(method = "GET", path = "/external-stack/front-end-preload-info")
    ExternalStackFrontEndPreloadInformation getFrontEndPreloadInformation(AuthHeader authorization);

    /**
     * The only input is the credentials, and all stack rids come back in one response; there is no
     * paging parameter.
     */
    @ClientEndpoint(method = "GET", path = "/external-stack/rids/all")
    GetAllExternalStackRidsResponse getAllExternalStackRids(AuthHeader authorization);

    /**
     * The request object is serialized into the POST body; nothing goes into the path or query.
     */
    @ClientEndpoint(method = "POST", path = "/external-stack/metadata/bulk-load")
    GetExternalStackMetadataResponse getExternalStackMetadata(
            AuthHeader authorization, GetExternalStackMetadataRequest request);

    @ClientEndpoint(method = "POST", path = "/external-stack/create")
    CreateExternalStackResponse createExternalStack(AuthHeader authorization, CreateExternalStackRequest request);

    /**
     * The {stackRid} placeholder is filled from the stackRid argument, so the key used in the
     * implementation must match it exactly.
     */
    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/register-as-destination")
    RegisterExternalStackAsDestinationResponse registerExternalStackAsDestination(
            AuthHeader authorization, StackRid stackRid, RegisterExternalStackAsDestinationRequest request);

    @ClientEndpoint(
            method = "POST",
            path = "/external-stack/{stackRid}/generate-secret-for-registration-as-destination")
    SecretForRegistrationAsDestinationResponse generateSecretForRegistrationAsDestination(
            AuthHeader authorization,
            @Unsafe Optional<String> palantirExternalHost,
            StackRid stackRid);

    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/register-as-source")
    RegisterExternalStackAsSourceResponse registerExternalStackAsSource(
            AuthHeader authorization, StackRid stackRid, RegisterExternalStackAsSourceRequest request);

    @ClientEndpoint(method = "POST", path = "/external-stack/{stackRid}/create-magritte-source-v2")
    CreateMagritteSourceForExternalStackResponse createMagritteSourceForExternalStack(
            AuthHeader authorization, StackRid stackRid, CreateMagritteSourceForExternalStackRequest request);

    /**
     * Adapter the runtime uses to create the client; it only delegates to the
     * endpoint-channel-factory overload of of.
     */
    final class Factory implements DialogueServiceFactory<ExternalStackServiceBlocking> {
        @Override
        public ExternalStackServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExternalStackServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Builds the client from an endpoint-channel factory. Every channel, serializer and
     * deserializer is created once per instance and held in a final field. After that, a call only
     * builds a request and never resolves an endpoint again. The anonymous class captures the
     * factory and runtime, and its toString shows them.
     */
    static ExternalStackServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExternalStackServiceBlocking() {
            // Plain, non-body serializer that turns path and header values, such as rids and
            // strings, into text.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Field initializers run in declaration order when the instance is created. Each
            // endpoint is therefore resolved through the factory exactly once, before any method
            // can be called.
            private final EndpointChannel getFrontEndPreloadInformationChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getFrontEndPreloadInformation);

            // The anonymous TypeMarker subclass keeps the generic response type at run time, so
            // the runtime can choose the matching body decoder.
            private final Deserializer<ExternalStackFrontEndPreloadInformation>
                    getFrontEndPreloadInformationDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<ExternalStackFrontEndPreloadInformation>() {});

            private final EndpointChannel getAllExternalStackRidsChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getAllExternalStackRids);

            private final Deserializer<GetAllExternalStackRidsResponse> getAllExternalStackRidsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAllExternalStackRidsResponse>() {});

            // Serializers exist only for endpoints that send a body. The two GET endpoints and the
            // secret-generation endpoint have none.
            private final Serializer<GetExternalStackMetadataRequest> getExternalStackMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetExternalStackMetadataRequest>() {});

            private final EndpointChannel getExternalStackMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.getExternalStackMetadata);

            private final Deserializer<GetExternalStackMetadataResponse> getExternalStackMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetExternalStackMetadataResponse>() {});

            private final Serializer<CreateExternalStackRequest> createExternalStackSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CreateExternalStackRequest>() {});

            private final EndpointChannel createExternalStackChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.createExternalStack);

            private final Deserializer<CreateExternalStackResponse> createExternalStackDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CreateExternalStackResponse>() {});

            private final Serializer<RegisterExternalStackAsDestinationRequest>
                    registerExternalStackAsDestinationSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<RegisterExternalStackAsDestinationRequest>() {});

            private final EndpointChannel registerExternalStackAsDestinationChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.registerExternalStackAsDestination);

            private final Deserializer<RegisterExternalStackAsDestinationResponse>
                    registerExternalStackAsDestinationDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<RegisterExternalStackAsDestinationResponse>() {});

            // This endpoint has no request serializer because its inputs travel only as a header
            // and a path value.
            private final EndpointChannel generateSecretForRegistrationAsDestinationChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackEndpoints.generateSecretForRegistrationAsDestination);

            private final Deserializer<SecretForRegistrationAsDestinationResponse>
                    generateSecretForRegistrationAsDestinationDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<SecretForRegistrationAsDestinationResponse>() {});

            private final Serializer<RegisterExternalStackAsSourceRequest> registerExternalStackAsSourceSerializer =
                    _runtime.bodySerDe()
                            .serializer(new TypeMarker<RegisterExternalStackAsSourceRequest>() {});

            private final EndpointChannel registerExternalStackAsSourceChannel =
                    _endpointChannelFactory.endpoint(DialogueExternalStackEndpoints.registerExternalStackAsSource);

            private final Deserializer<RegisterExternalStackAsSourceResponse>
                    registerExternalStackAsSourceDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<RegisterExternalStackAsSourceResponse>() {});

            private final Serializer<CreateMagritteSourceForExternalStackRequest>
                    createMagritteSourceForExternalStackSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<CreateMagritteSourceForExternalStackRequest>() {});

            private final EndpointChannel createMagritteSourceForExternalStackChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackEndpoints.createMagritteSourceForExternalStack);

            private final Deserializer<CreateMagritteSourceForExternalStackResponse>
                    createMagritteSourceForExternalStackDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<CreateMagritteSourceForExternalStackResponse>() {});

            // Every method follows the same steps. It starts a builder and sets Authorization from
            // the AuthHeader's string form. It adds path params and a body where the endpoint has
            // them. It then runs the request on its pre-resolved channel with its own
            // deserializer. A null authorization throws NullPointerException from toString before
            // anything is sent.
            @Override
            public ExternalStackFrontEndPreloadInformation getFrontEndPreloadInformation(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // callBlocking waits on the calling thread and returns the decoded value; failures
                // surface as exceptions rather than as a failed future.
                return _runtime
                        .clients()
                        .<ExternalStackFrontEndPreloadInformation>callBlocking(
                                getFrontEndPreloadInformationChannel,
                                _request.build(),
                                getFrontEndPreloadInformationDeserializer);
            }

            @Override
            public GetAllExternalStackRidsResponse getAllExternalStackRids(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                return _runtime
                        .clients()
                        .<GetAllExternalStackRidsResponse>callBlocking(
                                getAllExternalStackRidsChannel, _request.build(), getAllExternalStackRidsDeserializer);
            }

            @Override
            public GetExternalStackMetadataResponse getExternalStackMetadata(
                    AuthHeader authorization, GetExternalStackMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The request object is serialized while the request is built, before the channel
                // is invoked.
                _request.body(getExternalStackMetadataSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<GetExternalStackMetadataResponse>callBlocking(
                                getExternalStackMetadataChannel,
                                _request.build(),
                                getExternalStackMetadataDeserializer);
            }

            @Override
            public CreateExternalStackResponse createExternalStack(
                    AuthHeader authorization, CreateExternalStackRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Same body handling as the metadata call: the request object is serialized up
                // front and attached as the POST body.
                _request.body(createExternalStackSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<CreateExternalStackResponse>callBlocking(
                                createExternalStackChannel, _request.build(), createExternalStackDeserializer);
            }

            @Override
            public RegisterExternalStackAsDestinationResponse registerExternalStackAsDestination(
                    AuthHeader authorization, StackRid stackRid, RegisterExternalStackAsDestinationRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The key must equal the {stackRid} placeholder in the endpoint path.
                // stackRid.get() unwraps the typed wrapper to its rid, and serializeRid renders
                // that rid as path text. A null stackRid throws here, before the body is
                // serialized.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(registerExternalStackAsDestinationSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<RegisterExternalStackAsDestinationResponse>callBlocking(
                                registerExternalStackAsDestinationChannel,
                                _request.build(),
                                registerExternalStackAsDestinationDeserializer);
            }

            @Override
            public SecretForRegistrationAsDestinationResponse generateSecretForRegistrationAsDestination(
                    AuthHeader authorization, Optional<String> palantirExternalHost, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The header is added only for a present value. Optional.empty() sends no
                // external-host header at all. A present string is serialized as plain text and
                // sent under that header. Passing null instead of an Optional throws
                // NullPointerException here.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host",
                            _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // No body is set after this, so the POST is sent with only its header values and
                // the path rid.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime
                        .clients()
                        .<SecretForRegistrationAsDestinationResponse>callBlocking(
                                generateSecretForRegistrationAsDestinationChannel,
                                _request.build(),
                                generateSecretForRegistrationAsDestinationDeserializer);
            }

            @Override
            public RegisterExternalStackAsSourceResponse registerExternalStackAsSource(
                    AuthHeader authorization, StackRid stackRid, RegisterExternalStackAsSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Same path handling as the destination registration: the typed rid is unwrapped
                // and rendered into the {stackRid} placeholder.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(registerExternalStackAsSourceSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<RegisterExternalStackAsSourceResponse>callBlocking(
                                registerExternalStackAsSourceChannel,
                                _request.build(),
                                registerExternalStackAsSourceDeserializer);
            }

            @Override
            public CreateMagritteSourceForExternalStackResponse createMagritteSourceForExternalStack(
                    AuthHeader authorization, StackRid stackRid, CreateMagritteSourceForExternalStackRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The stack rid fills the path and the request object becomes the body; both are
                // sent in one POST.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(createMagritteSourceForExternalStackSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<CreateMagritteSourceForExternalStackResponse>callBlocking(
                                createMagritteSourceForExternalStackChannel,
                                _request.build(),
                                createMagritteSourceForExternalStackDeserializer);
            }

            // Shows the captured factory and runtime, not the per-endpoint channels or
            // serializers.
            @java.lang.Override
            public java.lang.String toString() {
                return "ExternalStackServiceBlocking{" +
                        "_endpointChannelFactory=" + _endpointChannelFactory +
                        ", runtime=" + _runtime +
                        '}';
            }
        };
    }

    /**
     * Entry point for a plain channel. A channel that already implements EndpointChannelFactory is
     * reused as-is. Any other channel is wrapped so that each endpoint is bound to it through the
     * runtime. Either way, construction goes through the factory overload, which asks for one
     * endpoint channel per method.
     */
    static ExternalStackServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Called once per endpoint during construction; all the resulting endpoint
                        // channels share this one underlying channel.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }
}
