package com.palantir.magritte.bootvisor.retention;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.SlsRootDirectory;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "ProcessDirectoryResolver.ProcessDirectory", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableProcessDirectory implements ProcessDirectoryResolver.ProcessDirectory {
  private final SlsRootDirectory path;
  private final Instant lastModified;

  private ImmutableProcessDirectory(SlsRootDirectory path, Instant lastModified) {
    this.path = path;
    this.lastModified = lastModified;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @Override
  public SlsRootDirectory path() {
    return path;
  }

  /**
   * @return The value of the {@code lastModified} attribute
   */
  @Override
  public Instant lastModified() {
    return lastModified;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProcessDirectoryResolver.ProcessDirectory#path() path} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessDirectory withPath(SlsRootDirectory value) {
    if (this.path == value) return this;
    SlsRootDirectory newValue = Objects.requireNonNull(value, "path");
    return new ImmutableProcessDirectory(newValue, this.lastModified);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProcessDirectoryResolver.ProcessDirectory#lastModified() lastModified} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastModified
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessDirectory withLastModified(Instant value) {
    if (this.lastModified == value) return this;
    Instant newValue = Objects.requireNonNull(value, "lastModified");
    return new ImmutableProcessDirectory(this.path, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProcessDirectory} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProcessDirectory
        && equalTo(0, (ImmutableProcessDirectory) another);
  }

  private boolean equalTo(int synthetic, ImmutableProcessDirectory another) {
    return path.equals(another.path)
        && lastModified.equals(another.lastModified);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code lastModified}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + lastModified.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProcessDirectory} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProcessDirectory{"
        + "path=" + path
        + ", lastModified=" + lastModified
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ProcessDirectoryResolver.ProcessDirectory} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProcessDirectory instance
   */
  public static ProcessDirectoryResolver.ProcessDirectory copyOf(ProcessDirectoryResolver.ProcessDirectory instance) {
    if (instance instanceof ImmutableProcessDirectory) {
      return (ImmutableProcessDirectory) instance;
    }
    return ImmutableProcessDirectory.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProcessDirectory ImmutableProcessDirectory}.
   * <pre>
   * ImmutableProcessDirectory.builder()
   *    .path(com.palantir.magritte.bootvisor.SlsRootDirectory) // required {@link ProcessDirectoryResolver.ProcessDirectory#path() path}
   *    .lastModified(java.time.Instant) // required {@link ProcessDirectoryResolver.ProcessDirectory#lastModified() lastModified}
   *    .build();
   * </pre>
   * @return A new ImmutableProcessDirectory builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProcessDirectory ImmutableProcessDirectory}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessDirectoryResolver.ProcessDirectory", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_LAST_MODIFIED = 0x2L;
    private long initBits = 0x3L;

    private @Nullable SlsRootDirectory path;
    private @Nullable Instant lastModified;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProcessDirectory} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessDirectoryResolver.ProcessDirectory instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      lastModified(instance.lastModified());
      return this;
    }

    /**
     * Initializes the value for the {@link ProcessDirectoryResolver.ProcessDirectory#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder path(SlsRootDirectory path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link ProcessDirectoryResolver.ProcessDirectory#lastModified() lastModified} attribute.
     * @param lastModified The value for lastModified 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastModified(Instant lastModified) {
      this.lastModified = Objects.requireNonNull(lastModified, "lastModified");
      initBits &= ~INIT_BIT_LAST_MODIFIED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProcessDirectory ImmutableProcessDirectory}.
     * @return An immutable instance of ProcessDirectory
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ProcessDirectoryResolver.ProcessDirectory build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableProcessDirectory(path, lastModified);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_LAST_MODIFIED) != 0) attributes.add("lastModified");
      return "Cannot build ProcessDirectory, some of required attributes are not set " + attributes;
    }
  }
}
