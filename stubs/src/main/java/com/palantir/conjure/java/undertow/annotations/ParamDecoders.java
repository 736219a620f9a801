// Stand-in for the maker's conjure-undertow annotations: decoders for header, query and path values. A value
// that is missing, repeated or does not parse is a 400 (ErrorType.INVALID_ARGUMENT), as in the runtime's PlainSerDe.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.undertow.lib.PlainSerDe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;
import java.util.Optional;
import java.util.function.Function;

public final class ParamDecoders {
    private ParamDecoders() {}

    public static <T> CollectionParamDecoder<T> complexCollectionParamDecoder(
            PlainSerDe serde, Function<String, T> factory) {
        return values -> serde.deserializeOptionalString(values)
                .map(value -> decode(value, factory))
                .orElseThrow(() -> new ServiceException(
                        ErrorType.INVALID_ARGUMENT, SafeArg.of("reason", "Expected one value, got none")));
    }

    public static <T> CollectionParamDecoder<Optional<T>> optionalComplexCollectionParamDecoder(
            PlainSerDe serde, Function<String, T> factory) {
        return values -> serde.deserializeOptionalString(values).map(value -> decode(value, factory));
    }

    public static <T> ParamDecoder<T> complexParamDecoder(PlainSerDe serde, Function<String, T> factory) {
        return value -> decode(serde.deserializeString(value), factory);
    }

    public static ParamDecoder<ResourceIdentifier> ridParamDecoder(PlainSerDe serde) {
        return serde::deserializeRid;
    }

    public static ParamDecoder<String> stringParamDecoder(PlainSerDe serde) {
        return serde::deserializeString;
    }

    private static <T> T decode(String value, Function<String, T> factory) {
        try {
            return factory.apply(value);
        } catch (IllegalArgumentException e) {
            throw new ServiceException(ErrorType.INVALID_ARGUMENT, e, SafeArg.of("reason", "Cannot parse value"));
        }
    }
}
