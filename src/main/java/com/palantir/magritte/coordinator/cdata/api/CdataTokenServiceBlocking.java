/*
 * Declares the blocking form of the token client for the same four endpoints, with the same paths
 * and methods as the asynchronous one. Construction works the same way: a plain channel is adapted
 * into an EndpointChannelFactory, and then one EndpointChannel, serializer and deserializer is
 * prepared per endpoint. Each method builds a Request with the Authorization header, the sourceId
 * path parameter and, where needed, a serialized body. It then calls callBlocking, which holds the
 * calling thread until the decoded response is available and returns it directly. Factory lets the
 * @DialogueService annotation build the same client from an EndpointChannelFactory.
 */
package com.palantir.magritte.coordinator.cdata.api;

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

@DialogueService(CdataTokenServiceBlocking.Factory.class)
public interface CdataTokenServiceBlocking {
    /**
     * POST and PUT on the same path reach fetchOrRegisterToken and setToken; the HTTP method is
     * what selects between them.
     */
    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token")
    FetchOrRegisterTokenResponse fetchOrRegisterToken(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/token")
    void setToken(AuthHeader authHeader, SourceId sourceId, SetTokenRequest request);

    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/lock")
    TokenLockedResponse lockToken(AuthHeader authHeader, SourceId sourceId, LockTokenRequest request);

    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/unlock")
    TokenUnlockedResponse unlockToken(AuthHeader authHeader, SourceId sourceId, UnlockTokenRequest request);

    /**
     * Reuses the channel when it already implements EndpointChannelFactory. Otherwise it binds
     * each endpoint lazily through clients().bind inside an anonymous factory.
     */
    static CdataTokenServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Channels and codecs are created here once per client instance; each method call reuses them
     * and keeps no other state.
     */
    static CdataTokenServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataTokenServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel fetchOrRegisterTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.fetchOrRegisterToken);
            private final Deserializer<FetchOrRegisterTokenResponse> fetchOrRegisterTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<FetchOrRegisterTokenResponse>() {});
            private final Serializer<SetTokenRequest> setTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SetTokenRequest>() {});
            private final EndpointChannel setTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.setToken);
            // setToken returns void, so an empty-body deserializer is enough; its Void result is
            // discarded after callBlocking returns.
            private final Deserializer<Void> setTokenDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<LockTokenRequest> lockTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<LockTokenRequest>() {});
            private final EndpointChannel lockTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.lockToken);
            private final Deserializer<TokenLockedResponse> lockTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<TokenLockedResponse>() {});
            private final Serializer<UnlockTokenRequest> unlockTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UnlockTokenRequest>() {});
            private final EndpointChannel unlockTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.unlockToken);
            private final Deserializer<TokenUnlockedResponse> unlockTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<TokenUnlockedResponse>() {});

            @Override
            public FetchOrRegisterTokenResponse fetchOrRegisterToken(AuthHeader authHeader, SourceId sourceId) {
                // The "sourceId" key has to equal the PathTemplate variable of the same name. The
                // value is the rid rendered by the plain SerDe, and the Authorization header is
                // authHeader's string form.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Unlike the asynchronous client, this waits on the calling thread and returns the
                // decoded FetchOrRegisterTokenResponse itself.
                return _runtime.clients().callBlocking(fetchOrRegisterTokenChannel, _request.build(), fetchOrRegisterTokenDeserializer);
            }

            @Override
            public void setToken(AuthHeader authHeader, SourceId sourceId, SetTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(setTokenSerializer.serialize(request));
                // The call is still made, and waited on, for its side effect even though there is
                // no value to return.
                _runtime.clients().callBlocking(setTokenChannel, _request.build(), setTokenDeserializer);
            }

            @Override
            public TokenLockedResponse lockToken(AuthHeader authHeader, SourceId sourceId, LockTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(lockTokenSerializer.serialize(request));
                // Same sequence as setToken, plus returning the TokenLockedResponse decoded by
                // lockTokenDeserializer.
                return _runtime.clients().callBlocking(lockTokenChannel, _request.build(), lockTokenDeserializer);
            }

            @Override
            public TokenUnlockedResponse unlockToken(AuthHeader authHeader, SourceId sourceId, UnlockTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(unlockTokenSerializer.serialize(request));
                return _runtime.clients().callBlocking(unlockTokenChannel, _request.build(), unlockTokenDeserializer);
            }

            // Shows only the factory and runtime the client was built from.
            @Override
            public String toString() {
                return "CdataTokenServiceBlocking{" +
                        "_endpointChannelFactory=" + _endpointChannelFactory +
                        ", runtime=" + _runtime +
                        '}';
            }
        };
    }

    /**
     * create forwards to the factory overload of of, so annotation-based and direct construction
     * produce identical clients.
     */
    final class Factory implements DialogueServiceFactory<CdataTokenServiceBlocking> {
        @Override
        public CdataTokenServiceBlocking create(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return CdataTokenServiceBlocking.of(_endpointChannelFactory, _runtime);
        }
    }
}
