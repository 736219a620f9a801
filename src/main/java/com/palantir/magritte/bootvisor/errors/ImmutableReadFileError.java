package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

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
 * Immutable implementation of {@link RenderFileError.ReadFileError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableReadFileError.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "RenderFileError.ReadFileError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableReadFileError implements RenderFileError.ReadFileError {
  private final RelativePath path;
  private final Exception exception;

  private ImmutableReadFileError(RelativePath path, Exception exception) {
    this.path = Objects.requireNonNull(path, "path");
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableReadFileError(
      ImmutableReadFileError original,
      RelativePath path,
      Exception exception) {
    this.path = path;
    this.exception = exception;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public RelativePath path() {
    return path;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonProperty("exception")
  @JsonIgnore
  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.ReadFileError#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableReadFileError withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return new ImmutableReadFileError(this, newValue, this.exception);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.ReadFileError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableReadFileError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableReadFileError(this, this.path, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableReadFileError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableReadFileError
        && equalTo(0, (ImmutableReadFileError) another);
  }

  private boolean equalTo(int synthetic, ImmutableReadFileError another) {
    return path.equals(another.path)
        && exception.equals(another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + exception.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ReadFileError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ReadFileError{"
        + "path=" + path
        + ", exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RenderFileError.ReadFileError", generator = "Immutables")
  static final class Json implements RenderFileError.ReadFileError {
    @Nullable RelativePath path;
    @Nullable Exception exception;
    Json() {
    }
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("exception")
    @JsonIgnore
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); }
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
  static ImmutableReadFileError fromJson(Json json) {
    Builder builder = ImmutableReadFileError.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code ReadFileError} instance.
   * @param path The value for the {@code path} attribute
   * @param exception The value for the {@code exception} attribute
   * @return An immutable ReadFileError instance
   */
  public static ImmutableReadFileError of(RelativePath path, Exception exception) {
    return new ImmutableReadFileError(path, exception);
  }

  /**
   * Creates an immutable copy of a {@link RenderFileError.ReadFileError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ReadFileError instance
   */
  public static ImmutableReadFileError copyOf(RenderFileError.ReadFileError instance) {
    if (instance instanceof ImmutableReadFileError) {
      return (ImmutableReadFileError) instance;
    }
    return ImmutableReadFileError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableReadFileError ImmutableReadFileError}.
   * <pre>
   * ImmutableReadFileError.builder()
   *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.ReadFileError#path() path}
   *    .exception(Exception) // required {@link RenderFileError.ReadFileError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableReadFileError builder
   */
  public static ImmutableReadFileError.Builder builder() {
    return new ImmutableReadFileError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableReadFileError ImmutableReadFileError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RenderFileError.ReadFileError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_EXCEPTION = 0x2L;
    private long initBits = 0x3L;

    private @Nullable RelativePath path;
    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError.ReadFileError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RenderFileError.ReadFileError instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RenderFileError instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long _bits = 0;
      if (object instanceof RenderFileError.ReadFileError) {
        RenderFileError.ReadFileError instance = (RenderFileError.ReadFileError) object;
        exception(instance.exception());
        if ((_bits & 0x1L) == 0) {
          path(instance.path());
          _bits |= 0x1L;
        }
      }
      if (object instanceof RenderFileError) {
        RenderFileError instance = (RenderFileError) object;
        if ((_bits & 0x1L) == 0) {
          path(instance.path());
          _bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link RenderFileError.ReadFileError#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder path(RelativePath path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link RenderFileError.ReadFileError#exception() exception} attribute.
     * @param exception The value for exception 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder exception(Exception exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      initBits &= ~INIT_BIT_EXCEPTION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableReadFileError ImmutableReadFileError}.
     * @return An immutable instance of ReadFileError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableReadFileError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableReadFileError(null, path, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build ReadFileError, some of required attributes are not set " + attributes;
    }
  }
}
