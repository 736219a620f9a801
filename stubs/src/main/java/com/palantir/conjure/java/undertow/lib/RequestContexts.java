// Stand-in for the maker's conjure-undertow server library: creates the RequestContext of an exchange.
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpServerExchange;

public interface RequestContexts {
    RequestContext createContext(HttpServerExchange exchange, Endpoint endpoint);
}
