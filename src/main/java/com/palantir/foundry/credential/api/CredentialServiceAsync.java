/*
 * Builds a blocking HTTP client for five credential endpoints on top of the Dialogue runtime. Each
 * method fills a Request with the Authorization header, a credentialId path parameter where the
 * endpoint has one, and a serialized body where it takes one. It then passes the request to the
 * runtime with that endpoint's channel and deserializer and returns a ListenableFuture. Channels,
 * serializers and deserializers are built once when of creates the anonymous client, and every
 * call reuses them. Path templates and HTTP methods come from DialogueCredentialEndpoints.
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
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names Factory, so code that reads it can construct this client from an
 * EndpointChannelFactory and ConjureRuntime.
 */
@DialogueService(CredentialServiceAsync.Factory.class)
public interface CredentialServiceAsync {
    /**
     * Sends POST /credentials with the request as body; the future completes with the CredentialId
     * decoded from the response.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials")
    ListenableFuture<CredentialId> createCredential(
            AuthHeader authHeader,
            CreateCredentialRequest request);

    /**
     * Sends PUT with the request as body; the result type is Void, so the future carries no value
     * and only reports completion or failure.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/credentials/{credentialId}")
    ListenableFuture<Void> setCredential(
            AuthHeader authHeader,
            CredentialId credentialId,
            SetCredentialRequest request);

    /**
     * Sends DELETE with no body; the future carries no value.
     */
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/credentials/{credentialId}")
    ListenableFuture<Void> deleteCredential(
            AuthHeader authHeader,
            CredentialId credentialId);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/credentials/{credentialId}")
    ListenableFuture<Credential> getCredential(
            AuthHeader authHeader,
            CredentialId credentialId);

    /**
     * Uses POST on the same path that setCredential uses with PUT, so only the HTTP method tells
     * the two requests apart.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials/{credentialId}")
    ListenableFuture<Void> updateCredential(
            AuthHeader authHeader,
            CredentialId credentialId,
            UpdateCredentialRequest request);

    /**
     * Binds one EndpointChannel per endpoint through the given factory while the client's fields
     * initialise, so an exception from the factory surfaces here rather than on a later call.
     */
    static CredentialServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new CredentialServiceAsync() {
            
            // Turns the credential's resource identifier into the string placed in the URL path;
            // the four methods that take a credentialId share it.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            
            // Each endpoint's serializer, channel and deserializer are built once per client; the
            // anonymous TypeMarker subclass keeps the generic body type available at runtime.
            private final Serializer<CreateCredentialRequest> createCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateCredentialRequest>() {});
            private final EndpointChannel createCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.createCredential);
            private final Deserializer<CredentialId> createCredentialDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            
            private final Serializer<SetCredentialRequest> setCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SetCredentialRequest>() {});
            private final EndpointChannel setCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.setCredential);
            // Void endpoints use the empty-body deserializer, since no response value is decoded.
            private final Deserializer<Void> setCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            private final EndpointChannel deleteCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.deleteCredential);
            private final Deserializer<Void> deleteCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            private final EndpointChannel getCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.getCredential);
            private final Deserializer<Credential> getCredentialDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Credential>() {});
            
            private final Serializer<UpdateCredentialRequest> updateCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateCredentialRequest>() {});
            private final EndpointChannel updateCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.updateCredential);
            private final Deserializer<Void> updateCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            @Override
            public ListenableFuture<CredentialId> createCredential(
                    AuthHeader authHeader, CreateCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                // The header value is the AuthHeader's string form; a null authHeader throws
                // NullPointerException here, before any request is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                // createCredential has no path variable, so the request carries only the header
                // and the serialized body.
                _request.body(createCredentialSerializer.serialize(request));
                
                // Sends the built request over this endpoint's channel and returns a
                // ListenableFuture, which yields the response decoded by the matching deserializer
                // instead of waiting for it.
                return _runtime.clients().call(createCredentialChannel,
                        _request.build(),
                        createCredentialDeserializer);
            }

            @Override
            public ListenableFuture<Void> setCredential(
                    AuthHeader authHeader, CredentialId credentialId, SetCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                // The key must equal the variable name in the setCredential PathTemplate, or the
                // template has no value for that segment; a null credentialId throws
                // NullPointerException at get().
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                _request.body(setCredentialSerializer.serialize(request));
                
                return _runtime.clients().call(setCredentialChannel,
                        _request.build(),
                        setCredentialDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteCredential(
                    AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                // deleteCredential sends no body, only the header and the path parameter.
                return _runtime.clients().call(deleteCredentialChannel,
                        _request.build(),
                        deleteCredentialDeserializer);
            }

            @Override
            public ListenableFuture<Credential> getCredential(
                    AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                return _runtime.clients().call(getCredentialChannel,
                        _request.build(),
                        getCredentialDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateCredential(
                    AuthHeader authHeader, CredentialId credentialId, UpdateCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                _request.body(updateCredentialSerializer.serialize(request));
                
                return _runtime.clients().call(updateCredentialChannel,
                        _request.build(),
                        updateCredentialDeserializer);
            }

            @Override
            public String toString() {
                // Shows the channel factory and runtime; no auth header appears, because the
                // client stores none.
                return "CredentialServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }
    
    /**
     * If the channel already implements EndpointChannelFactory, it is used directly. Otherwise a
     * wrapper asks the runtime to bind the channel to each endpoint, and that happens once per
     * endpoint while the client's fields initialise.
     */
    static CredentialServiceAsync of(
            Channel _channel,
            ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel,
                    _runtime);
        } else {
            return of(new EndpointChannelFactory() {
                @Override
                public EndpointChannel endpoint(Endpoint endpoint) {
                    return _runtime.clients().bind(_channel, endpoint);
                }
            }, _runtime);
        }
    }
    
    /**
     * Delegates to of, so a client built through the annotation matches one built by hand.
     */
    final class Factory implements DialogueServiceFactory<CredentialServiceAsync> {
        @Override
        public CredentialServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
    
}
