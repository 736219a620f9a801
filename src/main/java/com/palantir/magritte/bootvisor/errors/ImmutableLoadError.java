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
        from = "RunError.LoadError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableLoadError implements RunError.LoadError {
  private final PackagesError error;
  private ImmutableLoadError(PackagesError error) {
    this.error = Objects.requireNonNull(error, "error");
  }
  private ImmutableLoadError(ImmutableLoadError original, PackagesError error) {
    this.error = error;
  }
  /**
   * @return The value of the {@code error} attribute
   */
  @Override
  @JsonProperty("error")
  public PackagesError error() {
    return error;
  }
  /**
   * Copy the current immutable object by setting a value for the {@link RunError.LoadError#error() error} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for error
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoadError withError(PackagesError value) {
    if (this.error == value) return this;
    PackagesError newValue = Objects.requireNonNull(value, "error");
    return new ImmutableLoadError(this, newValue);
  }
  /**
   * This instance is equal to all instances of {@code ImmutableLoadError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLoadError
            && equalTo(0, (ImmutableLoadError) another);
  }
  private boolean equalTo(int synthetic, ImmutableLoadError another) {
    return error.equals(another.error);
  }
  /**
   * Computes a hash code from attributes: {@code error}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + error.hashCode();
    return h;
  }
  /**
   * Prints the immutable value {@code LoadError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LoadError{"
            + "error=" + error
            + "}";
  }
  /**
   * Used to deserialize and populate both abstract value type {@code LoadError} and its instance type {@code ImmutableLoadError}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
          from = "RunError.LoadError",
          generator = "Immutables")
  static final class Json implements RunError.LoadError {
    @Nullable PackagesError error;
    @JsonProperty("error")
    public void setError(PackagesError error) {
      this.error = error;
    }
    @Override
    public PackagesError error() { throw new UnsupportedOperationException(); }
  }
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLoadError fromJson(Json json) {
    ImmutableLoadError.Builder builder = ImmutableLoadError.builder();
    if (json.error != null) {
      builder.error(json.error);
    }
    return builder.build();
  }
  /**
   * Construct a new immutable {@code LoadError} instance.
   * @param error The value for the {@code error} attribute
   * @return An immutable LoadError instance
   */
  public static ImmutableLoadError of(PackagesError error) {
    return new ImmutableLoadError(error);
  }
  /**
   * Creates an immutable copy of a {@link RunError.LoadError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoadError instance
   */
  public static ImmutableLoadError copyOf(RunError.LoadError instance) {
    if (instance instanceof ImmutableLoadError) {
      return (ImmutableLoadError) instance;
    }
    return ImmutableLoadError.builder()
            .from(instance)
            .build();
  }
  /**
   * Creates a builder for {@link ImmutableLoadError ImmutableLoadError}.
   * <pre>
   * ImmutableLoadError.builder()
   *    .error(PackagesError) // required {@code error}
   *    .build();
   * </pre>
   * @return A new ImmutableLoadError builder
   */
  public static ImmutableLoadError.Builder builder() {
    return new ImmutableLoadError.Builder();
  }
  /**
   * Builds instances of type {@link ImmutableLoadError ImmutableLoadError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
          from = "RunError.LoadError",
          generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ERROR = 0x1L;
    private long initBits = 0x1L;
    private @Nullable PackagesError error;
    private Builder() {
    }
    /**
     * Fill a builder with attribute values from the provided {@code RunError.LoadError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RunError.LoadError instance) {
      Objects.requireNonNull(instance, "instance");
      error(instance.error());
      return this;
    }
    /**
     * Initializes the value for the {@link RunError.LoadError#error() error} attribute.
     * @param error The value for error
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder error(PackagesError error) {
      this.error = Objects.requireNonNull(error, "error");
      initBits &= ~INIT_BIT_ERROR;
      return this;
    }
    /**
     * Builds a new {@link ImmutableLoadError ImmutableLoadError}.
     * @return An immutable instance of LoadError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLoadError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLoadError(null, error);
    }
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ERROR) != 0) attributes.add("error");
      return "Cannot build LoadError, some of required attributes are not set " + attributes;
    }
  }
}
