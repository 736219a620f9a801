/*
 * Blocking HTTP client for the same two POST validation endpoints, built on the Dialogue runtime.
 * The factory method of(EndpointChannelFactory, ConjureRuntime) returns an anonymous
 * implementation. Its final fields resolve each endpoint's channel, serializer and deserializer
 * once. Each method builds a request with the Authorization header and a serialized body, then
 * waits on the runtime's callBlocking for the decoded response. The Channel overload and the
 * nested Factory provide the two other ways to create the client.
 */
package com.palantir.magritte.coordinator.api.validation;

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

@DialogueService(value = ConfigurationValidationServiceBlocking.Factory.class)
public interface ConfigurationValidationServiceBlocking {
    /**
     * The request object is sent whole as the body. The path has no template variables, so nothing
     * else is added to the request.
     */
    @ClientEndpoint(method = "POST", path = "/validation/source")
    ValidateSourceResponse validateSource(
            AuthHeader authHeader, ValidateSourceRequest request);

    @ClientEndpoint(method = "POST", path = "/validation/sourceV2")
    ValidateSourceResponseV2 validateSourceV2(
            AuthHeader authHeader, ValidateSourceRequestV2 request);

    /**
     * Every field below is initialized once here, so all calls on the returned client reuse the
     * same channels and serdes.
     */
    static ConfigurationValidationServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ConfigurationValidationServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The anonymous TypeMarker subclass preserves the generic body type at runtime, so the
            // serde can choose how to write ValidateSourceRequest.
            private final Serializer<ValidateSourceRequest> validateSourceSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<ValidateSourceRequest>() {});
            // Binding to the enum constant supplies the POST method, the validation/source path
            // and the endpoint name.
            private final EndpointChannel validateSourceChannel = _endpointChannelFactory.endpoint(DialogueConfigurationValidationEndpoints.validateSource);
            private final Deserializer<ValidateSourceResponse> validateSourceDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<ValidateSourceResponse>() {});
            private final Serializer<ValidateSourceRequestV2> validateSourceV2Serializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<ValidateSourceRequestV2>() {});
            private final EndpointChannel validateSourceV2Channel = _endpointChannelFactory.endpoint(DialogueConfigurationValidationEndpoints.validateSourceV2);
            private final Deserializer<ValidateSourceResponseV2> validateSourceV2Deserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<ValidateSourceResponseV2>() {});

            @Override
            public ValidateSourceResponse validateSource(AuthHeader authHeader, ValidateSourceRequest validateSourceRequest) {
                // The builder is local to this call, so concurrent callers share nothing but the
                // final fields.
                Request.Builder _request = Request.builder();
                // authHeader.toString() is called directly, so passing null fails with
                // NullPointerException before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(validateSourceSerializer.serialize(validateSourceRequest));
                // callBlocking holds the calling thread until the response is deserialized, and
                // raises the failure as an exception if the call fails.
                return _runtime.clients().callBlocking(validateSourceChannel, _request.build(), validateSourceDeserializer);
            }

            @Override
            public ValidateSourceResponseV2 validateSourceV2(AuthHeader authHeader, ValidateSourceRequestV2 validateSourceRequestV2) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(validateSourceV2Serializer.serialize(validateSourceRequestV2));
                // Same steps as validateSource, using the V2 channel and serdes.
                return _runtime.clients().callBlocking(validateSourceV2Channel, _request.build(), validateSourceV2Deserializer);
            }

            @Override
            public String toString() {
                // Only the factory and the runtime appear in the string; the channels and serdes
                // are left out.
                return "ConfigurationValidationServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * If the channel is already an EndpointChannelFactory it is cast and reused. Otherwise each
     * endpoint is bound to this one channel through clients().bind.
     */
    static ConfigurationValidationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
     * Created by the runtime through the DialogueService annotation; it simply forwards to of.
     */
    final class Factory implements DialogueServiceFactory<ConfigurationValidationServiceBlocking> {
        @Override
        public ConfigurationValidationServiceBlocking create(EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ConfigurationValidationServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

}
