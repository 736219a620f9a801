package com.palantir.magritte.plugin.file;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.FileToUpload;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link NoCleanupFileListing}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNoCleanupFileListing.builder()}.
 */
@Generated(from = "NoCleanupFileListing", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableNoCleanupFileListing implements NoCleanupFileListing {
  private final ImmutableList<FileToUpload> files;

  private ImmutableNoCleanupFileListing(ImmutableList<FileToUpload> files) {
    this.files = files;
  }

  /**
   * @return The value of the {@code files} attribute
   */
  @Override
  public ImmutableList<FileToUpload> files() {
    return files;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FileListing#files() files}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNoCleanupFileListing withFiles(FileToUpload... elements) {
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableNoCleanupFileListing(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FileListing#files() files}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of files elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNoCleanupFileListing withFiles(Iterable<? extends FileToUpload> elements) {
    if (this.files == elements) return this;
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableNoCleanupFileListing(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNoCleanupFileListing} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNoCleanupFileListing
        && equalTo(0, (ImmutableNoCleanupFileListing) another);
  }

  private boolean equalTo(int synthetic, ImmutableNoCleanupFileListing another) {
    return files.equals(another.files);
  }

  /**
   * Computes a hash code from attributes: {@code files}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + files.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NoCleanupFileListing} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("NoCleanupFileListing")
        .omitNullValues()
        .add("files", files)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link NoCleanupFileListing} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NoCleanupFileListing instance
   */
  public static ImmutableNoCleanupFileListing copyOf(NoCleanupFileListing instance) {
    if (instance instanceof ImmutableNoCleanupFileListing) {
      return (ImmutableNoCleanupFileListing) instance;
    }
    return ImmutableNoCleanupFileListing.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNoCleanupFileListing ImmutableNoCleanupFileListing}.
   * <pre>
   * ImmutableNoCleanupFileListing.builder()
   *    .addFiles|addAllFiles(com.palantir.magritte.path.FileToUpload) // {@link FileListing#files() files} elements
   *    .build();
   * </pre>
   * @return A new ImmutableNoCleanupFileListing builder
   */
  public static ImmutableNoCleanupFileListing.Builder builder() {
    return new ImmutableNoCleanupFileListing.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNoCleanupFileListing ImmutableNoCleanupFileListing}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NoCleanupFileListing", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<FileToUpload> files = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileListing} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileListing instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code NoCleanupFileListing} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(NoCleanupFileListing instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof FileListing) {
        FileListing instance = (FileListing) object;
        if ((bits & 0x1L) == 0) {
          addAllFiles(instance.files());
          bits |= 0x1L;
        }
      }
      if (object instanceof NoCleanupFileListing) {
        NoCleanupFileListing instance = (NoCleanupFileListing) object;
        if ((bits & 0x1L) == 0) {
          addAllFiles(instance.files());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Adds one element to {@link FileListing#files() files} list.
     * @param element A files element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(FileToUpload element) {
      files.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FileListing#files() files} list.
     * @param elements An array of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(FileToUpload... elements) {
      files.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link FileListing#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder files(Iterable<? extends FileToUpload> elements) {
      files = ImmutableList.builder();
      return addAllFiles(elements);
    }

    /**
     * Adds elements to {@link FileListing#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFiles(Iterable<? extends FileToUpload> elements) {
      files.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableNoCleanupFileListing ImmutableNoCleanupFileListing}.
     * @return An immutable instance of NoCleanupFileListing
     */
    public ImmutableNoCleanupFileListing build() {
      return new ImmutableNoCleanupFileListing(files.build());
    }
  }
}
