/*
 * Wraps a bearer token string as a value type that rejects null and that compares, hashes and
 * orders by the string. It reads and writes as a bare JSON string through of and get. The
 * @DoNotLog marks on the class, the field and the accessors flag the value for logging checks.
 */
package com.palantir.magritte.webhooks.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class Oauth2BearerToken implements Comparable<Oauth2BearerToken> {
    @DoNotLog
    private final String value;

    private Oauth2BearerToken(@Nonnull @DoNotLog String value) {
        // A null value fails here, so both of and valueOf throw on null input.
        this.value =
                Preconditions.checkNotNull(
                        value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof Oauth2BearerToken
                        && equalTo((Oauth2BearerToken) other));
    }

    private boolean equalTo(Oauth2BearerToken other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Oauth2BearerToken other) {
        // Plain lexicographic String order, consistent with equals, which compares the same
        // strings.
        return value.compareTo(other.get());
    }

    public static Oauth2BearerToken valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Oauth2BearerToken of(@Nonnull @DoNotLog String value) {
        return new Oauth2BearerToken(value);
    }
}
