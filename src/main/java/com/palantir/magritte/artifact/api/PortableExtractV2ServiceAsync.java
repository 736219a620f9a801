/*
 * Builds an asynchronous HTTP client for three POST endpoints that fetch, deploy and update a
 * portable extract. Construction binds, for each method, a request-body serializer, an endpoint
 * channel from DialoguePortableExtractV2Endpoints and a response deserializer. Each call then sets
 * the Authorization header, serializes its request object as the body and asks the runtime for a
 * ListenableFuture of the decoded response. Deploy and update both decode into DeployResponse. A
 * plain Channel is first adapted into an EndpointChannelFactory, and Factory sends
 * annotation-driven creation through the same of method.
 */
package com.palantir.magritte.artifact.api;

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
import com.palantir.foundry.templates.api.DeployResponse;
import com.palantir.tokens.auth.AuthHeader;

@SuppressWarnings("all")
@DialogueService(PortableExtractV2ServiceAsync.Factory.class)
public interface PortableExtractV2ServiceAsync {
    /**
     * The path and method here mirror the getPortableExtractV2 constant; the request object goes
     * in the body, not the path.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/get")
    ListenableFuture<PortableExtractV2> getPortableExtractV2(
            AuthHeader authHeader,
            GetPortableExtractRequestV2 getPortableExtractRequest);

    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/deploy")
    ListenableFuture<DeployResponse> deployPortableExtractV2(
            AuthHeader authHeader,
            DeployPortableExtractRequestV2 deployPortableExtractRequest);

    /**
     * Shares the DeployResponse result type with deployPortableExtractV2 but has its own channel,
     * serializer and deserializer.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/update")
    ListenableFuture<DeployResponse> updatePortableExtractV2(
            AuthHeader authHeader,
            UpdatePortableExtractRequestV2 updatePortableExtractRequest);

    /**
     * Serializers, channels and deserializers are built once per client instance, so each call
     * only builds and sends a request.
     */
    static PortableExtractV2ServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PortableExtractV2ServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the generic type, so the runtime's body
            // serializer knows which class to encode.
            private final Serializer<GetPortableExtractRequestV2> getPortableExtractV2Serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetPortableExtractRequestV2>() {});

            private final EndpointChannel getPortableExtractV2Channel = _endpointChannelFactory.endpoint(DialoguePortableExtractV2Endpoints.getPortableExtractV2);

            private final Deserializer<PortableExtractV2> getPortableExtractV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PortableExtractV2>() {});

            private final Serializer<DeployPortableExtractRequestV2> deployPortableExtractV2Serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<DeployPortableExtractRequestV2>() {});

            private final EndpointChannel deployPortableExtractV2Channel = _endpointChannelFactory.endpoint(DialoguePortableExtractV2Endpoints.deployPortableExtractV2);

            private final Deserializer<DeployResponse> deployPortableExtractV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<DeployResponse>() {});

            private final Serializer<UpdatePortableExtractRequestV2> updatePortableExtractV2Serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdatePortableExtractRequestV2>() {});

            private final EndpointChannel updatePortableExtractV2Channel = _endpointChannelFactory.endpoint(DialoguePortableExtractV2Endpoints.updatePortableExtractV2);

            // This is a separate deserializer from the deploy one, even though both read
            // DeployResponse.
            private final Deserializer<DeployResponse> updatePortableExtractV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<DeployResponse>() {});

            @Override
            public ListenableFuture<PortableExtractV2> getPortableExtractV2(AuthHeader authHeader, GetPortableExtractRequestV2 getPortableExtractRequest) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                // toString is called on authHeader directly, so a null header fails with
                // NullPointerException before the request is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The request object is passed to the serializer on the caller's thread, before
                // the runtime sees the request.
                _request.body(getPortableExtractV2Serializer.serialize(getPortableExtractRequest));
                // Returns without waiting, and the future completes with the PortableExtractV2
                // decoded by the deserializer.
                return _runtime.clients().call(getPortableExtractV2Channel, _request.build(), getPortableExtractV2Deserializer);
            }

            @Override
            public ListenableFuture<DeployResponse> deployPortableExtractV2(AuthHeader authHeader, DeployPortableExtractRequestV2 deployPortableExtractRequest) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(deployPortableExtractV2Serializer.serialize(deployPortableExtractRequest));
                // Follows the same flow as getPortableExtractV2 but uses the deploy channel and
                // decodes a DeployResponse.
                return _runtime.clients().call(deployPortableExtractV2Channel, _request.build(), deployPortableExtractV2Deserializer);
            }

            @Override
            public ListenableFuture<DeployResponse> updatePortableExtractV2(AuthHeader authHeader, UpdatePortableExtractRequestV2 updatePortableExtractRequest) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(updatePortableExtractV2Serializer.serialize(updatePortableExtractRequest));
                return _runtime.clients().call(updatePortableExtractV2Channel, _request.build(), updatePortableExtractV2Deserializer);
            }

            @Override
            public String toString() {
                return "PortableExtractV2ServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * A Channel that already implements EndpointChannelFactory is used as is; otherwise the
     * wrapper binds each endpoint to the channel through the runtime as the client's channel
     * fields are initialised.
     */
    static PortableExtractV2ServiceAsync of(final Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Named by the DialogueService annotation; create only delegates to of, so both creation
     * routes give the same client.
     */
    final class Factory implements DialogueServiceFactory<PortableExtractV2ServiceAsync> {
        @Override
        public PortableExtractV2ServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PortableExtractV2ServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
