// Stand-in for the maker's conjure-undertow server library: writes a value as the response body.
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpServerExchange;
import java.io.IOException;

public interface Serializer<T> {
    void serialize(T value, HttpServerExchange exchange) throws IOException;
}
