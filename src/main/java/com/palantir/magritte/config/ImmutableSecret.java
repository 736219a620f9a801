package com.palantir.magritte.config;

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

@Generated(from = "Secret", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableSecret extends Secret {
  private final String value;

  private ImmutableSecret(String value) {
    this.value = Objects.requireNonNull(value, "value");
  }

  private ImmutableSecret(ImmutableSecret original, String value) {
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
   * Copy the current immutable object by setting a value for the {@link Secret#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSecret withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return new ImmutableSecret(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSecret} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSecret
        && equalTo(0, (ImmutableSecret) another);
  }

  private boolean equalTo(int synthetic, ImmutableSecret another) {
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
   * Construct a new immutable {@code Secret} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable Secret instance
   */
  public static ImmutableSecret of(String value) {
    return new ImmutableSecret(value);
  }

  /**
   * Creates an immutable copy of a {@link Secret} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Secret instance
   */
  public static ImmutableSecret copyOf(Secret instance) {
    if (instance instanceof ImmutableSecret) {
      return (ImmutableSecret) instance;
    }
    return ImmutableSecret.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSecret ImmutableSecret}.
   * <pre>
   * ImmutableSecret.builder()
   *    .value(String) // required {@link Secret#value() value}
   *    .build();
   * </pre>
   * @return A new ImmutableSecret builder
   */
  public static ImmutableSecret.Builder builder() {
    return new ImmutableSecret.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSecret ImmutableSecret}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Secret", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Secret} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Secret instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link Secret#value() value} attribute.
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
     * Builds a new {@link ImmutableSecret ImmutableSecret}.
     * @return An immutable instance of Secret
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSecret build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSecret(null, value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build Secret, some of required attributes are not set " + attributes;
    }
  }
}
