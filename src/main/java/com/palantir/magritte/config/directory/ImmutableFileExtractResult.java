package com.palantir.magritte.config.directory;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.ExtractResult;
import com.palantir.magritte.path.GroupToUpload;
import com.palantir.magritte.plugin.file.FileListing;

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
 * Immutable implementation of {@link FileExtractResult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileExtractResult.builder()}.
 */
@SuppressWarnings({ "all" })
@ParametersAreNonnullByDefault
@Generated(from = "FileExtractResult", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableFileExtractResult implements FileExtractResult {
  private final ImmutableList<GroupToUpload> groupsToUpload;
  private final FileListing listing;

  private ImmutableFileExtractResult(
      ImmutableList<GroupToUpload> groupsToUpload,
      FileListing listing) {
    this.groupsToUpload = groupsToUpload;
    this.listing = listing;
  }

  /**
   * @return The value of the {@code groupsToUpload} attribute
   */
  @Override
  public ImmutableList<GroupToUpload> groupsToUpload() {
    return groupsToUpload;
  }

  /**
   * @return The value of the {@code listing} attribute
   */
  @Override
  public FileListing listing() {
    return listing;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExtractResult#groupsToUpload() groupsToUpload}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileExtractResult withGroupsToUpload(GroupToUpload... elements) {
    ImmutableList<GroupToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFileExtractResult(newValue, this.listing);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExtractResult#groupsToUpload() groupsToUpload}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of groupsToUpload elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFileExtractResult withGroupsToUpload(Iterable<? extends GroupToUpload> elements) {
    if (this.groupsToUpload == elements) return this;
    ImmutableList<GroupToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFileExtractResult(newValue, this.listing);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtractResult#listing() listing} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for listing
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtractResult withListing(FileListing value) {
    if (this.listing == value) return this;
    FileListing newValue = Objects.requireNonNull(value, "listing");
    return new ImmutableFileExtractResult(this.groupsToUpload, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileExtractResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileExtractResult
        && equalTo(0, (ImmutableFileExtractResult) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileExtractResult another) {
    return groupsToUpload.equals(another.groupsToUpload)
        && listing.equals(another.listing);
  }

  /**
   * Computes a hash code from attributes: {@code groupsToUpload}, {@code listing}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + groupsToUpload.hashCode();
    h += (h << 5) + listing.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileExtractResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileExtractResult")
        .omitNullValues()
        .add("groupsToUpload", groupsToUpload)
        .add("listing", listing)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileExtractResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileExtractResult instance
   */
  public static ImmutableFileExtractResult copyOf(FileExtractResult instance) {
    if (instance instanceof ImmutableFileExtractResult) {
      return (ImmutableFileExtractResult) instance;
    }
    return ImmutableFileExtractResult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileExtractResult ImmutableFileExtractResult}.
   * <pre>
   * ImmutableFileExtractResult.builder()
   *    .addGroupsToUpload|addAllGroupsToUpload(com.palantir.magritte.path.GroupToUpload) // {@link ExtractResult#groupsToUpload() groupsToUpload} elements
   *    .listing(com.palantir.magritte.plugin.file.FileListing) // required {@link FileExtractResult#listing() listing}
   *    .build();
   * </pre>
   * @return A new ImmutableFileExtractResult builder
   */
  public static ImmutableFileExtractResult.Builder builder() {
    return new ImmutableFileExtractResult.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileExtractResult ImmutableFileExtractResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileExtractResult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_LISTING = 0x1L;
    private long initBits = 0x1L;

    private ImmutableList.Builder<GroupToUpload> groupsToUpload = ImmutableList.builder();
    private @Nullable FileListing listing;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExtractResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExtractResult instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileExtractResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileExtractResult instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof ExtractResult) {
        if ((bits & 0x1L) == 0) {
          addAllGroupsToUpload(((ExtractResult) object).groupsToUpload());
          bits |= 0x1L;
        }
      }
      if (object instanceof FileExtractResult) {
        FileExtractResult instance = (FileExtractResult) object;
        if ((bits & 0x1L) == 0) {
          addAllGroupsToUpload(instance.groupsToUpload());
          bits |= 0x1L;
        }
        listing(instance.listing());
      }
    }

    /**
     * Adds one element to {@link ExtractResult#groupsToUpload() groupsToUpload} list.
     * @param element A groupsToUpload element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addGroupsToUpload(GroupToUpload element) {
      this.groupsToUpload.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ExtractResult#groupsToUpload() groupsToUpload} list.
     * @param elements An array of groupsToUpload elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addGroupsToUpload(GroupToUpload... elements) {
      this.groupsToUpload.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExtractResult#groupsToUpload() groupsToUpload} list.
     * @param elements An iterable of groupsToUpload elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder groupsToUpload(Iterable<? extends GroupToUpload> elements) {
      this.groupsToUpload = ImmutableList.builder();
      return addAllGroupsToUpload(elements);
    }

    /**
     * Adds elements to {@link ExtractResult#groupsToUpload() groupsToUpload} list.
     * @param elements An iterable of groupsToUpload elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllGroupsToUpload(Iterable<? extends GroupToUpload> elements) {
      this.groupsToUpload.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtractResult#listing() listing} attribute.
     * @param listing The value for listing 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder listing(FileListing listing) {
      this.listing = Objects.requireNonNull(listing, "listing");
      initBits &= ~INIT_BIT_LISTING;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileExtractResult ImmutableFileExtractResult}.
     * @return An immutable instance of FileExtractResult
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileExtractResult build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileExtractResult(groupsToUpload.build(), listing);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LISTING) != 0) attributes.add("listing");
      return "Cannot build FileExtractResult, some of required attributes are not set " + attributes;
    }
  }
}
