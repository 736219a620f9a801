/*
 * Blocking client for the restricted-token endpoint: createRestrictedToken posts a request
 * carrying only the Authorization header and waits for the RestrictedTokenResponse. It is built
 * and assembles its request like the async client, and differs only in calling callBlocking
 * instead of call. of prepares the channel and deserializer once per client, the Channel overload
 * adapts plain channels, and Factory serves Dialogue's annotation-based creation.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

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

@DialogueService(ExternalSharingRestrictedTokenServiceBlocking.Factory.class)
public interface ExternalSharingRestrictedTokenServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/external-sharing-token/restricted-token")
    RestrictedTokenResponse createRestrictedToken(
            AuthHeader authHeader);

    static ExternalSharingRestrictedTokenServiceBlocking of(
            EndpointChannelFactory endpointChannelFactory,
            ConjureRuntime runtime) {
        return new ExternalSharingRestrictedTokenServiceBlocking() {
            private final PlainSerDe plainSerDe = runtime.plainSerDe();
            // Uses the same endpoint constant as the async client, so both send to the same POST
            // path.
            private final EndpointChannel createRestrictedTokenChannel = endpointChannelFactory.endpoint(DialogueExternalSharingRestrictedTokenEndpoints.createRestrictedToken);
            private final Deserializer<RestrictedTokenResponse> createRestrictedTokenDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<RestrictedTokenResponse>() {});

            @Override
            public RestrictedTokenResponse createRestrictedToken(
                    AuthHeader authHeader) {
                // Only the auth header is set, with the AuthHeader's string form as its value; a
                // null authHeader throws NullPointerException before any request is sent.
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                // callBlocking holds the calling thread until the response is decoded; an error
                // response surfaces as an exception thrown here.
                return runtime.clients().<RestrictedTokenResponse>callBlocking(createRestrictedTokenChannel, requestBuilder.build(), createRestrictedTokenDeserializer);
            }

            @Override
            public String toString() {
                return "ExternalSharingRestrictedTokenServiceBlocking{"
                        + "_endpointChannelFactory=" + endpointChannelFactory
                        + ", runtime=" + runtime + "}";
            }
        };
    }

    /**
     * Reuses a channel that already is an EndpointChannelFactory; otherwise wraps it so each
     * endpoint is bound through runtime.clients().bind.
     */
    static ExternalSharingRestrictedTokenServiceBlocking of(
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
     * Reached through the DialogueService annotation; create returns exactly what of gives for the
     * same arguments.
     */
    final class Factory implements DialogueServiceFactory<ExternalSharingRestrictedTokenServiceBlocking> {
        @Override
        public ExternalSharingRestrictedTokenServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ExternalSharingRestrictedTokenServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
