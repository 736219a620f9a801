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

@ParametersAreNonnullByDefault
@Generated(from = "PackagesError.DownloadTokenError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDownloadTokenError implements PackagesError.DownloadTokenError {
  private final Exception exception;

  private ImmutableDownloadTokenError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableDownloadTokenError(ImmutableDownloadTokenError original, Exception exception) {
    this.exception = exception;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonProperty("exception")
  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PackagesError.DownloadTokenError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDownloadTokenError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableDownloadTokenError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDownloadTokenError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDownloadTokenError
        && equalTo(0, (ImmutableDownloadTokenError) another);
  }

  private boolean equalTo(int synthetic, ImmutableDownloadTokenError another) {
    return exception.equals(another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + exception.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DownloadTokenError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DownloadTokenError{"
        + "exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @SuppressWarnings("serial") // only for suppressing serialVersionUID warnings
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.DownloadTokenError", generator = "Immutables")
  static final class Json implements PackagesError.DownloadTokenError {
    @Nullable Exception exception;

    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }

    @Override
    public Exception exception() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDownloadTokenError fromJson(Json json) {
    Builder builder = builder();
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code DownloadTokenError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable DownloadTokenError instance
   */
  public static ImmutableDownloadTokenError of(Exception exception) {
    return new ImmutableDownloadTokenError(exception);
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.DownloadTokenError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DownloadTokenError instance
   */
  public static ImmutableDownloadTokenError copyOf(PackagesError.DownloadTokenError instance) {
    if (instance instanceof ImmutableDownloadTokenError) {
      return (ImmutableDownloadTokenError) instance;
    }
    return ImmutableDownloadTokenError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDownloadTokenError ImmutableDownloadTokenError}.
   * <pre>
   * ImmutableDownloadTokenError.builder()
   *    .exception(Exception) // required {@link PackagesError.DownloadTokenError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableDownloadTokenError builder
   */
  public static ImmutableDownloadTokenError.Builder builder() {
    return new ImmutableDownloadTokenError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDownloadTokenError ImmutableDownloadTokenError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.DownloadTokenError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXCEPTION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PackagesError.DownloadTokenError} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PackagesError.DownloadTokenError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link PackagesError.DownloadTokenError#exception() exception} attribute.
     * @param exception The value for exception 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder exception(Exception exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      initBits &= ~INIT_BIT_EXCEPTION;
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableDownloadTokenError ImmutableDownloadTokenError}.
     * @return An immutable instance of DownloadTokenError
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableDownloadTokenError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDownloadTokenError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build DownloadTokenError, some of required attributes are not set " + attributes;
    }
  }
}
