package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;

import java.nio.file.Path;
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

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "VirtualMetadataFileToUpload", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableVirtualMetadataFileToUpload extends VirtualMetadataFileToUpload {
  private final BasicFileMetadata fileMetadata;
  private final Path metadataPath;
  private final @Nullable byte[] virtualFileBytes;

  private ImmutableVirtualMetadataFileToUpload(
      BasicFileMetadata fileMetadata,
      Path metadataPath,
      @Nullable byte[] virtualFileBytes) {
    this.fileMetadata = fileMetadata;
    this.metadataPath = metadataPath;
    this.virtualFileBytes = virtualFileBytes;
  }

  /**
   * Basic file metadata about this file
   */
  @JsonProperty("fileMetadata")
  @Override
  public BasicFileMetadata fileMetadata() {
    return fileMetadata;
  }

  /**
   * Absolute path of this metadata file on the filesystem relative to the {@code /_/} root directory.
   */
  @JsonProperty("metadataPath")
  @Override
  public Path metadataPath() {
    return metadataPath;
  }

  @JsonProperty("virtualFileBytes")
  @JsonIgnore
  @Override
  protected Optional<byte[]> virtualFileBytes() {
    return Optional.ofNullable(virtualFileBytes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VirtualMetadataFileToUpload#fileMetadata() fileMetadata} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileMetadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVirtualMetadataFileToUpload withFileMetadata(BasicFileMetadata value) {
    if (this.fileMetadata == value) return this;
    BasicFileMetadata newValue = Objects.requireNonNull(value, "fileMetadata");
    return validate(new ImmutableVirtualMetadataFileToUpload(newValue, this.metadataPath, this.virtualFileBytes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VirtualMetadataFileToUpload#metadataPath() metadataPath} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metadataPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVirtualMetadataFileToUpload withMetadataPath(Path value) {
    if (this.metadataPath == value) return this;
    Path newValue = Objects.requireNonNull(value, "metadataPath");
    return validate(new ImmutableVirtualMetadataFileToUpload(this.fileMetadata, newValue, this.virtualFileBytes));
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link VirtualMetadataFileToUpload#virtualFileBytes() virtualFileBytes} attribute.
   * @param value The value for virtualFileBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVirtualMetadataFileToUpload withVirtualFileBytes(byte[] value) {
    byte[] newValue = Objects.requireNonNull(value, "virtualFileBytes");
    if (this.virtualFileBytes == newValue) return this;
    return validate(new ImmutableVirtualMetadataFileToUpload(this.fileMetadata, this.metadataPath, newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link VirtualMetadataFileToUpload#virtualFileBytes() virtualFileBytes} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for virtualFileBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVirtualMetadataFileToUpload withVirtualFileBytes(Optional<? extends byte[]> optional) {
    byte[] value = optional.orElse(null);
    if (this.virtualFileBytes == value) return this;
    return validate(new ImmutableVirtualMetadataFileToUpload(this.fileMetadata, this.metadataPath, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVirtualMetadataFileToUpload} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVirtualMetadataFileToUpload
        && equalTo(0, (ImmutableVirtualMetadataFileToUpload) another);
  }

  private boolean equalTo(int synthetic, ImmutableVirtualMetadataFileToUpload another) {
    return fileMetadata.equals(another.fileMetadata)
        && metadataPath.equals(another.metadataPath);
  }

  /**
   * Computes a hash code from attributes: {@code fileMetadata}, {@code metadataPath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fileMetadata.hashCode();
    h += (h << 5) + metadataPath.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VirtualMetadataFileToUpload} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("VirtualMetadataFileToUpload")
        .omitNullValues()
        .add("fileMetadata", fileMetadata)
        .add("metadataPath", metadataPath)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "VirtualMetadataFileToUpload", generator = "Immutables")
  static final class Json extends VirtualMetadataFileToUpload {
    @Nullable BasicFileMetadata fileMetadata;
    @Nullable Path metadataPath;
    @Nullable Optional<byte[]> virtualFileBytes = Optional.empty();
    @JsonProperty("fileMetadata")
    public void setFileMetadata(BasicFileMetadata fileMetadata) {
      this.fileMetadata = fileMetadata;
    }
    @JsonProperty("metadataPath")
    public void setMetadataPath(Path metadataPath) {
      this.metadataPath = metadataPath;
    }
    @JsonProperty("virtualFileBytes")
    @JsonIgnore
    public void setVirtualFileBytes(Optional<byte[]> virtualFileBytes) {
      this.virtualFileBytes = virtualFileBytes;
    }
    @Override
    public BasicFileMetadata fileMetadata() { throw new UnsupportedOperationException(); }
    @Override
    public Path metadataPath() { throw new UnsupportedOperationException(); }
    @Override
    protected Optional<byte[]> virtualFileBytes() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVirtualMetadataFileToUpload fromJson(Json json) {
    Builder builder = builder();
    if (json.fileMetadata != null) {
      builder.fileMetadata(json.fileMetadata);
    }
    if (json.metadataPath != null) {
      builder.metadataPath(json.metadataPath);
    }
    if (json.virtualFileBytes != null) {
      builder.virtualFileBytes(json.virtualFileBytes);
    }
    return builder.build();
  }

  private static ImmutableVirtualMetadataFileToUpload validate(ImmutableVirtualMetadataFileToUpload instance) {
    instance.checkMetadataFileIsHidden();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link VirtualMetadataFileToUpload} value.
   * Uses accessors to get values to initialize or copy the new instance.
   * This static factory method provides a way to <i>copy</i>, although further modification
   * would be not accessible or result in an alternative copy.
   * @param instance The instance to copy
   * @return A copied immutable VirtualMetadataFileToUpload instance
   */
  public static ImmutableVirtualMetadataFileToUpload copyOf(VirtualMetadataFileToUpload instance) {
    if (instance instanceof ImmutableVirtualMetadataFileToUpload) {
      return (ImmutableVirtualMetadataFileToUpload) instance;
    }
    return ImmutableVirtualMetadataFileToUpload.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVirtualMetadataFileToUpload ImmutableVirtualMetadataFileToUpload}.
   * <pre>
   * ImmutableVirtualMetadataFileToUpload.builder()
   *    .fileMetadata(com.palantir.magritte.api.BasicFileMetadata) // required {@link VirtualMetadataFileToUpload#fileMetadata() fileMetadata}
   *    .metadataPath(java.nio.file.Path) // required {@link VirtualMetadataFileToUpload#metadataPath() metadataPath}
   *    .virtualFileBytes(byte[]) // optional {@link VirtualMetadataFileToUpload#virtualFileBytes() virtualFileBytes}
   *    .build();
   * </pre>
   * @return A new ImmutableVirtualMetadataFileToUpload builder
   */
  public static ImmutableVirtualMetadataFileToUpload.Builder builder() {
    return new ImmutableVirtualMetadataFileToUpload.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVirtualMetadataFileToUpload ImmutableVirtualMetadataFileToUpload}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "VirtualMetadataFileToUpload", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILE_METADATA = 0x1L;
    private static final long INIT_BIT_METADATA_PATH = 0x2L;
    private long initBits = 0x3L;

    private @Nullable BasicFileMetadata fileMetadata;
    private @Nullable Path metadataPath;
    private @Nullable byte[] virtualFileBytes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MetadataFileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MetadataFileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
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
     * Fill a builder with attribute values from the provided {@code VirtualMetadataFileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(VirtualMetadataFileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof MetadataFileToUpload) {
        MetadataFileToUpload instance = (MetadataFileToUpload) object;
        if ((bits & 0x1L) == 0) {
          metadataPath(instance.metadataPath());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
      if (object instanceof FileToUpload) {
        FileToUpload instance = (FileToUpload) object;
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
      if (object instanceof VirtualMetadataFileToUpload) {
        VirtualMetadataFileToUpload instance = (VirtualMetadataFileToUpload) object;
        if ((bits & 0x1L) == 0) {
          metadataPath(instance.metadataPath());
          bits |= 0x1L;
        }
        Optional<byte[]> virtualFileBytesOptional = instance.virtualFileBytes();
        if (virtualFileBytesOptional.isPresent()) {
          virtualFileBytes(virtualFileBytesOptional);
        }
        if ((bits & 0x2L) == 0) {
          fileMetadata(instance.fileMetadata());
          bits |= 0x2L;
        }
      }
    }

    /**
     * Initializes the value for the {@link VirtualMetadataFileToUpload#fileMetadata() fileMetadata} attribute.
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
     * Initializes the value for the {@link VirtualMetadataFileToUpload#metadataPath() metadataPath} attribute.
     * @param metadataPath The value for metadataPath 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metadataPath")
    @CanIgnoreReturnValue 
    public final Builder metadataPath(Path metadataPath) {
      this.metadataPath = Objects.requireNonNull(metadataPath, "metadataPath");
      initBits &= ~INIT_BIT_METADATA_PATH;
      return this;
    }

    /**
     * Initializes the value for the optional {@link VirtualMetadataFileToUpload#virtualFileBytes() virtualFileBytes} attribute.
     * @param virtualFileBytes The value for virtualFileBytes 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder virtualFileBytes(byte[] virtualFileBytes) {
      this.virtualFileBytes = Objects.requireNonNull(virtualFileBytes, "virtualFileBytes");
      return this;
    }

    /**
     * Initializes the optional value {@link VirtualMetadataFileToUpload#virtualFileBytes() virtualFileBytes} to virtualFileBytes.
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
     * Builds a new {@link ImmutableVirtualMetadataFileToUpload ImmutableVirtualMetadataFileToUpload}.
     * @return An immutable instance of VirtualMetadataFileToUpload
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVirtualMetadataFileToUpload build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return validate(new ImmutableVirtualMetadataFileToUpload(fileMetadata, metadataPath, virtualFileBytes));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILE_METADATA) != 0) attributes.add("fileMetadata");
      if ((initBits & INIT_BIT_METADATA_PATH) != 0) attributes.add("metadataPath");
      return "Cannot build VirtualMetadataFileToUpload, some of required attributes are not set " + attributes;
    }
  }
}
