// Stand-in for the maker's auth-tokens library: an Authorization header value of the form "Bearer <token>".
package com.palantir.tokens.auth;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

public final class AuthHeader {
    private static final String PREFIX = "Bearer ";

    private final BearerToken token;

    private AuthHeader(BearerToken token) {
        this.token = Preconditions.checkNotNull(token, "token");
    }

    public static AuthHeader of(BearerToken token) {
        return new AuthHeader(token);
    }

    public static AuthHeader valueOf(String header) {
        if (header == null || !header.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) {
            throw new SafeIllegalArgumentException("Authorization header must be of the form 'Bearer <token>'");
        }
        return new AuthHeader(BearerToken.valueOf(header.substring(PREFIX.length()).trim()));
    }

    public BearerToken getBearerToken() {
        return token;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof AuthHeader && token.equals(((AuthHeader) other).token));
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return PREFIX + token.getToken();
    }
}
