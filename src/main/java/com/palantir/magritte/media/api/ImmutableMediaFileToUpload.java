package com.palantir.magritte.media.api;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.path.RelativePath;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@CheckReturnValue
@Generated(from = "MediaFileToUpload", generator = "Immutables")
@Immutable
@ParametersAreNonnullByDefault
final class ImmutableMediaFileToUpload implements MediaFileToUpload {
  private final RelativePath mediaItemPath;
  private final InputStream mediaFileBytes;
  private final BasicFileMetadata mediaFileMetadata;

  private ImmutableMediaFileToUpload(
      RelativePath mediaItemPath,
      InputStream mediaFileBytes,
      BasicFileMetadata mediaFileMetadata) {
    this.mediaItemPath = mediaItemPath;
    this.mediaFileBytes = mediaFileBytes;
    this.mediaFileMetadata = mediaFileMetadata;
  }

  /**
   * @return The value of the {@code mediaItemPath} attribute
   */
  @Override
  public RelativePath mediaItemPath() {
    return mediaItemPath;
  }

  /**
   * @return The value of the {@code mediaFileBytes} attribute
   */
  @Override
  public InputStream mediaFileBytes() {
    return mediaFileBytes;
  }

  /**
   * @return The value of the {@code mediaFileMetadata} attribute
   */
  @Override
  public BasicFileMetadata mediaFileMetadata() {
    return mediaFileMetadata;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaFileToUpload#mediaItemPath() mediaItemPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaItemPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaFileToUpload withMediaItemPath(RelativePath value) {
    if (this.mediaItemPath == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "mediaItemPath");
    return new ImmutableMediaFileToUpload(newValue, this.mediaFileBytes, this.mediaFileMetadata);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaFileToUpload#mediaFileBytes() mediaFileBytes} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaFileBytes
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaFileToUpload withMediaFileBytes(InputStream value) {
    if (this.mediaFileBytes == value) return this;
    InputStream newValue = Objects.requireNonNull(value, "mediaFileBytes");
    return new ImmutableMediaFileToUpload(this.mediaItemPath, newValue, this.mediaFileMetadata);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaFileToUpload#mediaFileMetadata() mediaFileMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaFileMetadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaFileToUpload withMediaFileMetadata(BasicFileMetadata value) {
    if (this.mediaFileMetadata == value) return this;
    BasicFileMetadata newValue = Objects.requireNonNull(value, "mediaFileMetadata");
    return new ImmutableMediaFileToUpload(this.mediaItemPath, this.mediaFileBytes, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaFileToUpload} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaFileToUpload
        && equalTo(0, (ImmutableMediaFileToUpload) another);
  }

  private boolean equalTo(int synthetic, ImmutableMediaFileToUpload another) {
    return mediaItemPath.equals(another.mediaItemPath)
        && mediaFileBytes.equals(another.mediaFileBytes)
        && mediaFileMetadata.equals(another.mediaFileMetadata);
  }

  /**
   * Computes a hash code from attributes: {@code mediaItemPath}, {@code mediaFileBytes}, {@code mediaFileMetadata}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + mediaItemPath.hashCode();
    h += (h << 5) + mediaFileBytes.hashCode();
    h += (h << 5) + mediaFileMetadata.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaFileToUpload} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaFileToUpload{"
        + "mediaItemPath=" + mediaItemPath
        + ", mediaFileBytes=" + mediaFileBytes
        + ", mediaFileMetadata=" + mediaFileMetadata
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MediaFileToUpload} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaFileToUpload instance
   */
  public static MediaFileToUpload copyOf(MediaFileToUpload instance) {
    if (instance instanceof ImmutableMediaFileToUpload) {
      return (ImmutableMediaFileToUpload) instance;
    }
    return ImmutableMediaFileToUpload.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaFileToUpload ImmutableMediaFileToUpload}.
   * <pre>
   * ImmutableMediaFileToUpload.builder()
   *    .mediaItemPath(com.palantir.magritte.path.RelativePath) // required {@link MediaFileToUpload#mediaItemPath() mediaItemPath}
   *    .mediaFileBytes(java.io.InputStream) // required {@link MediaFileToUpload#mediaFileBytes() mediaFileBytes}
   *    .mediaFileMetadata(com.palantir.magritte.api.BasicFileMetadata) // required {@link MediaFileToUpload#mediaFileMetadata() mediaFileMetadata}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaFileToUpload builder
   */
  public static ImmutableMediaFileToUpload.Builder builder() {
    return new ImmutableMediaFileToUpload.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaFileToUpload ImmutableMediaFileToUpload}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MediaFileToUpload", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_MEDIA_ITEM_PATH = 0x1L;
    private static final long INIT_BIT_MEDIA_FILE_BYTES = 0x2L;
    private static final long INIT_BIT_MEDIA_FILE_METADATA = 0x4L;
    private long initBits = 0x7L;

    private @Nullable RelativePath mediaItemPath;
    private @Nullable InputStream mediaFileBytes;
    private @Nullable BasicFileMetadata mediaFileMetadata;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.palantir.magritte.media.api.MediaFileToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MediaFileToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      mediaItemPath(instance.mediaItemPath());
      mediaFileBytes(instance.mediaFileBytes());
      mediaFileMetadata(instance.mediaFileMetadata());
      return this;
    }

    /**
     * Initializes the value for the {@link MediaFileToUpload#mediaItemPath() mediaItemPath} attribute.
     * @param mediaItemPath The value for mediaItemPath 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder mediaItemPath(RelativePath mediaItemPath) {
      this.mediaItemPath = Objects.requireNonNull(mediaItemPath, "mediaItemPath");
      initBits &= ~INIT_BIT_MEDIA_ITEM_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaFileToUpload#mediaFileBytes() mediaFileBytes} attribute.
     * @param mediaFileBytes The value for mediaFileBytes 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder mediaFileBytes(InputStream mediaFileBytes) {
      this.mediaFileBytes = Objects.requireNonNull(mediaFileBytes, "mediaFileBytes");
      initBits &= ~INIT_BIT_MEDIA_FILE_BYTES;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaFileToUpload#mediaFileMetadata() mediaFileMetadata} attribute.
     * @param mediaFileMetadata The value for mediaFileMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder mediaFileMetadata(BasicFileMetadata mediaFileMetadata) {
      this.mediaFileMetadata = Objects.requireNonNull(mediaFileMetadata, "mediaFileMetadata");
      initBits &= ~INIT_BIT_MEDIA_FILE_METADATA;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaFileToUpload ImmutableMediaFileToUpload}.
     * @return An immutable instance of MediaFileToUpload
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public MediaFileToUpload build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaFileToUpload(mediaItemPath, mediaFileBytes, mediaFileMetadata);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ITEM_PATH) != 0) attributes.add("mediaItemPath");
      if ((initBits & INIT_BIT_MEDIA_FILE_BYTES) != 0) attributes.add("mediaFileBytes");
      if ((initBits & INIT_BIT_MEDIA_FILE_METADATA) != 0) attributes.add("mediaFileMetadata");
      return "Cannot build MediaFileToUpload, some of required attributes are not set " + attributes;
    }
  }
}
