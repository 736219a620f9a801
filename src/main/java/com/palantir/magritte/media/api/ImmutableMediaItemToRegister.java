package com.palantir.magritte.media.api;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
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

@CheckReturnValue
@Generated(from = "MediaItemToRegister", generator = "Immutables")
@Immutable
@ParametersAreNonnullByDefault
final class ImmutableMediaItemToRegister implements MediaItemToRegister {
  private final String physicalItemName;
  private final RelativePath mediaItemPath;

  private ImmutableMediaItemToRegister(
      String physicalItemName,
      RelativePath mediaItemPath) {
    this.physicalItemName = physicalItemName;
    this.mediaItemPath = mediaItemPath;
  }

  /**
   * @return The value of the {@code physicalItemName} attribute
   */
  @Override
  public String physicalItemName() {
    return physicalItemName;
  }

  /**
   * @return The value of the {@code mediaItemPath} attribute
   */
  @Override
  public RelativePath mediaItemPath() {
    return mediaItemPath;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaItemToRegister#physicalItemName() physicalItemName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for physicalItemName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaItemToRegister withPhysicalItemName(String value) {
    String newValue = Objects.requireNonNull(value, "physicalItemName");
    if (this.physicalItemName.equals(newValue)) return this;
    return new ImmutableMediaItemToRegister(newValue, this.mediaItemPath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaItemToRegister#mediaItemPath() mediaItemPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaItemPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaItemToRegister withMediaItemPath(RelativePath value) {
    if (this.mediaItemPath == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "mediaItemPath");
    return new ImmutableMediaItemToRegister(this.physicalItemName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaItemToRegister} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaItemToRegister
        && equalTo(0, (ImmutableMediaItemToRegister) another);
  }

  private boolean equalTo(int synthetic, ImmutableMediaItemToRegister another) {
    return physicalItemName.equals(another.physicalItemName)
        && mediaItemPath.equals(another.mediaItemPath);
  }

  /**
   * Computes a hash code from attributes: {@code physicalItemName}, {@code mediaItemPath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + physicalItemName.hashCode();
    h += (h << 5) + mediaItemPath.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaItemToRegister} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaItemToRegister{"
        + "physicalItemName=" + physicalItemName
        + ", mediaItemPath=" + mediaItemPath
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MediaItemToRegister} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaItemToRegister instance
   */
  public static MediaItemToRegister copyOf(MediaItemToRegister instance) {
    if (instance instanceof ImmutableMediaItemToRegister) {
      return (ImmutableMediaItemToRegister) instance;
    }
    return ImmutableMediaItemToRegister.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaItemToRegister ImmutableMediaItemToRegister}.
   * <pre>
   * ImmutableMediaItemToRegister.builder()
   *    .physicalItemName(String) // required {@link MediaItemToRegister#physicalItemName() physicalItemName}
   *    .mediaItemPath(com.palantir.magritte.path.RelativePath) // required {@link MediaItemToRegister#mediaItemPath() mediaItemPath}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaItemToRegister builder
   */
  public static ImmutableMediaItemToRegister.Builder builder() {
    return new ImmutableMediaItemToRegister.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaItemToRegister ImmutableMediaItemToRegister}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MediaItemToRegister", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PHYSICAL_ITEM_NAME = 0x1L;
    private static final long INIT_BIT_MEDIA_ITEM_PATH = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String physicalItemName;
    private @Nullable RelativePath mediaItemPath;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.palantir.magritte.media.api.MediaItemToRegister} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MediaItemToRegister instance) {
      Objects.requireNonNull(instance, "instance");
      physicalItemName(instance.physicalItemName());
      mediaItemPath(instance.mediaItemPath());
      return this;
    }

    /**
     * Initializes the value for the {@link MediaItemToRegister#physicalItemName() physicalItemName} attribute.
     * @param physicalItemName The value for physicalItemName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder physicalItemName(String physicalItemName) {
      this.physicalItemName = Objects.requireNonNull(physicalItemName, "physicalItemName");
      initBits &= ~INIT_BIT_PHYSICAL_ITEM_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaItemToRegister#mediaItemPath() mediaItemPath} attribute.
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
     * Builds a new {@link ImmutableMediaItemToRegister ImmutableMediaItemToRegister}.
     * @return An immutable instance of MediaItemToRegister
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public MediaItemToRegister build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaItemToRegister(physicalItemName, mediaItemPath);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PHYSICAL_ITEM_NAME) != 0) attributes.add("physicalItemName");
      if ((initBits & INIT_BIT_MEDIA_ITEM_PATH) != 0) attributes.add("mediaItemPath");
      return "Cannot build MediaItemToRegister, some of required attributes are not set " + attributes;
    }
  }
}
