// Stand-in for the maker's conjure-undertow server library: mounts UndertowServices on an io.undertow server.
// Routes by method and path template (PathTemplateMatch.ATTACHMENT_KEY holds the path parameters), runs every
// endpoint on a worker thread in blocking mode, and answers a thrown ServiceException with its error type's status
// and a conjure error body {errorCode, errorName, errorInstanceId, parameters}; any other exception is a 500 with
// the same body.
package com.palantir.conjure.java.undertow.lib;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.SerializableError;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.RoutingHandler;
import io.undertow.util.Headers;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class UndertowServices {
    private static final SafeLogger log = SafeLoggerFactory.get(UndertowServices.class);
    private static final ObjectMapper MAPPER = ObjectMappers.newClientObjectMapper();

    private UndertowServices() {}

    /**
     * One handler routing to every endpoint of the services; unknown paths get Undertow's 404/405. The endpoints get a
     * runtime with conjure JSON, plain and binary serde, Authorization-header auth and request contexts.
     */
    public static HttpHandler handler(List<? extends UndertowService> services) {
        UndertowRuntime runtime = new DefaultUndertowRuntime(MAPPER);
        RoutingHandler routing = new RoutingHandler(false);
        for (UndertowService service : services) {
            for (Endpoint endpoint : service.endpoints(runtime)) {
                routing.add(endpoint.method(), endpoint.template(), new EndpointHandler(endpoint));
            }
        }
        return routing;
    }

    private static final class EndpointHandler implements HttpHandler {
        private final Endpoint endpoint;

        EndpointHandler(Endpoint endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            if (exchange.isInIoThread()) {
                exchange.dispatch(this);
                return;
            }
            exchange.startBlocking();
            try {
                endpoint.handler().handleRequest(exchange);
            } catch (ServiceException e) {
                ErrorType type = e.getErrorType();
                Map<String, String> parameters = new LinkedHashMap<>();
                for (Arg<?> arg : e.getArgs()) {
                    parameters.put(arg.getName(), Objects.toString(arg.getValue()));
                }
                logFailure(exchange, type.httpErrorCode(), e.getErrorInstanceId(), e);
                writeError(exchange, type.httpErrorCode(), new SerializableError(
                        type.code().name(), type.name(), e.getErrorInstanceId(), parameters));
            } catch (Exception e) {
                String errorInstanceId = UUID.randomUUID().toString();
                logFailure(exchange, 500, errorInstanceId, e);
                writeError(exchange, 500, new SerializableError(
                        ErrorType.INTERNAL.code().name(), ErrorType.INTERNAL.name(), errorInstanceId, Map.of()));
            }
        }

        private void logFailure(HttpServerExchange exchange, int status, String errorInstanceId, Exception e) {
            SafeArg<String> name = SafeArg.of("endpoint", endpoint.serviceName() + "." + endpoint.name());
            SafeArg<String> id = SafeArg.of("errorInstanceId", errorInstanceId);
            SafeArg<List<Arg<?>>> args = SafeArg.of("requestArgs", DefaultUndertowRuntime.requestArgs(exchange));
            if (status >= 500) {
                log.error("Endpoint failed", name, id, args, e);
            } else {
                log.info("Endpoint rejected the request", name, id, args, e);
            }
        }
    }

    private static void writeError(HttpServerExchange exchange, int status, SerializableError error)
            throws IOException {
        if (exchange.isResponseStarted()) {
            // Part of the body is already out; all that is left is to cut the response short.
            exchange.getConnection().close();
            return;
        }
        exchange.getResponseHeaders().clear();
        exchange.setStatusCode(status);
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, ConjureBodySerDe.JSON);
        exchange.getResponseSender().send(ByteBuffer.wrap(MAPPER.writeValueAsBytes(error)));
    }
}
