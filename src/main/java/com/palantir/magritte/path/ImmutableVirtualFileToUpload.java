package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "VirtualFileToUpload", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableVirtualFileToUpload extends VirtualFileToUpload {
  private final RelativePath path;
  private final BasicFileMetadata fileMetadata;
  @Nullable
  private final byte[] virtualFileBytes;

  private ImmutableVirtualFileToUpload(
      RelativePath path,
      BasicFileMetadata fileMetadata,
      @Nullable byte[] virtualFileBytes) {
    this.path = path;
    this.fileMetadata = fileMetadata;
    this.virtualFileBytes = virtualFileBytes;
  }

  @JsonProperty("path")
  @Override
  public RelativePath path() {
    return path;
  }

  @JsonProperty("fileMetadata")
  @Override
  public BasicFileMetadata fileMetadata() {
    return fileMetadata;
  }

  @JsonProperty("virtualFileBytes")
  @JsonIgnore
  @Override
  protected Optional<byte[]> virtualFileBytes() {
    return Optional.ofNullable(virtualFileBytes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VirtualFileToUpload#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVirtualFileToUpload withPath(RelativePath value) {
    if (this.path == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "path");
    return validate(new ImmutableVirtualFileToUpload(newValue, this.fileMetadata, this.virtualFileBytes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VirtualFileToUpload#fileMetadata() fileMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileMetadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVirtualFileToUpload withFileMetadata(BasicFileMetadata value) {
    if (this.fileMetadata == value) return this;
    BasicFileMetadata newValue = Objects.requireNonNull(value, "fileMetadata");
    return validate(new ImmutableVirtualFileToUpload(this.path, newValue, this.virtualFileBytes));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link VirtualFileToUpload#virtualFileBytes() virtualFileBytes} attribute.
   * @param value The value for virtualFileBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVirtualFileToUpload withVirtualFileBytes(byte[] value) {
    byte[] newValue = Objects.requireNonNull(value, "virtualFileBytes");
    if (this.virtualFileBytes == newValue) return this;
    return validate(new ImmutableVirtualFileToUpload(this.path, this.fileMetadata, newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link VirtualFileToUpload#virtualFileBytes() virtualFileBytes} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for virtualFileBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVirtualFileToUpload withVirtualFileBytes(Optional<? extends byte[]> optional) {
    byte[] value = optional.orElse(null);
    if (this.virtualFileBytes == value) return this;
    return validate(new ImmutableVirtualFileToUpload(this.path, this.fileMetadata, value));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVirtualFileToUpload
        && equalTo(0, (ImmutableVirtualFileToUpload) another);
  }

  private boolean equalTo(int unused, ImmutableVirtualFileToUpload another) {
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
   * Prints the immutable value {@code VirtualFileToUpload} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("VirtualFileToUpload")
        .omitNullValues()
        .add("path", path)
        .add("fileMetadata", fileMetadata)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "VirtualFileToUpload", generator = "Immutables")
  static final class Json extends VirtualFileToUpload {
    @Nullable RelativePath path;
    @Nullable BasicFileMetadata fileMetadata;
    @Nullable Optional<byte[]> virtualFileBytes = Optional.empty();
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("fileMetadata")
    public void setFileMetadata(BasicFileMetadata fileMetadata) {
      this.fileMetadata = fileMetadata;
    }
    @JsonProperty("virtualFileBytes")
    @JsonIgnore
    public void setVirtualFileBytes(Optional<byte[]> virtualFileBytes) {
      this.virtualFileBytes = virtualFileBytes;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); }
    @Override
    public BasicFileMetadata fileMetadata() { throw new UnsupportedOperationException(); }
    @Override
    protected Optional<byte[]> virtualFileBytes() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVirtualFileToUpload fromJson(Json json) {
    ImmutableVirtualFileToUpload.Builder builder = ImmutableVirtualFileToUpload.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.fileMetadata != null) {
      builder.fileMetadata(json.fileMetadata);
    }
    if (json.virtualFileBytes != null) {
      builder.virtualFileBytes(json.virtualFileBytes);
    }
    return builder.build();
  }

  private static ImmutableVirtualFileToUpload validate(ImmutableVirtualFileToUpload instance) {
    instance.checkMetadataFileIsHidden();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link VirtualFileToUpload} value, returning the instance itself if it is already immutable.
   * @return A copied immutable VirtualFileToUpload instance
   */
  public static ImmutableVirtualFileToUpload copyOf(VirtualFileToUpload instance) {
    if (instance instanceof ImmutableVirtualFileToUpload) {
      return (ImmutableVirtualFileToUpload) instance;
    }
    return ImmutableVirtualFileToUpload.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVirtualFileToUpload ImmutableVirtualFileToUpload}.
   * @return A new ImmutableVirtualFileToUpload builder
   */
  public static ImmutableVirtualFileToUpload.Builder builder() {
    return new ImmutableVirtualFileToUpload.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVirtualFileToUpload ImmutableVirtualFileToUpload}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "VirtualFileToUpload", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_FILE_METADATA = 0x2L;
    private long initBits = 0x3L;

    private @Nullable RelativePath path;
    private @Nullable BasicFileMetadata fileMetadata;
    private @Nullable byte[] virtualFileBytes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VirtualFileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(VirtualFileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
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

    private void from(short offset, Object object) {
      long bits = 0;
      if (object instanceof VirtualFileToUpload) {
        VirtualFileToUpload instance = (VirtualFileToUpload) object;
        Optional<byte[]> virtualFileBytesOptional = instance.virtualFileBytes();
        if (virtualFileBytesOptional.isPresent()) {
          virtualFileBytes(virtualFileBytesOptional);
        }
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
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
    }

    /**
     * Initializes the value for the {@link VirtualFileToUpload#path() path} attribute.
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
     * Initializes the value for the {@link VirtualFileToUpload#fileMetadata() fileMetadata} attribute.
     * @param fileMetadata The value for fileMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileMetadata")
    @CanIgnoreReturnValue 
    public final Builder fileMetadata(BasicFileMetadata fileMetadata) {
      this.fileMetadata = Objects.requireNonNull(fileMetadata, "fileMetadata");
      initBits &= ~INIT_BIT_FILE_METADATA;
      return this;
    }

    /**
     * Initializes the optional value {@link VirtualFileToUpload#virtualFileBytes() virtualFileBytes} to virtualFileBytes.
     * @param virtualFileBytes The value for virtualFileBytes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder virtualFileBytes(byte[] virtualFileBytes) {
      this.virtualFileBytes = Objects.requireNonNull(virtualFileBytes, "virtualFileBytes");
      return this;
    }

    /**
     * Initializes the optional value {@link VirtualFileToUpload#virtualFileBytes() virtualFileBytes} to virtualFileBytes.
     * @param virtualFileBytes The value for virtualFileBytes
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("virtualFileBytes")
    @JsonIgnore
    @CanIgnoreReturnValue
    public final Builder virtualFileBytes(Optional<? extends byte[]> virtualFileBytes) {
      this.virtualFileBytes = virtualFileBytes.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableVirtualFileToUpload ImmutableVirtualFileToUpload}.
     * @return An immutable instance of VirtualFileToUpload
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVirtualFileToUpload build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableVirtualFileToUpload.validate(new ImmutableVirtualFileToUpload(path, fileMetadata, virtualFileBytes));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_FILE_METADATA) != 0) attributes.add("fileMetadata");
      return "Cannot build VirtualFileToUpload, some of required attributes are not set " + attributes;
    }
  }
}
