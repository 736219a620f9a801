/*
 * Blocking HTTP client for named credentials: each interface method maps to one endpoint whose
 * verb and path sit in its annotation, and the implementation built by of(EndpointChannelFactory,
 * ConjureRuntime) turns each call into a Dialogue request and waits for the decoded reply. That
 * implementation creates every serializer, deserializer and endpoint channel once, as final
 * fields. Each call then only builds a Request with the Authorization header, any path parameter
 * and any encoded body. of(Channel, ConjureRuntime) first adapts a plain Channel into an endpoint
 * factory, and Factory lets the DialogueService annotation build the same client. A temporary
 * credential is created by one call and made permanent by another that takes the returned
 * CredentialId.
 */
package com.palantir.foundry.credential.api;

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
 * The annotation names Factory, which gives Dialogue's service lookup a way to obtain an instance
 * without calling of directly.
 */
@DialogueService(NamedCredentialServiceBlocking.Factory.class)
public interface NamedCredentialServiceBlocking {
    /**
     * Returns the id that every credentialId-taking method below expects; this request carries no
     * path parameter, only the encoded payload.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials")
    CredentialId createNamedCredential(
            AuthHeader authHeader, CreateNamedCredentialRequest payload);

    /**
     * Sets a named credential's value.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials/{credentialId}")
    void setNamedCredential(
            AuthHeader authHeader, CredentialId credentialId, SetNamedCredentialRequest payload);

    /**
     * Updates the attributes of a named credential.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials/update/{credentialId}")
    void updateNamedCredential(
            AuthHeader authHeader, CredentialId credentialId, UpdateNamedCredentialRequest payload);

    /**
     * Same path as setNamedCredential, so only the HTTP method tells the two routes apart; no body
     * is sent.
     */
    @ClientEndpoint(method = "DELETE", path = "/named-credentials/{credentialId}")
    void deleteNamedCredential(AuthHeader authHeader, CredentialId credentialId);

    /**
     * The id sits in the same path position as parentRid in listNamedCredentialsForParent, and the
     * trailing /info rather than /list selects the operation.
     */
    @ClientEndpoint(method = "GET", path = "/named-credentials/{credentialId}/info")
    NamedCredentialInfo getNamedCredentialInfo(AuthHeader authHeader, CredentialId credentialId);

    /**
     * List all named credentials defined for a given parent resource.
     */
    @ClientEndpoint(method = "GET", path = "/named-credentials/{parentRid}/list")
    ListNamedCredentialsForParentResponse listNamedCredentialsForParent(
            AuthHeader authHeader, @Unsafe ResourceIdentifier parentRid);

    /**
     * Like createNamedCredential, but creates a temporary credential.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary")
    CredentialId createTemporaryNamedCredential(
            AuthHeader authHeader, CreateTemporaryNamedCredentialRequest payload);

    /**
     * Makes a temporary named credential permanent.
     */
    @ClientEndpoint(method = "POST", path = "/named-credentials/temporary/{credentialId}/make-permanent")
    void makeTemporaryCredentialPermanent(
            AuthHeader authHeader,
            CredentialId credentialId,
            MakeTemporaryCredentialPermanentRequest payload);

    /**
     * Builds the implementation, and every field initializer runs here, so each endpoint channel
     * is bound once per client and reused by all later calls. A failure while binding a channel or
     * creating a serializer surfaces from this call, not from the first request.
     */
    static NamedCredentialServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new NamedCredentialServiceBlocking() {
            // Turns path values into text; every credentialId and parentRid path parameter goes
            // through it.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<CreateNamedCredentialRequest> createNamedCredentialSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<CreateNamedCredentialRequest>() {});
            private final EndpointChannel createNamedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.createNamedCredential);
            private final Deserializer<CredentialId> createNamedCredentialDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            private final Serializer<SetNamedCredentialRequest> setNamedCredentialSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<SetNamedCredentialRequest>() {});
            private final EndpointChannel setNamedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.setNamedCredential);
            // The void methods use an empty-body deserializer rather than a typed one, because
            // their responses carry no value to decode.
            private final Deserializer<Void> setNamedCredentialDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<UpdateNamedCredentialRequest> updateNamedCredentialSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<UpdateNamedCredentialRequest>() {});
            private final EndpointChannel updateNamedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.updateNamedCredential);
            private final Deserializer<Void> updateNamedCredentialDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel deleteNamedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.deleteNamedCredential);
            private final Deserializer<Void> deleteNamedCredentialDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getNamedCredentialInfoChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.getNamedCredentialInfo);
            private final Deserializer<NamedCredentialInfo> getNamedCredentialInfoDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<NamedCredentialInfo>() {});
            private final EndpointChannel listNamedCredentialsForParentChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.listNamedCredentialsForParent);
            private final Deserializer<ListNamedCredentialsForParentResponse>
                    listNamedCredentialsForParentDeserializer =
                            _runtime.bodySerDe().deserializer(new TypeMarker<ListNamedCredentialsForParentResponse>() {
                            });
            private final Serializer<CreateTemporaryNamedCredentialRequest>
                    createTemporaryNamedCredentialSerializer = _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<CreateTemporaryNamedCredentialRequest>() {});
            private final EndpointChannel createTemporaryNamedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.createTemporaryNamedCredential);
            // A separate CredentialId deserializer from createNamedCredentialDeserializer, since
            // each endpoint keeps its own set of fields even when the types match.
            private final Deserializer<CredentialId> createTemporaryNamedCredentialDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            private final Serializer<MakeTemporaryCredentialPermanentRequest>
                    makeTemporaryCredentialPermanentSerializer = _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<MakeTemporaryCredentialPermanentRequest>() {});
            private final EndpointChannel makeTemporaryCredentialPermanentChannel =
                    _endpointChannelFactory.endpoint(DialogueNamedCredentialEndpoints.makeTemporaryCredentialPermanent);
            private final Deserializer<Void> makeTemporaryCredentialPermanentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public CredentialId createNamedCredential(
                    AuthHeader authHeader, CreateNamedCredentialRequest payload) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() supplies the header value; a null authHeader throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The payload is encoded on the calling thread before the call, so an encoding
                // failure is thrown from here.
                _request.body(createNamedCredentialSerializer.serialize(payload));
                // callBlocking sends on the bound channel, waits for the reply and decodes it into
                // the CredentialId that the other methods take as their path parameter.
                return _runtime
                        .clients()
                        .callBlocking(createNamedCredentialChannel, _request.build(), createNamedCredentialDeserializer);
            }

            @Override
            public void setNamedCredential(
                    AuthHeader authHeader, CredentialId credentialId, SetNamedCredentialRequest payload) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the {credentialId} placeholder in the path, and
                // credentialId.get() is the rid written as text, so a credential whose rid
                // serializes to R is posted to /named-credentials/R. A null credentialId throws
                // NullPointerException here.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(setNamedCredentialSerializer.serialize(payload));
                // The empty-body result is discarded because the method returns void; a failed
                // call throws out of callBlocking instead.
                _runtime.clients().callBlocking(setNamedCredentialChannel, _request.build(), setNamedCredentialDeserializer);
            }

            @Override
            public void updateNamedCredential(
                    AuthHeader authHeader, CredentialId credentialId, UpdateNamedCredentialRequest payload) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same path key as setNamedCredential, but the route begins with /update/, so rid
                // R is posted to /named-credentials/update/R.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(updateNamedCredentialSerializer.serialize(payload));
                _runtime.clients().callBlocking(updateNamedCredentialChannel, _request.build(), updateNamedCredentialDeserializer);
            }

            @Override
            public void deleteNamedCredential(AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No body is set; the DELETE carries only the header and the rid.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _runtime.clients().callBlocking(deleteNamedCredentialChannel, _request.build(), deleteNamedCredentialDeserializer);
            }

            @Override
            public NamedCredentialInfo getNamedCredentialInfo(AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                return _runtime
                        .clients()
                        .callBlocking(
                                getNamedCredentialInfoChannel, _request.build(), getNamedCredentialInfoDeserializer);
            }

            @Override
            public ListNamedCredentialsForParentResponse listNamedCredentialsForParent(
                    AuthHeader authHeader, ResourceIdentifier parentRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // parentRid is already a ResourceIdentifier, so it is serialized directly, with no
                // get() unwrapping as for CredentialId.
                _request.putPathParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return _runtime
                        .clients()
                        .callBlocking(
                                listNamedCredentialsForParentChannel,
                                _request.build(),
                                listNamedCredentialsForParentDeserializer);
            }

            @Override
            public CredentialId createTemporaryNamedCredential(
                    AuthHeader authHeader, CreateTemporaryNamedCredentialRequest payload) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same shape as createNamedCredential, but its own serializer and channel send it
                // to /named-credentials/temporary.
                _request.body(createTemporaryNamedCredentialSerializer.serialize(payload));
                return _runtime
                        .clients()
                        .callBlocking(
                                createTemporaryNamedCredentialChannel,
                                _request.build(),
                                createTemporaryNamedCredentialDeserializer);
            }

            @Override
            public void makeTemporaryCredentialPermanent(
                    AuthHeader authHeader,
                    CredentialId credentialId,
                    MakeTemporaryCredentialPermanentRequest payload) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Rid R is sent to /named-credentials/temporary/R/make-permanent; the CredentialId
                // returned by createTemporaryNamedCredential has the type this parameter takes.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                _request.body(makeTemporaryCredentialPermanentSerializer.serialize(payload));
                _runtime
                        .clients()
                        .callBlocking(
                                makeTemporaryCredentialPermanentChannel, _request.build(), makeTemporaryCredentialPermanentDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and runtime, never header or payload values, because the
                // instance stores no per-call data.
                return "NamedCredentialServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Lets callers pass any Channel; the result behaves like the client from the factory-based
     * overload.
     */
    static NamedCredentialServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A Channel that already implements EndpointChannelFactory is used as is, so its own
        // per-endpoint binding is kept.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise it is wrapped, so that each endpoint lookup made during field initialization
        // binds that endpoint to the one shared channel through the runtime's clients.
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
     * Dialogue builds the client through this class, and create forwards to the factory-based of,
     * so both routes yield the same implementation.
     */
    final class Factory implements DialogueServiceFactory<NamedCredentialServiceBlocking> {
        @Override
        public NamedCredentialServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return NamedCredentialServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
