/*
 * Wraps one encrypted secret as a string, serialised by Jackson as a bare JSON string rather than
 * an object, through the @JsonValue getter and the delegating @JsonCreator factory. Equality,
 * hashing and ordering all follow the wrapped string. The class, its value and its toString are
 * annotated so logging tooling keeps the content out of logs.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class EncryptedSecretValue implements Comparable<EncryptedSecretValue> {
    @DoNotLog
    private final String value;

    private EncryptedSecretValue(@Nonnull @DoNotLog String value) {
        // A null value is rejected here, so every other method can use the string without a null
        // check.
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
        // Returns the wrapped string itself, not a masked form.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof EncryptedSecretValue && equalTo((EncryptedSecretValue) other));
    }

    private boolean equalTo(EncryptedSecretValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(EncryptedSecretValue other) {
        // Lexicographic order by UTF-16 code units of the encrypted text; for example "AB" sorts
        // before "Ab".
        return value.compareTo(other.get());
    }

    public static EncryptedSecretValue valueOf(@DoNotLog String value) {
        // Just delegates to of, so both entry points share the null check in the constructor.
        return EncryptedSecretValue.of(value);
    }

    /**
     * Use this instead of {@link #valueOf(String)} to explicitly construct instances using Jackson serialisation.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static EncryptedSecretValue of(@Nonnull @DoNotLog String value) {
        return new EncryptedSecretValue(value);
    }
}
