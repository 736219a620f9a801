package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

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
 * Immutable implementation of {@link BasicFileMetadata}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBasicFileMetadata.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "BasicFileMetadata", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableBasicFileMetadata extends BasicFileMetadata {
  private final long lastModifiedTime;
  private final long fileSize;

  private ImmutableBasicFileMetadata(long lastModifiedTime, long fileSize) {
    this.lastModifiedTime = lastModifiedTime;
    this.fileSize = fileSize;
  }

  /**
   * @return The value of the {@code lastModifiedTime} attribute
   */
  @JsonProperty("lastModifiedTime")
  @Override
  public long lastModifiedTime() {
    return lastModifiedTime;
  }

  /**
   * @return The value of the {@code fileSize} attribute
   */
  @JsonProperty("fileSize")
  @Override
  public long fileSize() {
    return fileSize;
  }

  public final ImmutableBasicFileMetadata withLastModifiedTime(long value) {
    if (this.lastModifiedTime == value) return this;
    return new ImmutableBasicFileMetadata(value, this.fileSize);
  }

  public final ImmutableBasicFileMetadata withFileSize(long value) {
    if (this.fileSize == value) return this;
    return new ImmutableBasicFileMetadata(this.lastModifiedTime, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBasicFileMetadata
        && equalTo(0, (ImmutableBasicFileMetadata) another);
  }

  private boolean equalTo(int synthetic, ImmutableBasicFileMetadata another) {
    return lastModifiedTime == another.lastModifiedTime
        && fileSize == another.fileSize;
  }

  /**
   * Computes a hash code from attributes: {@code lastModifiedTime}, {@code fileSize}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Longs.hashCode(lastModifiedTime);
    h += (h << 5) + Longs.hashCode(fileSize);
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BasicFileMetadata")
        .omitNullValues()
        .add("lastModifiedTime", lastModifiedTime)
        .add("fileSize", fileSize)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BasicFileMetadata", generator = "Immutables")
  static final class Json extends BasicFileMetadata {
    long lastModifiedTime;
    boolean lastModifiedTimeIsSet;
    long fileSize;
    boolean fileSizeIsSet;

    @JsonProperty("lastModifiedTime")
    public void setLastModifiedTime(long lastModifiedTime) {
      this.lastModifiedTime = lastModifiedTime;
      this.lastModifiedTimeIsSet = true;
    }

    @JsonProperty("fileSize")
    public void setFileSize(long fileSize) {
      this.fileSize = fileSize;
      this.fileSizeIsSet = true;
    }

    @Override
    public long lastModifiedTime() { throw new UnsupportedOperationException(); }
    @Override
    public long fileSize() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBasicFileMetadata fromJson(Json json) {
    ImmutableBasicFileMetadata.Builder builder = ImmutableBasicFileMetadata.builder();
    if (json.lastModifiedTimeIsSet) {
      builder.lastModifiedTime(json.lastModifiedTime);
    }
    if (json.fileSizeIsSet) {
      builder.fileSize(json.fileSize);
    }
    return builder.build();
  }

  public static ImmutableBasicFileMetadata copyOf(BasicFileMetadata instance) {
    if (instance instanceof ImmutableBasicFileMetadata) {
      return (ImmutableBasicFileMetadata) instance;
    }
    return ImmutableBasicFileMetadata.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBasicFileMetadata ImmutableBasicFileMetadata}.
   * <pre>
   * ImmutableBasicFileMetadata.builder()
   *    .lastModifiedTime(long) // required {@link BasicFileMetadata#lastModifiedTime() lastModifiedTime}
   *    .fileSize(long) // required {@link BasicFileMetadata#fileSize() fileSize}
   *    .build();
   * </pre>
   * @return A new ImmutableBasicFileMetadata builder
   */
  public static ImmutableBasicFileMetadata.Builder builder() {
    return new ImmutableBasicFileMetadata.Builder();
  }

  @Generated(from = "BasicFileMetadata", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_LAST_MODIFIED_TIME = 0x1L;
    private static final long INIT_BIT_FILE_SIZE = 0x2L;
    private long initBits = 0x3L;

    private long lastModifiedTime;
    private long fileSize;

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final Builder from(BasicFileMetadata instance) {
      Objects.requireNonNull(instance, "instance");
      lastModifiedTime(instance.lastModifiedTime());
      fileSize(instance.fileSize());
      return this;
    }

    @JsonProperty("lastModifiedTime")
    @CanIgnoreReturnValue 
    public final Builder lastModifiedTime(long lastModifiedTime) {
      this.lastModifiedTime = lastModifiedTime;
      initBits &= ~INIT_BIT_LAST_MODIFIED_TIME;
      return this;
    }

    @JsonProperty("fileSize")
    @CanIgnoreReturnValue 
    public final Builder fileSize(long fileSize) {
      this.fileSize = fileSize;
      initBits &= ~INIT_BIT_FILE_SIZE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBasicFileMetadata ImmutableBasicFileMetadata}.
     * @return An immutable instance of BasicFileMetadata
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBasicFileMetadata build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBasicFileMetadata(lastModifiedTime, fileSize);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LAST_MODIFIED_TIME) != 0) attributes.add("lastModifiedTime");
      if ((initBits & INIT_BIT_FILE_SIZE) != 0) attributes.add("fileSize");
      return "Cannot build BasicFileMetadata, some of required attributes are not set " + attributes;
    }
  }
}
