package com.palantir.magritte.store.source.api;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link SecretValueOrPlaceholder}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSecretValueOrPlaceholder.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableSecretValueOrPlaceholder.of()}.
 */
@Generated(from = "SecretValueOrPlaceholder", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableSecretValueOrPlaceholder extends SecretValueOrPlaceholder {
  private final String value;

  private ImmutableSecretValueOrPlaceholder(String value) {
    this.value = Objects.requireNonNull(value, "value");
  }

  private ImmutableSecretValueOrPlaceholder(ImmutableSecretValueOrPlaceholder original, String value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public String value() {
    return value;
  }

  public final ImmutableSecretValueOrPlaceholder withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return new ImmutableSecretValueOrPlaceholder(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSecretValueOrPlaceholder
        && equalTo(0, (ImmutableSecretValueOrPlaceholder) another);
  }

  private boolean equalTo(int synthetic, ImmutableSecretValueOrPlaceholder another) {
    return value.equals(another.value);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + value.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SecretValueOrPlaceholder{"
        + "value=" + value
        + "}";
  }

  /**
   * Construct a new immutable {@code SecretValueOrPlaceholder} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable SecretValueOrPlaceholder instance
   */
  public static ImmutableSecretValueOrPlaceholder of(String value) {
    return new ImmutableSecretValueOrPlaceholder(value);
  }

  public static ImmutableSecretValueOrPlaceholder copyOf(SecretValueOrPlaceholder instance) {
    if (instance instanceof ImmutableSecretValueOrPlaceholder) {
      return (ImmutableSecretValueOrPlaceholder) instance;
    }
    return ImmutableSecretValueOrPlaceholder.builder()
        .from(instance)
        .build();
  }

  public static ImmutableSecretValueOrPlaceholder.Builder builder() {
    return new ImmutableSecretValueOrPlaceholder.Builder();
  }

  @Generated(from = "SecretValueOrPlaceholder", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final Builder from(SecretValueOrPlaceholder instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    public ImmutableSecretValueOrPlaceholder build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSecretValueOrPlaceholder(null, value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build SecretValueOrPlaceholder, some of required attributes are not set " + attributes;
    }
  }
}
