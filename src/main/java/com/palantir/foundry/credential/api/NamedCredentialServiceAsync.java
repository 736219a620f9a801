/*
 * Builds an asynchronous HTTP client for a named-credential service: each interface method sends
 * one request and returns a future of the decoded response. The of factory resolves everything
 * once, when the client is constructed: a serializer for each request body, an endpoint channel
 * for each endpoint constant, and a deserializer for each response. Every later call reuses those
 * objects. Each call puts the auth header into Authorization, puts any credential or parent id
 * into the path param named by its template, serializes the body if there is one, and passes the
 * request to the runtime's clients. The nested Factory lets the Dialogue service annotation build
 * the same client.
 */
package com.palantir.foundry.credential.api;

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
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names Factory as the class that creates instances of this interface from an
 * endpoint channel factory and a runtime.
 */
@DialogueService(NamedCredentialServiceAsync.Factory.class)
public interface NamedCredentialServiceAsync {
    /**
     * Each ClientEndpoint annotation records the method's HTTP verb and path; a name in braces is
     * a path variable, filled from the matching parameter in the implementation below.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials")
    ListenableFuture<CredentialId> createNamedCredential(
            AuthHeader authHeader,
            CreateNamedCredentialRequest createNamedCredentialRequest);

    @ClientEndpoint(method = "POST", path = "/named-credentials/{credentialId}")
    ListenableFuture<Void> setNamedCredential(
            AuthHeader authHeader, CredentialId credentialId, SetNamedCredentialRequest setNamedCredentialRequest);

    @ClientEndpoint(method = "POST", path = "/named-credentials/update/{credentialId}")
    ListenableFuture<Void> updateNamedCredential(
            AuthHeader authHeader,
            CredentialId credentialId,
            UpdateNamedCredentialRequest updateNamedCredentialRequest);

    @ClientEndpoint(method = "DELETE", path = "/named-credentials/{credentialId}")
    ListenableFuture<Void> deleteNamedCredential(AuthHeader authHeader, CredentialId credentialId);

    @ClientEndpoint(method = "GET", path = "/named-credentials/{credentialId}/info")
    ListenableFuture<NamedCredentialInfo> getNamedCredentialInfo(
            AuthHeader authHeader, CredentialId credentialId);

    @ClientEndpoint(method = "GET", path = "/named-credentials/{parentRid}/list")
    ListenableFuture<ListNamedCredentialsForParentResponse> listNamedCredentialsForParent(
            AuthHeader authHeader, @Unsafe ResourceIdentifier parentRid);

    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary")
    ListenableFuture<CredentialId> createTemporaryNamedCredential(
            AuthHeader authHeader,
            CreateTemporaryNamedCredentialRequest createTemporaryNamedCredentialRequest);

    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary/{credentialId}/make-permanent")
    ListenableFuture<Void> makeTemporaryCredentialPermanent(
            AuthHeader authHeader,
            CredentialId credentialId,
            MakeTemporaryCredentialPermanentRequest makeTemporaryCredentialPermanentRequest);

    /**
     * Constructs a client for the given {@link Channel}, using it directly when it is
     * already an {@link EndpointChannelFactory}.
     */
    static NamedCredentialServiceAsync of(Channel channel, ConjureRuntime runtime) {
        // A channel that already is an EndpointChannelFactory is used as is, without an extra
        // binding layer.
        if (channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) channel, runtime);
        }
        // Otherwise each endpoint is bound to the plain channel through the runtime's clients;
        // this happens once per endpoint, while the client's fields below are initialised.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(channel, endpoint);
            }
        }, runtime);
    }

    /**
     * Constructs a client for the given {@link EndpointChannelFactory}.
     */
    static NamedCredentialServiceAsync of(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        // All fields are initialised when this anonymous client is created, so channels and
        // serializers are built once per client rather than once per call. Any exception thrown
        // while building them propagates out of of itself.
        return new NamedCredentialServiceAsync() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();
            // Serializers exist only for endpoints that send a request body; the delete, info and
            // list endpoints send none.
            private final Serializer<CreateNamedCredentialRequest> createNamedCredentialSerializer = runtime.bodySerDe().serializer(new TypeMarker<CreateNamedCredentialRequest>() {});
            private final EndpointChannel createNamedCredentialChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.createNamedCredential);
            private final Deserializer<CredentialId> createNamedCredentialDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            private final Serializer<SetNamedCredentialRequest> setNamedCredentialSerializer = runtime.bodySerDe().serializer(new TypeMarker<SetNamedCredentialRequest>() {});
            private final EndpointChannel setNamedCredentialChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.setNamedCredential);
            // Endpoints with no response body use emptyBodyDeserializer, so their futures complete
            // with a Void value, which can only be null.
            private final Deserializer<Void> setNamedCredentialDeserializer = runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<UpdateNamedCredentialRequest> updateNamedCredentialSerializer = runtime.bodySerDe().serializer(new TypeMarker<UpdateNamedCredentialRequest>() {});
            private final EndpointChannel updateNamedCredentialChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.updateNamedCredential);
            private final Deserializer<Void> updateNamedCredentialDeserializer = runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel deleteNamedCredentialChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.deleteNamedCredential);
            private final Deserializer<Void> deleteNamedCredentialDeserializer = runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getNamedCredentialInfoChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.getNamedCredentialInfo);
            private final Deserializer<NamedCredentialInfo> getNamedCredentialInfoDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<NamedCredentialInfo>() {});
            private final EndpointChannel listNamedCredentialsForParentChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.listNamedCredentialsForParent);
            private final Deserializer<ListNamedCredentialsForParentResponse> listNamedCredentialsForParentDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<ListNamedCredentialsForParentResponse>() {});
            private final Serializer<CreateTemporaryNamedCredentialRequest> createTemporaryNamedCredentialSerializer = runtime.bodySerDe().serializer(new TypeMarker<CreateTemporaryNamedCredentialRequest>() {});
            private final EndpointChannel createTemporaryNamedCredentialChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.createTemporaryNamedCredential);
            // The temporary create endpoint decodes the same CredentialId type as
            // createNamedCredential but keeps its own deserializer instance.
            private final Deserializer<CredentialId> createTemporaryNamedCredentialDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            private final Serializer<MakeTemporaryCredentialPermanentRequest> makeTemporaryCredentialPermanentSerializer = runtime.bodySerDe().serializer(new TypeMarker<MakeTemporaryCredentialPermanentRequest>() {});
            private final EndpointChannel makeTemporaryCredentialPermanentChannel = endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.makeTemporaryCredentialPermanent);
            private final Deserializer<Void> makeTemporaryCredentialPermanentDeserializer = runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<CredentialId> createNamedCredential(AuthHeader authHeader, CreateNamedCredentialRequest createNamedCredentialRequest) {
                Request.Builder _request = Request.builder();
                // The header value is whatever AuthHeader.toString renders; every method sets it
                // the same way.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No path params are set here, matching the /named-credentials path, which has no
                // variables.
                _request.body(createNamedCredentialSerializer.serialize(createNamedCredentialRequest));
                // The call returns a future. The request goes through the channel bound for this
                // endpoint, and the response is decoded by this endpoint's deserializer.
                return runtime.clients().call(createNamedCredentialChannel, _request.build(), createNamedCredentialDeserializer
                );
            }

            @Override
            public ListenableFuture<Void> setNamedCredential(AuthHeader authHeader, CredentialId credentialId, SetNamedCredentialRequest setNamedCredentialRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id is unwrapped with get and rendered as a resource identifier string. The
                // key "credentialId" must match the {credentialId} variable in the endpoint's
                // path.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(setNamedCredentialSerializer.serialize(setNamedCredentialRequest));
                return runtime.clients().call(setNamedCredentialChannel, _request.build(), setNamedCredentialDeserializer
                );
            }

            @Override
            public ListenableFuture<Void> updateNamedCredential(AuthHeader authHeader, CredentialId credentialId, UpdateNamedCredentialRequest updateNamedCredentialRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The update path puts the id after the fixed update segment, as in
                // /named-credentials/update/{credentialId}, but it is filled from the same
                // "credentialId" key.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(updateNamedCredentialSerializer.serialize(updateNamedCredentialRequest));
                return runtime.clients().call(updateNamedCredentialChannel, _request.build(), updateNamedCredentialDeserializer
                );
            }

            @Override
            public ListenableFuture<Void> deleteNamedCredential(AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Deleting sends no body, only the header and the path id.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                return runtime.clients().call(deleteNamedCredentialChannel, _request.build(), deleteNamedCredentialDeserializer
                );
            }

            @Override
            public ListenableFuture<NamedCredentialInfo> getNamedCredentialInfo(AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The info request has no body; the decoded NamedCredentialInfo comes from its own
                // deserializer.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                return runtime.clients().call(getNamedCredentialInfoChannel, _request.build(), getNamedCredentialInfoDeserializer
                );
            }

            @Override
            public ListenableFuture<ListNamedCredentialsForParentResponse> listNamedCredentialsForParent(AuthHeader authHeader, ResourceIdentifier parentRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Unlike the credential methods, parentRid is already a ResourceIdentifier and is
                // serialized without unwrapping.
                _request.putPathParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return runtime.clients().call(listNamedCredentialsForParentChannel, _request.build(), listNamedCredentialsForParentDeserializer
                );
            }

            @Override
            public ListenableFuture<CredentialId> createTemporaryNamedCredential(AuthHeader authHeader, CreateTemporaryNamedCredentialRequest createTemporaryNamedCredentialRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Like createNamedCredential, this sends only a header and a body; the temporary
                // path has no variables.
                _request.body(createTemporaryNamedCredentialSerializer.serialize(createTemporaryNamedCredentialRequest));
                return runtime.clients().call(createTemporaryNamedCredentialChannel, _request.build(), createTemporaryNamedCredentialDeserializer
                );
            }

            @Override
            public ListenableFuture<Void> makeTemporaryCredentialPermanent(AuthHeader authHeader, CredentialId credentialId, MakeTemporaryCredentialPermanentRequest makeTemporaryCredentialPermanentRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id fills the {credentialId} variable inside
                // /named-credentials/temporary/{credentialId}/make-permanent, and a request body
                // is still sent alongside it.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(makeTemporaryCredentialPermanentSerializer.serialize(makeTemporaryCredentialPermanentRequest));
                return runtime.clients().call(makeTemporaryCredentialPermanentChannel, _request.build(), makeTemporaryCredentialPermanentDeserializer
                );
            }

            @Override
            public String toString() {
                // Only the factory and runtime are printed; the cached serializers, deserializers
                // and channels are left out.
                return "NamedCredentialServiceAsync{"
                        + "_endpointChannelFactory=" + endpointChannelFactory
                        + ", runtime=" + runtime
                        + "}";
            }
        };
    }

    /**
     * Used through the DialogueService annotation. It only delegates to of with the
     * EndpointChannelFactory, so it never takes the plain Channel branch.
     */
    final class Factory implements DialogueServiceFactory<NamedCredentialServiceAsync> {
        @Override
        public NamedCredentialServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return NamedCredentialServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
