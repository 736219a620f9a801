package com.palantir.magritte.plugin.file;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.FileToUpload;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileBasedSource.FileStream}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new FileBasedSource.FileStream.Builder()}.
 */
@Generated(from = "FileBasedSource.FileStream", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableFileStream implements FileBasedSource.FileStream {
  private final Stream<FileToUpload> files;
  private final Runnable cleanup;

  private ImmutableFileStream(ImmutableFileStream.Builder builder) {
    this.files = builder.files;
    this.cleanup = builder.cleanup != null
        ? builder.cleanup
        : Objects.requireNonNull(FileBasedSource.FileStream.super.cleanup(), "cleanup");
  }

  private ImmutableFileStream(
      Stream<FileToUpload> files,
      Runnable cleanup) {
    this.files = files;
    this.cleanup = cleanup;
  }

  /**
   * @return The value of the {@code files} attribute
   */
  @Override
  public Stream<FileToUpload> files() {
    return files;
  }

  /**
   * @return The value of the {@code cleanup} attribute
   */
  @Override
  public Runnable cleanup() {
    return cleanup;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSource.FileStream#files() files} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for files
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileStream withFiles(Stream<FileToUpload> value) {
    if (this.files == value) return this;
    Stream<FileToUpload> newValue = Objects.requireNonNull(value, "files");
    return new ImmutableFileStream(newValue, this.cleanup);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSource.FileStream#cleanup() cleanup} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cleanup
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileStream withCleanup(Runnable value) {
    if (this.cleanup == value) return this;
    Runnable newValue = Objects.requireNonNull(value, "cleanup");
    return new ImmutableFileStream(this.files, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileStream} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileStream
        && equalTo(0, (ImmutableFileStream) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileStream another) {
    return files.equals(another.files)
        && cleanup.equals(another.cleanup);
  }

  /**
   * Computes a hash code from attributes: {@code files}, {@code cleanup}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + files.hashCode();
    h += (h << 5) + cleanup.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileStream} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileStream")
        .omitNullValues()
        .add("files", files)
        .add("cleanup", cleanup)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileBasedSource.FileStream} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileStream instance
   */
  public static ImmutableFileStream copyOf(FileBasedSource.FileStream instance) {
    if (instance instanceof ImmutableFileStream) {
      return (ImmutableFileStream) instance;
    }
    return new FileBasedSource.FileStream.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableFileStream ImmutableFileStream}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileBasedSource.FileStream", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_FILES = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Stream<FileToUpload> files;
    private @Nullable Runnable cleanup;

    /**
     * Creates a builder for {@link ImmutableFileStream ImmutableFileStream}.
     * Only the subclass {@code FileBasedSource.FileStream.Builder} may be instantiated.
     * <pre>
     * new FileBasedSource.FileStream.Builder()
     *    .files(java.util.stream.Stream&lt;com.palantir.magritte.path.FileToUpload&gt;) // required {@link FileBasedSource.FileStream#files() files}
     *    .cleanup(Runnable) // optional {@link FileBasedSource.FileStream#cleanup() cleanup}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof FileBasedSource.FileStream.Builder)) throw new UnsupportedOperationException("Use: new FileBasedSource.FileStream.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileBasedSource.FileStream} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.FileStream.Builder from(FileBasedSource.FileStream instance) {
      Objects.requireNonNull(instance, "instance");
      files(instance.files());
      cleanup(instance.cleanup());
      return (FileBasedSource.FileStream.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileBasedSource.FileStream#files() files} attribute.
     * @param files The value for files 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.FileStream.Builder files(Stream<FileToUpload> files) {
      this.files = Objects.requireNonNull(files, "files");
      initBits &= ~INIT_BIT_FILES;
      return (FileBasedSource.FileStream.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileBasedSource.FileStream#cleanup() cleanup} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FileBasedSource.FileStream#cleanup() cleanup}.</em>
     * @param cleanup The value for cleanup 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.FileStream.Builder cleanup(Runnable cleanup) {
      this.cleanup = Objects.requireNonNull(cleanup, "cleanup");
      return (FileBasedSource.FileStream.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableFileStream ImmutableFileStream}.
     * @return An immutable instance of FileStream
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileStream build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileStream(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILES) != 0) attributes.add("files");
      return "Cannot build FileStream, some of required attributes are not set " + attributes;
    }
  }
}
