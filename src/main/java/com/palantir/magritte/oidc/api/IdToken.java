package com.palantir.magritte.oidc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Serialized ID token. In the OIDC_OAUTH2_TOKEN2 family the value is a base64-encoded CBOR object. The principal
 * decodes the token to a set of claims it supports and then validates content and signature of those claims. 
 * In the OIDC_JWT family the value is in the JWT format and the principal leverages any library suitable for the task.
 */
@DoNotLog
public final class IdToken implements Comparable<IdToken> {
    @DoNotLog
    private final String value;

    private IdToken(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Get serialized ID token. In the OIDC_OAUTH2_TOKEN2 family the value is a base64-encoded CBOR object. The
     * principal decodes the token to a set of claims it supports and then validates content and signature of those
     * claims. In the OIDC_JWT family the value is in the JWT format and the principal leverages any library suitable
     * for the task.
     */
    @JsonValue
    @DoNotLog
    public String get() {
        return this.value;
    }

    @Override
    @DoNotLog
    public String toString() {
        // This returns the raw token, so any string concatenation or logging of this object
        // exposes it.
        return this.value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof IdToken && equalTo((IdToken) other));
    }

    private boolean equalTo(IdToken other) {
        return this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public int compareTo(IdToken other) {
        // Lexicographic order of the serialized strings; a null argument throws.
        return this.value.compareTo(other.get());
    }

    public static IdToken valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static IdToken of(@Nonnull @DoNotLog String value) {
        return new IdToken(value);
    }
}
