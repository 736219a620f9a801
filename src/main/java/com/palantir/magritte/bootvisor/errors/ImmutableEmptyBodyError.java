package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "PackagesError.EmptyBodyError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableEmptyBodyError implements PackagesError.EmptyBodyError {

  private ImmutableEmptyBodyError(Builder builder) {
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEmptyBodyError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEmptyBodyError
        && equalTo(0, (ImmutableEmptyBodyError) another);
  }

  private boolean equalTo(int synthetic, ImmutableEmptyBodyError another) {
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return -1995606774;
  }

  /**
   * Prints the immutable value {@code EmptyBodyError}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EmptyBodyError{"
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @SuppressWarnings("serial") // only for suppressing serialVersionUID warnings
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.EmptyBodyError", generator = "Immutables")
  static final class Json implements PackagesError.EmptyBodyError {
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEmptyBodyError fromJson(Json json) {
    Builder builder = builder();
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.EmptyBodyError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmptyBodyError instance
   */
  public static ImmutableEmptyBodyError copyOf(PackagesError.EmptyBodyError instance) {
    if (instance instanceof ImmutableEmptyBodyError) {
      return (ImmutableEmptyBodyError) instance;
    }
    return ImmutableEmptyBodyError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEmptyBodyError ImmutableEmptyBodyError}.
   * <pre>
   * ImmutableEmptyBodyError.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableEmptyBodyError builder
   */
  public static ImmutableEmptyBodyError.Builder builder() {
    return new ImmutableEmptyBodyError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEmptyBodyError ImmutableEmptyBodyError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.EmptyBodyError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PackagesError.EmptyBodyError} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PackagesError.EmptyBodyError instance) {
      Objects.requireNonNull(instance, "instance");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableEmptyBodyError ImmutableEmptyBodyError}.
     * @return An immutable instance of EmptyBodyError
     */
    public ImmutableEmptyBodyError build() {
      return new ImmutableEmptyBodyError(this);
    }
  }
}
