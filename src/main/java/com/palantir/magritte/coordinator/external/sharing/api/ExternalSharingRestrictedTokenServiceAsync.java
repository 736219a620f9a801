/*
 * Asynchronous client for the restricted-token endpoint: createRestrictedToken sends a POST
 * carrying only the Authorization header and returns a ListenableFuture of the decoded
 * RestrictedTokenResponse. of binds the endpoint channel and the response deserializer once, when
 * the client is built. The Channel overload adapts a plain Channel through runtime.clients().bind
 * when it is not already an EndpointChannelFactory. Factory offers the same construction to
 * Dialogue's annotation-based service creation.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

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
import com.palantir.magritte.coordinator.external.api.RestrictedTokenResponse;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(ExternalSharingRestrictedTokenServiceAsync.Factory.class)
public interface ExternalSharingRestrictedTokenServiceAsync {
    @ClientEndpoint(method = "POST", path = "/external-sharing-token/restricted-token")
    ListenableFuture<RestrictedTokenResponse> createRestrictedToken(
            AuthHeader authHeader);

    static ExternalSharingRestrictedTokenServiceAsync of(
            EndpointChannelFactory endpointChannelFactory,
            ConjureRuntime runtime) {
        return new ExternalSharingRestrictedTokenServiceAsync() {
            private final PlainSerDe plainSerDe = runtime.plainSerDe();
            // Bound once to the createRestrictedToken endpoint constant, which supplies the POST
            // method and the fixed path.
            private final EndpointChannel createRestrictedTokenChannel = endpointChannelFactory.endpoint(DialogueExternalSharingRestrictedTokenEndpoints.createRestrictedToken);
            // The TypeMarker's anonymous subclass keeps RestrictedTokenResponse as the decode
            // target at runtime.
            private final Deserializer<RestrictedTokenResponse> createRestrictedTokenDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<RestrictedTokenResponse>() {});

            @Override
            public ListenableFuture<RestrictedTokenResponse> createRestrictedToken(
                    AuthHeader authHeader) {
                // The request has no path parameters and no body; a null authHeader throws
                // NullPointerException here, before any future is created.
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                // call returns a future without waiting; the response is decoded later and
                // completes that future.
                return runtime.clients().<RestrictedTokenResponse>call(createRestrictedTokenChannel, requestBuilder.build(), createRestrictedTokenDeserializer);
            }

            @Override
            public String toString() {
                return "ExternalSharingRestrictedTokenServiceAsync{"
                        + "_endpointChannelFactory=" + endpointChannelFactory
                        + ", runtime=" + runtime + "}";
            }
        };
    }

    /**
     * A channel that already is an EndpointChannelFactory is reused as it is; otherwise a wrapping
     * factory binds each requested endpoint to the channel.
     */
    static ExternalSharingRestrictedTokenServiceAsync of(
            Channel channel,
            ConjureRuntime runtime) {
        if (channel instanceof EndpointChannelFactory) {
            EndpointChannelFactory endpointChannelFactory = (EndpointChannelFactory) channel;
            return of(endpointChannelFactory, runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(channel, endpoint);
            }
        }, runtime);
    }

    /**
     * Lets Dialogue create this client through the DialogueService annotation, with the same
     * result as calling of directly.
     */
    final class Factory implements DialogueServiceFactory<ExternalSharingRestrictedTokenServiceAsync> {
        @Override
        public ExternalSharingRestrictedTokenServiceAsync create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ExternalSharingRestrictedTokenServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
