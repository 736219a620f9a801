/*
 * Declares an asynchronous client for the four enrollment-config endpoints and builds it on the
 * Dialogue runtime. Each method fills a fresh Request.Builder with the Authorization header, any
 * rid path parameter and any serialized body. It then passes the builder, with a prebound channel
 * and a deserializer, to call, which returns a ListenableFuture instead of waiting. Channels,
 * serializers and deserializers are created once per client in field initializers and reused by
 * every call. The channels come from DialogueEnrollmentConfigEndpoints, whose path variable name
 * enrollmentRid matches the key put here.
 */
package com.palantir.magritte.enrollment.config.api;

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

@DialogueService(EnrollmentConfigServiceAsync.Factory.class)
public interface EnrollmentConfigServiceAsync {
    @Deprecated
    @ClientEndpoint(
            method = "POST",
            path = "/enrollment-config/enableAgentProxyForEnrollment/{enrollmentRid}")
    ListenableFuture<Void> enableAgentProxyForEnrollment(AuthHeader authHeader, EnrollmentRid enrollmentRid);

    /**
     * Sends a PUT whose only input besides auth is the serialized request body, so no path
     * parameter is needed.
     */
    @Deprecated
    @ClientEndpoint(
            method = "PUT",
            path = "/enrollment-config/getEnrollmentForAgentProxy")
    ListenableFuture<GetAgentProxySettingsResponse> getAgentProxySettingsForEnrollment(
            AuthHeader authHeader, GetAgentProxySettingsRequest request);

    /**
     * Sends the rid in the path and the patch request in the body, and resolves to an
     * EnrollmentConfig decoded from the reply.
     */
    @ClientEndpoint(
            method = "PUT",
            path = "/enrollment-config/patchForEnrollment/{enrollmentRid}")
    ListenableFuture<EnrollmentConfig> patchEnrollmentConfig(
            AuthHeader authHeader, EnrollmentRid enrollmentRid, PatchEnrollmentConfigRequest request);

    @ClientEndpoint(
            method = "GET",
            path = "/enrollment-config/getForEnrollment/{enrollmentRid}")
    ListenableFuture<EnrollmentConfig> getEnrollmentConfig(AuthHeader authHeader, EnrollmentRid enrollmentRid);

    /**
     * The field initializers run once when the anonymous class is created, so the cost of binding
     * and finding serializers is paid at construction rather than per call.
     */
    static EnrollmentConfigServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new EnrollmentConfigServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel enableAgentProxyForEnrollmentChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.enableAgentProxyForEnrollment);

            // Uses an empty-body decoder because this endpoint's reply carries no payload to map.
            private final Deserializer<Void> enableAgentProxyForEnrollmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // Serializers and deserializers are built from TypeMarker subclasses so the full
            // generic type is kept at runtime.
            private final Serializer<GetAgentProxySettingsRequest> getAgentProxySettingsForEnrollmentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetAgentProxySettingsRequest>() {});

            private final EndpointChannel getAgentProxySettingsForEnrollmentChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.getAgentProxySettingsForEnrollment);

            private final Deserializer<GetAgentProxySettingsResponse> getAgentProxySettingsForEnrollmentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentProxySettingsResponse>() {});

            private final Serializer<PatchEnrollmentConfigRequest> patchEnrollmentConfigSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PatchEnrollmentConfigRequest>() {});

            private final EndpointChannel patchEnrollmentConfigChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.patchEnrollmentConfig);

            private final Deserializer<EnrollmentConfig> patchEnrollmentConfigDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EnrollmentConfig>() {});

            private final EndpointChannel getEnrollmentConfigChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.getEnrollmentConfig);

            // patchEnrollmentConfig and getEnrollmentConfig both decode EnrollmentConfig, but each
            // keeps its own deserializer instance.
            private final Deserializer<EnrollmentConfig> getEnrollmentConfigDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EnrollmentConfig>() {});

            @Override
            public ListenableFuture<Void> enableAgentProxyForEnrollment(
                    AuthHeader authHeader, EnrollmentRid enrollmentRid) {
                Request.Builder _request = Request.builder();
                // The header value comes from authHeader.toString(). A null authHeader throws
                // NullPointerException synchronously, before any future exists.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // enrollmentRid.get() unwraps the rid for serializeRid, so a null enrollmentRid
                // also throws here on the calling thread.
                _request.putPathParams(
                        "enrollmentRid",
                        _plainSerDe.serializeRid(
                                enrollmentRid.get()));
                // call returns a future at once, and the response, decoded as empty, arrives
                // through it later.
                return _runtime
                        .clients()
                        .call(
                                enableAgentProxyForEnrollmentChannel,
                                _request.build(),
                                enableAgentProxyForEnrollmentDeserializer);
            }

            @Override
            public ListenableFuture<GetAgentProxySettingsResponse> getAgentProxySettingsForEnrollment(
                    AuthHeader authHeader, GetAgentProxySettingsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body is serialized now, on the calling thread, so a serialization error is
                // thrown to the caller rather than placed in the future.
                _request.body(getAgentProxySettingsForEnrollmentSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                getAgentProxySettingsForEnrollmentChannel,
                                _request.build(),
                                getAgentProxySettingsForEnrollmentDeserializer);
            }

            @Override
            public ListenableFuture<EnrollmentConfig> patchEnrollmentConfig(
                    AuthHeader authHeader, EnrollmentRid enrollmentRid, PatchEnrollmentConfigRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the {enrollmentRid} variable of the patchForEnrollment path.
                _request.putPathParams(
                        "enrollmentRid",
                        _plainSerDe.serializeRid(
                                enrollmentRid.get()));
                // As in getAgentProxySettingsForEnrollment, the patch request is serialized
                // synchronously before the call is issued.
                _request.body(patchEnrollmentConfigSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                patchEnrollmentConfigChannel, _request.build(), patchEnrollmentConfigDeserializer);
            }

            @Override
            public ListenableFuture<EnrollmentConfig> getEnrollmentConfig(
                    AuthHeader authHeader, EnrollmentRid enrollmentRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The rid is the only input, serialized into the path since a GET here carries no
                // body.
                _request.putPathParams(
                        "enrollmentRid",
                        _plainSerDe.serializeRid(
                                enrollmentRid.get()));
                // Returns a future that resolves to the decoded EnrollmentConfig.
                return _runtime
                        .clients()
                        .call(getEnrollmentConfigChannel, _request.build(), getEnrollmentConfigDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and runtime, leaving out auth values and request data.
                return "EnrollmentConfigServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Reuses the channel when it already implements EndpointChannelFactory. Otherwise it wraps the
     * channel so that each endpoint constant is bound to it through clients().bind.
     */
    static EnrollmentConfigServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<EnrollmentConfigServiceAsync> {
        @Override
        public EnrollmentConfigServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return EnrollmentConfigServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
