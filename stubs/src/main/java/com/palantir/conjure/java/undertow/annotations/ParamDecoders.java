// Stand-in for the maker's conjure-undertow annotations: decoders for header, query and path values. A value
// that is missing, repeated or does not parse is a 400, as in the runtime's PlainSerDe.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.PlainSerDe;
import com.palantir.ri.ResourceIdentifier;
import java.util.Optional;
import java.util.function.Function;

public final class ParamDecoders {
    private ParamDecoders() {}

    public static <T> CollectionParamDecoder<T> complexCollectionParamDecoder(
            PlainSerDe serde, Function<String, T> factory) {
        return values -> factory.apply(serde.deserializeString(values.isEmpty() ? null : single(serde, values)));
    }

    public static <T> CollectionParamDecoder<Optional<T>> optionalComplexCollectionParamDecoder(
            PlainSerDe serde, Function<String, T> factory) {
        return values -> serde.deserializeOptionalString(values).map(factory);
    }

    public static <T> ParamDecoder<T> complexParamDecoder(PlainSerDe serde, Function<String, T> factory) {
        return value -> factory.apply(serde.deserializeString(value));
    }

    public static ParamDecoder<ResourceIdentifier> ridParamDecoder(PlainSerDe serde) {
        return serde::deserializeRid;
    }

    public static ParamDecoder<String> stringParamDecoder(PlainSerDe serde) {
        return serde::deserializeString;
    }
}
