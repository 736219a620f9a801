// Stand-in for the maker's conjure-undertow server library: reads one argument from the request.
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpServerExchange;
import java.io.IOException;

public interface Deserializer<T> {
    T deserialize(HttpServerExchange exchange) throws IOException;
}
