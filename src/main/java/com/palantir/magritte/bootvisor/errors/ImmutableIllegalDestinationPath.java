package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
        from = "RenderFileError.IllegalDestinationPath",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableIllegalDestinationPath implements RenderFileError.IllegalDestinationPath {
  private final RelativePath path;

  private ImmutableIllegalDestinationPath(RelativePath path) {
    this.path = Objects.requireNonNull(path, "path");
  }

  private ImmutableIllegalDestinationPath(ImmutableIllegalDestinationPath original, RelativePath path) {
    this.path = path;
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
   * Copy the current immutable object by setting a value for the {@link RenderFileError.IllegalDestinationPath#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIllegalDestinationPath withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return new ImmutableIllegalDestinationPath(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code IllegalDestinationPath} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIllegalDestinationPath
        && equalTo(0, (ImmutableIllegalDestinationPath) another);
  }

  private boolean equalTo(int synthetic, ImmutableIllegalDestinationPath another) {
    return path.equals(another.path);
  }

  /**
   * Computes a hash code from attributes: {@code path}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code IllegalDestinationPath} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IllegalDestinationPath{"
        + "path=" + path
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "RenderFileError.IllegalDestinationPath",
      generator = "Immutables")
  static final class Json implements RenderFileError.IllegalDestinationPath {
    @Nullable
    RelativePath path;
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }

    @Override
    public RelativePath path() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableIllegalDestinationPath fromJson(Json json) {
    Builder builder = builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code IllegalDestinationPath} instance.
   * @param path The value for the {@code path} attribute
   * @return An immutable IllegalDestinationPath instance
   */
  public static ImmutableIllegalDestinationPath of(RelativePath path) {
    return new ImmutableIllegalDestinationPath(path);
  }

  /**
   * Creates an immutable copy of a {@link RenderFileError.IllegalDestinationPath} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IllegalDestinationPath instance
   */
  public static ImmutableIllegalDestinationPath copyOf(RenderFileError.IllegalDestinationPath instance) {
    if (instance instanceof ImmutableIllegalDestinationPath) {
      return (ImmutableIllegalDestinationPath) instance;
    }
    return ImmutableIllegalDestinationPath.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIllegalDestinationPath ImmutableIllegalDestinationPath}.
   * <pre>
   * ImmutableIllegalDestinationPath.builder()
   *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.IllegalDestinationPath#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableIllegalDestinationPath builder
   */
  public static ImmutableIllegalDestinationPath.Builder builder() {
    return new ImmutableIllegalDestinationPath.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIllegalDestinationPath ImmutableIllegalDestinationPath}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "RenderFileError.IllegalDestinationPath",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable RelativePath path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError.IllegalDestinationPath} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RenderFileError.IllegalDestinationPath instance) {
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
      long bits = 0L;
      if (object instanceof RenderFileError.IllegalDestinationPath) {
        RenderFileError.IllegalDestinationPath instance = (RenderFileError.IllegalDestinationPath) object;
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
     * Initializes the value for the {@link RenderFileError.IllegalDestinationPath#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder path(RelativePath path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Builds a new {@link ImmutableIllegalDestinationPath ImmutableIllegalDestinationPath}.
     * @return An immutable instance of IllegalDestinationPath
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableIllegalDestinationPath build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableIllegalDestinationPath(null, path);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1L) != 0) attributes.add("path");
      return "Cannot build IllegalDestinationPath, some of required attributes are not set " + attributes;
    }
  }
}
