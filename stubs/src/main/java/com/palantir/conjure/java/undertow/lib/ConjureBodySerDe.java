// Stand-in for the maker's conjure-undertow server library: the BodySerDe of UndertowServices' runtime. JSON
// bodies through a conjure ObjectMapper, binary bodies streamed. The exchange must be blocking (UndertowServices
// starts it so) for bodies to be read. A body that cannot be read as the expected type is a 400.
package com.palantir.conjure.java.undertow.lib;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Optional;

final class ConjureBodySerDe implements BodySerDe {
    static final String JSON = "application/json";
    static final String BINARY = "application/octet-stream";

    private final ObjectMapper mapper;

    ConjureBodySerDe(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Serializer<T> serializer(TypeMarker<T> type, Endpoint _endpoint) {
        if (type.getType() == BinaryResponseBody.class) {
            return (value, exchange) -> serialize((BinaryResponseBody) value, exchange);
        }
        // Always writes JSON and ignores Accept, unlike the real serde, which can also write CBOR.
        ObjectWriter writer = mapper.writerFor(mapper.constructType(type.getType()));
        return (value, exchange) -> {
            byte[] bytes = writer.writeValueAsBytes(value);
            exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, JSON);
            exchange.getResponseSender().send(ByteBuffer.wrap(bytes));
        };
    }

    @Override
    public <T> Deserializer<T> deserializer(TypeMarker<T> type, Endpoint _endpoint) {
        JavaType javaType = mapper.constructType(type.getType());
        ObjectReader reader = mapper.readerFor(javaType);
        return exchange -> {
            // Content-Type is not checked here; the real serde picks the decoding from it.
            byte[] bytes = deserializeInputStream(exchange).readAllBytes();
            if (bytes.length == 0) {
                if (javaType.isTypeOrSubTypeOf(Optional.class)) {
                    @SuppressWarnings("unchecked")
                    T empty = (T) Optional.empty();
                    return empty;
                }
                throw ConjurePlainSerDe.invalid("Request body is empty", null);
            }
            try {
                return reader.readValue(bytes);
            } catch (IOException e) {
                throw ConjurePlainSerDe.invalid("Cannot read request body as " + javaType, e);
            }
        };
    }

    @Override
    public void serialize(BinaryResponseBody value, HttpServerExchange exchange) throws IOException {
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, BINARY);
        // Not closed when write throws, so that an error answer can still replace a body not yet sent.
        OutputStream out = exchange.getOutputStream();
        value.write(out);
        out.close();
    }

    @Override
    public InputStream deserializeInputStream(HttpServerExchange exchange) {
        return exchange.getInputStream();
    }
}
