package com.palantir.magritte.source.explore;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.FileMetadataFilter;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "PreviewFilters", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutablePreviewFilters extends PreviewFilters {
  private final ImmutableList<Filter> rawFilters;
  private transient volatile long lazyInitBitmap;
  private static final long APPLIED_FILTERS_LAZY_INIT_BIT = 0x1L;
  private transient List<FileMetadataFilter> appliedFilters;
  private static final long APPLIED_FILTERS_INDICES_LAZY_INIT_BIT = 0x2L;
  private transient List<Integer> appliedFiltersIndices;
  private static final long PARSED_FILTERS_LAZY_INIT_BIT = 0x4L;
  private transient List<Optional<FileMetadataFilter>> parsedFilters;

  private ImmutablePreviewFilters(ImmutableList<Filter> rawFilters) {
    this.rawFilters = rawFilters;
  }

  /**
   * @return The value of the {@code rawFilters} attribute
   */
  @Override
  public ImmutableList<Filter> rawFilters() {
    return rawFilters;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PreviewFilters#rawFilters() rawFilters}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewFilters withRawFilters(Filter... elements) {
    ImmutableList<Filter> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePreviewFilters(newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviewFilters#rawFilters() rawFilters} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of rawFilters elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewFilters withRawFilters(Iterable<? extends Filter> elements) {
    if (this.rawFilters == elements) return this;
    ImmutableList<Filter> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePreviewFilters(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePreviewFilters} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePreviewFilters
        && equalTo(0, (ImmutablePreviewFilters) another);
  }

  @SuppressWarnings("ShortCircuitBoolean")
  private boolean equalTo(int synthetic, ImmutablePreviewFilters another) {
    return rawFilters.equals(another.rawFilters);
  }

  /**
   * Computes a hash code from attributes: {@code rawFilters}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + rawFilters.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PreviewFilters} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PreviewFilters")
        .omitNullValues()
        .add("rawFilters", rawFilters)
        .toString();
  }

  /**
   * Lazily-initialized, cached value of the {@code appliedFilters} attribute
   * @return cached lazy value
   */
  @Override
  public List<FileMetadataFilter> appliedFilters() {
    if ((lazyInitBitmap & APPLIED_FILTERS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & APPLIED_FILTERS_LAZY_INIT_BIT) == 0) {
          this.appliedFilters = Objects.requireNonNull(super.appliedFilters(), "appliedFilters");
          lazyInitBitmap |= APPLIED_FILTERS_LAZY_INIT_BIT;
        }
      }
    }
    return appliedFilters;
  }

  /**
   * Lazily-initialized, cached value of the {@code appliedFiltersIndices} attribute
   * @return cached lazy value
   */
  @Override
  public List<Integer> appliedFiltersIndices() {
    if ((lazyInitBitmap & APPLIED_FILTERS_INDICES_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & APPLIED_FILTERS_INDICES_LAZY_INIT_BIT) == 0) {
          this.appliedFiltersIndices = Objects.requireNonNull(super.appliedFiltersIndices(), "appliedFiltersIndices");
          lazyInitBitmap |= APPLIED_FILTERS_INDICES_LAZY_INIT_BIT;
        }
      }
    }
    return appliedFiltersIndices;
  }

  /**
   * Lazily-initialized, cached value of the {@code parsedFilters} attribute
   * @return cached lazy value
   */
  @Override
  List<Optional<FileMetadataFilter>> parsedFilters() {
    if ((lazyInitBitmap & PARSED_FILTERS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PARSED_FILTERS_LAZY_INIT_BIT) == 0) {
          this.parsedFilters = Objects.requireNonNull(super.parsedFilters(), "parsedFilters");
          lazyInitBitmap |= PARSED_FILTERS_LAZY_INIT_BIT;
        }
      }
    }
    return parsedFilters;
  }

  /**
   * Copy the current immutable object by setting all attribute values equal
   * to their current values of an instance that is equal to the passed
   * {@code instance}.
   * @param instance An instance of PreviewFilters instance.
   * @return A shallow immutable copy with identical attribute values.
   */
  public static ImmutablePreviewFilters copyOf(PreviewFilters instance) {
    if (instance instanceof ImmutablePreviewFilters) {
      return (ImmutablePreviewFilters) instance;
    }
    return ImmutablePreviewFilters.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePreviewFilters ImmutablePreviewFilters}.
   * <pre>
   * ImmutablePreviewFilters.builder()
   *    .addRawFilters(com.palantir.magritte.source.explore.Filter) // {@link PreviewFilters#rawFilters() rawFilters} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePreviewFilters builder
   */
  public static ImmutablePreviewFilters.Builder builder() {
    return new ImmutablePreviewFilters.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePreviewFilters ImmutablePreviewFilters}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PreviewFilters", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<Filter> rawFilters = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PreviewFilters instance) {
      Objects.requireNonNull(instance, "instance");
      addAllRawFilters(instance.rawFilters());
      return this;
    }

    /**
     * Adds one element to {@link PreviewFilters#rawFilters() rawFilters} list.
     * @param element A rawFilters element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRawFilters(Filter element) {
      this.rawFilters.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PreviewFilters#rawFilters() rawFilters} list.
     * @param elements An array of rawFilters elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRawFilters(Filter... elements) {
      this.rawFilters.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PreviewFilters#rawFilters() rawFilters} list.
     * @param elements An iterable of rawFilters elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder rawFilters(Iterable<? extends Filter> elements) {
      this.rawFilters = ImmutableList.builder();
      return addAllRawFilters(elements);
    }

    /**
     * Adds elements to {@link PreviewFilters#rawFilters() rawFilters} list.
     * @param elements An iterable of rawFilters elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllRawFilters(Iterable<? extends Filter> elements) {
      this.rawFilters.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePreviewFilters ImmutablePreviewFilters}.
     * @return An immutable instance of PreviewFilters
     */
    public ImmutablePreviewFilters build() {
      return new ImmutablePreviewFilters(rawFilters.build());
    }
  }
}
