// Stand-in for the maker's auth-tokens library: a bearer token whose characters are checked (RFC 6750 b64token).
package com.palantir.tokens.auth;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import java.util.regex.Pattern;

public final class BearerToken {
    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9\\-._~+/]+=*");

    private final String token;

    private BearerToken(String token) {
        this.token = token;
    }

    @JsonCreator
    public static BearerToken valueOf(String token) {
        if (token == null || token.isEmpty()) {
            throw new SafeIllegalArgumentException("BearerToken cannot be empty");
        }
        if (!VALID.matcher(token).matches()) {
            throw new SafeIllegalArgumentException(
                    "BearerToken must match pattern", SafeArg.of("pattern", VALID.pattern()));
        }
        return new BearerToken(token);
    }

    @JsonValue
    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof BearerToken && token.equals(((BearerToken) other).token));
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return token;
    }
}
