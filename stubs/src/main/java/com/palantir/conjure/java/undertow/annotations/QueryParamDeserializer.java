// Stand-in for the maker's conjure-undertow annotations: reads a query parameter through a collection decoder.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.Deserializer;
import io.undertow.server.HttpServerExchange;
import java.util.Deque;
import java.util.List;

public final class QueryParamDeserializer<T> implements Deserializer<T> {
    private final String parameter;
    private final CollectionParamDecoder<? extends T> decoder;

    public QueryParamDeserializer(String parameter, CollectionParamDecoder<? extends T> decoder) {
        this.parameter = parameter;
        this.decoder = decoder;
    }

    @Override
    public T deserialize(HttpServerExchange exchange) {
        Deque<String> values = exchange.getQueryParameters().get(parameter);
        return decoder.decode(values == null ? List.of() : values);
    }
}
