package com.palantir.magritte.bootvisor;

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
 * Immutable implementation of {@link SlsRootDirectory}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code ImmutableSlsRootDirectory.of()}.
 */
@Generated(from = "SlsRootDirectory", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableSlsRootDirectory extends SlsRootDirectory {
  private final Path path;

  private ImmutableSlsRootDirectory(Path path) {
    this.path = Objects.requireNonNull(path, "path");
  }

  private ImmutableSlsRootDirectory(ImmutableSlsRootDirectory original, Path path) {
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
   * Copy the current immutable object by setting a value for the {@link SlsRootDirectory#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSlsRootDirectory withPath(Path value) {
    if (this.path == value) return this;
    Path newValue = Objects.requireNonNull(value, "path");
    return new ImmutableSlsRootDirectory(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSlsRootDirectory} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSlsRootDirectory
        && equalTo(0, (ImmutableSlsRootDirectory) another);
  }

  private boolean equalTo(int synthetic, ImmutableSlsRootDirectory another) {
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
   * Construct a new immutable {@code SlsRootDirectory} instance.
   * @param path The value for the {@code path} attribute
   * @return An immutable SlsRootDirectory instance
   */
  public static ImmutableSlsRootDirectory of(Path path) {
    return new ImmutableSlsRootDirectory(path);
  }

  /**
   * Creates an immutable copy of a {@link SlsRootDirectory} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SlsRootDirectory instance
   */
  public static ImmutableSlsRootDirectory copyOf(SlsRootDirectory instance) {
    if (instance instanceof ImmutableSlsRootDirectory) {
      return (ImmutableSlsRootDirectory) instance;
    }
    return ImmutableSlsRootDirectory.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSlsRootDirectory ImmutableSlsRootDirectory}.
   * @return A new ImmutableSlsRootDirectory builder
   */
  public static ImmutableSlsRootDirectory.Builder builder() {
    return new ImmutableSlsRootDirectory.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSlsRootDirectory ImmutableSlsRootDirectory}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SlsRootDirectory", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SlsRootDirectory} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SlsRootDirectory instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      return this;
    }

    /**
     * Initializes the value for the {@link SlsRootDirectory#path() path} attribute.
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
     * Builds a new {@link ImmutableSlsRootDirectory ImmutableSlsRootDirectory}.
     * @return An immutable instance of SlsRootDirectory
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSlsRootDirectory build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSlsRootDirectory(null, path);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build SlsRootDirectory, some of required attributes are not set " + attributes;
    }
  }
}
