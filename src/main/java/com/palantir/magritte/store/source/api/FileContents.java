/*
 * Wraps one non-null String as a value type whose JSON form is the bare string: get() supplies it
 * on output, and of() builds the instance from it on input. Equality, hashing and ordering all
 * delegate to the wrapped string.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contents of a resource file shipped with a source config, held as text.
 */
@DoNotLog
public final class FileContents implements Comparable<FileContents> {
    @DoNotLog
    private final String value;

    private FileContents(@Nonnull @DoNotLog String value) {
        // Every factory path ends here, so value is never null and the other methods use it
        // without a check.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileContents && equalTo((FileContents) other));
    }

    private boolean equalTo(FileContents other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(FileContents other) {
        // Orders by String.compareTo, that is by UTF-16 code units, so "B" sorts before "a"; this
        // ordering agrees with equals.
        return value.compareTo(other.get());
    }

    public static FileContents valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FileContents of(@Nonnull @DoNotLog String value) {
        return new FileContents(value);
    }
}
