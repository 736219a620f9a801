package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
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

@Generated(
    from = "PackagesError.UnableToUnpackError",
    generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableUnableToUnpackError implements PackagesError.UnableToUnpackError {
  private final UnpackError unpackError;

  private ImmutableUnableToUnpackError(UnpackError unpackError) {
    this.unpackError = Objects.requireNonNull(unpackError, "unpackError");
  }

  private ImmutableUnableToUnpackError(ImmutableUnableToUnpackError original, UnpackError unpackError) {
    this.unpackError = unpackError;
  }

  /**
   * @return The value of the {@code unpackError} attribute
   */
  @JsonProperty("unpackError")
  @Override
  public UnpackError unpackError() {
    return unpackError;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PackagesError.UnableToUnpackError#unpackError() unpackError} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for unpackError
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnableToUnpackError withUnpackError(UnpackError value) {
    if (this.unpackError == value) return this;
    UnpackError newValue = Objects.requireNonNull(value, "unpackError");
    return new ImmutableUnableToUnpackError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnableToUnpackError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnableToUnpackError
        && equalTo(0, (ImmutableUnableToUnpackError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnableToUnpackError another) {
    return unpackError.equals(another.unpackError);
  }

  /**
   * Computes a hash code from attributes: {@code unpackError}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + unpackError.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UnableToUnpackError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnableToUnpackError{"
        + "unpackError=" + unpackError
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.UnableToUnpackError", generator = "Immutables")
  static final class Json implements PackagesError.UnableToUnpackError {
    @Nullable UnpackError unpackError;
    @JsonProperty("unpackError")
    public void setUnpackError(UnpackError unpackError) {
      this.unpackError = unpackError;
    }
    @Override
    public UnpackError unpackError() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUnableToUnpackError fromJson(Json json) {
    ImmutableUnableToUnpackError.Builder builder = ImmutableUnableToUnpackError.builder();
    if (json.unpackError != null) {
      builder.unpackError(json.unpackError);
    }
    return builder.build();
  }

  /**
   * Creates an immutable instance of {@link PackagesError.UnableToUnpackError UnableToUnpackError}.
   * @param unpackError The value for the {@code unpackError} attribute
   * @return An immutable UnableToUnpackError instance
   */
  public static ImmutableUnableToUnpackError of(UnpackError unpackError) {
    return new ImmutableUnableToUnpackError(unpackError);
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.UnableToUnpackError UnableToUnpackError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnableToUnpackError instance
   */
  public static ImmutableUnableToUnpackError copyOf(PackagesError.UnableToUnpackError instance) {
    if (instance instanceof ImmutableUnableToUnpackError) {
      return (ImmutableUnableToUnpackError) instance;
    }
    return ImmutableUnableToUnpackError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnableToUnpackError ImmutableUnableToUnpackError}.
   * <pre>
   * ImmutableUnableToUnpackError.builder()
   *    .unpackError(UnpackError) // required {@link PackagesError.UnableToUnpackError#unpackError() unpackError}
   *    .build();
   * </pre>
   * @return A new ImmutableUnableToUnpackError builder
   */
  public static ImmutableUnableToUnpackError.Builder builder() {
    return new ImmutableUnableToUnpackError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnableToUnpackError ImmutableUnableToUnpackError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.UnableToUnpackError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_UNPACK_ERROR = 0x1L;
    private long initBits = 0x1L;

    private @Nullable UnpackError unpackError;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UnableToUnpackError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PackagesError.UnableToUnpackError instance) {
      Objects.requireNonNull(instance, "instance");
      unpackError(instance.unpackError());
      return this;
    }

    /**
     * Initializes the value for the {@link PackagesError.UnableToUnpackError#unpackError() unpackError} attribute.
     * @param unpackError The value for unpackError 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder unpackError(UnpackError unpackError) {
      this.unpackError = Objects.requireNonNull(unpackError, "unpackError");
      initBits &= ~INIT_BIT_UNPACK_ERROR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnableToUnpackError ImmutableUnableToUnpackError}.
     * @return An immutable instance of UnableToUnpackError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnableToUnpackError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUnableToUnpackError(null, unpackError);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_UNPACK_ERROR) != 0) attributes.add("unpackError");
      return "Cannot build UnableToUnpackError, some of required attributes are not set " + attributes;
    }
  }
}
