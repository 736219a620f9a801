/*
 * Builds a synchronous HTTP client for the same five credential endpoints, driven by the Dialogue
 * runtime. Each method puts the Authorization header, a credentialId path parameter where needed
 * and a serialized body where needed into a Request. It then makes a blocking runtime call with
 * that endpoint's channel and deserializer. The calling thread waits for the response, and the
 * decoded value is returned, or failures are thrown. Per-endpoint channels and serde objects are
 * created once in of and shared by every call on the instance.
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
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names Factory, so code that reads it can build this client without calling of
 * directly.
 */
@DialogueService(CredentialServiceBlocking.Factory.class)
public interface CredentialServiceBlocking {
    /**
     * Returns the CredentialId decoded from the POST /credentials response, after the call
     * finishes.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials")
    CredentialId createCredential(
            AuthHeader authHeader,
            CreateCredentialRequest request);

    /**
     * Blocks until the PUT completes; nothing is returned, but a failed call is thrown to the
     * caller.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/credentials/{credentialId}")
    void setCredential(
            AuthHeader authHeader,
            CredentialId credentialId,
            SetCredentialRequest request);

    /**
     * Blocks until the DELETE completes; only the path identifies the credential, and no body is
     * sent.
     */
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/credentials/{credentialId}")
    void deleteCredential(
            AuthHeader authHeader,
            CredentialId credentialId);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/credentials/{credentialId}")
    Credential getCredential(
            AuthHeader authHeader,
            CredentialId credentialId);

    /**
     * Same path as setCredential but with POST instead of PUT, so the method alone separates the
     * two requests.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/credentials/{credentialId}")
    void updateCredential(
            AuthHeader authHeader,
            CredentialId credentialId,
            UpdateCredentialRequest request);

    /**
     * Each endpoint's channel is requested from the factory once, while the anonymous client's
     * fields initialise; a factory exception therefore propagates out of this call.
     */
    static CredentialServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new CredentialServiceBlocking() {
            
            // Renders the credential's resource identifier as the path string for the four methods
            // that take a credentialId.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            
            // Serializers and typed deserializers come from anonymous TypeMarker subclasses, which
            // keep the generic type available at runtime; they are built once and reused.
            private final Serializer<CreateCredentialRequest> createCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateCredentialRequest>() {});
            private final EndpointChannel createCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.createCredential);
            private final Deserializer<CredentialId> createCredentialDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CredentialId>() {});
            
            private final Serializer<SetCredentialRequest> setCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SetCredentialRequest>() {});
            private final EndpointChannel setCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.setCredential);
            // Void-returning endpoints read no response value, so the empty-body deserializer is
            // used.
            private final Deserializer<Void> setCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            private final EndpointChannel deleteCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.deleteCredential);
            private final Deserializer<Void> deleteCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            private final EndpointChannel getCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.getCredential);
            private final Deserializer<Credential> getCredentialDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Credential>() {});
            
            private final Serializer<UpdateCredentialRequest> updateCredentialSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateCredentialRequest>() {});
            private final EndpointChannel updateCredentialChannel =_endpointChannelFactory.endpoint(DialogueCredentialEndpoints.updateCredential);
            private final Deserializer<Void> updateCredentialDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            
            @Override
            public CredentialId createCredential(
                    AuthHeader authHeader, CreateCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                // Sends the AuthHeader's string form; a null authHeader fails with
                // NullPointerException before the request goes out.
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.body(createCredentialSerializer.serialize(request));
                
                // callBlocking holds the current thread until the response arrives and returns the
                // decoded CredentialId, so errors appear as exceptions thrown here rather than
                // inside a future.
                return _runtime.clients().callBlocking(createCredentialChannel,
                        _request.build(),
                        createCredentialDeserializer);
            }

            @Override
            public void setCredential(
                    AuthHeader authHeader, CredentialId credentialId, SetCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                // The key must match the credentialId variable in the endpoint's PathTemplate;
                // get() extracts the resource identifier, and a null credentialId throws
                // NullPointerException.
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                _request.body(setCredentialSerializer.serialize(request));
                
                // The call's return value is discarded, because the empty-body deserializer yields
                // no value, but the method still waits for completion.
                _runtime.clients().callBlocking(setCredentialChannel,
                        _request.build(),
                        setCredentialDeserializer);
            }

            @Override
            public void deleteCredential(
                    AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                // deleteCredential attaches no body, only the header and the path parameter.
                _runtime.clients().callBlocking(deleteCredentialChannel,
                        _request.build(),
                        deleteCredentialDeserializer);
            }

            @Override
            public Credential getCredential(
                    AuthHeader authHeader, CredentialId credentialId) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                // getCredential returns the decoded Credential from the blocking call.
                return _runtime.clients().callBlocking(getCredentialChannel,
                        _request.build(),
                        getCredentialDeserializer);
            }

            @Override
            public void updateCredential(
                    AuthHeader authHeader, CredentialId credentialId, UpdateCredentialRequest request) {
                Request.Builder _request = Request.builder();
                
                _request.putHeaderParams("Authorization", authHeader.toString());
                
                _request.putPathParams("credentialId", _plainSerDe.serializeRid(credentialId.get()));
                
                _request.body(updateCredentialSerializer.serialize(request));
                
                _runtime.clients().callBlocking(updateCredentialChannel,
                        _request.build(),
                        updateCredentialDeserializer);
            }

            @Override
            public String toString() {
                // Reports the channel factory and runtime only; the client keeps no auth header to
                // print.
                return "CredentialServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }
    
    /**
     * Uses the channel directly when it is already an EndpointChannelFactory; otherwise it wraps
     * the channel so the runtime binds it to each endpoint.
     */
    static CredentialServiceBlocking of(
            Channel _channel,
            ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel,
                    _runtime);
        } else {
            return of(new EndpointChannelFactory() {
                @Override
                public EndpointChannel endpoint(Endpoint endpoint) {
                    // Called once per endpoint while the client's fields initialise, not on every
                    // request.
                    return _runtime.clients().bind(_channel, endpoint);
                }
            }, _runtime);
        }
    }
    
    /**
     * Delegates to of, so clients built from the annotation behave like ones built by hand.
     */
    final class Factory implements DialogueServiceFactory<CredentialServiceBlocking> {
        @Override
        public CredentialServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
    
}
