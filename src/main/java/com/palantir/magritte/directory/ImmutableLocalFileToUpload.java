package com.palantir.magritte.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;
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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "LocalFileToUpload", generator = "Immutables")
@Immutable
public final class ImmutableLocalFileToUpload extends LocalFileToUpload {
  private final RelativePath path;
  private final BasicFileMetadata fileMetadata;

  private ImmutableLocalFileToUpload(Builder builder) {
    this.path = builder.path;
    this.fileMetadata = builder.fileMetadata != null
        ? builder.fileMetadata
        : Objects.requireNonNull(super.fileMetadata(), "fileMetadata");
  }

  private ImmutableLocalFileToUpload(
      RelativePath path,
      BasicFileMetadata fileMetadata) {
    this.path = path;
    this.fileMetadata = fileMetadata;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public RelativePath path() {
    return path;
  }

  /**
   * @return The value of the {@code fileMetadata} attribute
   */
  @JsonProperty("fileMetadata")
  @Override
  public BasicFileMetadata fileMetadata() {
    return fileMetadata;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocalFileToUpload#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocalFileToUpload withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return validate(new ImmutableLocalFileToUpload(newValue, this.fileMetadata));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocalFileToUpload#fileMetadata() fileMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileMetadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocalFileToUpload withFileMetadata(BasicFileMetadata value) {
    if (this.fileMetadata == value) return this;
    BasicFileMetadata newValue = Objects.requireNonNull(value, "fileMetadata");
    return validate(new ImmutableLocalFileToUpload(this.path, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLocalFileToUpload
        && equalTo(0, (ImmutableLocalFileToUpload) another);
  }

  private boolean equalTo(int synthetic, ImmutableLocalFileToUpload another) {
    return path.equals(another.path)
        && fileMetadata.equals(another.fileMetadata);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code fileMetadata}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + fileMetadata.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LocalFileToUpload} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("LocalFileToUpload")
        .omitNullValues()
        .add("path", path)
        .add("fileMetadata", fileMetadata)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "LocalFileToUpload", generator = "Immutables")
  static final class Json extends LocalFileToUpload {
    @Nullable RelativePath path;
    @Nullable BasicFileMetadata fileMetadata;
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("fileMetadata")
    public void setFileMetadata(BasicFileMetadata fileMetadata) {
      this.fileMetadata = fileMetadata;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); }
    @Override
    public BasicFileMetadata fileMetadata() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLocalFileToUpload fromJson(Json json) {
    ImmutableLocalFileToUpload.Builder builder = ImmutableLocalFileToUpload.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.fileMetadata != null) {
      builder.fileMetadata(json.fileMetadata);
    }
    return builder.build();
  }

  private static ImmutableLocalFileToUpload validate(ImmutableLocalFileToUpload instance) {
    instance.checkMetadataFileIsHidden();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link LocalFileToUpload} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocalFileToUpload instance
   */
  public static ImmutableLocalFileToUpload copyOf(LocalFileToUpload instance) {
    if (instance instanceof ImmutableLocalFileToUpload) {
      return (ImmutableLocalFileToUpload) instance;
    }
    return ImmutableLocalFileToUpload.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLocalFileToUpload ImmutableLocalFileToUpload}.
   * <pre>
   * ImmutableLocalFileToUpload.builder()
   *    .path(com.palantir.magritte.path.RelativePath) // required {@link LocalFileToUpload#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableLocalFileToUpload builder
   */
  public static ImmutableLocalFileToUpload.Builder builder() {
    return new ImmutableLocalFileToUpload.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLocalFileToUpload ImmutableLocalFileToUpload}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "LocalFileToUpload", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable RelativePath path;
    private @Nullable BasicFileMetadata fileMetadata;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LocalFileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(LocalFileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof FileToUpload) {
        FileToUpload instance = (FileToUpload) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
      if (object instanceof LocalFileToUpload) {
        LocalFileToUpload instance = (LocalFileToUpload) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
    }

    /**
     * Initializes the value for the {@link LocalFileToUpload#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("path")
    @CanIgnoreReturnValue 
    public final Builder path(RelativePath path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link LocalFileToUpload#fileMetadata() fileMetadata} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LocalFileToUpload#fileMetadata() fileMetadata}.</em>
     * @param fileMetadata The value for fileMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileMetadata")
    @CanIgnoreReturnValue 
    public final Builder fileMetadata(BasicFileMetadata fileMetadata) {
      this.fileMetadata = Objects.requireNonNull(fileMetadata, "fileMetadata");
      return this;
    }

    /**
     * Builds a new {@link ImmutableLocalFileToUpload ImmutableLocalFileToUpload}.
     * @return An immutable instance of LocalFileToUpload
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLocalFileToUpload build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableLocalFileToUpload.validate(new ImmutableLocalFileToUpload(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build LocalFileToUpload, some of required attributes are not set " + attributes;
    }
  }
}
