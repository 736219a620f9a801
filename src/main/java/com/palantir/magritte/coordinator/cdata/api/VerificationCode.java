/*
 * Wraps a non-null string as a value type that Jackson writes as the bare string and reads back
 * through the delegating factory. Equality, hashing, ordering and the text form all come straight
 * from the wrapped string.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class VerificationCode implements Comparable<VerificationCode> {
    @DoNotLog
    private final java.lang.String value;

    private VerificationCode(@Nonnull @DoNotLog java.lang.String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public java.lang.String get() {
        return this.value;
    }

    @Override
    @DoNotLog
    public java.lang.String toString() {
        return this.value.toString();
    }

    @Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof VerificationCode && equalTo((VerificationCode) other));
    }

    private boolean equalTo(VerificationCode other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(VerificationCode other) {
        // Orders by String.compareTo on char values, so "B" sorts before "a" because uppercase
        // letters have lower values.
        return value.compareTo(other.get());
    }

    /**
     * Behaves exactly like of, so a null value fails the constructor's null check.
     */
    public static VerificationCode valueOf(@DoNotLog java.lang.String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static VerificationCode of(@Nonnull @DoNotLog java.lang.String value) {
        return new VerificationCode(value);
    }
}
