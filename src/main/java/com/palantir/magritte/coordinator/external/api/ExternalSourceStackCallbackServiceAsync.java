/*
 * Defines an asynchronous client for seven callback endpoints under
 * /external-source-stack-callback, each returning a ListenableFuture. The
 * of(EndpointChannelFactory, ConjureRuntime) method builds an anonymous implementation that
 * creates, once per client, an EndpointChannel plus body serializers and deserializers for every
 * endpoint. Each method call then fills a Request with an Authorization header where the method
 * takes one, RID path parameters and an optional serialized body. It hands that request, with the
 * matching channel and deserializer, to the runtime's clients().call. The of(Channel, ...)
 * overload adapts a plain Channel into a factory, and the nested Factory lets the DialogueService
 * annotation create instances.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names the Factory class, so Dialogue can construct this client from an
 * EndpointChannelFactory and ConjureRuntime without calling of directly.
 */
@DialogueService(ExternalSourceStackCallbackServiceAsync.Factory.class)
public interface ExternalSourceStackCallbackServiceAsync {
    /**
     * The only method without an AuthHeader parameter, so its request carries no Authorization
     * header, only the stackRid path segment and the serialized body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/{stackRid}/register-as-destination/complete")
    ListenableFuture<CompleteExternalStackRegistrationAsDestinationResponse> completeExternalStackRegistrationAsDestination(
            StackRid stackRid,
            CompleteExternalStackRegistrationAsDestinationRequest request);

    /**
     * GET with no request body; the response is deserialized into
     * ExternalSyncSourceServiceConfigurations.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/external-source-stack-callback/{stackRid}/external-sync-source-service-configurations")
    ListenableFuture<ExternalSyncSourceServiceConfigurations> getExternalSyncSourceServiceConfigurations(
            AuthHeader authHeader,
            StackRid stackRid);

    /**
     * Posts a RefreshMasterTokenRequest body with an Authorization header and stackRid, and reads
     * back a RefreshMasterTokenResponse.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/{stackRid}/refresh-master-token")
    ListenableFuture<RefreshMasterTokenResponse> refreshMasterToken(
            AuthHeader authHeader,
            StackRid stackRid,
            RefreshMasterTokenRequest request);

    /**
     * The future's value is Void, so a successful call completes with null; the response is read
     * with an empty-body deserializer.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/{stackRid}/revoke-all-other-master-tokens")
    ListenableFuture<Void> revokeAllOtherMasterTokens(
            AuthHeader authHeader,
            StackRid stackRid);

    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/{stackRid}/revoke-all-master-tokens")
    ListenableFuture<Void> revokeAllMasterTokens(
            AuthHeader authHeader,
            StackRid stackRid);

    /**
     * Takes two path variables, stackRid and datasetId, both rendered through serializeRid, plus a
     * request body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/stack/{stackRid}/dataset/{datasetId}/external-sync-token")
    ListenableFuture<ExternalSyncTokenResponse> generateExternalSyncToken(
            AuthHeader authHeader,
            StackRid stackRid,
            DatasetId datasetId,
            ExternalSyncTokenRequest request);

    /**
     * Sends only the Authorization header, because the path has no variables and no body is
     * attached.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-source-stack-callback/external-sync-token/revoke")
    ListenableFuture<Void> revokeExternalSyncToken(
            AuthHeader authHeader);

    /**
     * All per-endpoint channels, serializers and deserializers are created as fields when the
     * anonymous instance is built. Each method call then only assembles a Request, and endpoint
     * binding happens once per returned client rather than once per call.
     */
    static ExternalSourceStackCallbackServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new ExternalSourceStackCallbackServiceAsync(){
            // Used by every method that has path variables, to turn RID values into path-parameter
            // strings.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // A TypeMarker subclass captures the full generic type for the body serializer; the
            // empty anonymous body is needed because Java keeps the type argument only in a
            // subclass.
            private final Serializer<CompleteExternalStackRegistrationAsDestinationRequest> completeExternalStackRegistrationAsDestinationSerializer =
            _runtime.bodySerDe().serializer(
                    new TypeMarker<CompleteExternalStackRegistrationAsDestinationRequest>() {
                    });

            // Binds this endpoint once, and every call to
            // completeExternalStackRegistrationAsDestination reuses the same channel.
            private final EndpointChannel completeExternalStackRegistrationAsDestinationChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.completeExternalStackRegistrationAsDestination);

            private final Deserializer<CompleteExternalStackRegistrationAsDestinationResponse> completeExternalStackRegistrationAsDestinationDeserializer =
            _runtime.bodySerDe().deserializer(
                    new TypeMarker<CompleteExternalStackRegistrationAsDestinationResponse>() {
                    });

            private final EndpointChannel getExternalSyncSourceServiceConfigurationsChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.getExternalSyncSourceServiceConfigurations);

            private final Deserializer<ExternalSyncSourceServiceConfigurations> getExternalSyncSourceServiceConfigurationsDeserializer =
            _runtime.bodySerDe().deserializer(
                    new TypeMarker<ExternalSyncSourceServiceConfigurations>() {
                    });

            private final Serializer<RefreshMasterTokenRequest> refreshMasterTokenSerializer =
            _runtime.bodySerDe().serializer(
                    new TypeMarker<RefreshMasterTokenRequest>() {
                    });

            private final EndpointChannel refreshMasterTokenChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.refreshMasterToken);

            private final Deserializer<RefreshMasterTokenResponse> refreshMasterTokenDeserializer =
            _runtime.bodySerDe().deserializer(
                    new TypeMarker<RefreshMasterTokenResponse>() {
                    });

            private final EndpointChannel revokeAllOtherMasterTokensChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.revokeAllOtherMasterTokens);

            // Void endpoints use an empty-body deserializer instead of a TypeMarker-based one,
            // since no response payload is read.
            private final Deserializer<Void> revokeAllOtherMasterTokensDeserializer =
            _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel revokeAllMasterTokensChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.revokeAllMasterTokens);

            private final Deserializer<Void> revokeAllMasterTokensDeserializer =
            _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ExternalSyncTokenRequest> generateExternalSyncTokenSerializer =
            _runtime.bodySerDe().serializer(
                    new TypeMarker<ExternalSyncTokenRequest>() {
                    });

            private final EndpointChannel generateExternalSyncTokenChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.generateExternalSyncToken);

            private final Deserializer<ExternalSyncTokenResponse> generateExternalSyncTokenDeserializer =
            _runtime.bodySerDe().deserializer(
                    new TypeMarker<ExternalSyncTokenResponse>() {
                    });

            private final EndpointChannel revokeExternalSyncTokenChannel =
            _endpointChannelFactory.endpoint(
                    DialogueExternalSourceStackCallbackEndpoints.revokeExternalSyncToken);

            private final Deserializer<Void> revokeExternalSyncTokenDeserializer =
            _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<CompleteExternalStackRegistrationAsDestinationResponse> completeExternalStackRegistrationAsDestination(
                    StackRid stackRid,
                    CompleteExternalStackRegistrationAsDestinationRequest request) {
                // A fresh builder per call, so concurrent calls on the same client share no
                // mutable request state.
                Request.Builder _request = Request.builder();
                // The key stackRid matches the {stackRid} variable in the endpoint path, which is
                // how the rendered URL gets this value; stackRid.get() unwraps the RID before
                // serializeRid turns it into a string.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(completeExternalStackRegistrationAsDestinationSerializer.serialize(request));
                // Returns a future without waiting for the response; its result comes from running
                // the response through the matching deserializer.
                return _runtime.clients().call(
                        completeExternalStackRegistrationAsDestinationChannel,
                        _request.build(),
                        completeExternalStackRegistrationAsDestinationDeserializer);
            }

            @Override
            public ListenableFuture<ExternalSyncSourceServiceConfigurations> getExternalSyncSourceServiceConfigurations(
                    AuthHeader authHeader,
                    StackRid stackRid) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form, placed under the standard
                // Authorization header name.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime.clients().call(
                        getExternalSyncSourceServiceConfigurationsChannel,
                        _request.build(),
                        getExternalSyncSourceServiceConfigurationsDeserializer);
            }

            @Override
            public ListenableFuture<RefreshMasterTokenResponse> refreshMasterToken(
                    AuthHeader authHeader,
                    StackRid stackRid,
                    RefreshMasterTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(refreshMasterTokenSerializer.serialize(request));
                return _runtime.clients().call(
                        refreshMasterTokenChannel,
                        _request.build(),
                        refreshMasterTokenDeserializer);
            }

            @Override
            public ListenableFuture<Void> revokeAllOtherMasterTokens(
                    AuthHeader authHeader,
                    StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime.clients().call(
                        revokeAllOtherMasterTokensChannel,
                        _request.build(),
                        revokeAllOtherMasterTokensDeserializer);
            }

            @Override
            public ListenableFuture<Void> revokeAllMasterTokens(
                    AuthHeader authHeader,
                    StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime.clients().call(
                        revokeAllMasterTokensChannel,
                        _request.build(),
                        revokeAllMasterTokensDeserializer);
            }

            @Override
            public ListenableFuture<ExternalSyncTokenResponse> generateExternalSyncToken(
                    AuthHeader authHeader,
                    StackRid stackRid,
                    DatasetId datasetId,
                    ExternalSyncTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                // datasetId is a DatasetId, but it is also sent through serializeRid, using the
                // value its get() returns.
                _request.putPathParams("datasetId", _plainSerDe.serializeRid(datasetId.get()));
                _request.body(generateExternalSyncTokenSerializer.serialize(request));
                return _runtime.clients().call(
                        generateExternalSyncTokenChannel,
                        _request.build(),
                        generateExternalSyncTokenDeserializer);
            }

            @Override
            public ListenableFuture<Void> revokeExternalSyncToken(
                    AuthHeader authHeader) {
                // No path parameters or body are added, because the endpoint's path is entirely
                // fixed.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().call(
                        revokeExternalSyncTokenChannel,
                        _request.build(),
                        revokeExternalSyncTokenDeserializer);
            }

            @Override
            public String toString() {
                // Shows the factory and runtime captured by this instance; the per-endpoint fields
                // are not included.
                return "ExternalSourceStackCallbackServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts a plain Channel, for callers that have not built an EndpointChannelFactory.
     */
    static ExternalSourceStackCallbackServiceAsync of(
            Channel _channel,
            ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as it is, so its own
        // per-endpoint binding is kept instead of being wrapped.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint that the anonymous client's fields ask for is bound to this same
        // channel through the runtime's clients().bind.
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
     * Delegates straight to of with the factory and runtime it is given, and holds no state of its
     * own.
     */
    final class Factory implements DialogueServiceFactory<ExternalSourceStackCallbackServiceAsync> {
        @Override
        public ExternalSourceStackCallbackServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ExternalSourceStackCallbackServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
