// Stand-in for the maker's conjure-undertow annotations: reads a path parameter matched by the route's template.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.Deserializer;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.PathTemplateMatch;

public final class PathParamDeserializer<T> implements Deserializer<T> {
    private final String parameter;
    private final ParamDecoder<? extends T> decoder;

    public PathParamDeserializer(String parameter, ParamDecoder<? extends T> decoder) {
        this.parameter = parameter;
        this.decoder = decoder;
    }

    @Override
    public T deserialize(HttpServerExchange exchange) {
        PathTemplateMatch match = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
        return decoder.decode(match == null ? null : match.getParameters().get(parameter));
    }
}
