package com.palantir.magritte.download;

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

@Generated(from = "PreSharedSecretHeader", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutablePreSharedSecretHeader extends PreSharedSecretHeader {
  private final String value;

  private ImmutablePreSharedSecretHeader(String value) {
    this.value = Objects.requireNonNull(value, "value");
  }

  private ImmutablePreSharedSecretHeader(ImmutablePreSharedSecretHeader original, String value) {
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
   * Copy the current immutable object by setting a value for the {@link PreSharedSecretHeader#value() value} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreSharedSecretHeader withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return validate(new ImmutablePreSharedSecretHeader(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePreSharedSecretHeader} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePreSharedSecretHeader
        && equalTo(0, (ImmutablePreSharedSecretHeader) another);
  }

  private boolean equalTo(int synthetic, ImmutablePreSharedSecretHeader another) {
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
   * Construct a new immutable {@code PreSharedSecretHeader} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable PreSharedSecretHeader instance
   */
  public static ImmutablePreSharedSecretHeader of(String value) {
    return validate(new ImmutablePreSharedSecretHeader(value));
  }

  private static ImmutablePreSharedSecretHeader validate(ImmutablePreSharedSecretHeader instance) {
    instance.mustStartWithPrefix();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link PreSharedSecretHeader} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PreSharedSecretHeader instance
   */
  public static ImmutablePreSharedSecretHeader copyOf(PreSharedSecretHeader instance) {
    if (instance instanceof ImmutablePreSharedSecretHeader) {
      return (ImmutablePreSharedSecretHeader) instance;
    }
    return ImmutablePreSharedSecretHeader.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePreSharedSecretHeader ImmutablePreSharedSecretHeader}.
   * <pre>
   * ImmutablePreSharedSecretHeader.builder()
   *    .value(String) // required {@link PreSharedSecretHeader#value() value}
   *    .build();
   * </pre>
   * @return A new ImmutablePreSharedSecretHeader builder
   */
  public static ImmutablePreSharedSecretHeader.Builder builder() {
    return new ImmutablePreSharedSecretHeader.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePreSharedSecretHeader ImmutablePreSharedSecretHeader}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PreSharedSecretHeader", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PreSharedSecretHeader} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutablePreSharedSecretHeader.Builder from(PreSharedSecretHeader instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link PreSharedSecretHeader#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutablePreSharedSecretHeader.Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePreSharedSecretHeader ImmutablePreSharedSecretHeader}.
     * @return An immutable instance of PreSharedSecretHeader
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePreSharedSecretHeader build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutablePreSharedSecretHeader.validate(new ImmutablePreSharedSecretHeader(null, value));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build PreSharedSecretHeader, some of required attributes are not set " + attributes;
    }
  }
}
