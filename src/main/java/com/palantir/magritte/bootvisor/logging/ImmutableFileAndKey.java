package com.palantir.magritte.bootvisor.logging;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.RandomAccessFile;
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

import sun.nio.ch.FileKey;

/**
 * Immutable implementation of {@link DirectoryWatcher.FileAndKey}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileAndKey.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "DirectoryWatcher.FileAndKey", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableFileAndKey
        implements DirectoryWatcher.FileAndKey {
  private final Path path;
  private final RandomAccessFile randomAccessFile;
  private final FileKey fileKey;

  private ImmutableFileAndKey(Path path, RandomAccessFile randomAccessFile, FileKey fileKey) {
    this.path = path;
    this.randomAccessFile = randomAccessFile;
    this.fileKey = fileKey;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @Override
  public Path path() {
    return path;
  }

  /**
   * @return The value of the {@code randomAccessFile} attribute
   */
  @Override
  public RandomAccessFile randomAccessFile() {
    return randomAccessFile;
  }

  /**
   * @return The value of the {@code fileKey} attribute
   */
  @Override
  public FileKey fileKey() {
    return fileKey;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DirectoryWatcher.FileAndKey#path() path} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileAndKey withPath(Path value) {
    if (this.path == value) return this;
    Path newValue = Objects.requireNonNull(value, "path");
    return new ImmutableFileAndKey(newValue, this.randomAccessFile, this.fileKey);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DirectoryWatcher.FileAndKey#randomAccessFile() randomAccessFile} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for randomAccessFile
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileAndKey withRandomAccessFile(RandomAccessFile value) {
    if (this.randomAccessFile == value) return this;
    RandomAccessFile newValue = Objects.requireNonNull(value, "randomAccessFile");
    return new ImmutableFileAndKey(this.path, newValue, this.fileKey);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DirectoryWatcher.FileAndKey#fileKey() fileKey} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileKey
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileAndKey withFileKey(FileKey value) {
    if (this.fileKey == value) return this;
    FileKey newValue = Objects.requireNonNull(value, "fileKey");
    return new ImmutableFileAndKey(this.path, this.randomAccessFile, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileAndKey} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileAndKey
        && equalTo(0, (ImmutableFileAndKey) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileAndKey another) {
    return path.equals(another.path)
        && randomAccessFile.equals(another.randomAccessFile)
        && fileKey.equals(another.fileKey);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code randomAccessFile}, {@code fileKey}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + randomAccessFile.hashCode();
    h += (h << 5) + fileKey.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileAndKey} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileAndKey")
        .omitNullValues()
        .add("path", path)
        .add("randomAccessFile", randomAccessFile)
        .add("fileKey", fileKey)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DirectoryWatcher.FileAndKey} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileAndKey instance
   */
  public static ImmutableFileAndKey copyOf(DirectoryWatcher.FileAndKey instance) {
    if (instance instanceof ImmutableFileAndKey) {
      return (ImmutableFileAndKey) instance;
    }
    return ImmutableFileAndKey.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileAndKey ImmutableFileAndKey}.
   * <pre>
   * ImmutableFileAndKey.builder()
   *    .path(java.nio.file.Path) // required {@link DirectoryWatcher.FileAndKey#path() path}
   *    .randomAccessFile(java.io.RandomAccessFile) // required {@link DirectoryWatcher.FileAndKey#randomAccessFile() randomAccessFile}
   *    .fileKey(sun.nio.ch.FileKey) // required {@link DirectoryWatcher.FileAndKey#fileKey() fileKey}
   *    .build();
   * </pre>
   * @return A new ImmutableFileAndKey builder
   */
  public static ImmutableFileAndKey.Builder builder() {
    return new ImmutableFileAndKey.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileAndKey ImmutableFileAndKey}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DirectoryWatcher.FileAndKey", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_RANDOM_ACCESS_FILE = 0x2L;
    private static final long INIT_BIT_FILE_KEY = 0x4L;
    private long initBits = 0x7L;

    private @Nullable Path path;
    private @Nullable RandomAccessFile randomAccessFile;
    private @Nullable FileKey fileKey;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DirectoryWatcher.FileAndKey} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DirectoryWatcher.FileAndKey instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      randomAccessFile(instance.randomAccessFile());
      fileKey(instance.fileKey());
      return this;
    }

    /**
     * Initializes the value for the {@link DirectoryWatcher.FileAndKey#path() path} attribute.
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
     * Initializes the value for the {@link DirectoryWatcher.FileAndKey#randomAccessFile() randomAccessFile} attribute.
     * @param randomAccessFile The value for randomAccessFile 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder randomAccessFile(RandomAccessFile randomAccessFile) {
      this.randomAccessFile = Objects.requireNonNull(randomAccessFile, "randomAccessFile");
      initBits &= ~INIT_BIT_RANDOM_ACCESS_FILE;
      return this;
    }

    /**
     * Initializes the value for the {@link DirectoryWatcher.FileAndKey#fileKey() fileKey} attribute.
     * @param fileKey The value for fileKey 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder fileKey(FileKey fileKey) {
      this.fileKey = Objects.requireNonNull(fileKey, "fileKey");
      initBits &= ~INIT_BIT_FILE_KEY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileAndKey ImmutableFileAndKey}.
     * @return An immutable instance of FileAndKey
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileAndKey build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileAndKey(path, randomAccessFile, fileKey);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_RANDOM_ACCESS_FILE) != 0) attributes.add("randomAccessFile");
      if ((initBits & INIT_BIT_FILE_KEY) != 0) attributes.add("fileKey");
      return "Cannot build FileAndKey, some of required attributes are not set " + attributes;
    }
  }
}
