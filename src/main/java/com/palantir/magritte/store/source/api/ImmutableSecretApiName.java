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
 * Immutable implementation of {@link SecretApiName}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSecretApiName.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableSecretApiName.of()}.
 */
@Generated(from = "SecretApiName", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableSecretApiName extends SecretApiName {
  private final String value;

  private ImmutableSecretApiName(String value) {
    this.value = Objects.requireNonNull(value, "value");
  }

  private ImmutableSecretApiName(ImmutableSecretApiName original, String value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public String value() {
    return value;
  }

  public final ImmutableSecretApiName withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return validate(new ImmutableSecretApiName(this, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSecretApiName
        && equalTo(0, (ImmutableSecretApiName) another);
  }

  private boolean equalTo(int synthetic, ImmutableSecretApiName another) {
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
    return "SecretApiName{"
        + "value=" + value
        + "}";
  }

  /**
   * Construct a new immutable {@code SecretApiName} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable SecretApiName instance
   */
  public static ImmutableSecretApiName of(String value) {
    return validate(new ImmutableSecretApiName(value));
  }

  private static ImmutableSecretApiName validate(ImmutableSecretApiName instance) {
    instance.check();
    return instance;
  }

  public static ImmutableSecretApiName copyOf(SecretApiName instance) {
    if (instance instanceof ImmutableSecretApiName) {
      return (ImmutableSecretApiName) instance;
    }
    return ImmutableSecretApiName.builder()
        .from(instance)
        .build();
  }

  public static ImmutableSecretApiName.Builder builder() {
    return new ImmutableSecretApiName.Builder();
  }

  @Generated(from = "SecretApiName", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final Builder from(SecretApiName instance) {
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

    public ImmutableSecretApiName build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableSecretApiName.validate(new ImmutableSecretApiName(null, value));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build SecretApiName, some of required attributes are not set " + attributes;
    }
  }
}
