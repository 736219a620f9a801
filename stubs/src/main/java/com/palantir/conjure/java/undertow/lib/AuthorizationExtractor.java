// Stand-in for the maker's conjure-undertow server library: reads the caller's credentials from the request.
package com.palantir.conjure.java.undertow.lib;

import com.palantir.tokens.auth.AuthHeader;
import io.undertow.server.HttpServerExchange;

/**
 * Header only; the real interface can also read a bearer token from a named cookie.
 */
public interface AuthorizationExtractor {
    /** The Authorization header; a missing or malformed one is thrown as a 401 ServiceException. */
    AuthHeader header(HttpServerExchange exchange);
}
