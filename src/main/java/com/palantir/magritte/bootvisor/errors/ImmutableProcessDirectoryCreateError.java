package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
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
 * Immutable implementation of {@link RunError.ProcessDirectoryCreateError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableProcessDirectoryCreateError.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "RunError.ProcessDirectoryCreateError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableProcessDirectoryCreateError implements RunError.ProcessDirectoryCreateError {
  private final Path path;

  private ImmutableProcessDirectoryCreateError(Path path) {
    this.path = Objects.requireNonNull(path, "path");
  }

  private ImmutableProcessDirectoryCreateError(ImmutableProcessDirectoryCreateError original, Path path) {
    this.path = path;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public Path path() {
    return path;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RunError.ProcessDirectoryCreateError#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessDirectoryCreateError withPath(Path value) {
    if (this.path == value) return this;
    Path newValue = Objects.requireNonNull(value, "path");
    return new ImmutableProcessDirectoryCreateError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProcessDirectoryCreateError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProcessDirectoryCreateError
        && equalTo(0, (ImmutableProcessDirectoryCreateError) another);
  }

  private boolean equalTo(int synthetic, ImmutableProcessDirectoryCreateError another) {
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
   * Prints the immutable value {@code ProcessDirectoryCreateError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProcessDirectoryCreateError{"
        + "path=" + path
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RunError.ProcessDirectoryCreateError", generator = "Immutables")
  static final class Json implements RunError.ProcessDirectoryCreateError {
    @Nullable Path path;
    Json() {
    }
    @JsonProperty("path")
    public void setPath(Path path) {
      this.path = path;
    }
    @Override
    public Path path() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProcessDirectoryCreateError fromJson(Json json) {
    Builder builder = ImmutableProcessDirectoryCreateError.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code ProcessDirectoryCreateError} instance.
   * @param path The value for the {@code path} attribute
   * @return An immutable ProcessDirectoryCreateError instance
   */
  public static ImmutableProcessDirectoryCreateError of(Path path) {
    return new ImmutableProcessDirectoryCreateError(path);
  }

  /**
   * Creates an immutable copy of a {@link RunError.ProcessDirectoryCreateError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProcessDirectoryCreateError instance
   */
  public static ImmutableProcessDirectoryCreateError copyOf(RunError.ProcessDirectoryCreateError instance) {
    if (instance instanceof ImmutableProcessDirectoryCreateError) {
      return (ImmutableProcessDirectoryCreateError) instance;
    }
    return ImmutableProcessDirectoryCreateError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProcessDirectoryCreateError ImmutableProcessDirectoryCreateError}.
   * <pre>
   * ImmutableProcessDirectoryCreateError.builder()
   *    .path(java.nio.file.Path) // required {@link RunError.ProcessDirectoryCreateError#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableProcessDirectoryCreateError builder
   */
  public static ImmutableProcessDirectoryCreateError.Builder builder() {
    return new ImmutableProcessDirectoryCreateError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProcessDirectoryCreateError ImmutableProcessDirectoryCreateError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RunError.ProcessDirectoryCreateError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RunError.ProcessDirectoryCreateError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RunError.ProcessDirectoryCreateError instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      return this;
    }

    /**
     * Initializes the value for the {@link RunError.ProcessDirectoryCreateError#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder path(Path path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProcessDirectoryCreateError ImmutableProcessDirectoryCreateError}.
     * @return An immutable instance of ProcessDirectoryCreateError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableProcessDirectoryCreateError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableProcessDirectoryCreateError(null, path);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build ProcessDirectoryCreateError, some of required attributes are not set " + attributes;
    }
  }
}
