/*
 * Asynchronous Dialogue client that publishes a data connection block version with a POST to
 * marketplace/publish. The of(EndpointChannelFactory, ConjureRuntime) method returns an anonymous
 * implementation whose fields are built once, when it is constructed: the endpoint channel bound
 * from DialogueDataConnectionMarketplacePublishEndpoints, the request serializer and the response
 * deserializer. Each call then builds a request with an Authorization header and a serialized
 * body, and hands it to the runtime, which returns a ListenableFuture. The of(Channel,
 * ConjureRuntime) overload adapts a plain Channel into an EndpointChannelFactory, and Factory lets
 * Dialogue build the client through the @DialogueService annotation.
 */
package com.palantir.magritte.marketplace.api;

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
import com.palantir.tokens.auth.AuthHeader;

/**
 * Service for publishing data connection block versions to the marketplace.
 */
@DialogueService(DataConnectionMarketplacePublishServiceAsync.Factory.class)
public interface DataConnectionMarketplacePublishServiceAsync {
    /**
     * The request actually sent takes its path and HTTP method from the
     * publishDataConnectionBlockVersion endpoint constant, not from this annotation, so editing
     * only the annotation leaves the call unchanged.
     */
    @ClientEndpoint(method = "POST", path = "/marketplace/publish")
    ListenableFuture<PublishDataConnectionBlockVersionResponse> publishDataConnectionBlockVersion(
            AuthHeader authHeader, PublishDataConnectionBlockVersionRequest request);

    static DataConnectionMarketplacePublishServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Field initializers run once per client, so binding the endpoint and looking up
        // serializers happen here rather than on every call.
        return new DataConnectionMarketplacePublishServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<PublishDataConnectionBlockVersionRequest>
                    publishDataConnectionBlockVersionSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<PublishDataConnectionBlockVersionRequest>() {});

            private final EndpointChannel publishDataConnectionBlockVersionChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueDataConnectionMarketplacePublishEndpoints.publishDataConnectionBlockVersion);

            private final Deserializer<PublishDataConnectionBlockVersionResponse>
                    publishDataConnectionBlockVersionDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<PublishDataConnectionBlockVersionResponse>() {});

            @Override
            public ListenableFuture<PublishDataConnectionBlockVersionResponse>
                            publishDataConnectionBlockVersion(
                                    AuthHeader authHeader, PublishDataConnectionBlockVersionRequest request) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before anything is
                // serialized or sent.
                _request.putHeaderParams("Authorization", authHeader.toString());

                // The request is serialized on the calling thread, so an exception thrown by the
                // serializer propagates to the caller directly instead of arriving as a failed
                // future.
                _request.body(publishDataConnectionBlockVersionSerializer.serialize(request));

                // The future is returned without waiting, and the response body is turned into the
                // result by the deserializer built above.
                return _runtime.clients()
                        .call(
                                publishDataConnectionBlockVersionChannel,
                                _request.build(),
                                publishDataConnectionBlockVersionDeserializer);
            }

            @Override
            public String toString() {
                return "DataConnectionMarketplacePublishServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static DataConnectionMarketplacePublishServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            // A channel that can already bind endpoints is used directly instead of being wrapped.
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // This runs once per endpoint, while the client's channel field is being
                        // initialized.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<DataConnectionMarketplacePublishServiceAsync> {
        @Override
        public DataConnectionMarketplacePublishServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return DataConnectionMarketplacePublishServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
