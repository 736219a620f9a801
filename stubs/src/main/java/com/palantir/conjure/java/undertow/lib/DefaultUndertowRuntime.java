// Stand-in for the maker's conjure-undertow server library: the runtime handed to endpoints by UndertowServices.
// Auth reads the Authorization header; request args are kept on the exchange for the error log.
package com.palantir.conjure.java.undertow.lib;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.tokens.auth.AuthHeader;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.AttachmentKey;
import io.undertow.util.Headers;
import java.util.ArrayList;
import java.util.List;

final class DefaultUndertowRuntime implements UndertowRuntime {
    static final AttachmentKey<List<Arg<?>>> REQUEST_ARGS = AttachmentKey.create(List.class);

    private final BodySerDe bodySerDe;

    DefaultUndertowRuntime(ObjectMapper mapper) {
        this.bodySerDe = new ConjureBodySerDe(mapper);
    }

    @Override
    public BodySerDe bodySerDe() {
        return bodySerDe;
    }

    @Override
    public PlainSerDe plainSerDe() {
        return ConjurePlainSerDe.INSTANCE;
    }

    @Override
    public AuthorizationExtractor auth() {
        return DefaultUndertowRuntime::authHeader;
    }

    @Override
    public RequestContexts contexts() {
        return (exchange, _endpoint) -> requestArgs(exchange)::add;
    }

    static List<Arg<?>> requestArgs(HttpServerExchange exchange) {
        List<Arg<?>> args = exchange.getAttachment(REQUEST_ARGS);
        if (args == null) {
            args = new ArrayList<>();
            exchange.putAttachment(REQUEST_ARGS, args);
        }
        return args;
    }

    private static AuthHeader authHeader(HttpServerExchange exchange) {
        String value = exchange.getRequestHeaders().getFirst(Headers.AUTHORIZATION);
        if (value == null) {
            throw new ServiceException(ErrorType.UNAUTHORIZED);
        }
        try {
            return AuthHeader.valueOf(value);
        } catch (IllegalArgumentException e) {
            throw new ServiceException(ErrorType.UNAUTHORIZED, e);
        }
    }
}
