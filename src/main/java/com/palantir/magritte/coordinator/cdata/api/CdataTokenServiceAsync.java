/*
 * Declares an asynchronous client for four token endpoints keyed by a source id and builds it over
 * a Dialogue channel. of(Channel, ...) adapts a plain channel into an EndpointChannelFactory.
 * of(EndpointChannelFactory, ...) then binds one EndpointChannel per endpoint from
 * DialogueCdataTokenEndpoints and prepares each serializer and deserializer once, when the client
 * is built. Each method builds a Request with the Authorization header and the sourceId path
 * parameter, adds a serialized body where the endpoint takes one, and passes it to the runtime,
 * which returns a ListenableFuture of the decoded response. The @DialogueService annotation points
 * at Factory, which builds the same client.
 */
package com.palantir.magritte.coordinator.cdata.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(CdataTokenServiceAsync.Factory.class)
public interface CdataTokenServiceAsync {
    /**
     * The path and method match DialogueCdataTokenEndpoints.fetchOrRegisterToken. setToken uses
     * the same path with PUT, so only the HTTP method separates these two calls.
     */
    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token")
    ListenableFuture<FetchOrRegisterTokenResponse> fetchOrRegisterToken(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/token")
    ListenableFuture<Void> setToken(AuthHeader authHeader, SourceId sourceId, SetTokenRequest request);

    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/lock")
    ListenableFuture<TokenLockedResponse> lockToken(AuthHeader authHeader, SourceId sourceId, LockTokenRequest request);

    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/unlock")
    ListenableFuture<TokenUnlockedResponse> unlockToken(AuthHeader authHeader, SourceId sourceId, UnlockTokenRequest request);

    /**
     * A channel that already implements EndpointChannelFactory is used as is. Any other channel is
     * wrapped so that each endpoint is bound through the runtime's clients().bind. Both branches
     * end in the factory overload below, so all per-endpoint setup lives in one place.
     */
    static CdataTokenServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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
     * Every field below is final and set once here, so a call only reads prepared channels and
     * codecs and never rebinds an endpoint.
     */
    static CdataTokenServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataTokenServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // fetchOrRegisterToken sends no body, so it needs only a channel and a response
            // deserializer, with no serializer.
            private final EndpointChannel fetchOrRegisterTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.fetchOrRegisterToken);
            private final Deserializer<FetchOrRegisterTokenResponse> fetchOrRegisterTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<FetchOrRegisterTokenResponse>() {});
            private final Serializer<SetTokenRequest> setTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SetTokenRequest>() {});
            private final EndpointChannel setTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.setToken);
            // setToken gets no response value, so an empty-body deserializer backs its
            // ListenableFuture<Void>.
            private final Deserializer<Void> setTokenDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<LockTokenRequest> lockTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<LockTokenRequest>() {});
            private final EndpointChannel lockTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.lockToken);
            private final Deserializer<TokenLockedResponse> lockTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<TokenLockedResponse>() {});
            private final Serializer<UnlockTokenRequest> unlockTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UnlockTokenRequest>() {});
            private final EndpointChannel unlockTokenChannel = _endpointChannelFactory.endpoint(DialogueCdataTokenEndpoints.unlockToken);
            private final Deserializer<TokenUnlockedResponse> unlockTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<TokenUnlockedResponse>() {});

            @Override
            public ListenableFuture<FetchOrRegisterTokenResponse> fetchOrRegisterToken(AuthHeader authHeader, SourceId sourceId) {
                // The header value is authHeader's string form. The path parameter is the rid,
                // serialized by the runtime's plain SerDe. Its key "sourceId" must match the
                // variable name in the endpoint's PathTemplate for the path to be rendered with
                // this value.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The call is not awaited here; the returned future completes later with the value
                // that fetchOrRegisterTokenDeserializer decodes.
                return _runtime.clients().call(fetchOrRegisterTokenChannel, _request.build(), fetchOrRegisterTokenDeserializer);
            }

            @Override
            public ListenableFuture<Void> setToken(AuthHeader authHeader, SourceId sourceId, SetTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The only step that sets this apart from fetchOrRegisterToken is attaching the
                // serialized request as the body.
                _request.body(setTokenSerializer.serialize(request));
                return _runtime.clients().call(setTokenChannel, _request.build(), setTokenDeserializer);
            }

            @Override
            public ListenableFuture<TokenLockedResponse> lockToken(AuthHeader authHeader, SourceId sourceId, LockTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(lockTokenSerializer.serialize(request));
                // lockToken follows the same steps as setToken but uses its own channel,
                // serializer and typed deserializer.
                return _runtime.clients().call(lockTokenChannel, _request.build(), lockTokenDeserializer);
            }

            @Override
            public ListenableFuture<TokenUnlockedResponse> unlockToken(AuthHeader authHeader, SourceId sourceId, UnlockTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(unlockTokenSerializer.serialize(request));
                return _runtime.clients().call(unlockTokenChannel, _request.build(), unlockTokenDeserializer);
            }

            // Reports the factory and runtime captured from the enclosing of call, not any
            // per-endpoint state.
            @Override
            public String toString() {
                return "CdataTokenServiceAsync{" +
                        "_endpointChannelFactory=" + _endpointChannelFactory +
                        ", runtime=" + _runtime +
                        '}';
            }
        };
    }

    /**
     * create delegates to the same of overload, so a client built through the annotation is set up
     * exactly like one built by calling of directly.
     */
    final class Factory implements DialogueServiceFactory<CdataTokenServiceAsync> {
        @Override
        public CdataTokenServiceAsync create(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return CdataTokenServiceAsync.of(_endpointChannelFactory, _runtime);
        }
    }
}
