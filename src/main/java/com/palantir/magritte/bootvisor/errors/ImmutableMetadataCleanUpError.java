package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.io.IOException;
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
        from = "RenderFileError.MetadataCleanUpError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMetadataCleanUpError implements RenderFileError.MetadataCleanUpError {
  private final RelativePath path;
  private final IOException exception;
  private ImmutableMetadataCleanUpError(RelativePath path, IOException exception) {
    this.path = Objects.requireNonNull(path, "path");
    this.exception = Objects.requireNonNull(exception, "exception");
  }
  private ImmutableMetadataCleanUpError(ImmutableMetadataCleanUpError original, RelativePath path, IOException exception) {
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
  @Override
  @JsonProperty("exception")
  public IOException exception() {
    return exception;
  }
  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.MetadataCleanUpError#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetadataCleanUpError withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return new ImmutableMetadataCleanUpError(this, newValue, this.exception);
  }
  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.MetadataCleanUpError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetadataCleanUpError withException(IOException value) {
    if (this.exception == value) return this;
    IOException newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableMetadataCleanUpError(this, this.path, newValue);
  }
  /**
   * This instance is equal to all instances of {@code ImmutableMetadataCleanUpError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMetadataCleanUpError
            && equalTo(0, (ImmutableMetadataCleanUpError) another);
  }
  private boolean equalTo(int synthetic, ImmutableMetadataCleanUpError another) {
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
   * Prints the immutable value {@code MetadataCleanUpError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MetadataCleanUpError{"
            + "path=" + path
            + ", exception=" + exception
            + "}";
  }
  /**
   * Used to deserialize and populate both abstract value type {@code MetadataCleanUpError} and its instance type {@code ImmutableMetadataCleanUpError}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
          from = "RenderFileError.MetadataCleanUpError",
          generator = "Immutables")
  static final class Json implements RenderFileError.MetadataCleanUpError {
    @Nullable RelativePath path;
    @Nullable IOException exception;
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("exception")
    public void setException(IOException exception) {
      this.exception = exception;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); }
    @Override
    public IOException exception() { throw new UnsupportedOperationException(); }
  }
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMetadataCleanUpError fromJson(Json json) {
    ImmutableMetadataCleanUpError.Builder builder = ImmutableMetadataCleanUpError.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }
  /**
   * Construct a new immutable {@code MetadataCleanUpError} instance.
   * @param path The value for the {@code path} attribute
   * @param exception The value for the {@code exception} attribute
   * @return An immutable MetadataCleanUpError instance
   */
  public static ImmutableMetadataCleanUpError of(RelativePath path, IOException exception) {
    return new ImmutableMetadataCleanUpError(path, exception);
  }
  /**
   * Creates an immutable copy of a {@link RenderFileError.MetadataCleanUpError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MetadataCleanUpError instance
   */
  public static ImmutableMetadataCleanUpError copyOf(RenderFileError.MetadataCleanUpError instance) {
    if (instance instanceof ImmutableMetadataCleanUpError) {
      return (ImmutableMetadataCleanUpError) instance;
    }
    return ImmutableMetadataCleanUpError.builder()
            .from(instance)
            .build();
  }
  /**
   * Creates a builder for {@link ImmutableMetadataCleanUpError ImmutableMetadataCleanUpError}.
   * <pre>
   * ImmutableMetadataCleanUpError.builder()
   *    .path(RelativePath) // required {@code path}
   *    .exception(IOException) // required {@code exception}
   *    .build();
   * </pre>
   * @return A new ImmutableMetadataCleanUpError builder
   */
  public static ImmutableMetadataCleanUpError.Builder builder() {
    return new ImmutableMetadataCleanUpError.Builder();
  }
  /**
   * Builds instances of type {@link ImmutableMetadataCleanUpError ImmutableMetadataCleanUpError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
          from = "RenderFileError.MetadataCleanUpError",
          generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_EXCEPTION = 0x2L;
    private long initBits = 0x3L;
    private @Nullable RelativePath path;
    private @Nullable IOException exception;
    private Builder() {
    }
    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError.MetadataCleanUpError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RenderFileError.MetadataCleanUpError instance) {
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
      if (object instanceof RenderFileError.MetadataCleanUpError) {
        RenderFileError.MetadataCleanUpError instance = (RenderFileError.MetadataCleanUpError) object;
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
     * Initializes the value for the {@link RenderFileError.MetadataCleanUpError#path() path} attribute.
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
     * Initializes the value for the {@link RenderFileError.MetadataCleanUpError#exception() exception} attribute.
     * @param exception The value for exception
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder exception(IOException exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      initBits &= ~INIT_BIT_EXCEPTION;
      return this;
    }
    /**
     * Builds a new {@link ImmutableMetadataCleanUpError ImmutableMetadataCleanUpError}.
     * @return An immutable instance of MetadataCleanUpError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMetadataCleanUpError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMetadataCleanUpError(null, path, exception);
    }
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build MetadataCleanUpError, some of required attributes are not set " + attributes;
    }
  }
}
