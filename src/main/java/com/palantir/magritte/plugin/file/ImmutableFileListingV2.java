package com.palantir.magritte.plugin.file;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.FileToUpload;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileListing.FileListingV2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileListingV2.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableFileListingV2.copyOf()}.
 * Builder is not thread-safe and generally should not be stored in a field or collection, but instead used
 * immediately to create instances.
 */
@Generated(from = "FileListing.FileListingV2", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableFileListingV2 implements FileListing.FileListingV2 {
  private final ImmutableList<FileToUpload> files;
  private final @Nullable Runnable cleanupRunnable;

  private ImmutableFileListingV2(ImmutableList<FileToUpload> files, @Nullable Runnable cleanupRunnable) {
    this.files = files;
    this.cleanupRunnable = cleanupRunnable;
  }

  /**
   * All the files associated with the listing.
   */
  @Override
  public ImmutableList<FileToUpload> files() {
    return files;
  }

  /**
   * Hook for list cleanup. Applies to stream-based files. Otherwise, this can be ignored.
   */
  @Override
  public Optional<Runnable> cleanupRunnable() {
    return Optional.ofNullable(cleanupRunnable);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FileListing.FileListingV2#files() files}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileListingV2 withFiles(FileToUpload... elements) {
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFileListingV2(newValue, this.cleanupRunnable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileListing.FileListingV2#files() files} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of files elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileListingV2 withFiles(Iterable<? extends FileToUpload> elements) {
    if (this.files == elements) return this;
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFileListingV2(newValue, this.cleanupRunnable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileListing.FileListingV2#cleanupRunnable() cleanupRunnable} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cleanupRunnable
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileListingV2 withCleanupRunnable(Runnable value) {
    @Nullable Runnable newValue = Objects.requireNonNull(value, "cleanupRunnable");
    if (this.cleanupRunnable == newValue) return this;
    return new ImmutableFileListingV2(this.files, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FileListing.FileListingV2#cleanupRunnable() cleanupRunnable} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cleanupRunnable
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileListingV2 withCleanupRunnable(Optional<? extends Runnable> optional) {
    @Nullable Runnable value = optional.orElse(null);
    if (this.cleanupRunnable == value) return this;
    return new ImmutableFileListingV2(this.files, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileListingV2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileListingV2
        && equalTo(0, (ImmutableFileListingV2) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileListingV2 another) {
    return files.equals(another.files)
        && Objects.equals(cleanupRunnable, another.cleanupRunnable);
  }

  /**
   * Computes a hash code from attributes: {@code files}, {@code cleanupRunnable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + files.hashCode();
    h += (h << 5) + Objects.hashCode(cleanupRunnable);
    return h;
  }

  /**
   * Prints the immutable value {@code FileListingV2} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileListingV2")
        .omitNullValues()
        .add("files", files)
        .add("cleanupRunnable", cleanupRunnable)
        .toString();
  }

  /**
   * Construct a new immutable {@code FileListingV2} instance.
   * @param instance The instance to copy
   * @return A copied immutable FileListingV2 instance
   */
  public static ImmutableFileListingV2 copyOf(FileListing.FileListingV2 instance) {
    if (instance instanceof ImmutableFileListingV2) {
      return (ImmutableFileListingV2) instance;
    }
    return ImmutableFileListingV2.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileListingV2 ImmutableFileListingV2}.
   * <pre>
   * ImmutableFileListingV2.builder()
   *    .addFiles|addAllFiles(com.palantir.magritte.path.FileToUpload) // {@link FileListing.FileListingV2#files() files} elements
   *    .cleanupRunnable(Runnable) // optional {@link FileListing.FileListingV2#cleanupRunnable() cleanupRunnable}
   *    .build();
   * </pre>
   * @return A new ImmutableFileListingV2 builder
   */
  public static ImmutableFileListingV2.Builder builder() {
    return new ImmutableFileListingV2.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileListingV2 ImmutableFileListingV2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileListing.FileListingV2", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<FileToUpload> files = ImmutableList.builder();
    private @Nullable Runnable cleanupRunnable;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileListingV2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileListing.FileListingV2 instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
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

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof FileListing.FileListingV2) {
        FileListing.FileListingV2 instance = (FileListing.FileListingV2) object;
        if ((bits & 0x1L) == 0) {
          addAllFiles(instance.files());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<Runnable> cleanupRunnableOptional = instance.cleanupRunnable();
          if (cleanupRunnableOptional.isPresent()) {
            cleanupRunnable(cleanupRunnableOptional);
          }
          bits |= 0x2L;
        }
      }
      if (object instanceof FileListing) {
        FileListing instance = (FileListing) object;
        if ((bits & 0x1L) == 0) {
          addAllFiles(instance.files());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<Runnable> cleanupRunnableOptional = instance.cleanupRunnable();
          if (cleanupRunnableOptional.isPresent()) {
            cleanupRunnable(cleanupRunnableOptional);
          }
          bits |= 0x2L;
        }
      }
    }

    /**
     * Adds one element to {@link FileListing.FileListingV2#files() files} list.
     * @param element A files element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(FileToUpload element) {
      this.files.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FileListing.FileListingV2#files() files} list.
     * @param elements An array of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(FileToUpload... elements) {
      this.files.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FileListing.FileListingV2#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder files(Iterable<? extends FileToUpload> elements) {
      this.files = ImmutableList.builder();
      return addAllFiles(elements);
    }

    /**
     * Adds elements to {@link FileListing.FileListingV2#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFiles(Iterable<? extends FileToUpload> elements) {
      this.files.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link FileListing.FileListingV2#cleanupRunnable() cleanupRunnable} attribute.
     * @param cleanupRunnable The value for cleanupRunnable 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cleanupRunnable(Runnable cleanupRunnable) {
      this.cleanupRunnable = Objects.requireNonNull(cleanupRunnable, "cleanupRunnable");
      return this;
    }

    /**
     * Initializes the optional value {@link FileListing.FileListingV2#cleanupRunnable() cleanupRunnable} to cleanupRunnable.
     * @param cleanupRunnable The value for cleanupRunnable
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cleanupRunnable(Optional<? extends Runnable> cleanupRunnable) {
      this.cleanupRunnable = cleanupRunnable.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileListingV2 ImmutableFileListingV2}.
     * @return An immutable instance of FileListingV2
     */
    public ImmutableFileListingV2 build() {
      return new ImmutableFileListingV2(files.build(), cleanupRunnable);
    }
  }
}
