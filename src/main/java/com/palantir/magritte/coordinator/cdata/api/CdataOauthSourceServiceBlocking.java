/*
 * Blocking HTTP client for the same five OAuth endpoints under /explore/cdata/oauth, each keyed by
 * a SourceId and authorized by an AuthHeader. Construction through either of method or the nested
 * Factory binds a channel and a response deserializer per operation once. Each method then puts
 * the header's string form into Authorization and the serialized SourceId into the path. It calls
 * clients().callBlocking, which holds the calling thread until the response is decoded or an
 * exception is thrown. Fields are final and set at construction, so calls share no per-request
 * state.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation points at the nested Factory, which delegates to of(EndpointChannelFactory,
 * ConjureRuntime).
 */
@DialogueService(CdataOauthSourceServiceBlocking.Factory.class)
public interface CdataOauthSourceServiceBlocking {
    /**
     * Gets authorization url for the given source.
     */
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/{sourceId}/authorization-url")
    GetAuthorizationUrlResponse getAuthorizationUrl(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * POST without a body; returns the decoded AuthenticatedResponse once the server answers.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/{sourceId}/authenticate")
    AuthenticatedResponse authenticate(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * Returns nothing: the empty response is consumed and the Void result dropped, so failures
     * surface only as thrown exceptions.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/revoke")
    void revoke(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * Same path as checkAuthenticationStatus; GET here selects this endpoint and its
     * GetAuthenticationStatusResponse type.
     */
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/source/{sourceId}/status")
    GetAuthenticationStatusResponse getAuthenticationStatus(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * POST on the status path; the method alone separates it from getAuthenticationStatus.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/status")
    CheckAuthenticationStatusResponse checkAuthenticationStatus(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * Every channel and deserializer is created here once, in field initializers, and reused by
     * all later calls on the instance.
     */
    static CdataOauthSourceServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataOauthSourceServiceBlocking() {
            // Used only to render the source's resource identifier as the {sourceId} path string.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getAuthorizationUrlChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.getAuthorizationUrl);

            // The anonymous TypeMarker subclass preserves the generic response type, so the serde
            // can pick the right decoder.
            private final Deserializer<GetAuthorizationUrlResponse> getAuthorizationUrlDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAuthorizationUrlResponse>() {});

            private final EndpointChannel authenticateChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.authenticate);

            private final Deserializer<AuthenticatedResponse> authenticateDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AuthenticatedResponse>() {});

            private final EndpointChannel revokeChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.revoke);

            // revoke expects no response body, so it gets the empty-body deserializer instead of a
            // typed one.
            private final Deserializer<Void> revokeDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAuthenticationStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.getAuthenticationStatus);

            private final Deserializer<GetAuthenticationStatusResponse> getAuthenticationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAuthenticationStatusResponse>() {});

            private final EndpointChannel checkAuthenticationStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.checkAuthenticationStatus);

            private final Deserializer<CheckAuthenticationStatusResponse> checkAuthenticationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CheckAuthenticationStatusResponse>() {});

            @Override
            public GetAuthorizationUrlResponse getAuthorizationUrl(AuthHeader authHeaderParam, SourceId sourceId) {
                // A new builder per call keeps requests independent of one another.
                Request.Builder _request = Request.builder();
                // A null authHeaderParam throws NullPointerException here, so no request is sent.
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                // sourceId.get() unwraps the identifier that fills the {sourceId} placeholder; a
                // null sourceId also fails before sending.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Blocks the calling thread until the response arrives and is decoded; there is no
                // future to cancel.
                return _runtime
                        .clients()
                        .callBlocking(getAuthorizationUrlChannel, _request.build(), getAuthorizationUrlDeserializer);
            }

            @Override
            public AuthenticatedResponse authenticate(AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(authenticateChannel, _request.build(), authenticateDeserializer);
            }

            @Override
            public void revoke(AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The Void result of callBlocking is discarded; returning normally means the call
                // succeeded.
                _runtime.clients().callBlocking(revokeChannel, _request.build(), revokeDeserializer);
            }

            @Override
            public GetAuthenticationStatusResponse getAuthenticationStatus(
                    AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Identical request shape to getAuthorizationUrl; only the bound channel and
                // deserializer change which endpoint is hit.
                return _runtime
                        .clients()
                        .callBlocking(
                                getAuthenticationStatusChannel, _request.build(), getAuthenticationStatusDeserializer);
            }

            @Override
            public CheckAuthenticationStatusResponse checkAuthenticationStatus(
                    AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Routed by the POST channel on the shared status path and decoded as
                // CheckAuthenticationStatusResponse.
                return _runtime
                        .clients()
                        .callBlocking(
                                checkAuthenticationStatusChannel, _request.build(), checkAuthenticationStatusDeserializer);
            }

            // Shows only the captured factory and runtime, not the bound channels.
            @Override
            public String toString() {
                return "CdataOauthSourceServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Lets a caller pass a plain Channel; it is adapted into an EndpointChannelFactory when
     * needed.
     */
    static CdataOauthSourceServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory skips the binding wrapper.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Binds the plain channel to one endpoint; it runs once per channel
                            // field, five times per client.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * Used for generic client creation; create only forwards its arguments to
     * of(EndpointChannelFactory, ConjureRuntime).
     */
    final class Factory implements DialogueServiceFactory<CdataOauthSourceServiceBlocking> {

        @Override
        public CdataOauthSourceServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CdataOauthSourceServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
