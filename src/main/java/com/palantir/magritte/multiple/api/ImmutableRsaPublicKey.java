package com.palantir.magritte.multiple.api;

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

@ParametersAreNonnullByDefault
@Generated(from = "RsaPublicKey", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRsaPublicKey extends RsaPublicKey {
  private final String value;

  private ImmutableRsaPublicKey(String value) {
    this.value = Objects.requireNonNull(value, "value");
  }

  private ImmutableRsaPublicKey(ImmutableRsaPublicKey original, String value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public String value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RsaPublicKey#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRsaPublicKey withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return validate(new ImmutableRsaPublicKey(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRsaPublicKey} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRsaPublicKey
        && equalTo(0, (ImmutableRsaPublicKey) another);
  }

  private boolean equalTo(int synthetic, ImmutableRsaPublicKey another) {
    return value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + value.hashCode();
    return h;
  }

  /**
   * Construct a new immutable {@code RsaPublicKey} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable RsaPublicKey instance
   */
  public static ImmutableRsaPublicKey of(String value) {
    return validate(new ImmutableRsaPublicKey(value));
  }

  private static ImmutableRsaPublicKey validate(ImmutableRsaPublicKey instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link RsaPublicKey} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RsaPublicKey instance
   */
  public static ImmutableRsaPublicKey copyOf(RsaPublicKey instance) {
    if (instance instanceof ImmutableRsaPublicKey) {
      return (ImmutableRsaPublicKey) instance;
    }
    return ImmutableRsaPublicKey.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRsaPublicKey ImmutableRsaPublicKey}.
   * <pre>
   * ImmutableRsaPublicKey.builder()
   *    .value(String) // required value
   *    .build();
   * </pre>
   * @return A new ImmutableRsaPublicKey builder
   */
  public static ImmutableRsaPublicKey.Builder builder() {
    return new ImmutableRsaPublicKey.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRsaPublicKey ImmutableRsaPublicKey}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RsaPublicKey", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RsaPublicKey} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RsaPublicKey instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link RsaPublicKey#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRsaPublicKey ImmutableRsaPublicKey}.
     * @return An immutable instance of RsaPublicKey
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRsaPublicKey build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableRsaPublicKey.validate(new ImmutableRsaPublicKey(null, value));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build RsaPublicKey, some of required attributes are not set " + attributes;
    }
  }
}
