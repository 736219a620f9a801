package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FilterCriteria}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFilterCriteria.builder()}.
 */
@Generated(from = "FilterCriteria", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableFilterCriteria extends FilterCriteria {
  private final ImmutableList<FileProperties> fileProperties;

  private transient volatile long lazyInitBitmap;

  private static final long FILE_PROPERTIES_SET_LAZY_INIT_BIT = 0x1L;
  private transient Set<FileProperties> filePropertiesSet;

  private ImmutableFilterCriteria(
      ImmutableList<FileProperties> fileProperties) {
    this.fileProperties = fileProperties;
  }

  /**
   * @return The value of the {@code fileProperties} attribute
   */
  @JsonProperty("fileProperties")
  @Override
  ImmutableList<FileProperties> fileProperties() {
    return fileProperties;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FilterCriteria#fileProperties() fileProperties} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilterCriteria withFileProperties(FileProperties... elements) {
    ImmutableList<FileProperties> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableFilterCriteria(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FilterCriteria#fileProperties() fileProperties}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of fileProperties elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilterCriteria withFileProperties(Iterable<? extends FileProperties> elements) {
    if (this.fileProperties == elements) return this;
    ImmutableList<FileProperties> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableFilterCriteria(newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFilterCriteria
        && equalTo(0, (ImmutableFilterCriteria) another);
  }

  private boolean equalTo(int synthetic, ImmutableFilterCriteria another) {
    return fileProperties.equals(another.fileProperties);
  }

  /**
   * Computes a hash code from attributes: {@code fileProperties}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fileProperties.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FilterCriteria} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FilterCriteria")
        .omitNullValues()
        .add("fileProperties", fileProperties)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FilterCriteria", generator = "Immutables")
  static final class Json extends FilterCriteria {
    @Nullable List<FileProperties> fileProperties = ImmutableList.of();
    @JsonProperty("fileProperties")
    public void setFileProperties(List<FileProperties> fileProperties) {
      this.fileProperties = fileProperties;
    }
    @Override
    List<FileProperties> fileProperties() { throw new UnsupportedOperationException(); }
    @Override
    public Set<FileProperties> filePropertiesSet() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFilterCriteria fromJson(Json json) {
    Builder builder = ImmutableFilterCriteria.builder();
    if (json.fileProperties != null) {
      builder.addAllFileProperties(json.fileProperties);
    }
    return builder.build();
  }

/**
 * @return The value of the {@code filePropertiesSet} attribute
 */
  @Override
  public Set<FileProperties> filePropertiesSet() {
    if ((lazyInitBitmap & FILE_PROPERTIES_SET_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FILE_PROPERTIES_SET_LAZY_INIT_BIT) == 0) {
          this.filePropertiesSet = Objects.requireNonNull(super.filePropertiesSet(), "filePropertiesSet");
          lazyInitBitmap |= FILE_PROPERTIES_SET_LAZY_INIT_BIT;
        }
      }
    }
    return filePropertiesSet;
  }

  private static ImmutableFilterCriteria validate(ImmutableFilterCriteria instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link FilterCriteria} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FilterCriteria instance
   */
  public static ImmutableFilterCriteria copyOf(FilterCriteria instance) {
    if (instance instanceof ImmutableFilterCriteria) {
      return (ImmutableFilterCriteria) instance;
    }
    return ImmutableFilterCriteria.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFilterCriteria ImmutableFilterCriteria}.
   * <pre>
   * ImmutableFilterCriteria.builder()
   *    .addFileProperties|addAllFileProperties(com.palantir.magritte.api.FilterCriteria.FileProperties) // {@link FilterCriteria#fileProperties() fileProperties} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFilterCriteria builder
   */
  public static ImmutableFilterCriteria.Builder builder() {
    return new ImmutableFilterCriteria.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFilterCriteria ImmutableFilterCriteria}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FilterCriteria", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<FileProperties> fileProperties = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FilterCriteria} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(FilterCriteria instance) {
      Objects.requireNonNull(instance, "instance");
      addAllFileProperties(instance.fileProperties());
      return this;
    }

    /**
     * Adds one element to {@link FilterCriteria#fileProperties() fileProperties} list.
     * @param element A fileProperties element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addFileProperties(FileProperties element) {
      this.fileProperties.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FilterCriteria#fileProperties() fileProperties} list.
     * @param elements An array of fileProperties elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addFileProperties(FileProperties... elements) {
      this.fileProperties.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FilterCriteria#fileProperties() fileProperties} list.
     * @param elements An iterable of fileProperties elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileProperties")
    @CanIgnoreReturnValue
    public final Builder fileProperties(Iterable<? extends FileProperties> elements) {
      this.fileProperties = ImmutableList.builder();
      return addAllFileProperties(elements);
    }

    /**
     * Adds elements to {@link FilterCriteria#fileProperties() fileProperties} list.
     * @param elements An iterable of fileProperties elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addAllFileProperties(Iterable<? extends FileProperties> elements) {
      this.fileProperties.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFilterCriteria ImmutableFilterCriteria}.
     * @return An immutable instance of FilterCriteria
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFilterCriteria build() {
      return ImmutableFilterCriteria.validate(new ImmutableFilterCriteria(fileProperties.build()));
    }
  }
}
