/*
 * Blocking client for one-time access keys, with the same two endpoints as the async variant. Here
 * each call waits for the reply and returns the decoded value directly. of(EndpointChannelFactory,
 * ConjureRuntime) creates the serializers, deserializers and bound endpoint channels once, as
 * final fields, and each method builds a Request from the header, any path value and any body.
 * of(Channel, ConjureRuntime) adapts a plain channel first, and Factory is the entry point named
 * by the annotation.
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

@DialogueService(OneTimeAccessKeyServiceBlocking.Factory.class)
public interface OneTimeAccessKeyServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/credential-one-time-access-keys")
    GenerateOneTimeAccessKeyResponse generateOneTimeAccessKey(
            AuthHeader authHeader, GenerateOneTimeAccessKeyRequest payload);

    @ClientEndpoint(method = "GET", path = "/credential-one-time-access-keys/{oneTimeAccessKey}")
    EncryptedCredential getEncryptedCredential(AuthHeader authHeader, OneTimeAccessKey oneTimeAccessKey);

    /**
     * Every field below is initialized here, once per client, so later calls reuse the same bound
     * channels.
     */
    static OneTimeAccessKeyServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OneTimeAccessKeyServiceBlocking() {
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
            public GenerateOneTimeAccessKeyResponse generateOneTimeAccessKey(
                    AuthHeader authHeader, GenerateOneTimeAccessKeyRequest payload) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before the payload is
                // encoded or anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(generateOneTimeAccessKeySerializer.serialize(payload));
                // callBlocking waits for the response and returns the decoded value, throwing on
                // failure instead of handing back a future.
                return _runtime
                        .clients()
                        .callBlocking(
                                generateOneTimeAccessKeyChannel, _request.build(), generateOneTimeAccessKeyDeserializer);
            }

            @Override
            public EncryptedCredential getEncryptedCredential(
                    AuthHeader authHeader, OneTimeAccessKey oneTimeAccessKey) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key's UUID value is turned into text for the {oneTimeAccessKey} path
                // segment; the name passed here must match that placeholder exactly.
                _request.putPathParams("oneTimeAccessKey", _plainSerDe.serializeUuid(oneTimeAccessKey.get()));
                // No body is attached, so the GET carries only the Authorization header and the
                // key in the path.
                return _runtime
                        .clients()
                        .callBlocking(
                                getEncryptedCredentialChannel, _request.build(), getEncryptedCredentialDeserializer);
            }

            @Override
            public String toString() {
                return "OneTimeAccessKeyServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    static OneTimeAccessKeyServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory keeps its own endpoint binding.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise a wrapper binds each requested endpoint to this one channel through the
        // runtime's clients.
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
     * Dialogue builds the blocking client through this class; create forwards to the factory-based
     * of.
     */
    final class Factory implements DialogueServiceFactory<OneTimeAccessKeyServiceBlocking> {
        @Override
        public OneTimeAccessKeyServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OneTimeAccessKeyServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
