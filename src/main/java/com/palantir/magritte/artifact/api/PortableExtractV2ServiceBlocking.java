/*
 * Blocking HTTP client for three POST operations on portable extract v2: fetching one, deploying
 * one and updating one. Each call sets the Authorization header from the caller's AuthHeader,
 * serializes the request object as the body, and waits on the calling thread for the decoded
 * response. The instance built by the first of method creates every serializer, deserializer and
 * endpoint channel once and shares them across all calls. Factory lets the Dialogue runtime build
 * the client from the annotation, and the Channel overload adapts a plain Channel by binding it to
 * each endpoint.
 */
package com.palantir.magritte.artifact.api;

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

/**
 * The annotation points Dialogue at Factory, so a runtime that discovers this interface builds it
 * through Factory.create rather than by reflection.
 */
@DialogueService(PortableExtractV2ServiceBlocking.Factory.class)
public interface PortableExtractV2ServiceBlocking {
    /**
     * Both parameters are required for the call: the header carries authentication and the request
     * object becomes the whole POST body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/get")
    PortableExtractV2 getPortableExtractV2(
            AuthHeader authHeader,
            GetPortableExtractRequestV2 getPortableExtractRequest);

    /**
     * Deploy and update both return DeployResponse, so callers handle their results the same way.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/deploy")
    DeployResponse deployPortableExtractV2(
            AuthHeader authHeader,
            DeployPortableExtractRequestV2 deployPortableExtractRequest);

    @ClientEndpoint(
            method = "POST",
            path = "/portable/extract/v2/update")
    DeployResponse updatePortableExtractV2(
            AuthHeader authHeader,
            UpdatePortableExtractRequestV2 updatePortableExtractRequest);

    /**
     * create only forwards to of, so Factory and direct use of of produce the same kind of client.
     */
    final class Factory implements DialogueServiceFactory<PortableExtractV2ServiceBlocking> {
        @Override
        public PortableExtractV2ServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PortableExtractV2ServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * All fields of the anonymous class are set when it is constructed. Each endpoint is therefore
     * bound once per client instance, not on every request.
     */
    static PortableExtractV2ServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PortableExtractV2ServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The empty anonymous TypeMarker subclass keeps the generic type at runtime, so the
            // body serde can choose the right encoder.
            private final Serializer<GetPortableExtractRequestV2> getPortableExtractV2Serializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<GetPortableExtractRequestV2>() {});
            // Calls go through this channel, which is tied to one endpoint description holding its
            // method, path and names.
            private final EndpointChannel getPortableExtractV2Channel =
                    _endpointChannelFactory.endpoint(
                            DialoguePortableExtractV2Endpoints.getPortableExtractV2);

            private final Deserializer<PortableExtractV2> getPortableExtractV2Deserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<PortableExtractV2>() {});

            private final Serializer<DeployPortableExtractRequestV2> deployPortableExtractV2Serializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<DeployPortableExtractRequestV2>() {});
            private final EndpointChannel deployPortableExtractV2Channel =
                    _endpointChannelFactory.endpoint(
                            DialoguePortableExtractV2Endpoints.deployPortableExtractV2);

            // Update also decodes DeployResponse, but each operation keeps its own deserializer
            // field so the three endpoints stay independent.
            private final Deserializer<DeployResponse> deployPortableExtractV2Deserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<DeployResponse>() {});

            private final Serializer<UpdatePortableExtractRequestV2> updatePortableExtractV2Serializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<UpdatePortableExtractRequestV2>() {});
            private final EndpointChannel updatePortableExtractV2Channel =
                    _endpointChannelFactory.endpoint(
                            DialoguePortableExtractV2Endpoints.updatePortableExtractV2);

            private final Deserializer<DeployResponse> updatePortableExtractV2Deserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<DeployResponse>() {});

            @Override
            public PortableExtractV2 getPortableExtractV2(AuthHeader authHeader, GetPortableExtractRequestV2 getPortableExtractRequest) {
                // A new builder on every call keeps headers and body from leaking between
                // concurrent requests.
                Request.Builder _request = Request.builder();
                // Calling toString on the AuthHeader gives the header value; a null authHeader
                // throws NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getPortableExtractV2Serializer.serialize(getPortableExtractRequest));
                // callBlocking waits for the response and runs the deserializer on it before
                // returning the decoded PortableExtractV2.
                return _runtime.clients().callBlocking(
                        getPortableExtractV2Channel,
                        _request.build(),
                        getPortableExtractV2Deserializer);
            }

            @Override
            public DeployResponse deployPortableExtractV2(AuthHeader authHeader, DeployPortableExtractRequestV2 deployPortableExtractRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(deployPortableExtractV2Serializer.serialize(deployPortableExtractRequest));
                return _runtime.clients().callBlocking(
                        deployPortableExtractV2Channel,
                        _request.build(),
                        deployPortableExtractV2Deserializer);
            }

            @Override
            public DeployResponse updatePortableExtractV2(AuthHeader authHeader, UpdatePortableExtractRequestV2 updatePortableExtractRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(updatePortableExtractV2Serializer.serialize(updatePortableExtractRequest));
                return _runtime.clients().callBlocking(
                        updatePortableExtractV2Channel,
                        _request.build(),
                        updatePortableExtractV2Deserializer);
            }

            // Only the factory and runtime are printed, not the per-endpoint channels or
            // serializers.
            @Override
            public String toString() {
                return "PortableExtractV2ServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime
                        + "}";
            }
        };
    }

    /**
     * If the channel can already make endpoint channels it is used directly. Otherwise it is
     * wrapped so that each endpoint, bound once while the fields are set, goes through the
     * runtime's bind.
     */
    static PortableExtractV2ServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
}
