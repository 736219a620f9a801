/*
 * Wraps one non-null path string in its own type so it cannot be passed where another kind of
 * string is expected. Jackson writes it as the bare string returned by get and reads it back
 * through of. Equality, hashing and ordering all come from the wrapped string. The @Unsafe marks
 * tell log-safety checks that the value must not go into safe log arguments.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
public final class MediaItemPath implements Comparable<MediaItemPath> {
    @Unsafe
    private final String value;

    private MediaItemPath(@Nonnull @Unsafe String value) {
        // Null is rejected here, at construction, so every other method can use value without a
        // null check.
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
        return this == other || (other instanceof MediaItemPath && equalTo((MediaItemPath) other));
    }

    private boolean equalTo(MediaItemPath other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(MediaItemPath other) {
        // Plain String order by UTF-16 code units, so "B/x" sorts before "a/x" because 'B' (66) is
        // below 'a' (97); a null other throws.
        return value.compareTo(other.get());
    }

    public static MediaItemPath valueOf(@Unsafe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static MediaItemPath of(@Nonnull @Unsafe String value) {
        return new MediaItemPath(value);
    }
}
