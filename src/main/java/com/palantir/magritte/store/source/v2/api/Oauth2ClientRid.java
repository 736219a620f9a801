/*
 * Wraps a non-null ResourceIdentifier as its own OAuth2 client type. Jackson writes whatever the
 * identifier serializes to and hands the whole JSON value to of when reading. Equality, hash,
 * ordering and text all delegate to the wrapped identifier.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class Oauth2ClientRid implements Comparable<Oauth2ClientRid> {
    @Safe
    private final ResourceIdentifier value;

    private Oauth2ClientRid(@Nonnull @Safe ResourceIdentifier value) {
        // Null is rejected here, so the delegating methods below never have to handle it.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        // Because the identifier is never null, this yields its own toString and never the text
        // "null".
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Oauth2ClientRid && equalTo((Oauth2ClientRid) other));
    }

    private boolean equalTo(Oauth2ClientRid other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Oauth2ClientRid other) {
        // Order is whatever ResourceIdentifier.compareTo defines for the two wrapped identifiers.
        return value.compareTo(other.get());
    }

    public static Oauth2ClientRid valueOf(@Safe String value) {
        // The text is parsed by ResourceIdentifier.valueOf first, so any parse failure comes from
        // that call before a wrapper is built.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Oauth2ClientRid of(@Nonnull @Safe ResourceIdentifier value) {
        return new Oauth2ClientRid(value);
    }
}
