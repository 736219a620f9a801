package com.palantir.magritte.api;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.RelativePath;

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
 * Immutable implementation of {@link FileToUploadTransformer.TransformedFile}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "FileToUploadTransformer.TransformedFile", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableTransformedFile implements FileToUploadTransformer.TransformedFile {
  private final FileToUpload initial;
  private final FileToUploadTransformer transformer;
  private final RelativePath path;

  private ImmutableTransformedFile(ImmutableTransformedFile.Builder builder) {
    this.initial = builder.initial;
    this.transformer = builder.transformer;
    this.path = builder.path != null
        ? builder.path
        : Objects.requireNonNull(FileToUploadTransformer.TransformedFile.super.path(), "path");
  }

  private ImmutableTransformedFile(
      FileToUpload initial,
      FileToUploadTransformer transformer,
      RelativePath path) {
    this.initial = initial;
    this.transformer = transformer;
    this.path = path;
  }

  /**
   * @return The value of the {@code initial} attribute
   */
  @Override
  public FileToUpload initial() {
    return initial;
  }

  /**
   * @return The value of the {@code transformer} attribute
   */
  @Override
  public FileToUploadTransformer transformer() {
    return transformer;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @Override
  public RelativePath path() {
    return path;
  }

  /**
   * Copy the current immutable object with a new value for {@link FileToUploadTransformer.TransformedFile#initial() initial} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value
   * @return A new copy of the object with updated attribute value
   */
  public final ImmutableTransformedFile withInitial(FileToUpload value) {
    if (this.initial == value) return this;
    FileToUpload newValue = Objects.requireNonNull(value, "initial");
    return validate(new ImmutableTransformedFile(newValue, this.transformer, this.path));
  }

  /**
   * Copy the current immutable object with a new value for {@link FileToUploadTransformer.TransformedFile#transformer() transformer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value
   * @return A new copy of the object with updated attribute value
   */
  public final ImmutableTransformedFile withTransformer(FileToUploadTransformer value) {
    if (this.transformer == value) return this;
    FileToUploadTransformer newValue = Objects.requireNonNull(value, "transformer");
    return validate(new ImmutableTransformedFile(this.initial, newValue, this.path));
  }

  /**
   * Copy the current immutable object with a new value for {@link FileToUploadTransformer.TransformedFile#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value
   * @return A new copy of the object with updated attribute value
   */
  public final ImmutableTransformedFile withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return validate(new ImmutableTransformedFile(this.initial, this.transformer, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTransformedFile
        && equalTo(0, (ImmutableTransformedFile) another);
  }

  private boolean equalTo(int synthetic, ImmutableTransformedFile another) {
    return initial.equals(another.initial)
        && transformer.equals(another.transformer)
        && path.equals(another.path);
  }

  /**
   * Computes a hash code from attributes: {@code initial}, {@code transformer}, {@code path}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + initial.hashCode();
    h += (h << 5) + transformer.hashCode();
    h += (h << 5) + path.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TransformedFile} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TransformedFile")
        .omitNullValues()
        .add("initial", initial)
        .add("transformer", transformer)
        .add("path", path)
        .toString();
  }

  private static ImmutableTransformedFile validate(ImmutableTransformedFile instance) {
    instance.checkMetadataFileIsHidden();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link FileToUploadTransformer.TransformedFile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TransformedFile instance
   */
  public static ImmutableTransformedFile copyOf(FileToUploadTransformer.TransformedFile instance) {
    if (instance instanceof ImmutableTransformedFile) {
      return (ImmutableTransformedFile) instance;
    }
    return new FileToUploadTransformer.TransformedFile.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableTransformedFile ImmutableTransformedFile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileToUploadTransformer.TransformedFile", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_INITIAL = 0x1L;
    private static final long INIT_BIT_TRANSFORMER = 0x2L;
    private long initBits = 0x3L;

    private @Nullable FileToUpload initial;
    private @Nullable FileToUploadTransformer transformer;
    private @Nullable RelativePath path;

    public Builder() {
      if (!(this instanceof FileToUploadTransformer.TransformedFile.Builder)) {
        throw new UnsupportedOperationException("Use: new FileToUploadTransformer.TransformedFile.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code TransformedFile} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileToUploadTransformer.TransformedFile.Builder from(FileToUploadTransformer.TransformedFile instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return (FileToUploadTransformer.TransformedFile.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileToUploadTransformer.TransformedFile.Builder from(FileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return (FileToUploadTransformer.TransformedFile.Builder) this;
    }

    private void from(short synthetic, Object object) {
      int bits = 0;
      if (object instanceof FileToUploadTransformer.TransformedFile) {
        FileToUploadTransformer.TransformedFile instance = (FileToUploadTransformer.TransformedFile) object;
        transformer(instance.transformer());
        initial(instance.initial());
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
      }
      if (object instanceof FileToUpload) {
        FileToUpload instance = (FileToUpload) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link FileToUploadTransformer.TransformedFile#initial() initial} attribute.
     * @param initial The value for initial 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileToUploadTransformer.TransformedFile.Builder initial(FileToUpload initial) {
      this.initial = Objects.requireNonNull(initial, "initial");
      initBits &= ~INIT_BIT_INITIAL;
      return (FileToUploadTransformer.TransformedFile.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileToUploadTransformer.TransformedFile#transformer() transformer} attribute.
     * @param transformer The value for transformer 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileToUploadTransformer.TransformedFile.Builder transformer(FileToUploadTransformer transformer) {
      this.transformer = Objects.requireNonNull(transformer, "transformer");
      initBits &= ~INIT_BIT_TRANSFORMER;
      return (FileToUploadTransformer.TransformedFile.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileToUploadTransformer.TransformedFile#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileToUploadTransformer.TransformedFile.Builder path(RelativePath path) {
      this.path = Objects.requireNonNull(path, "path");
      return (FileToUploadTransformer.TransformedFile.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTransformedFile ImmutableTransformedFile}.
     * @return An immutable instance of TransformedFile
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTransformedFile build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableTransformedFile.validate(new ImmutableTransformedFile(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INITIAL) != 0) attributes.add("initial");
      if ((initBits & INIT_BIT_TRANSFORMER) != 0) attributes.add("transformer");
      return "Cannot build TransformedFile, some of required attributes are not set " + attributes;
    }
  }
}
