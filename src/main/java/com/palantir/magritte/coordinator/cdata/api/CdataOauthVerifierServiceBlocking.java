/*
 * Blocking HTTP client for one PUT endpoint that stores an authorization code for a source under
 * /cdata/v0. Construction binds a body serializer for UpsertAuthorizationCodeRequest, the endpoint
 * channel and an empty-body deserializer, all held in final fields. The one method builds a
 * request with the Authorization header, the serialized sourceId and the encoded body. It then
 * calls clients().callBlocking, so the caller waits until the server answers. It returns nothing,
 * so success is a normal return and failure is an exception.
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

/** Client for the CData OAuth verifier service. */
@DialogueService(CdataOauthVerifierServiceBlocking.Factory.class)
public interface CdataOauthVerifierServiceBlocking {
    /**
     * Upserts the authorization code for the given source.
     */
    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/authorization-code")
    void upsertAuthorizationCode(
            AuthHeader authHeaderParam,
            SourceId sourceId,
            UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest);

    /**
     * All three helpers are created here once and reused by every call on the returned instance.
     */
    static CdataOauthVerifierServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataOauthVerifierServiceBlocking() {
            // Renders the source's resource identifier as the {sourceId} path string.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Encodes the request object as the body; the anonymous TypeMarker keeps its generic
            // type at runtime.
            private final Serializer<UpsertAuthorizationCodeRequest> upsertAuthorizationCodeSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpsertAuthorizationCodeRequest>() {});

            // Channel fixed to the upsert endpoint descriptor.
            private final EndpointChannel upsertAuthorizationCodeChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthVerifierEndpoints.upsertAuthorizationCode);

            // The response carries no body, so only an empty-body deserializer is needed.
            private final Deserializer<Void> upsertAuthorizationCodeDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void upsertAuthorizationCode(
                    AuthHeader authHeaderParam,
                    SourceId sourceId,
                    UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest) {
                // A new builder per call keeps concurrent upserts independent.
                Request.Builder _request = Request.builder();
                // A null authHeaderParam throws NullPointerException here, so no request is sent.
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                // Fills the {sourceId} placeholder; a null sourceId also fails before sending.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The serialized UpsertAuthorizationCodeRequest is the only payload of the PUT.
                _request.body(upsertAuthorizationCodeSerializer.serialize(upsertAuthorizationCodeRequest));
                // Blocks until the response is read; the Void result is discarded, so returning
                // normally means the upsert succeeded.
                _runtime
                        .clients()
                        .callBlocking(upsertAuthorizationCodeChannel, _request.build(), upsertAuthorizationCodeDeserializer);
            }

            // Shows only the captured factory and runtime.
            @Override
            public String toString() {
                return "CdataOauthVerifierServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Accepts a plain Channel and wraps it when it cannot hand out endpoint channels itself.
     */
    static CdataOauthVerifierServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory needs no wrapper.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Binds the plain channel to one endpoint; the single channel field
                            // triggers this once per client.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<CdataOauthVerifierServiceBlocking> {

        @Override
        public CdataOauthVerifierServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CdataOauthVerifierServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
