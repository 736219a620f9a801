// Stand-in for the maker's conjure-undertow annotations: reads a request header through a collection decoder.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.Deserializer;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HeaderValues;
import java.util.List;

public final class HeaderParamDeserializer<T> implements Deserializer<T> {
    private final String headerName;
    private final CollectionParamDecoder<? extends T> decoder;

    public HeaderParamDeserializer(String headerName, CollectionParamDecoder<? extends T> decoder) {
        this.headerName = headerName;
        this.decoder = decoder;
    }

    @Override
    public T deserialize(HttpServerExchange exchange) {
        HeaderValues values = exchange.getRequestHeaders().get(headerName);
        return decoder.decode(values == null ? List.of() : values);
    }
}
