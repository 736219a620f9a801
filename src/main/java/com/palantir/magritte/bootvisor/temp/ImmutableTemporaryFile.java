package com.palantir.magritte.bootvisor.temp;

import com.google.common.base.MoreObjects;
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
 * Immutable implementation of {@link TemporaryFile}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTemporaryFile.builder()}.
 */
@Generated(from = "TemporaryFile", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableTemporaryFile implements TemporaryFile {
  private final Path path;

  private ImmutableTemporaryFile(Path path) {
    this.path = Objects.requireNonNull(path, "path");
  }

  private ImmutableTemporaryFile(ImmutableTemporaryFile original, Path path) {
    this.path = path;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @Override
  public Path path() {
    return path;
  }

  /**
   * Copy the current immutable object with a value for {@link #path() path}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTemporaryFile withPath(Path value) {
    if (this.path == value) {
      return this;
    }
    Path newValue = Objects.requireNonNull(value, "path");
    return new ImmutableTemporaryFile(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTemporaryFile} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableTemporaryFile
        && equalTo(0, (ImmutableTemporaryFile) another);
  }

  private boolean equalTo(int synthetic, ImmutableTemporaryFile another) {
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
   * Prints the immutable value {@code TemporaryFile} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TemporaryFile")
        .omitNullValues()
        .add("path", path)
        .toString();
  }

  /**
   * Construct a new immutable {@code TemporaryFile} instance.
   * @param path The value for the {@code path} attribute
   * @return An immutable TemporaryFile instance
   */
  public static ImmutableTemporaryFile of(Path path) {
    return new ImmutableTemporaryFile(path);
  }

  /**
   * Creates an immutable copy of a {@link TemporaryFile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TemporaryFile instance
   */
  public static ImmutableTemporaryFile copyOf(TemporaryFile instance) {
    if (instance instanceof ImmutableTemporaryFile) {
      return (ImmutableTemporaryFile) instance;
    }
    return ImmutableTemporaryFile.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTemporaryFile ImmutableTemporaryFile}.
   * <pre>
   * ImmutableTemporaryFile.builder()
   *    .path(java.nio.file.Path) // required {@link TemporaryFile#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableTemporaryFile builder
   */
  public static ImmutableTemporaryFile.Builder builder() {
    return new ImmutableTemporaryFile.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTemporaryFile ImmutableTemporaryFile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TemporaryFile", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TemporaryFile} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TemporaryFile instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      return this;
    }

    /**
     * Initializes the value for the {@link TemporaryFile#path() path} attribute.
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
     * Builds a new {@link ImmutableTemporaryFile ImmutableTemporaryFile}.
     * @return An immutable instance of TemporaryFile
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTemporaryFile build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTemporaryFile(null, path);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build TemporaryFile, some of required attributes are not set " + attributes;
    }
  }
}
