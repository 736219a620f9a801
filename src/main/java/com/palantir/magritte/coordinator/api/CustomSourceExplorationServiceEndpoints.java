/*
 * Exposes one POST endpoint, /explore/custom/{sourceId}/custom-request. It passes a
 * CustomExplorationRequest body and the source id from the path to an
 * UndertowCustomSourceExplorationService, then serializes the CustomExplorationResponse it
 * returns. For each request the handler reads the auth header, opens a request context,
 * deserializes the body, parses the sourceId segment as a resource identifier, records it on the
 * context as a safe argument, and then calls the delegate. Codecs are built once in the endpoint
 * constructor, and the request-size tag is reported through tags().
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.source.explore.CustomExplorationRequest;
import com.palantir.magritte.source.explore.CustomExplorationResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomSourceExplorationServiceEndpoints implements UndertowService {

    private final UndertowCustomSourceExplorationService delegate;

    private CustomSourceExplorationServiceEndpoints(UndertowCustomSourceExplorationService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowCustomSourceExplorationService delegate) {
        return new CustomSourceExplorationServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // One endpoint, built with the delegate passed to of() and the runtime given here.
        return ImmutableList.of(new CustomRequestEndpoint(runtime, delegate));
    }

    private static final class CustomRequestEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCustomSourceExplorationService delegate;
        private final Deserializer<CustomExplorationRequest> deserializer;
        private final Serializer<CustomExplorationResponse> serializer;
        /**
         * Request-size tag reported through tags(); it is static, so every instance reports the
         * same set.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 2mb");

        CustomRequestEndpoint(UndertowRuntime runtime, UndertowCustomSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<CustomExplorationRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<CustomExplorationResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // The context is created before the body and path are read so that the parsed sourceId
            // can be attached to it later in this method.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            CustomExplorationRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The segment is parsed as a ResourceIdentifier and only then wrapped as a SourceId,
            // so the delegate always receives a SourceId built from a parsed identifier.
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Records the sourceId on the request context as a SafeArg, which marks it as
            // loggable; this happens before the delegate call, so it is attached even if that call
            // throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            CustomExplorationResponse result = delegate.customRequest(authHeader, sourceId, request);
            // The response is always written through the serializer built in the constructor;
            // unlike an Optional return, there is no empty-result branch.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/explore/custom/{sourceId}/custom-request";
        }

        @Override
        public String serviceName() {
            return "CustomSourceExplorationService";
        }

        @Override
        public String name() {
            return "customRequest";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
