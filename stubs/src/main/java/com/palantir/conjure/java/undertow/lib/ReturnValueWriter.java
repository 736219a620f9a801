// Stand-in for the maker's conjure-undertow server library: writes an endpoint's return value to the exchange.
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpServerExchange;
import java.io.IOException;

public interface ReturnValueWriter<T> {
    void write(T returnValue, HttpServerExchange exchange) throws IOException;
}
