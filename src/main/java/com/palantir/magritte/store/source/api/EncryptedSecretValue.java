/*
 * Wraps a single non-null encrypted string as a value type that Jackson reads and writes as a bare
 * JSON string, with equality, hashing and ordering all handed to that string.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An already encrypted value.
 */
@DoNotLog
public final class EncryptedSecretValue implements Comparable<EncryptedSecretValue> {
  @DoNotLog
  private final String value;
  
  private EncryptedSecretValue(@Nonnull @DoNotLog String value) {
    // Null is rejected here, so of, valueOf and JSON creation all fail on a null input.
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
    // Returns the raw value, so printing an instance shows the whole string.
    return value.toString();
  }
  
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof EncryptedSecretValue && equalTo((EncryptedSecretValue) another);
  }
  
  private boolean equalTo(EncryptedSecretValue another) {
    return value.equals(another.value);
  }
  
  @Override
  public int hashCode() {
    return value.hashCode();
  }
  
  @Override
  public int compareTo(EncryptedSecretValue other) {
    // Orders by lexicographic String comparison; for example, "ab" sorts before "b".
    return value.compareTo(other.get());
  }
  
  /**
   * Construct a new immutable EncryptedSecretValue instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable EncryptedSecretValue instance
   */
  public static EncryptedSecretValue valueOf(@DoNotLog String value) {
    return EncryptedSecretValue.of(value);
  }
  
  /**
   * Constructs an immutable EncryptedSecretValue wrapping {@code value}.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public static EncryptedSecretValue of(@Nonnull @DoNotLog String value) {
    return new EncryptedSecretValue(value);
  }
}
