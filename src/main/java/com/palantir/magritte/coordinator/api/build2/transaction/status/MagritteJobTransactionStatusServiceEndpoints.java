/*
 * Serves one GET route that reports a transaction status for a job run named by a resource
 * identifier in the path. The outer class stores only the delegate and, when asked, builds the
 * single handler bound to the runtime. The handler reads the auth header and opens a request
 * context. It then parses the path segment as a resource identifier and records it on the context
 * as a safe argument. Finally it calls the delegate and writes the returned status as the body.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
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

public final class MagritteJobTransactionStatusServiceEndpoints implements UndertowService {
    private final UndertowMagritteJobTransactionStatusService delegate;

    private MagritteJobTransactionStatusServiceEndpoints(UndertowMagritteJobTransactionStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowMagritteJobTransactionStatusService delegate) {
        return new MagritteJobTransactionStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(new GetTransactionStatusEndpoint(runtime, delegate));
    }

    private static final class GetTransactionStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMagritteJobTransactionStatusService delegate;
        private final Serializer<TransactionStatus> serializer;

        GetTransactionStatusEndpoint(
                UndertowRuntime runtime, UndertowMagritteJobTransactionStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<TransactionStatus>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the path is parsed, so the identifier can be attached
            // to it as a request argument a few lines below.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // deserializeRid parses the raw path segment into a ResourceIdentifier; the map key
            // "jobRunRid" must match the {jobRunRid} placeholder in template().
            ResourceIdentifier jobRunRid = runtime.plainSerDe()
                    .deserializeRid(pathParams.get("jobRunRid"));
            // Recorded as a SafeArg, which matches the @Safe annotation on the delegate's
            // parameter, so the identifier is attached to this request's context as safe data.
            requestContext.requestArg(SafeArg.of("jobRunRid", jobRunRid));
            TransactionStatus result = delegate.getTransactionStatus(authHeader, jobRunRid);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/job-transaction-status/{jobRunRid}";
        }

        @Override
        public String serviceName() {
            return "MagritteJobTransactionStatusService";
        }

        @Override
        public String name() {
            return "getTransactionStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
