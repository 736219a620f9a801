package com.palantir.magritte.metrics;

import com.google.common.base.MoreObjects;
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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "TaggedMetricName", generator = "Immutables")
@Immutable
public final class ImmutableTaggedMetricName extends TaggedMetricName {
  private final String originalMetricName;
  private final String tagName;
  private final String tagValue;

  private ImmutableTaggedMetricName(
      String originalMetricName,
      String tagName,
      String tagValue) {
    this.originalMetricName = originalMetricName;
    this.tagName = tagName;
    this.tagValue = tagValue;
  }

  /**
   * @return The value of the {@code originalMetricName} attribute
   */
  @Override
  public String originalMetricName() {
    return originalMetricName;
  }

  /**
   * @return The value of the {@code tagName} attribute
   */
  @Override
  public String tagName() {
    return tagName;
  }

  /**
   * @return The value of the {@code tagValue} attribute
   */
  @Override
  public String tagValue() {
    return tagValue;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaggedMetricName#originalMetricName() originalMetricName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for originalMetricName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaggedMetricName withOriginalMetricName(String value) {
    String newValue = Objects.requireNonNull(value, "originalMetricName");
    if (this.originalMetricName.equals(newValue)) return this;
    return new ImmutableTaggedMetricName(newValue, this.tagName, this.tagValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaggedMetricName#tagName() tagName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tagName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaggedMetricName withTagName(String value) {
    String newValue = Objects.requireNonNull(value, "tagName");
    if (this.tagName.equals(newValue)) return this;
    return new ImmutableTaggedMetricName(this.originalMetricName, newValue, this.tagValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaggedMetricName#tagValue() tagValue} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tagValue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaggedMetricName withTagValue(String value) {
    String newValue = Objects.requireNonNull(value, "tagValue");
    if (this.tagValue.equals(newValue)) return this;
    return new ImmutableTaggedMetricName(this.originalMetricName, this.tagName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTaggedMetricName} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTaggedMetricName
        && equalTo(0, (ImmutableTaggedMetricName) another);
  }

  private boolean equalTo(int synthetic, ImmutableTaggedMetricName another) {
    return originalMetricName.equals(another.originalMetricName)
        && tagName.equals(another.tagName)
        && tagValue.equals(another.tagValue);
  }

  /**
   * Computes a hash code from attributes: {@code originalMetricName}, {@code tagName}, {@code tagValue}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + originalMetricName.hashCode();
    h += (h << 5) + tagName.hashCode();
    h += (h << 5) + tagValue.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TaggedMetricName} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TaggedMetricName")
        .omitNullValues()
        .add("originalMetricName", originalMetricName)
        .add("tagName", tagName)
        .add("tagValue", tagValue)
        .toString();
  }

  @SuppressWarnings("Immutable")
  private transient volatile long lazyInitBitmap;

  private static final long TAGGED_NAME_LAZY_INIT_BIT = 0x1L;

  @SuppressWarnings("Immutable")
  private transient String taggedName;

  /**
   * [Lazy] {@inheritDoc}
   */
  @Override
  public String taggedName() {
    if ((lazyInitBitmap & TAGGED_NAME_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TAGGED_NAME_LAZY_INIT_BIT) == 0) {
          this.taggedName = Objects.requireNonNull(super.taggedName(), "taggedName");
          lazyInitBitmap |= TAGGED_NAME_LAZY_INIT_BIT;
        }
      }
    }
    return taggedName;
  }

  /**
   * Creates an immutable copy of a {@link TaggedMetricName} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TaggedMetricName instance
   */
  public static ImmutableTaggedMetricName copyOf(TaggedMetricName instance) {
    if (instance instanceof ImmutableTaggedMetricName) {
      return (ImmutableTaggedMetricName) instance;
    }
    return new TaggedMetricName.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableTaggedMetricName ImmutableTaggedMetricName}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TaggedMetricName", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_ORIGINAL_METRIC_NAME = 0x1L;
    private static final long INIT_BIT_TAG_NAME = 0x2L;
    private static final long INIT_BIT_TAG_VALUE = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String originalMetricName;
    private @Nullable String tagName;
    private @Nullable String tagValue;

    /**
     * Creates a builder for {@link ImmutableTaggedMetricName ImmutableTaggedMetricName} instances.
     * <pre>
     * new TaggedMetricName.Builder()
     *    .originalMetricName(String) // required {@link TaggedMetricName#originalMetricName() originalMetricName}
     *    .tagName(String) // required {@link TaggedMetricName#tagName() tagName}
     *    .tagValue(String) // required {@link TaggedMetricName#tagValue() tagValue}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof TaggedMetricName.Builder)) {
        throw new UnsupportedOperationException("Use: new TaggedMetricName.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code TaggedMetricName} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaggedMetricName.Builder from(TaggedMetricName instance) {
      Objects.requireNonNull(instance, "instance");
      originalMetricName(instance.originalMetricName());
      tagName(instance.tagName());
      tagValue(instance.tagValue());
      return (TaggedMetricName.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaggedMetricName#originalMetricName() originalMetricName} attribute.
     * @param originalMetricName The value for originalMetricName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaggedMetricName.Builder originalMetricName(String originalMetricName) {
      this.originalMetricName = Objects.requireNonNull(originalMetricName, "originalMetricName");
      initBits &= ~INIT_BIT_ORIGINAL_METRIC_NAME;
      return (TaggedMetricName.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaggedMetricName#tagName() tagName} attribute.
     * @param tagName The value for tagName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaggedMetricName.Builder tagName(String tagName) {
      this.tagName = Objects.requireNonNull(tagName, "tagName");
      initBits &= ~INIT_BIT_TAG_NAME;
      return (TaggedMetricName.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaggedMetricName#tagValue() tagValue} attribute.
     * @param tagValue The value for tagValue 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaggedMetricName.Builder tagValue(String tagValue) {
      this.tagValue = Objects.requireNonNull(tagValue, "tagValue");
      initBits &= ~INIT_BIT_TAG_VALUE;
      return (TaggedMetricName.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTaggedMetricName ImmutableTaggedMetricName}.
     * @return An immutable instance of TaggedMetricName
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTaggedMetricName build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTaggedMetricName(
          originalMetricName,
          tagName,
          tagValue);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ORIGINAL_METRIC_NAME) != 0) attributes.add("originalMetricName");
      if ((initBits & INIT_BIT_TAG_NAME) != 0) attributes.add("tagName");
      if ((initBits & INIT_BIT_TAG_VALUE) != 0) attributes.add("tagValue");
      return "Cannot build TaggedMetricName, some of required attributes are not set " + attributes;
    }
  }
}
