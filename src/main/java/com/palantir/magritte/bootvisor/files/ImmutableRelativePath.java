package com.palantir.magritte.bootvisor.files;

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
 * An immutable implementation of {@link RelativePath}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRelativePath.builder()}.
 */
@Generated(from = "RelativePath", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableRelativePath extends RelativePath {
  private final Path path;

  private ImmutableRelativePath(Path path) {
    this.path = Objects.requireNonNull(path, "path");
  }

  private ImmutableRelativePath(ImmutableRelativePath original, Path path) {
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
   * Copy the current immutable object by setting a value for the {@link RelativePath#path() path} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRelativePath withPath(Path value) {
    if (this.path == value) return this;
    Path newValue = Objects.requireNonNull(value, "path");
    return validate(new ImmutableRelativePath(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRelativePath} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRelativePath
        && equalTo(0, (ImmutableRelativePath) another);
  }

  private boolean equalTo(int synthetic, ImmutableRelativePath another) {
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
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RelativePath", generator = "Immutables")
  static final class Json extends RelativePath {
    @Nullable Path path;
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
  static ImmutableRelativePath fromJson(Json json) {
    ImmutableRelativePath.Builder builder = ImmutableRelativePath.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code RelativePath} instance.
   * @param path The value for the {@code path} attribute
   * @return An immutable RelativePath instance
   */
  public static ImmutableRelativePath of(Path path) {
    return validate(new ImmutableRelativePath(path));
  }

  private static ImmutableRelativePath validate(ImmutableRelativePath instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link RelativePath} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RelativePath instance
   */
  public static ImmutableRelativePath copyOf(RelativePath instance) {
    if (instance instanceof ImmutableRelativePath) {
      return (ImmutableRelativePath) instance;
    }
    return ImmutableRelativePath.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRelativePath ImmutableRelativePath}.
   * <pre>
   * ImmutableRelativePath.builder()
   *    .path(java.nio.file.Path) // required {@link RelativePath#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableRelativePath builder
   */
  public static ImmutableRelativePath.Builder builder() {
    return new ImmutableRelativePath.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRelativePath ImmutableRelativePath}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RelativePath", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RelativePath} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RelativePath instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      return this;
    }

    /**
     * Initializes the value for the {@link RelativePath#path() path} attribute.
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
     * Builds a new {@link ImmutableRelativePath ImmutableRelativePath}.
     * @return An immutable instance of RelativePath
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRelativePath build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableRelativePath.validate(new ImmutableRelativePath(null, path));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build RelativePath, some of required attributes are not set " + attributes;
    }
  }
}
