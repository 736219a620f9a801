/*
 * Asynchronous HTTP client for two POST validation endpoints, built on the Dialogue runtime. The
 * factory method of(EndpointChannelFactory, ConjureRuntime) builds an anonymous implementation.
 * Its final fields resolve each endpoint's channel, request serializer and response deserializer
 * once, when the client is created. Each call then builds a request with the Authorization header
 * and a serialized body, and returns the ListenableFuture from the runtime. The Channel overload
 * adapts a plain channel into an endpoint channel factory. The nested Factory lets the runtime
 * create the client through the DialogueService annotation.
 */
package com.palantir.magritte.coordinator.api.validation;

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
import com.palantir.magritte.validation.ValidateSourceRequest;
import com.palantir.magritte.validation.ValidateSourceRequestV2;
import com.palantir.magritte.validation.ValidateSourceResponse;
import com.palantir.magritte.validation.ValidateSourceResponseV2;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(value = ConfigurationValidationServiceAsync.Factory.class)
public interface ConfigurationValidationServiceAsync {
    /**
     * Neither endpoint takes path or query parameters, so a request carries only the Authorization
     * header and the serialized request object as its body.
     */
    @ClientEndpoint(method = "POST", path = "/validation/source")
    ListenableFuture<ValidateSourceResponse> validateSource(
            AuthHeader authHeader, ValidateSourceRequest request);

    @ClientEndpoint(method = "POST", path = "/validation/sourceV2")
    ListenableFuture<ValidateSourceResponseV2> validateSourceV2(
            AuthHeader authHeader, ValidateSourceRequestV2 request);

    /**
     * Channels and serdes are built in the field initializers below, so this binding work happens
     * once per client and not on every call.
     */
    static ConfigurationValidationServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ConfigurationValidationServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The anonymous TypeMarker subclass keeps the generic type ValidateSourceRequest at
            // runtime, where erasure would otherwise drop it, and the body serde uses it to pick
            // its serializer.
            private final Serializer<ValidateSourceRequest> validateSourceSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<ValidateSourceRequest>() {});
            // The channel is tied to the enum constant, so the HTTP method, path and endpoint name
            // come from DialogueConfigurationValidationEndpoints.validateSource.
            private final EndpointChannel validateSourceChannel = _endpointChannelFactory.endpoint(DialogueConfigurationValidationEndpoints.validateSource);
            private final Deserializer<ValidateSourceResponse> validateSourceDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<ValidateSourceResponse>() {});
            private final Serializer<ValidateSourceRequestV2> validateSourceV2Serializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<ValidateSourceRequestV2>() {});
            private final EndpointChannel validateSourceV2Channel = _endpointChannelFactory.endpoint(DialogueConfigurationValidationEndpoints.validateSourceV2);
            private final Deserializer<ValidateSourceResponseV2> validateSourceV2Deserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<ValidateSourceResponseV2>() {});

            @Override
            public ListenableFuture<ValidateSourceResponse> validateSource(AuthHeader authHeader, ValidateSourceRequest validateSourceRequest) {
                // A new builder on each call means the client holds no per-request state;
                // concurrent calls share only the final fields above.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(), so a null authHeader throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(validateSourceSerializer.serialize(validateSourceRequest));
                // Returns without blocking. The future completes with the deserialized response,
                // or fails if the call or deserialization fails.
                return _runtime.clients().call(validateSourceChannel, _request.build(), validateSourceDeserializer);
            }

            @Override
            public ListenableFuture<ValidateSourceResponseV2> validateSourceV2(AuthHeader authHeader, ValidateSourceRequestV2 validateSourceRequestV2) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The V2 call uses its own serializer, channel and deserializer; apart from that
                // it follows the same steps as validateSource.
                _request.body(validateSourceV2Serializer.serialize(validateSourceRequestV2));
                return _runtime.clients().call(validateSourceV2Channel, _request.build(), validateSourceV2Deserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and the runtime, not the per-endpoint channels or serdes.
                return "ConfigurationValidationServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used as is. Any other channel
     * gets an adapter that binds each endpoint to that same channel through the runtime's
     * clients().bind.
     */
    static ConfigurationValidationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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
     * The runtime finds this class through the DialogueService annotation on the interface, and it
     * delegates to the factory overload of of.
     */
    final class Factory implements DialogueServiceFactory<ConfigurationValidationServiceAsync> {
        @Override
        public ConfigurationValidationServiceAsync create(EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ConfigurationValidationServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

}
