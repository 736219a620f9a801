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

/**
 * Immutable implementation of {@link StopError.ProcessNotFoundError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableProcessNotFoundError.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "StopError.ProcessNotFoundError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableProcessNotFoundError implements StopError.ProcessNotFoundError {

  private ImmutableProcessNotFoundError(ImmutableProcessNotFoundError.Builder builder) {
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProcessNotFoundError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProcessNotFoundError
        && equalTo(0, (ImmutableProcessNotFoundError) another);
  }

  private boolean equalTo(int synthetic, ImmutableProcessNotFoundError another) {
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return -1111939120;
  }

  /**
   * Prints the immutable value {@code ProcessNotFoundError}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProcessNotFoundError{}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "StopError.ProcessNotFoundError", generator = "Immutables")
  static final class Json implements StopError.ProcessNotFoundError {
    Json() {
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProcessNotFoundError fromJson(Json json) {
    ImmutableProcessNotFoundError.Builder builder = ImmutableProcessNotFoundError.builder();
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link StopError.ProcessNotFoundError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProcessNotFoundError instance
   */
  public static ImmutableProcessNotFoundError copyOf(StopError.ProcessNotFoundError instance) {
    if (instance instanceof ImmutableProcessNotFoundError) {
      return (ImmutableProcessNotFoundError) instance;
    }
    return ImmutableProcessNotFoundError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProcessNotFoundError ImmutableProcessNotFoundError}.
   * <pre>
   * ImmutableProcessNotFoundError.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableProcessNotFoundError builder
   */
  public static ImmutableProcessNotFoundError.Builder builder() {
    return new ImmutableProcessNotFoundError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProcessNotFoundError ImmutableProcessNotFoundError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StopError.ProcessNotFoundError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StopError.ProcessNotFoundError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(StopError.ProcessNotFoundError instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Builds a new {@link ImmutableProcessNotFoundError ImmutableProcessNotFoundError}.
     * @return An immutable instance of ProcessNotFoundError
     */
    public ImmutableProcessNotFoundError build() {
      return new ImmutableProcessNotFoundError(this);
    }
  }
}
