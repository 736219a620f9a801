// Stand-in for the maker's conjure-undertow server library: the PlainSerDe of UndertowServices' runtime. A value
// that is missing, repeated or does not parse is answered as a 400 (ErrorType.INVALID_ARGUMENT).
package com.palantir.conjure.java.undertow.lib;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.BearerToken;
import java.util.Iterator;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import javax.annotation.Nullable;

final class ConjurePlainSerDe implements PlainSerDe {
    static final PlainSerDe INSTANCE = new ConjurePlainSerDe();

    private ConjurePlainSerDe() {}

    @Override
    public String deserializeString(@Nullable String in) {
        return parse(in, Function.identity());
    }

    @Override
    public ResourceIdentifier deserializeRid(@Nullable String in) {
        return parse(in, ResourceIdentifier::valueOf);
    }

    @Override
    public ResourceIdentifier deserializeRid(@Nullable Iterable<String> in) {
        return deserializeRid(single(in));
    }

    @Override
    public UUID deserializeUuid(@Nullable String in) {
        return parse(in, UUID::fromString);
    }

    @Override
    public SafeLong deserializeSafeLong(@Nullable String in) {
        return parse(in, SafeLong::valueOf);
    }

    @Override
    public BearerToken deserializeBearerToken(@Nullable Iterable<String> in) {
        return parse(single(in), BearerToken::valueOf);
    }

    @Override
    public Optional<String> deserializeOptionalString(@Nullable Iterable<String> in) {
        return optional(in, Function.identity());
    }

    @Override
    public Optional<Boolean> deserializeOptionalBoolean(@Nullable Iterable<String> in) {
        return optional(in, ConjurePlainSerDe::parseBoolean);
    }

    @Override
    public Optional<ResourceIdentifier> deserializeOptionalRid(@Nullable Iterable<String> in) {
        return optional(in, ResourceIdentifier::valueOf);
    }

    /** The only value of a query or header parameter; none or several are a bad request. */
    @Nullable
    static String single(@Nullable Iterable<String> in) {
        Iterator<String> values = in == null ? null : in.iterator();
        if (values == null || !values.hasNext()) {
            throw invalid("Expected one value, got none", null);
        }
        String value = values.next();
        if (values.hasNext()) {
            throw invalid("Expected one value, got several", null);
        }
        return value;
    }

    static <T> Optional<T> optional(@Nullable Iterable<String> in, Function<String, T> parser) {
        if (in == null || !in.iterator().hasNext()) {
            return Optional.empty();
        }
        return Optional.of(parse(single(in), parser));
    }

    static <T> T parse(@Nullable String in, Function<String, T> parser) {
        if (in == null) {
            throw invalid("Expected a value, got none", null);
        }
        try {
            return parser.apply(in);
        } catch (RuntimeException e) {
            if (e instanceof ServiceException) {
                throw e;
            }
            throw invalid("Cannot parse value", e);
        }
    }

    static ServiceException invalid(String reason, @Nullable Throwable cause) {
        return new ServiceException(ErrorType.INVALID_ARGUMENT, cause, SafeArg.of("reason", reason));
    }

    private static Boolean parseBoolean(String in) {
        if (in.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        } else if (in.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException("Not a boolean");
    }
}
