/*
 * Blocking HTTP client for the source-runtime API, covering connection parameters, proxy tokens
 * and resolved credentials. Each interface method stands for one endpoint, and the static `of`
 * factories build an anonymous implementation of it. Each call fills a `Request` with an
 * Authorization header and, where the endpoint needs them, an on-behalf-of token and a `sourceId`
 * path parameter. It serializes the request object as the body, then blocks on `callBlocking`
 * through an endpoint channel that was bound in advance. The serializers, channels and
 * deserializers are made once per client instance and shared by every call on it. `Factory` lets
 * the Dialogue runtime build the client through the annotation, and the `Channel` overload adapts
 * a plain channel.
 */
package com.palantir.magritte.source.runtime.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.util.Objects;

/**
 * The annotation points the Dialogue runtime at `Factory`, so a client can be made from the
 * interface type alone, without calling `of` directly.
 */
@DialogueService(SourceRuntimeServiceBlocking.Factory.class)
public interface SourceRuntimeServiceBlocking {
    /**
     * Single-source user-session lookup: the source goes in the URL path, and the call carries
     * both the caller's auth header and the user's bearer token as the on-behalf-of credential.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForUserSession")
    SourceConnectionParameters getSourceConnectionParametersForUserSession(
            AuthHeader authHeader,
            BearerToken onBehalfOf,
            SourceId sourceId,
            GetSourceConnectionParametersForUserSessionRequest getSourceConnectionParametersForUserSessionRequest);

    /**
     * Bulk form of the user-session lookup; there is no path parameter, so the sources to fetch
     * travel only in the request body.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForUserSession/bulk")
    BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForUserSession(
            AuthHeader authHeader,
            BearerToken onBehalfOf,
            BulkGetSourceConnectionParametersForUserSessionRequest
                    bulkGetSourceConnectionParametersForUserSessionRequest);

    /**
     * Unlike the user-session variants, this takes no on-behalf-of token, so only the caller's own
     * Authorization header is sent.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForHighTrustEnv/bulk")
    BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForHighTrustEnv(
            AuthHeader authHeader,
            BulkGetSourceConnectionParametersForHighTrustEnvRequest
                    bulkGetSourceConnectionParametersForHighTrustEnvRequest);

    /**
     * This is the only endpoint declared with POST; all the others use PUT even though they read
     * data. It takes a path `sourceId` but no on-behalf-of token.
     */
    @ClientEndpoint(method = "POST", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForJobs")
    SourceConnectionParameters getSourceConnectionParametersForJobs(
            AuthHeader authHeader,
            SourceId sourceId,
            GetSourceConnectionParametersForJobsRequest getSourceConnectionParametersForJobsRequest);

    /**
     * Shares `BulkGetSourceProxyTokensRequest` and the response type with the high-trust variant;
     * only the endpoint path differs.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForLowTrustEnv/bulk")
    BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForLowTrustEnv(
            AuthHeader authHeader, BulkGetSourceProxyTokensRequest bulkGetSourceProxyTokensForLowTrustEnvRequest);

    /**
     * Same request and response types as the low-trust variant, but it is routed to the
     * `getForHighTrustEnv` path.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForHighTrustEnv/bulk")
    BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForHighTrustEnv(
            AuthHeader authHeader, BulkGetSourceProxyTokensRequest bulkGetSourceProxyTokensForHighTrustEnvRequest);

    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/resolved-credentials/bulk")
    BulkGetResolvedSourceCredentialsResponse bulkGetResolvedSourceCredentials(
            AuthHeader authHeader, BulkGetResolvedSourceCredentialsRequest bulkGetResolvedSourceCredentialsRequest);

    final class Factory implements DialogueServiceFactory<SourceRuntimeServiceBlocking> {
        @Override
        public SourceRuntimeServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceRuntimeServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Accepts any `Channel`. If the channel can already make per-endpoint channels it is used as
     * is, which skips the extra wrapper; otherwise each endpoint is bound onto it through the
     * runtime.
     */
    static SourceRuntimeServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return SourceRuntimeServiceBlocking.of((EndpointChannelFactory) _channel, _runtime);
        }
        return SourceRuntimeServiceBlocking.of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // The client's field initializers call this once per endpoint while the
                        // client is being built, not on each request, so the binding cost is paid
                        // up front.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Builds the client as an anonymous class. Its field initializers run at construction, so
     * every endpoint channel, serializer and deserializer exists before the first call. The
     * methods can refer to fields declared below them because they only run after initialization
     * has finished.
     */
    static SourceRuntimeServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceRuntimeServiceBlocking() {
            // Used only to write bearer tokens into header form for the two user-session
            // endpoints.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            @Override
            public SourceConnectionParameters getSourceConnectionParametersForUserSession(
                    AuthHeader authHeader,
                    BearerToken onBehalfOf,
                    SourceId sourceId,
                    GetSourceConnectionParametersForUserSessionRequest getSourceConnectionParametersForUserSessionRequest) {
                // A fresh builder per call keeps requests from sharing headers or bodies, so
                // concurrent calls on one client don't interfere.
                Request.Builder _request = Request.builder();
                // `authHeader.toString()` is the header value, so a null `authHeader` fails here
                // with a NullPointerException before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The user's token goes in a separate header from the caller's Authorization, so
                // the server receives both identities.
                _request.putHeaderParams("On-Behalf-Of-Authorization", _plainSerDe.serializeBearerToken(onBehalfOf));
                // `Objects.toString` turns a null `sourceId` into the text "null" instead of
                // throwing, so a null id still builds a URL path.
                _request.putPathParams("sourceId", Objects.toString(sourceId));
                // The body is serialized eagerly, on the calling thread, before the channel is
                // invoked.
                _request.body(getSourceConnectionParametersForUserSessionSerializer.serialize(
                        getSourceConnectionParametersForUserSessionRequest));
                // Blocks the calling thread until the response arrives and the deserializer has
                // decoded it into the return type.
                return _runtime
                        .clients()
                        .callBlocking(
                                getSourceConnectionParametersForUserSessionChannel,
                                _request.build(),
                                getSourceConnectionParametersForUserSessionDeserializer);
            }

            // Built once from a `TypeMarker`, whose anonymous subclass keeps the generic type at
            // runtime so the body codec can pick a serializer for it.
            private final Serializer<GetSourceConnectionParametersForUserSessionRequest>
                    getSourceConnectionParametersForUserSessionSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<
                                    GetSourceConnectionParametersForUserSessionRequest>() {});
            // Bound to the endpoint metadata (method and path template) defined in
            // `DialogueSourceRuntimeEndpoints`, once per client instance.
            private final EndpointChannel getSourceConnectionParametersForUserSessionChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.getSourceConnectionParametersForUserSession);
            // Decoder for successful responses of this endpoint; the Jobs endpoint makes its own
            // instance for the same result type.
            private final Deserializer<SourceConnectionParameters>
                    getSourceConnectionParametersForUserSessionDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<SourceConnectionParameters>() {});

            @Override
            public BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForUserSession(
                    AuthHeader authHeader,
                    BearerToken onBehalfOf,
                    BulkGetSourceConnectionParametersForUserSessionRequest
                            bulkGetSourceConnectionParametersForUserSessionRequest) {
                // Same request shape as the single-source call, but no path parameter is set
                // because the bulk path has no placeholder.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putHeaderParams("On-Behalf-Of-Authorization", _plainSerDe.serializeBearerToken(onBehalfOf));
                // The body is the only place the requested sources appear for this endpoint.
                _request.body(bulkGetSourceConnectionParametersForUserSessionSerializer.serialize(
                        bulkGetSourceConnectionParametersForUserSessionRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetSourceConnectionParametersForUserSessionChannel,
                                _request.build(),
                                bulkGetSourceConnectionParametersForUserSessionDeserializer);
            }

            private final Serializer<BulkGetSourceConnectionParametersForUserSessionRequest>
                    bulkGetSourceConnectionParametersForUserSessionSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<
                                    BulkGetSourceConnectionParametersForUserSessionRequest>() {});
            // Bound separately from the high-trust channel even though both return
            // `BulkSourceConnectionParametersResponse`, because each channel carries its own path.
            private final EndpointChannel bulkGetSourceConnectionParametersForUserSessionChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueSourceRuntimeEndpoints.bulkGetSourceConnectionParametersForUserSession);
            private final Deserializer<BulkSourceConnectionParametersResponse>
                    bulkGetSourceConnectionParametersForUserSessionDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BulkSourceConnectionParametersResponse>() {});

            @Override
            public BulkSourceConnectionParametersResponse bulkGetSourceConnectionParametersForHighTrustEnv(
                    AuthHeader authHeader,
                    BulkGetSourceConnectionParametersForHighTrustEnvRequest
                            bulkGetSourceConnectionParametersForHighTrustEnvRequest) {
                // Only the Authorization header is added; no on-behalf-of header is sent to this
                // endpoint.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceConnectionParametersForHighTrustEnvSerializer.serialize(
                        bulkGetSourceConnectionParametersForHighTrustEnvRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetSourceConnectionParametersForHighTrustEnvChannel,
                                _request.build(),
                                bulkGetSourceConnectionParametersForHighTrustEnvDeserializer);
            }

            // Serializer for the high-trust request type, kept apart from the user-session
            // serializer because the two request types differ.
            private final Serializer<BulkGetSourceConnectionParametersForHighTrustEnvRequest>
                    bulkGetSourceConnectionParametersForHighTrustEnvSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<
                                    BulkGetSourceConnectionParametersForHighTrustEnvRequest>() {});
            private final EndpointChannel bulkGetSourceConnectionParametersForHighTrustEnvChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueSourceRuntimeEndpoints.bulkGetSourceConnectionParametersForHighTrustEnv);
            // A second deserializer for the same response type as the user-session bulk call; each
            // endpoint owns its own decoder field.
            private final Deserializer<BulkSourceConnectionParametersResponse>
                    bulkGetSourceConnectionParametersForHighTrustEnvDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BulkSourceConnectionParametersResponse>() {});

            @Override
            public SourceConnectionParameters getSourceConnectionParametersForJobs(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    GetSourceConnectionParametersForJobsRequest getSourceConnectionParametersForJobsRequest) {
                // Fills the `{sourceId}` placeholder in the POST path; as above, a null id is
                // written as "null".
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", Objects.toString(sourceId));
                // The jobs request object is serialized into the POST body.
                _request.body(getSourceConnectionParametersForJobsSerializer.serialize(
                        getSourceConnectionParametersForJobsRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                getSourceConnectionParametersForJobsChannel,
                                _request.build(),
                                getSourceConnectionParametersForJobsDeserializer);
            }

            private final Serializer<GetSourceConnectionParametersForJobsRequest>
                    getSourceConnectionParametersForJobsSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<
                                    GetSourceConnectionParametersForJobsRequest>() {});
            // Channel for the only POST endpoint; the HTTP method comes from the endpoint
            // definition, not from this code.
            private final EndpointChannel getSourceConnectionParametersForJobsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.getSourceConnectionParametersForJobs);
            private final Deserializer<SourceConnectionParameters>
                    getSourceConnectionParametersForJobsDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<SourceConnectionParameters>() {});

            @Override
            public BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForLowTrustEnv(
                    AuthHeader authHeader, BulkGetSourceProxyTokensRequest bulkGetSourceProxyTokensForLowTrustEnvRequest) {
                // Only the caller's Authorization is sent; proxy-token calls carry no user token.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceProxyTokensForLowTrustEnvSerializer.serialize(
                        bulkGetSourceProxyTokensForLowTrustEnvRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetSourceProxyTokensForLowTrustEnvChannel,
                                _request.build(),
                                bulkGetSourceProxyTokensForLowTrustEnvDeserializer);
            }

            // Same serializer type as the high-trust field below, but each endpoint keeps its own
            // instance.
            private final Serializer<BulkGetSourceProxyTokensRequest>
                    bulkGetSourceProxyTokensForLowTrustEnvSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() {});
            // Routes to the low-trust path; the request body type alone does not tell the two
            // trust levels apart.
            private final EndpointChannel bulkGetSourceProxyTokensForLowTrustEnvChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceProxyTokensForLowTrustEnv);
            private final Deserializer<BulkGetSourceProxyTokensResponse>
                    bulkGetSourceProxyTokensForLowTrustEnvDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() {});

            @Override
            public BulkGetSourceProxyTokensResponse bulkGetSourceProxyTokensForHighTrustEnv(
                    AuthHeader authHeader, BulkGetSourceProxyTokensRequest bulkGetSourceProxyTokensForHighTrustEnvRequest) {
                // Identical request building to the low-trust method; which channel is used is the
                // only difference.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceProxyTokensForHighTrustEnvSerializer.serialize(
                        bulkGetSourceProxyTokensForHighTrustEnvRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetSourceProxyTokensForHighTrustEnvChannel,
                                _request.build(),
                                bulkGetSourceProxyTokensForHighTrustEnvDeserializer);
            }

            private final Serializer<BulkGetSourceProxyTokensRequest>
                    bulkGetSourceProxyTokensForHighTrustEnvSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() {});
            // Channel for the high-trust path, which is the only thing setting this call apart
            // from the low-trust one.
            private final EndpointChannel bulkGetSourceProxyTokensForHighTrustEnvChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceProxyTokensForHighTrustEnv);
            private final Deserializer<BulkGetSourceProxyTokensResponse>
                    bulkGetSourceProxyTokensForHighTrustEnvDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() {});

            @Override
            public BulkGetResolvedSourceCredentialsResponse bulkGetResolvedSourceCredentials(
                    AuthHeader authHeader, BulkGetResolvedSourceCredentialsRequest bulkGetResolvedSourceCredentialsRequest) {
                // Only the Authorization header is set; the sources whose credentials are wanted
                // are listed in the serialized body.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(
                        bulkGetResolvedSourceCredentialsSerializer.serialize(bulkGetResolvedSourceCredentialsRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetResolvedSourceCredentialsChannel,
                                _request.build(),
                                bulkGetResolvedSourceCredentialsDeserializer);
            }

            // Serializer for the resolved-credentials request, created once at construction like
            // the others.
            private final Serializer<BulkGetResolvedSourceCredentialsRequest>
                    bulkGetResolvedSourceCredentialsSerializer =
                            _runtime.bodySerDe().serializer(new TypeMarker<BulkGetResolvedSourceCredentialsRequest>() {});
            private final EndpointChannel bulkGetResolvedSourceCredentialsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetResolvedSourceCredentials);
            // Decodes the resolved-credentials response; decoding runs inside `callBlocking` on
            // the caller's thread.
            private final Deserializer<BulkGetResolvedSourceCredentialsResponse>
                    bulkGetResolvedSourceCredentialsDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<BulkGetResolvedSourceCredentialsResponse>() {});

            @Override
            public String toString() {
                // Shows only the channel factory and runtime, never request data or tokens, since
                // this client object holds no per-call state.
                return "SourceRuntimeServiceBlocking{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }
}
