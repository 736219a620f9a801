/*
 * Builds asynchronous HTTP clients for seven source-runtime endpoints that fetch connection
 * parameters, proxy tokens and resolved credentials. Either static of method creates an anonymous
 * implementation, and the Channel overload turns a plain Channel into an EndpointChannelFactory
 * before delegating. At construction that implementation prepares one request serializer, one
 * bound endpoint channel and one response deserializer per endpoint, and every later call reuses
 * them. Each call copies the auth values into headers, puts any source id into the path,
 * serializes the request body and hands all three to the runtime. The result comes back as a
 * future holding the deserialized response.
 */
package com.palantir.magritte.source.runtime.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.util.Objects;

/**
 * Names Factory as the factory for this interface, so code that reads the annotation can build a
 * client through Factory.create without calling of directly.
 */
@DialogueService(SourceRuntimeServiceAsync.Factory.class)
public interface SourceRuntimeServiceAsync {
    /**
     * Marked deprecated, so callers get a compiler warning, but the implementation below still
     * sends the request normally.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForUserSession")
    ListenableFuture<SourceConnectionParameters> getSourceConnectionParametersForUserSession(AuthHeader authHeader, BearerToken onBehalfOf, SourceId sourceId, GetSourceConnectionParametersForUserSessionRequest request);

    /**
     * Unlike the single-source variant, no source id goes into the path, so the request body alone
     * must say which sources are wanted.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForUserSession/bulk")
    ListenableFuture<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForUserSession(AuthHeader authHeader, BearerToken onBehalfOf, BulkGetSourceConnectionParametersForUserSessionRequest request);

    /**
     * Takes no On-Behalf-Of token, so only the Authorization header goes with the request.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/connection-parameters/getForHighTrustEnv/bulk")
    ListenableFuture<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForHighTrustEnv(AuthHeader authHeader, BulkGetSourceConnectionParametersForHighTrustEnvRequest request);

    /**
     * This is the only endpoint that uses POST; the other six use PUT.
     */
    @ClientEndpoint(method = "POST", path = "/source-runtime/sources/{sourceId}/connection-parameters/getForJobs")
    ListenableFuture<SourceConnectionParameters> getSourceConnectionParametersForJobs(AuthHeader authHeader, SourceId sourceId, GetSourceConnectionParametersForJobsRequest request);

    /**
     * Shares its request and response types with the high-trust variant below, and the two differ
     * only in the endpoint they call.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForLowTrustEnv/bulk")
    ListenableFuture<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForLowTrustEnv(AuthHeader authHeader, BulkGetSourceProxyTokensRequest request);

    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/proxy-tokens/getForHighTrustEnv/bulk")
    ListenableFuture<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForHighTrustEnv(AuthHeader authHeader, BulkGetSourceProxyTokensRequest request);

    /**
     * Sends only the Authorization header and a body, with no path parameter.
     */
    @ClientEndpoint(method = "PUT", path = "/source-runtime/sources/resolved-credentials/bulk")
    ListenableFuture<BulkGetResolvedSourceCredentialsResponse> bulkGetResolvedSourceCredentials(AuthHeader authHeader, BulkGetResolvedSourceCredentialsRequest request);

    /**
     * The factory and runtime are captured by the anonymous class and used both while its fields
     * are set up and on every call, so the same runtime must stay usable for the client's whole
     * life.
     */
    static SourceRuntimeServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Java initializes the fields below in declaration order when this instance is created.
        // Every endpoint channel is therefore bound once here, not on each call.
        return new SourceRuntimeServiceAsync() {
            // Used only to turn the On-Behalf-Of bearer token into header text, in the two
            // user-session methods.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the full generic type at runtime, and the
            // body serializer uses that type to choose how to encode the request.
            private final Serializer<GetSourceConnectionParametersForUserSessionRequest> getSourceConnectionParametersForUserSessionSerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetSourceConnectionParametersForUserSessionRequest>() { });

            // The endpoint constant supplies the HTTP method and path template, and the factory
            // binds it to a channel that this method reuses on every call.
            private final EndpointChannel getSourceConnectionParametersForUserSessionChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.getSourceConnectionParametersForUserSession);

            // Turns the response body into the declared result type once the call completes.
            private final Deserializer<SourceConnectionParameters> getSourceConnectionParametersForUserSessionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceConnectionParameters>() { });

            private final Serializer<BulkGetSourceConnectionParametersForUserSessionRequest> bulkGetSourceConnectionParametersForUserSessionSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceConnectionParametersForUserSessionRequest>() { });

            private final EndpointChannel bulkGetSourceConnectionParametersForUserSessionChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceConnectionParametersForUserSession);

            private final Deserializer<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForUserSessionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BulkSourceConnectionParametersResponse>() { });

            private final Serializer<BulkGetSourceConnectionParametersForHighTrustEnvRequest> bulkGetSourceConnectionParametersForHighTrustEnvSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceConnectionParametersForHighTrustEnvRequest>() { });

            private final EndpointChannel bulkGetSourceConnectionParametersForHighTrustEnvChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceConnectionParametersForHighTrustEnv);

            // The user-session bulk method also reads this response type, but each endpoint still
            // gets its own deserializer instance.
            private final Deserializer<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForHighTrustEnvDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BulkSourceConnectionParametersResponse>() { });

            private final Serializer<GetSourceConnectionParametersForJobsRequest> getSourceConnectionParametersForJobsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetSourceConnectionParametersForJobsRequest>() { });

            private final EndpointChannel getSourceConnectionParametersForJobsChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.getSourceConnectionParametersForJobs);

            private final Deserializer<SourceConnectionParameters> getSourceConnectionParametersForJobsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceConnectionParameters>() { });

            private final Serializer<BulkGetSourceProxyTokensRequest> bulkGetSourceProxyTokensForLowTrustEnvSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() { });

            private final EndpointChannel bulkGetSourceProxyTokensForLowTrustEnvChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceProxyTokensForLowTrustEnv);

            private final Deserializer<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForLowTrustEnvDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() { });

            // This serializer has the same request type as the low-trust one above, yet each
            // endpoint keeps its own.
            private final Serializer<BulkGetSourceProxyTokensRequest> bulkGetSourceProxyTokensForHighTrustEnvSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() { });

            private final EndpointChannel bulkGetSourceProxyTokensForHighTrustEnvChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetSourceProxyTokensForHighTrustEnv);

            private final Deserializer<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForHighTrustEnvDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() { });

            private final Serializer<BulkGetResolvedSourceCredentialsRequest> bulkGetResolvedSourceCredentialsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<BulkGetResolvedSourceCredentialsRequest>() { });

            private final EndpointChannel bulkGetResolvedSourceCredentialsChannel = _endpointChannelFactory.endpoint(DialogueSourceRuntimeEndpoints.bulkGetResolvedSourceCredentials);

            private final Deserializer<BulkGetResolvedSourceCredentialsResponse> bulkGetResolvedSourceCredentialsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<BulkGetResolvedSourceCredentialsResponse>() { });

            @Override
            public ListenableFuture<SourceConnectionParameters> getSourceConnectionParametersForUserSession(AuthHeader authHeader, BearerToken onBehalfOf, SourceId sourceId, GetSourceConnectionParametersForUserSessionRequest request) {
                // A new builder is made per call, so no request state is shared between concurrent
                // calls.
                Request.Builder _request = Request.builder();
                // The header takes the auth header's string form, and a null authHeader throws a
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The plain serializer turns the bearer token into header text, which goes out as
                // a second credential next to Authorization.
                _request.putHeaderParams("On-Behalf-Of-Authorization", _plainSerDe.serializeBearerToken(onBehalfOf));
                // Fills the {sourceId} segment of the path template. Objects.toString turns a null
                // sourceId into the text "null" rather than throwing.
                _request.putPathParams("sourceId", Objects.toString(sourceId));
                // The body is serialized on the calling thread before the call starts, so a
                // serialization failure surfaces here and not through the returned future.
                _request.body(getSourceConnectionParametersForUserSessionSerializer.serialize(request));
                // The runtime sends the built request over the bound channel and applies the
                // deserializer to the response. The returned future finishes with the decoded
                // result or with the call's failure.
                return _runtime.clients().call(getSourceConnectionParametersForUserSessionChannel, _request.build(), getSourceConnectionParametersForUserSessionDeserializer);
            }

            @Override
            public ListenableFuture<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForUserSession(AuthHeader authHeader, BearerToken onBehalfOf, BulkGetSourceConnectionParametersForUserSessionRequest request) {
                // Follows the same steps as the single-source user-session method but fills no
                // path parameter.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putHeaderParams("On-Behalf-Of-Authorization", _plainSerDe.serializeBearerToken(onBehalfOf));
                _request.body(bulkGetSourceConnectionParametersForUserSessionSerializer.serialize(request));
                return _runtime.clients().call(bulkGetSourceConnectionParametersForUserSessionChannel, _request.build(), bulkGetSourceConnectionParametersForUserSessionDeserializer);
            }

            @Override
            public ListenableFuture<BulkSourceConnectionParametersResponse> bulkGetSourceConnectionParametersForHighTrustEnv(AuthHeader authHeader, BulkGetSourceConnectionParametersForHighTrustEnvRequest request) {
                // Only the Authorization header is set, because this endpoint takes no
                // On-Behalf-Of token.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceConnectionParametersForHighTrustEnvSerializer.serialize(request));
                return _runtime.clients().call(bulkGetSourceConnectionParametersForHighTrustEnvChannel, _request.build(), bulkGetSourceConnectionParametersForHighTrustEnvDeserializer);
            }

            @Override
            public ListenableFuture<SourceConnectionParameters> getSourceConnectionParametersForJobs(AuthHeader authHeader, SourceId sourceId, GetSourceConnectionParametersForJobsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the same {sourceId} path segment as the user-session method, so a null id
                // also becomes "null" here.
                _request.putPathParams("sourceId", Objects.toString(sourceId));
                _request.body(getSourceConnectionParametersForJobsSerializer.serialize(request));
                return _runtime.clients().call(getSourceConnectionParametersForJobsChannel, _request.build(), getSourceConnectionParametersForJobsDeserializer);
            }

            @Override
            public ListenableFuture<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForLowTrustEnv(AuthHeader authHeader, BulkGetSourceProxyTokensRequest request) {
                // Builds the request from an Authorization header and a body only, then calls the
                // low-trust channel.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceProxyTokensForLowTrustEnvSerializer.serialize(request));
                return _runtime.clients().call(bulkGetSourceProxyTokensForLowTrustEnvChannel, _request.build(), bulkGetSourceProxyTokensForLowTrustEnvDeserializer);
            }

            @Override
            public ListenableFuture<BulkGetSourceProxyTokensResponse> bulkGetSourceProxyTokensForHighTrustEnv(AuthHeader authHeader, BulkGetSourceProxyTokensRequest request) {
                // Matches the low-trust method step for step, but calls the high-trust channel
                // with its own serializer and deserializer.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceProxyTokensForHighTrustEnvSerializer.serialize(request));
                return _runtime.clients().call(bulkGetSourceProxyTokensForHighTrustEnvChannel, _request.build(), bulkGetSourceProxyTokensForHighTrustEnvDeserializer);
            }

            @Override
            public ListenableFuture<BulkGetResolvedSourceCredentialsResponse> bulkGetResolvedSourceCredentials(AuthHeader authHeader, BulkGetResolvedSourceCredentialsRequest request) {
                // Follows the same header-and-body pattern as the other bulk methods, then decodes
                // the response into resolved credentials.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetResolvedSourceCredentialsSerializer.serialize(request));
                return _runtime.clients().call(bulkGetResolvedSourceCredentialsChannel, _request.build(), bulkGetResolvedSourceCredentialsDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the captured factory and runtime, not the per-endpoint serializers or
                // channels.
                return "SourceRuntimeServiceAsync{" +"_endpointChannelFactory=" + _endpointChannelFactory + ", " +"runtime=" + _runtime +'}';
            }
        };
    }

    /**
     * Lets callers that hold only a Channel get a client with the same behavior as the
     * factory-based overload.
     */
    static SourceRuntimeServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, so its own
        // endpoint binding applies and no extra wrapper is added.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise this adapter binds each endpoint on demand. The anonymous class's field setup
        // calls it once for each of the seven endpoints.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // The runtime's client helper ties the plain channel to one endpoint, producing
                // the EndpointChannel that the call methods send through.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Silences a static-analysis warning named UnusedVariable for this class.
     */
    @SuppressWarnings("UnusedVariable")
    final class Factory implements DialogueServiceFactory<SourceRuntimeServiceAsync> {
        @Override
        public SourceRuntimeServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory-based of method, so clients built through the annotation
            // behave the same as those built directly.
            return SourceRuntimeServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
