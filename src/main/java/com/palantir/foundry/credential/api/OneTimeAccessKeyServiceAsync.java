/*
 * Asynchronous client for one-time access keys: one call posts a request to generate a key, and
 * another fetches an encrypted credential by key. Both return Guava ListenableFutures instead of
 * waiting. of(EndpointChannelFactory, ConjureRuntime) builds each serializer, deserializer and
 * endpoint channel once, as final fields. Each method only assembles a Request and hands it to the
 * runtime's clients, and of(Channel, ConjureRuntime) and Factory are two other ways into that same
 * builder.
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

@DialogueService(OneTimeAccessKeyServiceAsync.Factory.class)
public interface OneTimeAccessKeyServiceAsync {
    @ClientEndpoint(method = "POST", path = "/credential-one-time-access-keys")
    ListenableFuture<GenerateOneTimeAccessKeyResponse> generateOneTimeAccessKey(
            AuthHeader authHeader, GenerateOneTimeAccessKeyRequest payload);

    /**
     * The key travels in the URL path rather than a body, so this GET sends only the header and
     * the path value.
     */
    @ClientEndpoint(method = "GET", path = "/credential-one-time-access-keys/{oneTimeAccessKey}")
    ListenableFuture<EncryptedCredential> getEncryptedCredential(
            AuthHeader authHeader, OneTimeAccessKey oneTimeAccessKey);

    /**
     * Field initializers run once here, so both endpoint channels are bound before the client is
     * returned.
     */
    static OneTimeAccessKeyServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OneTimeAccessKeyServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<GenerateOneTimeAccessKeyRequest> generateOneTimeAccessKeySerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<GenerateOneTimeAccessKeyRequest>() {});
            private final EndpointChannel generateOneTimeAccessKeyChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeAccessKeyEndpoints.generateOneTimeAccessKey);
            private final Deserializer<GenerateOneTimeAccessKeyResponse> generateOneTimeAccessKeyDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GenerateOneTimeAccessKeyResponse>() {});
            private final EndpointChannel getEncryptedCredentialChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeAccessKeyEndpoints.getEncryptedCredential);
            private final Deserializer<EncryptedCredential> getEncryptedCredentialDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EncryptedCredential>() {});

            @Override
            public ListenableFuture<GenerateOneTimeAccessKeyResponse> generateOneTimeAccessKey(
                    AuthHeader authHeader, GenerateOneTimeAccessKeyRequest payload) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The payload is encoded on the calling thread, so a serialization failure is
                // thrown directly rather than delivered through a future.
                _request.body(generateOneTimeAccessKeySerializer.serialize(payload));
                // call returns at once without waiting; the decoded response, or the failure of
                // the request, arrives through the returned future.
                return _runtime
                        .clients()
                        .call(generateOneTimeAccessKeyChannel, _request.build(), generateOneTimeAccessKeyDeserializer);
            }

            @Override
            public ListenableFuture<EncryptedCredential> getEncryptedCredential(
                    AuthHeader authHeader, OneTimeAccessKey oneTimeAccessKey) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // oneTimeAccessKey.get() is written out as a UUID string under the key that
                // matches the {oneTimeAccessKey} placeholder. A null key throws
                // NullPointerException here, before any future exists.
                _request.putPathParams("oneTimeAccessKey", _plainSerDe.serializeUuid(oneTimeAccessKey.get()));
                return _runtime
                        .clients()
                        .call(getEncryptedCredentialChannel, _request.build(), getEncryptedCredentialDeserializer);
            }

            @Override
            public String toString() {
                return "OneTimeAccessKeyServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    static OneTimeAccessKeyServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that can already hand out endpoint channels is reused directly.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound to the single given channel through the runtime's
        // clients, once per endpoint field.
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
     * Dialogue uses this to build the async client; create forwards to the factory-based of.
     */
    final class Factory implements DialogueServiceFactory<OneTimeAccessKeyServiceAsync> {
        @Override
        public OneTimeAccessKeyServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OneTimeAccessKeyServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
