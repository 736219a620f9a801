package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ExportDatasetProperties}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ExportDatasetProperties.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ExportDatasetProperties", generator = "Immutables")
@Immutable
public final class ImmutableExportDatasetProperties implements ExportDatasetProperties {
  private final ImmutableSet<MarkingId> exportableMarkings;

  private ImmutableExportDatasetProperties(ImmutableSet<MarkingId> exportableMarkings) {
    this.exportableMarkings = exportableMarkings;
  }

  /**
   * @return the set {@code exportableMarkings}
   */
  @JsonProperty("exportableMarkings")
  @Override
  public ImmutableSet<MarkingId> exportableMarkings() {
    return exportableMarkings;
  }

  /**
   * Copy current immutable object with elements that replace content of {@link ExportDatasetProperties#exportableMarkings() exportableMarkings}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportDatasetProperties withExportableMarkings(MarkingId... elements) {
    ImmutableSet<MarkingId> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableExportDatasetProperties(newValue);
  }

  /**
   * Copy current immutable object with elements that replace content of {@link ExportDatasetProperties#exportableMarkings() exportableMarkings}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of exportableMarkings elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportDatasetProperties withExportableMarkings(Iterable<? extends MarkingId> elements) {
    if (this.exportableMarkings == elements) return this;
    ImmutableSet<MarkingId> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableExportDatasetProperties(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExportDatasetProperties} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExportDatasetProperties
        && equalTo(0, (ImmutableExportDatasetProperties) another);
  }

  private boolean equalTo(int synthetic, ImmutableExportDatasetProperties another) {
    return exportableMarkings.equals(another.exportableMarkings);
  }

  /**
   * Computes a hash code from attributes: {@code exportableMarkings}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + exportableMarkings.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ExportDatasetProperties} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExportDatasetProperties")
        .omitNullValues()
        .add("exportableMarkings", exportableMarkings)
        .toString();
  }

  /**
   * JSON representation.
   * @deprecated Only for internal usage
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExportDatasetProperties", generator = "Immutables")
  static final class Json implements ExportDatasetProperties {
    @Nullable Set<MarkingId> exportableMarkings = ImmutableSet.of();
    @JsonProperty("exportableMarkings")
    public void setExportableMarkings(Set<MarkingId> exportableMarkings) {
      this.exportableMarkings = exportableMarkings;
    }

    @Override
    public Set<MarkingId> exportableMarkings() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @deprecated Only for internal usage
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExportDatasetProperties fromJson(Json json) {
    ExportDatasetProperties.Builder builder = new ExportDatasetProperties.Builder();
    if (json.exportableMarkings != null) {
      builder.addAllExportableMarkings(json.exportableMarkings);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExportDatasetProperties} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExportDatasetProperties instance
   */
  public static ImmutableExportDatasetProperties copyOf(ExportDatasetProperties instance) {
    if (instance instanceof ImmutableExportDatasetProperties) {
      return (ImmutableExportDatasetProperties) instance;
    }
    return ExportDatasetProperties.builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ExportDatasetProperties ExportDatasetProperties}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExportDatasetProperties", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private ImmutableSet.Builder<MarkingId> exportableMarkings = ImmutableSet.builder();

    /**
     * Creates a builder for {@link ExportDatasetProperties ExportDatasetProperties} instances.
     * Developer hints: rather use {@code ExportDatasetProperties.builder()}.
     */
    public Builder() {
      if (!(this instanceof ExportDatasetProperties.Builder)) {
        throw new UnsupportedOperationException("Use: new ExportDatasetProperties.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExportDatasetProperties} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExportDatasetProperties.Builder from(ExportDatasetProperties instance) {
      Objects.requireNonNull(instance, "instance");
      addAllExportableMarkings(instance.exportableMarkings());
      return (ExportDatasetProperties.Builder) this;
    }

    /**
     * Adds one element to {@link ExportDatasetProperties#exportableMarkings() exportableMarkings} set.
     * @param element A exportableMarkings element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExportDatasetProperties.Builder addExportableMarkings(MarkingId element) {
      this.exportableMarkings.add(element);
      return (ExportDatasetProperties.Builder) this;
    }

    /**
     * Adds elements to {@link ExportDatasetProperties#exportableMarkings() exportableMarkings} set.
     * @param elements An array of exportableMarkings elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExportDatasetProperties.Builder addExportableMarkings(MarkingId... elements) {
      this.exportableMarkings.add(elements);
      return (ExportDatasetProperties.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link ExportDatasetProperties#exportableMarkings() exportableMarkings} set.
     * @param elements An iterable of exportableMarkings elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exportableMarkings")
    @CanIgnoreReturnValue
    public final ExportDatasetProperties.Builder exportableMarkings(Iterable<? extends MarkingId> elements) {
      this.exportableMarkings = ImmutableSet.builder();
      return addAllExportableMarkings(elements);
    }

    /**
     * Adds elements to {@link ExportDatasetProperties#exportableMarkings() exportableMarkings} set.
     * @param elements An iterable of exportableMarkings elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExportDatasetProperties.Builder addAllExportableMarkings(Iterable<? extends MarkingId> elements) {
      this.exportableMarkings.addAll(elements);
      return (ExportDatasetProperties.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableExportDatasetProperties ImmutableExportDatasetProperties}.
     * @return An immutable instance of ExportDatasetProperties
     */
    public ImmutableExportDatasetProperties build() {
      return new ImmutableExportDatasetProperties(exportableMarkings.build());
    }
  }
}
