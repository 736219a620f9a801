/*
 * Blocking HTTP client for the enrollment configuration endpoints, built on Dialogue. The static
 * `of` factories bind one EndpointChannel per endpoint when the client is created. They also build
 * each serializer and deserializer at that point and keep them in final fields of an anonymous
 * implementation. Each interface call fills a fresh Request with the Authorization header, the
 * enrollmentRid path value and a request body where the call has them. It then passes the request
 * to `callBlocking`, which waits for the response and decodes it with the stored deserializer.
 * `Factory` is the entry point the DialogueService annotation names for building the client from
 * an EndpointChannelFactory and a runtime.
 */
package com.palantir.magritte.enrollment.config.api;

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

@DialogueService(EnrollmentConfigServiceBlocking.Factory.class)
public interface EnrollmentConfigServiceBlocking {
    /**
     * The {enrollmentRid} segment is filled from the path parameter of the same name that the
     * implementation sets. The call returns nothing, and its response body is read as empty.
     */
    @ClientEndpoint(method = "POST", path = "/enrollment-config/enableAgentProxyForEnrollment/{enrollmentRid}")
    @Deprecated
    void enableAgentProxyForEnrollment(AuthHeader authHeader, EnrollmentRid enrollmentRid);

    /**
     * Sends a request body with PUT and has no path variable; the response body is decoded into
     * GetAgentProxySettingsResponse.
     */
    @ClientEndpoint(method = "PUT", path = "/enrollment-config/getEnrollmentForAgentProxy")
    @Deprecated
    GetAgentProxySettingsResponse getAgentProxySettingsForEnrollment(
            AuthHeader authHeader, GetAgentProxySettingsRequest body);

    /**
     * Combines a path variable with a request body and returns the EnrollmentConfig decoded from
     * the response.
     */
    @ClientEndpoint(method = "PUT", path = "/enrollment-config/patchForEnrollment/{enrollmentRid}")
    EnrollmentConfig patchEnrollmentConfig(
            AuthHeader authHeader, EnrollmentRid enrollmentRid, PatchEnrollmentConfigRequest body);

    /**
     * GET with no body; its result has the same EnrollmentConfig type as the patch call.
     */
    @ClientEndpoint(method = "GET", path = "/enrollment-config/getForEnrollment/{enrollmentRid}")
    EnrollmentConfig getEnrollmentConfig(AuthHeader authHeader, EnrollmentRid enrollmentRid);

    /**
     * Resolves each endpoint channel against the factory up front, so binding happens once here
     * and not on every call; the returned object is then reused for any number of calls.
     */
    static EnrollmentConfigServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new EnrollmentConfigServiceBlocking() {
            // Turns the rid into the text that is placed in the URL path.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel enableAgentProxyForEnrollmentChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.enableAgentProxyForEnrollment);

            // Void result: the response is read as an empty body, so enableAgentProxyForEnrollment
            // has nothing to return.
            private final Deserializer<Void> enableAgentProxyForEnrollmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<GetAgentProxySettingsRequest> getAgentProxySettingsForEnrollmentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetAgentProxySettingsRequest>() {});

            private final EndpointChannel getAgentProxySettingsForEnrollmentChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.getAgentProxySettingsForEnrollment);

            private final Deserializer<GetAgentProxySettingsResponse>
                    getAgentProxySettingsForEnrollmentDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<GetAgentProxySettingsResponse>() {});

            private final Serializer<PatchEnrollmentConfigRequest> patchEnrollmentConfigSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PatchEnrollmentConfigRequest>() {});

            private final EndpointChannel patchEnrollmentConfigChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.patchEnrollmentConfig);

            // Each endpoint has its own deserializer, even though patch and get decode the same
            // EnrollmentConfig type.
            private final Deserializer<EnrollmentConfig> patchEnrollmentConfigDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EnrollmentConfig>() {});

            private final EndpointChannel getEnrollmentConfigChannel =
                    _endpointChannelFactory.endpoint(DialogueEnrollmentConfigEndpoints.getEnrollmentConfig);

            private final Deserializer<EnrollmentConfig> getEnrollmentConfigDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EnrollmentConfig>() {});

            @Override
            public void enableAgentProxyForEnrollment(AuthHeader authHeader, EnrollmentRid enrollmentRid) {
                // A new builder per call keeps requests independent, so concurrent calls on one
                // client share only the final fields built above.
                Request.Builder _request = Request.builder();

                // The header value is the AuthHeader's string form.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the {enrollmentRid} variable in the endpoint path; `get()`
                // unwraps the rid before it is serialized.
                _request.putPathParams("enrollmentRid", _plainSerDe.serializeRid(enrollmentRid.get()));
                // Blocks the calling thread until the response arrives and has been read by the
                // empty-body deserializer.
                _runtime.clients().callBlocking(enableAgentProxyForEnrollmentChannel, _request.build(), enableAgentProxyForEnrollmentDeserializer);
            }

            @Override
            public GetAgentProxySettingsResponse getAgentProxySettingsForEnrollment(AuthHeader authHeader,GetAgentProxySettingsRequest body) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body is serialized before the request is built, so serialization runs on the
                // calling thread as part of this call.
                _request.body(getAgentProxySettingsForEnrollmentSerializer.serialize(body));
                return _runtime.clients().callBlocking(getAgentProxySettingsForEnrollmentChannel, _request.build(), getAgentProxySettingsForEnrollmentDeserializer);
            }

            @Override
            public EnrollmentConfig patchEnrollmentConfig(AuthHeader authHeader, EnrollmentRid enrollmentRid,PatchEnrollmentConfigRequest body) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("enrollmentRid", _plainSerDe.serializeRid(enrollmentRid.get()));
                _request.body(patchEnrollmentConfigSerializer.serialize(body));
                return _runtime.clients().callBlocking(patchEnrollmentConfigChannel, _request.build(), patchEnrollmentConfigDeserializer);
            }

            @Override
            public EnrollmentConfig getEnrollmentConfig(AuthHeader authHeader, EnrollmentRid enrollmentRid) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("enrollmentRid", _plainSerDe.serializeRid(enrollmentRid.get()));
                return _runtime.clients().callBlocking(getEnrollmentConfigChannel, _request.build(), getEnrollmentConfigDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the channel factory and the runtime; no per-call data such as auth
                // headers is kept in the object, so none can appear here.
                return "EnrollmentConfigServiceBlocking" + "{_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Accepts a plain Channel. If the channel already implements EndpointChannelFactory it is used
     * directly; otherwise each endpoint is bound to it through the runtime's clients.
     */
    static EnrollmentConfigServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Called once per endpoint by the other `of` while the client's fields are
                        // being initialized.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Adapter that the DialogueService annotation points at; it only delegates to `of`.
     */
    final class Factory implements DialogueServiceFactory<EnrollmentConfigServiceBlocking> {

        @Override
        public EnrollmentConfigServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return EnrollmentConfigServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
