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

@Generated(
        from = "RenderFileError.MkdirsError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMkdirsError implements RenderFileError.MkdirsError {
  private final RelativePath path;
  private final Exception exception;
  private ImmutableMkdirsError(RelativePath path, Exception exception) {
    this.path = Objects.requireNonNull(path, "path");
    this.exception = Objects.requireNonNull(exception, "exception");
  }
  private ImmutableMkdirsError(ImmutableMkdirsError original, RelativePath path, Exception exception) {
    this.path = path;
    this.exception = exception;
  }
  /**
   * @return The value of the {@code path} attribute
   */
  @Override
  @JsonProperty("path")
  public RelativePath path() {
    return path;
  }
  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonIgnore
  @Override
  @JsonProperty("exception")
  public Exception exception() {
    return exception;
  }
  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.MkdirsError#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMkdirsError withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return new ImmutableMkdirsError(this, newValue, this.exception);
  }
  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.MkdirsError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMkdirsError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableMkdirsError(this, this.path, newValue);
  }
  /**
   * This instance is equal to all instances of {@code ImmutableMkdirsError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMkdirsError
            && equalTo(0, (ImmutableMkdirsError) another);
  }
  private boolean equalTo(int synthetic, ImmutableMkdirsError another) {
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
   * Prints the immutable value {@code MkdirsError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MkdirsError{"
            + "path=" + path
            + ", exception=" + exception
            + "}";
  }
  /**
   * Used to deserialize and populate both abstract value type {@code MkdirsError} and its instance type {@code ImmutableMkdirsError}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
          from = "RenderFileError.MkdirsError",
          generator = "Immutables")
  static final class Json implements RenderFileError.MkdirsError {
    @Nullable RelativePath path;
    @Nullable Exception exception;
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonIgnore
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); }
    @Override
    public Exception exception() { throw new UnsupportedOperationException(); }
  }
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMkdirsError fromJson(Json json) {
    ImmutableMkdirsError.Builder builder = ImmutableMkdirsError.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }
  /**
   * Construct a new immutable {@code MkdirsError} instance.
   * @param path The value for the {@code path} attribute
   * @param exception The value for the {@code exception} attribute
   * @return An immutable MkdirsError instance
   */
  public static ImmutableMkdirsError of(RelativePath path, Exception exception) {
    return new ImmutableMkdirsError(path, exception);
  }
  /**
   * Creates an immutable copy of a {@link RenderFileError.MkdirsError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MkdirsError instance
   */
  public static ImmutableMkdirsError copyOf(RenderFileError.MkdirsError instance) {
    if (instance instanceof ImmutableMkdirsError) {
      return (ImmutableMkdirsError) instance;
    }
    return ImmutableMkdirsError.builder()
            .from(instance)
            .build();
  }
  /**
   * Creates a builder for {@link ImmutableMkdirsError ImmutableMkdirsError}.
   * <pre>
   * ImmutableMkdirsError.builder()
   *    .path(RelativePath) // required {@code path}
   *    .exception(Exception) // required {@code exception}
   *    .build();
   * </pre>
   * @return A new ImmutableMkdirsError builder
   */
  public static ImmutableMkdirsError.Builder builder() {
    return new ImmutableMkdirsError.Builder();
  }
  /**
   * Builds instances of type {@link ImmutableMkdirsError ImmutableMkdirsError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
          from = "RenderFileError.MkdirsError",
          generator = "Immutables")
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
     * Fill a builder with attribute values from the provided {@code RenderFileError.MkdirsError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RenderFileError.MkdirsError instance) {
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
      long bits = 0;
      if (object instanceof RenderFileError.MkdirsError) {
        RenderFileError.MkdirsError instance = (RenderFileError.MkdirsError) object;
        exception(instance.exception());
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
      }
      if (object instanceof RenderFileError) {
        RenderFileError instance = (RenderFileError) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
      }
    }
    /**
     * Initializes the value for the {@link RenderFileError.MkdirsError#path() path} attribute.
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
     * Initializes the value for the {@link RenderFileError.MkdirsError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableMkdirsError ImmutableMkdirsError}.
     * @return An immutable instance of MkdirsError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMkdirsError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMkdirsError(null, path, exception);
    }
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build MkdirsError, some of required attributes are not set " + attributes;
    }
  }
}
