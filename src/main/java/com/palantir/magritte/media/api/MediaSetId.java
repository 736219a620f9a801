/*
 * Wraps one non-null ResourceIdentifier in a type of its own, so a media set's identifier cannot
 * be confused with other identifiers. In JSON it is written and read as the ResourceIdentifier
 * itself, with no wrapping object. Equality, hashing and ordering are all delegated to the wrapped
 * identifier.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class MediaSetId implements Comparable<MediaSetId> {
    @Safe
    private final ResourceIdentifier value;

    private MediaSetId(@Nonnull @Safe ResourceIdentifier value) {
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
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MediaSetId && equalTo((MediaSetId) other));
    }

    private boolean equalTo(MediaSetId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(MediaSetId other) {
        // Order is whatever ResourceIdentifier.compareTo defines; this type adds no ordering of
        // its own.
        return value.compareTo(other.get());
    }

    public static MediaSetId valueOf(@Safe String value) {
        // The string is parsed by ResourceIdentifier.valueOf first, so any rejection of a
        // malformed identifier happens there, before a MediaSetId exists.
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static MediaSetId of(@Nonnull @Safe ResourceIdentifier value) {
        return new MediaSetId(value);
    }
}
