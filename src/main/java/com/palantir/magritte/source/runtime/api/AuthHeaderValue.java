/*
 * Wraps one non-null header string as a value type that Jackson writes as the bare string and
 * reads back through of(); equality, hashing and ordering all delegate to that string.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@com.palantir.logsafe.DoNotLog
public final class AuthHeaderValue implements Comparable<AuthHeaderValue> {
    @com.palantir.logsafe.DoNotLog
    private final String value;

    private AuthHeaderValue(@Nonnull @com.palantir.logsafe.DoNotLog String value) {
        this.value = com.palantir.logsafe.Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @com.palantir.logsafe.DoNotLog
    public String get() {
        return value;
    }

    @Override  @com.palantir.logsafe.DoNotLog
    public String toString() {
        // Returns the raw value, so printing or concatenating this object exposes the header value
        // itself.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
            || (other instanceof AuthHeaderValue && equalTo((AuthHeaderValue) other));
    }

    private boolean equalTo(AuthHeaderValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AuthHeaderValue other) {
        // Orders by String.compareTo, which compares UTF-16 code units; for example "Basic x"
        // sorts before "Bearer y" because 'a' comes before 'e'.
        return value.compareTo(other.get());
    }

    /**
     * Same as of(); a null argument is rejected by the constructor's null check.
     */
    public static AuthHeaderValue valueOf(@com.palantir.logsafe.DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    public static AuthHeaderValue of(@Nonnull @com.palantir.logsafe.DoNotLog String value) {
        return new AuthHeaderValue(value);
    }
}
