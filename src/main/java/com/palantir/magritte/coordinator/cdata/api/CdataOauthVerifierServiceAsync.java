/*
 * Asynchronous HTTP client for one PUT endpoint that stores an authorization code for a source
 * under /cdata/v0. Unlike the source clients, this request carries a body: an
 * UpsertAuthorizationCodeRequest encoded by a serializer bound at construction, next to the
 * channel and an empty-body response deserializer. The single method sets the Authorization
 * header, the sourceId path segment and the body, then dispatches through clients().call. That
 * returns a ListenableFuture<Void> that completes with null on success.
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

/** Client for the CData OAuth verifier service. */
@DialogueService(CdataOauthVerifierServiceAsync.Factory.class)
public interface CdataOauthVerifierServiceAsync {
    /**
     * Upserts the authorization code for the given source.
     */
    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/authorization-code")
    ListenableFuture<Void> upsertAuthorizationCode(
            AuthHeader authHeaderParam,
            SourceId sourceId,
            UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest);

    /**
     * Serializer, channel and deserializer are bound here once and shared by every upsert made
     * through this instance.
     */
    static CdataOauthVerifierServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataOauthVerifierServiceAsync() {
            // Renders the source's resource identifier as the {sourceId} path string.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Encodes the request object into the body; the TypeMarker subclass keeps its generic
            // type visible at runtime.
            private final Serializer<UpsertAuthorizationCodeRequest> upsertAuthorizationCodeSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpsertAuthorizationCodeRequest>() {});

            // Channel bound to the single upsert endpoint descriptor.
            private final EndpointChannel upsertAuthorizationCodeChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthVerifierEndpoints.upsertAuthorizationCode);

            // The endpoint answers with no body, so the response is read as Void.
            private final Deserializer<Void> upsertAuthorizationCodeDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> upsertAuthorizationCode(
                    AuthHeader authHeaderParam,
                    SourceId sourceId,
                    UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest) {
                // A fresh builder per call, so concurrent upserts do not share request state.
                Request.Builder _request = Request.builder();
                // A null authHeaderParam throws NullPointerException here, before anything is
                // sent.
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                // Fills the {sourceId} placeholder; a null sourceId also fails at this point.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Sets the body last, after the header and path; the serialized request is the
                // only payload.
                _request.body(upsertAuthorizationCodeSerializer.serialize(upsertAuthorizationCodeRequest));
                // Returns immediately; the future completes with null once the server accepts the
                // PUT.
                return _runtime
                        .clients()
                        .call(upsertAuthorizationCodeChannel, _request.build(), upsertAuthorizationCodeDeserializer);
            }

            // Prints only the captured factory and runtime.
            @Override
            public String toString() {
                return "CdataOauthVerifierServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Accepts a plain Channel and adapts it into an EndpointChannelFactory if it is not one
     * already.
     */
    static CdataOauthVerifierServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory is used directly.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Binds the plain channel to the given endpoint; the one channel field
                            // above calls this once per client.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<CdataOauthVerifierServiceAsync> {

        @Override
        public CdataOauthVerifierServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CdataOauthVerifierServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
