/*
 * Wraps a non-null string as a URL type, serialized by Jackson as a bare JSON string and read back
 * through of. Equality, hash and order are those of the raw string. No URL syntax is checked, so
 * any non-null text, including an empty string, is accepted.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
public final class HttpUrl implements Comparable<HttpUrl> {
    @Unsafe
    private final String value;

    private HttpUrl(@Nonnull @Unsafe String value) {
        // Only null is rejected; the value is stored exactly as given, with no parsing or
        // normalization.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Unsafe
    public String get() {
        return value;
    }

    @Override
    @Unsafe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof HttpUrl && equalTo((HttpUrl) other));
    }

    private boolean equalTo(HttpUrl other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(HttpUrl other) {
        return value.compareTo(other.get());
    }

    public static HttpUrl valueOf(@Unsafe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static HttpUrl of(@Nonnull @Unsafe String value) {
        return new HttpUrl(value);
    }
}
