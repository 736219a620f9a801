// Stand-in for the maker's conjure-undertow server library: request and response bodies (JSON and binary).
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpServerExchange;
import java.io.IOException;
import java.io.InputStream;

public interface BodySerDe {
    <T> Serializer<T> serializer(TypeMarker<T> type, Endpoint endpoint);

    <T> Deserializer<T> deserializer(TypeMarker<T> type, Endpoint endpoint);

    void serialize(BinaryResponseBody value, HttpServerExchange exchange) throws IOException;

    InputStream deserializeInputStream(HttpServerExchange exchange);
}
