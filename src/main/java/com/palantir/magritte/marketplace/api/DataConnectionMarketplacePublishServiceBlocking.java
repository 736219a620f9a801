/*
 * Blocking Dialogue client for the same publish endpoint, POST marketplace/publish, which returns
 * the response directly instead of a future. The of(EndpointChannelFactory, ConjureRuntime) method
 * builds an anonymous implementation that binds the endpoint channel and builds the body
 * serializer and response deserializer once, when it is constructed. Each call adds the
 * Authorization header, serializes the request into the body and waits in callBlocking for the
 * deserialized response. The of(Channel, ConjureRuntime) overload wraps a plain Channel so that
 * endpoints are bound through the runtime, and Factory, named in @DialogueService, lets Dialogue
 * create the client.
 */
package com.palantir.magritte.marketplace.api;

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
import com.palantir.tokens.auth.AuthHeader;

/**
 * Service for publishing data connection block versions to the marketplace.
 */
@DialogueService(DataConnectionMarketplacePublishServiceBlocking.Factory.class)
public interface DataConnectionMarketplacePublishServiceBlocking {
    /**
     * The path and method of the real request come from
     * DialogueDataConnectionMarketplacePublishEndpoints, and this annotation does not drive the
     * call.
     */
    @ClientEndpoint(method = "POST", path = "/marketplace/publish")
    PublishDataConnectionBlockVersionResponse publishDataConnectionBlockVersion(
            AuthHeader authHeader, PublishDataConnectionBlockVersionRequest request);

    static DataConnectionMarketplacePublishServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new DataConnectionMarketplacePublishServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<PublishDataConnectionBlockVersionRequest>
                    publishDataConnectionBlockVersionSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<PublishDataConnectionBlockVersionRequest>() {});

            // The channel is bound from the same endpoint constant as in the asynchronous client,
            // and the request is built the same way, so both clients send identical requests.
            private final EndpointChannel publishDataConnectionBlockVersionChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueDataConnectionMarketplacePublishEndpoints.publishDataConnectionBlockVersion);

            private final Deserializer<PublishDataConnectionBlockVersionResponse>
                    publishDataConnectionBlockVersionDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<PublishDataConnectionBlockVersionResponse>() {});

            @Override
            public PublishDataConnectionBlockVersionResponse publishDataConnectionBlockVersion(
                    AuthHeader authHeader, PublishDataConnectionBlockVersionRequest request) {
                Request.Builder _request = Request.builder();
                // Calling toString on a null authHeader throws NullPointerException before the
                // body is serialized.
                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(publishDataConnectionBlockVersionSerializer.serialize(request));

                // callBlocking holds the caller's thread for the whole round trip and returns only
                // once the response has been deserialized.
                return _runtime.clients()
                        .callBlocking(
                                publishDataConnectionBlockVersionChannel,
                                _request.build(),
                                publishDataConnectionBlockVersionDeserializer);
            }

            @Override
            public String toString() {
                return "DataConnectionMarketplacePublishServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static DataConnectionMarketplacePublishServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // If the channel can already produce endpoint channels it is reused as it is, and
        // otherwise each endpoint is bound with runtime.clients().bind.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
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
     * Factory delegates to of(EndpointChannelFactory, ConjureRuntime), so clients built by
     * Dialogue and clients built by hand are the same implementation.
     */
    final class Factory implements DialogueServiceFactory<DataConnectionMarketplacePublishServiceBlocking> {
        @Override
        public DataConnectionMarketplacePublishServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return DataConnectionMarketplacePublishServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
