/*
 * Blocking Dialogue HTTP client for a set of callback endpoints addressed by a stack RID, covering
 * registration completion, source configuration lookup, master-token refresh and revocation, and
 * external sync tokens. The interface methods carry the HTTP verb and path template, and the
 * static of factories return an anonymous implementation. That implementation binds one
 * EndpointChannel and prepares its body serializers and deserializers per endpoint when it is
 * built. Each call then fills a Request with path parameters, an Authorization header where the
 * method takes one, and a serialized body where there is one, and waits on callBlocking for the
 * decoded result. Factory lets Dialogue's service machinery reach the same construction path.
 */
package com.palantir.magritte.coordinator.external.api;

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
 * The annotation points Dialogue at the nested Factory, so a client created reflectively from this
 * interface is built by the same of(EndpointChannelFactory, ConjureRuntime) as a direct call.
 */
@DialogueService(ExternalSourceStackCallbackServiceBlocking.Factory.class)
public interface ExternalSourceStackCallbackServiceBlocking {
    /**
     * This is the only endpoint here without an AuthHeader parameter, so its implementation sets
     * no Authorization header; the request carries just the stackRid path value and the JSON body.
     */
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/register-as-destination/complete")
    CompleteExternalStackRegistrationAsDestinationResponse completeExternalStackRegistrationAsDestination(StackRid stackRid, CompleteExternalStackRegistrationAsDestinationRequest request);

    @ClientEndpoint(method = "GET", path = "/external-source-stack-callback/{stackRid}/external-sync-source-service-configurations")
    ExternalSyncSourceServiceConfigurations getExternalSyncSourceServiceConfigurations(AuthHeader authHeader, StackRid stackRid);

    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/refresh-master-token")
    RefreshMasterTokenResponse refreshMasterToken(AuthHeader authHeader, StackRid stackRid, RefreshMasterTokenRequest request);

    /**
     * The two revoke endpoints share the same verb and parameters and differ only in path; both
     * return no body, so callers learn of failure only through the call itself.
     */
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/revoke-all-other-master-tokens")
    void revokeAllOtherMasterTokens(AuthHeader authHeader, StackRid stackRid);

    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/{stackRid}/revoke-all-master-tokens")
    void revokeAllMasterTokens(AuthHeader authHeader, StackRid stackRid);

    /**
     * Both stackRid and datasetId are substituted into the path, so this is the one endpoint with
     * two path parameters.
     */
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/stack/{stackRid}/dataset/{datasetId}/external-sync-token")
    ExternalSyncTokenResponse generateExternalSyncToken(AuthHeader authHeader, StackRid stackRid, DatasetId datasetId, ExternalSyncTokenRequest request);

    /**
     * No path parameters and no body: the request sent carries only the Authorization header.
     */
    @ClientEndpoint(method = "POST", path = "/external-source-stack-callback/external-sync-token/revoke")
    void revokeExternalSyncToken(AuthHeader authHeader);

    /**
     * Avoids an extra wrapping layer when the given Channel already implements
     * EndpointChannelFactory. Otherwise it adapts the plain Channel into a factory and delegates
     * to the second of, so both entry points share one implementation.
     */
    static ExternalSourceStackCallbackServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        return _channel instanceof EndpointChannelFactory ? of((EndpointChannelFactory)_channel, _runtime) : of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Called once per endpoint, while the anonymous client below initialises its
                // fields, not on every request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * All per-endpoint channels and serde objects are created eagerly in the field initialisers,
     * so building a client does the binding work up front and each method call only assembles and
     * sends a Request.
     */
    static ExternalSourceStackCallbackServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new ExternalSourceStackCallbackServiceBlocking() {
            // Shared by every method to turn RID values into the plain strings placed in the URL
            // path.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The TypeMarker subclass keeps the full generic type at runtime so the runtime's body
            // serde can pick the right encoder; the response deserializers below use the same
            // pattern.
            private final Serializer<CompleteExternalStackRegistrationAsDestinationRequest> completeExternalStackRegistrationAsDestinationSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CompleteExternalStackRegistrationAsDestinationRequest>() {});
            private final EndpointChannel completeExternalStackRegistrationAsDestinationChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.completeExternalStackRegistrationAsDestination);
            private final Deserializer<CompleteExternalStackRegistrationAsDestinationResponse> completeExternalStackRegistrationAsDestinationDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CompleteExternalStackRegistrationAsDestinationResponse>() {});
            private final EndpointChannel getExternalSyncSourceServiceConfigurationsChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.getExternalSyncSourceServiceConfigurations);
            private final Deserializer<ExternalSyncSourceServiceConfigurations> getExternalSyncSourceServiceConfigurationsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExternalSyncSourceServiceConfigurations>() {});
            private final Serializer<RefreshMasterTokenRequest> refreshMasterTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<RefreshMasterTokenRequest>() {});
            private final EndpointChannel refreshMasterTokenChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.refreshMasterToken);
            private final Deserializer<RefreshMasterTokenResponse> refreshMasterTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<RefreshMasterTokenResponse>() {});
            private final EndpointChannel revokeAllOtherMasterTokensChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.revokeAllOtherMasterTokens);
            // Void endpoints use the empty-body deserializer, which decodes the response as no
            // value rather than parsing a payload.
            private final Deserializer<Void> revokeAllOtherMasterTokensDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel revokeAllMasterTokensChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.revokeAllMasterTokens);
            private final Deserializer<Void> revokeAllMasterTokensDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<ExternalSyncTokenRequest> generateExternalSyncTokenSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ExternalSyncTokenRequest>() {});
            private final EndpointChannel generateExternalSyncTokenChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.generateExternalSyncToken);
            private final Deserializer<ExternalSyncTokenResponse> generateExternalSyncTokenDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<ExternalSyncTokenResponse>() {});
            private final EndpointChannel revokeExternalSyncTokenChannel = _endpointChannelFactory.endpoint(DialogueExternalSourceStackCallbackEndpoints.revokeExternalSyncToken);
            private final Deserializer<Void> revokeExternalSyncTokenDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public CompleteExternalStackRegistrationAsDestinationResponse completeExternalStackRegistrationAsDestination(StackRid stackRid, CompleteExternalStackRegistrationAsDestinationRequest request) {
                Request.Builder _request = Request.builder();
                // stackRid.get() unwraps the RID, and serializeRid renders it as text. The key
                // "stackRid" must match the {stackRid} placeholder in the endpoint's path
                // template, or the path cannot be filled.
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                _request.body(this.completeExternalStackRegistrationAsDestinationSerializer.serialize(request));
                // callBlocking sends on the pre-bound channel and blocks the calling thread until
                // the response arrives and has been decoded; the cast narrows the value it returns
                // to the declared response type.
                return (CompleteExternalStackRegistrationAsDestinationResponse)_runtime.clients().callBlocking(this.completeExternalStackRegistrationAsDestinationChannel, _request.build(), this.completeExternalStackRegistrationAsDestinationDeserializer);
            }

            @Override
            public ExternalSyncSourceServiceConfigurations getExternalSyncSourceServiceConfigurations(AuthHeader authHeader, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                // The header value is whatever AuthHeader.toString() produces. Each authenticated
                // method sets it this same way, before the path parameters.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                return (ExternalSyncSourceServiceConfigurations)_runtime.clients().callBlocking(this.getExternalSyncSourceServiceConfigurationsChannel, _request.build(), this.getExternalSyncSourceServiceConfigurationsDeserializer);
            }

            @Override
            public RefreshMasterTokenResponse refreshMasterToken(AuthHeader authHeader, StackRid stackRid, RefreshMasterTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                // The body is serialized before build(), so the built Request already holds the
                // encoded payload when it reaches the channel.
                _request.body(this.refreshMasterTokenSerializer.serialize(request));
                return (RefreshMasterTokenResponse)_runtime.clients().callBlocking(this.refreshMasterTokenChannel, _request.build(), this.refreshMasterTokenDeserializer);
            }

            @Override
            public void revokeAllOtherMasterTokens(AuthHeader authHeader, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                // The decoded Void result is discarded; the call blocks until the server responds,
                // so returning normally means the request completed.
                _runtime.clients().callBlocking(this.revokeAllOtherMasterTokensChannel, _request.build(), this.revokeAllOtherMasterTokensDeserializer);
            }

            @Override
            public void revokeAllMasterTokens(AuthHeader authHeader, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                // Same flow as revokeAllOtherMasterTokens above, only sent through the channel
                // bound to the revoke-all path.
                _runtime.clients().callBlocking(this.revokeAllMasterTokensChannel, _request.build(), this.revokeAllMasterTokensDeserializer);
            }

            @Override
            public ExternalSyncTokenResponse generateExternalSyncToken(AuthHeader authHeader, StackRid stackRid, DatasetId datasetId, ExternalSyncTokenRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("stackRid", this._plainSerDe.serializeRid(stackRid.get()));
                // The datasetId goes through serializeRid just like the stack RID, so its get()
                // value is a RID and it fills the {datasetId} placeholder.
                _request.putPathParams("datasetId", this._plainSerDe.serializeRid(datasetId.get()));
                _request.body(this.generateExternalSyncTokenSerializer.serialize(request));
                return (ExternalSyncTokenResponse)_runtime.clients().callBlocking(this.generateExternalSyncTokenChannel, _request.build(), this.generateExternalSyncTokenDeserializer);
            }

            @Override
            public void revokeExternalSyncToken(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only the header is set before build(); with no body, the built request goes out
                // with an empty payload on this POST.
                _runtime.clients().callBlocking(this.revokeExternalSyncTokenChannel, _request.build(), this.revokeExternalSyncTokenDeserializer);
            }

            @Override
            public String toString() {
                // Shows the endpoint channel factory and runtime the client was built from, since
                // the client holds no other per-instance data worth printing.
                return "ExternalSourceStackCallbackServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Stateless adapter from Dialogue's factory interface to the static of; each create call
     * returns a new client with its own bound channels.
     */
    public static final class Factory implements DialogueServiceFactory<ExternalSourceStackCallbackServiceBlocking> {
        @Override
        public ExternalSourceStackCallbackServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExternalSourceStackCallbackServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
