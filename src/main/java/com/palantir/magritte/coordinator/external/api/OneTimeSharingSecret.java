/*
 * Wraps a non-null string as a value type that Jackson writes as a bare JSON string and reads back
 * through the delegating of factory; equality, hashing and ordering all follow the string. The
 * DoNotLog markers flag the value as unfit for logs.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class OneTimeSharingSecret implements Comparable<OneTimeSharingSecret> {
    @DoNotLog
    private final String value;

    private OneTimeSharingSecret(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Returns the raw value, so any string concatenation or logging of this object exposes it.
        return this.value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof OneTimeSharingSecret && equalTo((OneTimeSharingSecret) other));
    }

    private boolean equalTo(OneTimeSharingSecret other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(OneTimeSharingSecret other) {
        return value.compareTo(other.get());
    }

    /**
     * Same as of; the valueOf(String) name is the one frameworks look for when converting text
     * parameters.
     */
    public static OneTimeSharingSecret valueOf(
            @DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OneTimeSharingSecret of(@Nonnull @DoNotLog String value) {
        return new OneTimeSharingSecret(value);
    }
}
