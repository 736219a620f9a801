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

@Generated(from = "RenderFileError.UntrustedJarRenderError", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableUntrustedJarRenderError implements RenderFileError.UntrustedJarRenderError {
  private final RelativePath path;
  private final JarError.JarErrors errors;

  private ImmutableUntrustedJarRenderError(RelativePath path, JarError.JarErrors errors) {
    this.path = Objects.requireNonNull(path, "path");
    this.errors = Objects.requireNonNull(errors, "errors");
  }

  private ImmutableUntrustedJarRenderError(
      ImmutableUntrustedJarRenderError original,
      RelativePath path,
      JarError.JarErrors errors) {
    this.path = path;
    this.errors = errors;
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
   * @return The value of the {@code errors} attribute
   */
  @JsonProperty("errors")
  @Override
  public JarError.JarErrors errors() {
    return errors;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.UntrustedJarRenderError#path() path} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUntrustedJarRenderError withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return new ImmutableUntrustedJarRenderError(this, newValue, this.errors);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RenderFileError.UntrustedJarRenderError#errors() errors} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errors
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUntrustedJarRenderError withErrors(JarError.JarErrors value) {
    if (this.errors == value) return this;
    JarError.JarErrors newValue = Objects.requireNonNull(value, "errors");
    return new ImmutableUntrustedJarRenderError(this, this.path, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUntrustedJarRenderError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUntrustedJarRenderError
        && equalTo(0, (ImmutableUntrustedJarRenderError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUntrustedJarRenderError another) {
    return path.equals(another.path)
        && errors.equals(another.errors);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code errors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + errors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UntrustedJarRenderError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UntrustedJarRenderError{"
        + "path=" + path
        + ", errors=" + errors
        + "}";
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RenderFileError.UntrustedJarRenderError", generator = "Immutables")
  @Deprecated
  static final class Json implements RenderFileError.UntrustedJarRenderError {
    @Nullable RelativePath path;
    @Nullable JarError.JarErrors errors;
    Json() {
    }
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("errors")
    public void setErrors(JarError.JarErrors errors) {
      this.errors = errors;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); } // NOPMD
    @Override
    public JarError.JarErrors errors() { throw new UnsupportedOperationException(); } // NOPMD
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUntrustedJarRenderError fromJson(Json json) {
    Builder builder = builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.errors != null) {
      builder.errors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UntrustedJarRenderError} instance.
   * @param path The value for the {@code path} attribute
   * @param errors The value for the {@code errors} attribute
   * @return An immutable UntrustedJarRenderError instance
   */
  public static ImmutableUntrustedJarRenderError of(RelativePath path, JarError.JarErrors errors) {
    return new ImmutableUntrustedJarRenderError(path, errors);
  }

  /**
   * Creates an immutable copy of a {@link RenderFileError.UntrustedJarRenderError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UntrustedJarRenderError instance
   */
  public static ImmutableUntrustedJarRenderError copyOf(RenderFileError.UntrustedJarRenderError instance) {
    if (instance instanceof ImmutableUntrustedJarRenderError) {
      return (ImmutableUntrustedJarRenderError) instance;
    }
    return ImmutableUntrustedJarRenderError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUntrustedJarRenderError ImmutableUntrustedJarRenderError}.
   * <pre>
   * ImmutableUntrustedJarRenderError.builder()
   *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.UntrustedJarRenderError#path() path}
   *    .errors(com.palantir.magritte.bootvisor.errors.JarError.JarErrors) // required {@link RenderFileError.UntrustedJarRenderError#errors() errors}
   *    .build();
   * </pre>
   * @return A new ImmutableUntrustedJarRenderError builder
   */
  public static ImmutableUntrustedJarRenderError.Builder builder() {
    return new ImmutableUntrustedJarRenderError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUntrustedJarRenderError ImmutableUntrustedJarRenderError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RenderFileError.UntrustedJarRenderError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_ERRORS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable RelativePath path;
    private @Nullable JarError.JarErrors errors;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError.UntrustedJarRenderError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RenderFileError.UntrustedJarRenderError instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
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
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof RenderFileError.UntrustedJarRenderError) {
        RenderFileError.UntrustedJarRenderError instance = (RenderFileError.UntrustedJarRenderError) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
        errors(instance.errors());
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
     * Initializes the value for the {@link RenderFileError.UntrustedJarRenderError#path() path} attribute.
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
     * Initializes the value for the {@link RenderFileError.UntrustedJarRenderError#errors() errors} attribute.
     * @param errors The value for errors 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder errors(JarError.JarErrors errors) {
      this.errors = Objects.requireNonNull(errors, "errors");
      initBits &= ~INIT_BIT_ERRORS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUntrustedJarRenderError ImmutableUntrustedJarRenderError}.
     * @return An immutable instance of UntrustedJarRenderError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUntrustedJarRenderError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUntrustedJarRenderError(null, path, errors);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_ERRORS) != 0) attributes.add("errors");
      return "Cannot build UntrustedJarRenderError, some of required attributes are not set " + attributes;
    }
  }
}
