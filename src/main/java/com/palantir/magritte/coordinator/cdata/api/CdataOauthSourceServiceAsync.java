/*
 * Asynchronous HTTP client for five OAuth endpoints under /explore/cdata/oauth, each keyed by a
 * SourceId path parameter and authorized by an AuthHeader. An instance comes from one of the two
 * static of methods or from the nested Factory. Construction binds one EndpointChannel and one
 * response Deserializer per operation up front. Every method then builds a Request with the
 * Authorization header and the serialized sourceId, and hands it to the runtime's clients().call,
 * which returns a ListenableFuture without waiting for the response. All fields are final and set
 * once, so calls share no per-request state.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names the nested Factory, which builds an instance through
 * of(EndpointChannelFactory, ConjureRuntime).
 */
@DialogueService(CdataOauthSourceServiceAsync.Factory.class)
public interface CdataOauthSourceServiceAsync {
    /**
     * Gets authorization url for the given source.
     */
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/{sourceId}/authorization-url")
    ListenableFuture<GetAuthorizationUrlResponse> getAuthorizationUrl(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * POST with no request body: the sourceId in the path and the auth header are the only inputs.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/{sourceId}/authenticate")
    ListenableFuture<AuthenticatedResponse> authenticate(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * The returned future completes with null on success, because the response is read with an
     * empty-body deserializer.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/revoke")
    ListenableFuture<Void> revoke(AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * Shares its path with checkAuthenticationStatus; only the HTTP method (GET here, POST there)
     * and the response type tell the two apart.
     */
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/source/{sourceId}/status")
    ListenableFuture<GetAuthenticationStatusResponse> getAuthenticationStatus(
            AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * POST variant of the status path, decoded as CheckAuthenticationStatusResponse rather than
     * GetAuthenticationStatusResponse.
     */
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/status")
    ListenableFuture<CheckAuthenticationStatusResponse> checkAuthenticationStatus(
            AuthHeader authHeaderParam, SourceId sourceId);

    /**
     * Binds every endpoint once, while the anonymous instance is created, so each later call only
     * builds a request; the captured factory and runtime must stay usable for the client's whole
     * lifetime.
     */
    static CdataOauthSourceServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CdataOauthSourceServiceAsync() {
            // Turns the source's resource identifier into the plain string placed in the
            // {sourceId} path segment.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Each channel is fixed to one endpoint descriptor, so requests sent through it need
            // only headers and path params.
            private final EndpointChannel getAuthorizationUrlChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.getAuthorizationUrl);

            // The anonymous TypeMarker subclass keeps the generic type at runtime, so the body
            // serde knows which class to decode the response into.
            private final Deserializer<GetAuthorizationUrlResponse> getAuthorizationUrlDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAuthorizationUrlResponse>() {});

            private final EndpointChannel authenticateChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.authenticate);

            private final Deserializer<AuthenticatedResponse> authenticateDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AuthenticatedResponse>() {});

            private final EndpointChannel revokeChannel =
                    _endpointChannelFactory.endpoint(DialogueCdataOauthSourceEndpoints.revoke);

            // revoke expects no response body, so an empty-body deserializer replaces a typed one
            // and yields a Void, that is null.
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
            public ListenableFuture<GetAuthorizationUrlResponse> getAuthorizationUrl(
                    AuthHeader authHeaderParam, SourceId sourceId) {
                // A fresh builder per call; nothing is carried over between requests.
                Request.Builder _request = Request.builder();
                // The header's string form is sent as is; a null authHeaderParam throws
                // NullPointerException here, before any request goes out.
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                // sourceId.get() unwraps the identifier whose serialized form fills the {sourceId}
                // placeholder; a null sourceId also fails here, before sending.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Dispatches without blocking; the caller gets the decoded response only through
                // the future.
                return _runtime
                        .clients()
                        .call(getAuthorizationUrlChannel, _request.build(), getAuthorizationUrlDeserializer);
            }

            @Override
            public ListenableFuture<AuthenticatedResponse> authenticate(AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(authenticateChannel, _request.build(), authenticateDeserializer);
            }

            @Override
            public ListenableFuture<Void> revoke(AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(revokeChannel, _request.build(), revokeDeserializer);
            }

            @Override
            public ListenableFuture<GetAuthenticationStatusResponse> getAuthenticationStatus(
                    AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Same request shape as the other methods; the channel and deserializer alone
                // decide GET versus POST on the shared status path.
                return _runtime
                        .clients()
                        .call(getAuthenticationStatusChannel, _request.build(), getAuthenticationStatusDeserializer);
            }

            @Override
            public ListenableFuture<CheckAuthenticationStatusResponse> checkAuthenticationStatus(
                    AuthHeader authHeaderParam, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeaderParam.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                checkAuthenticationStatusChannel,
                                _request.build(),
                                checkAuthenticationStatusDeserializer);
            }

            // Prints only the captured factory and runtime, not the per-endpoint channels.
            @Override
            public String toString() {
                return "CdataOauthSourceServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    /**
     * Entry point for a plain Channel; it takes the direct path when the channel can already hand
     * out endpoint channels.
     */
    static CdataOauthSourceServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is itself an EndpointChannelFactory is used as is, skipping the wrapper
        // below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Binds the plain channel to one endpoint; the field initializers
                            // above invoke this once each, five times per client.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * Bridge for generic client creation; create only forwards to of(EndpointChannelFactory,
     * ConjureRuntime).
     */
    final class Factory implements DialogueServiceFactory<CdataOauthSourceServiceAsync> {

        @Override
        public CdataOauthSourceServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CdataOauthSourceServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
