package com.palantir.magritte.api;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.GroupToUpload;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link NoCleanupExtractResult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNoCleanupExtractResult.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "NoCleanupExtractResult", generator = "Immutables")
@Immutable
public final class ImmutableNoCleanupExtractResult implements NoCleanupExtractResult {
  private final ImmutableList<GroupToUpload> groupsToUpload;

  private ImmutableNoCleanupExtractResult(ImmutableList<GroupToUpload> groupsToUpload) {
    this.groupsToUpload = groupsToUpload;
  }

  /**
   * @return The value of the {@code groupsToUpload} attribute
   */
  @Override
  public ImmutableList<GroupToUpload> groupsToUpload() {
    return groupsToUpload;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExtractResult#groupsToUpload() groupsToUpload}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNoCleanupExtractResult withGroupsToUpload(GroupToUpload... elements) {
    ImmutableList<GroupToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableNoCleanupExtractResult(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExtractResult#groupsToUpload() groupsToUpload}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of groupsToUpload elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNoCleanupExtractResult withGroupsToUpload(Iterable<? extends GroupToUpload> elements) {
    if (this.groupsToUpload == elements) return this;
    ImmutableList<GroupToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableNoCleanupExtractResult(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNoCleanupExtractResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNoCleanupExtractResult
        && equalTo(0, (ImmutableNoCleanupExtractResult) another);
  }

  private boolean equalTo(int synthetic, ImmutableNoCleanupExtractResult another) {
    return groupsToUpload.equals(another.groupsToUpload);
  }

  /**
   * Computes a hash code from attributes: {@code groupsToUpload}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + groupsToUpload.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NoCleanupExtractResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("NoCleanupExtractResult")
        .omitNullValues()
        .add("groupsToUpload", groupsToUpload)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link NoCleanupExtractResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NoCleanupExtractResult instance
   */
  public static ImmutableNoCleanupExtractResult copyOf(NoCleanupExtractResult instance) {
    if (instance instanceof ImmutableNoCleanupExtractResult) {
      return (ImmutableNoCleanupExtractResult) instance;
    }
    return ImmutableNoCleanupExtractResult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNoCleanupExtractResult ImmutableNoCleanupExtractResult}.
   * <pre>
   * ImmutableNoCleanupExtractResult.builder()
   *    .addGroupsToUpload|addAllGroupsToUpload(com.palantir.magritte.path.GroupToUpload) // {@link ExtractResult#groupsToUpload() groupsToUpload} elements
   *    .build();
   * </pre>
   * @return A new ImmutableNoCleanupExtractResult builder
   */
  public static ImmutableNoCleanupExtractResult.Builder builder() {
    return new ImmutableNoCleanupExtractResult.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNoCleanupExtractResult ImmutableNoCleanupExtractResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NoCleanupExtractResult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<GroupToUpload> groupsToUpload;

    private Builder() {
      groupsToUpload = ImmutableList.builder();
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExtractResult} instance.
     * Collection elements are added, not replaced, to existing elements.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(ExtractResult instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code NoCleanupExtractResult} instance.
     * Collection elements are added, not replaced, to existing elements.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(NoCleanupExtractResult instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof ExtractResult
          && (bits & 0x1L) == 0) { // ExtractResult
        ExtractResult instance = (ExtractResult) object;
        addAllGroupsToUpload(instance.groupsToUpload());
        bits |= 0x1L;
      }
      if (object instanceof NoCleanupExtractResult
          && (bits & 0x1L) == 0) { // NoCleanupExtractResult
        NoCleanupExtractResult instance = (NoCleanupExtractResult) object;
        addAllGroupsToUpload(instance.groupsToUpload());
        bits |= 0x1L;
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
     * A replacement first clears all current content of a collection.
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
     * Builds a new {@link ImmutableNoCleanupExtractResult ImmutableNoCleanupExtractResult}.
     * @return An immutable instance of NoCleanupExtractResult
     */
    public ImmutableNoCleanupExtractResult build() {
      return new ImmutableNoCleanupExtractResult(groupsToUpload.build());
    }
  }
}
