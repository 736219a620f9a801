package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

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
@Generated(
      from = "TaskFoundryUrls",
      generator = "Immutables")
@CheckReturnValue
@Immutable
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableTaskFoundryUrls implements TaskFoundryUrls {
  private final ImmutableList<String> compassUrls;
  private final ImmutableList<String> catalogUrls;
  private final ImmutableList<String> metadataUrls;
  private final ImmutableList<String> dataProxyUrls;
  private final ImmutableList<String> build2Urls;
  private final ImmutableList<String> webhooksUrls;

  private ImmutableTaskFoundryUrls(
      ImmutableList<String> compassUrls,
      ImmutableList<String> catalogUrls,
      ImmutableList<String> metadataUrls,
      ImmutableList<String> dataProxyUrls,
      ImmutableList<String> build2Urls,
      ImmutableList<String> webhooksUrls) {
    this.compassUrls = compassUrls;
    this.catalogUrls = catalogUrls;
    this.metadataUrls = metadataUrls;
    this.dataProxyUrls = dataProxyUrls;
    this.build2Urls = build2Urls;
    this.webhooksUrls = webhooksUrls;
  }

  /**
   * @return The value of the {@code compassUrls} attribute
   */
  @JsonProperty("compassUrls")
  @Override
  public ImmutableList<String> compassUrls() {
    return compassUrls;
  }

  /**
   * @return The value of the {@code catalogUrls} attribute
   */
  @JsonProperty("catalogUrls")
  @Override
  public ImmutableList<String> catalogUrls() {
    return catalogUrls;
  }

  /**
   * @return The value of the {@code metadataUrls} attribute
   */
  @JsonProperty("metadataUrls")
  @Override
  public ImmutableList<String> metadataUrls() {
    return metadataUrls;
  }

  /**
   * @return The value of the {@code dataProxyUrls} attribute
   */
  @JsonProperty("dataProxyUrls")
  @Override
  public ImmutableList<String> dataProxyUrls() {
    return dataProxyUrls;
  }

  /**
   * @return The value of the {@code build2Urls} attribute
   */
  @JsonProperty("build2Urls")
  @Override
  public ImmutableList<String> build2Urls() {
    return build2Urls;
  }

  /**
   * @return The value of the {@code webhooksUrls} attribute
   */
  @JsonProperty("webhooksUrls")
  @Override
  public ImmutableList<String> webhooksUrls() {
    return webhooksUrls;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#compassUrls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withCompassUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(newValue, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#compassUrls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of compassUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withCompassUrls(Iterable<String> elements) {
    if (this.compassUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(newValue, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#catalogUrls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withCatalogUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, newValue, this.metadataUrls, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#catalogUrls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of catalogUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withCatalogUrls(Iterable<String> elements) {
    if (this.catalogUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, newValue, this.metadataUrls, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#metadataUrls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withMetadataUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, newValue, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#metadataUrls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of metadataUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withMetadataUrls(Iterable<String> elements) {
    if (this.metadataUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, newValue, this.dataProxyUrls, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#dataProxyUrls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withDataProxyUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, newValue, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#dataProxyUrls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of dataProxyUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withDataProxyUrls(Iterable<String> elements) {
    if (this.dataProxyUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, newValue, this.build2Urls, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#build2Urls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withBuild2Urls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, newValue, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#build2Urls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of build2Urls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withBuild2Urls(Iterable<String> elements) {
    if (this.build2Urls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, newValue, this.webhooksUrls);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#webhooksUrls()} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withWebhooksUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, this.build2Urls, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskFoundryUrls#webhooksUrls()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of webhooksUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskFoundryUrls withWebhooksUrls(Iterable<String> elements) {
    if (this.webhooksUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskFoundryUrls(this.compassUrls, this.catalogUrls, this.metadataUrls, this.dataProxyUrls, this.build2Urls, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTaskFoundryUrls} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTaskFoundryUrls
        && equalTo(0, (ImmutableTaskFoundryUrls) another);
  }

  private boolean equalTo(int synthetic, ImmutableTaskFoundryUrls another) {
    return compassUrls.equals(another.compassUrls)
        && catalogUrls.equals(another.catalogUrls)
        && metadataUrls.equals(another.metadataUrls)
        && dataProxyUrls.equals(another.dataProxyUrls)
        && build2Urls.equals(another.build2Urls)
        && webhooksUrls.equals(another.webhooksUrls);
  }

  /**
   * Computes a hash code from attributes: {@code compassUrls}, {@code catalogUrls}, {@code metadataUrls}, {@code dataProxyUrls}, {@code build2Urls}, {@code webhooksUrls}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + compassUrls.hashCode();
    h += (h << 5) + catalogUrls.hashCode();
    h += (h << 5) + metadataUrls.hashCode();
    h += (h << 5) + dataProxyUrls.hashCode();
    h += (h << 5) + build2Urls.hashCode();
    h += (h << 5) + webhooksUrls.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TaskFoundryUrls} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TaskFoundryUrls")
        .omitNullValues()
        .add("compassUrls", compassUrls)
        .add("catalogUrls", catalogUrls)
        .add("metadataUrls", metadataUrls)
        .add("dataProxyUrls", dataProxyUrls)
        .add("build2Urls", build2Urls)
        .add("webhooksUrls", webhooksUrls)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TaskFoundryUrls} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TaskFoundryUrls instance
   */
  public static ImmutableTaskFoundryUrls copyOf(TaskFoundryUrls instance) {
    if (instance instanceof ImmutableTaskFoundryUrls) {
      return (ImmutableTaskFoundryUrls) instance;
    }
    return new TaskFoundryUrls.Builder()
        .from(instance)
        .build();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "TaskFoundryUrls",
      generator = "Immutables")
  static final class Json implements TaskFoundryUrls {
    @Nullable List<String> compassUrls = ImmutableList.of();
    @Nullable List<String> catalogUrls = ImmutableList.of();
    @Nullable List<String> metadataUrls = ImmutableList.of();
    @Nullable List<String> dataProxyUrls = ImmutableList.of();
    @Nullable List<String> build2Urls = ImmutableList.of();
    @Nullable List<String> webhooksUrls = ImmutableList.of();
    @JsonProperty("compassUrls")
    public void setCompassUrls(List<String> compassUrls) {
      this.compassUrls = compassUrls;
    }
    @JsonProperty("catalogUrls")
    public void setCatalogUrls(List<String> catalogUrls) {
      this.catalogUrls = catalogUrls;
    }
    @JsonProperty("metadataUrls")
    public void setMetadataUrls(List<String> metadataUrls) {
      this.metadataUrls = metadataUrls;
    }
    @JsonProperty("dataProxyUrls")
    public void setDataProxyUrls(List<String> dataProxyUrls) {
      this.dataProxyUrls = dataProxyUrls;
    }
    @JsonProperty("build2Urls")
    public void setBuild2Urls(List<String> build2Urls) {
      this.build2Urls = build2Urls;
    }
    @JsonProperty("webhooksUrls")
    public void setWebhooksUrls(List<String> webhooksUrls) {
      this.webhooksUrls = webhooksUrls;
    }
    @Override
    public List<String> compassUrls() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> catalogUrls() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> metadataUrls() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> dataProxyUrls() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> build2Urls() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> webhooksUrls() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTaskFoundryUrls fromJson(Json json) {
    TaskFoundryUrls.Builder builder = new TaskFoundryUrls.Builder();
    if (json.compassUrls != null) {
      builder.addAllCompassUrls(json.compassUrls);
    }
    if (json.catalogUrls != null) {
      builder.addAllCatalogUrls(json.catalogUrls);
    }
    if (json.metadataUrls != null) {
      builder.addAllMetadataUrls(json.metadataUrls);
    }
    if (json.dataProxyUrls != null) {
      builder.addAllDataProxyUrls(json.dataProxyUrls);
    }
    if (json.build2Urls != null) {
      builder.addAllBuild2Urls(json.build2Urls);
    }
    if (json.webhooksUrls != null) {
      builder.addAllWebhooksUrls(json.webhooksUrls);
    }
    return builder.build();
  }

  /**
   * Builds instances of type {@link ImmutableTaskFoundryUrls ImmutableTaskFoundryUrls}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "TaskFoundryUrls",
      generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private ImmutableList.Builder<String> compassUrls = ImmutableList.builder();
    private ImmutableList.Builder<String> catalogUrls = ImmutableList.builder();
    private ImmutableList.Builder<String> metadataUrls = ImmutableList.builder();
    private ImmutableList.Builder<String> dataProxyUrls = ImmutableList.builder();
    private ImmutableList.Builder<String> build2Urls = ImmutableList.builder();
    private ImmutableList.Builder<String> webhooksUrls = ImmutableList.builder();

    /**
     * Creates a builder for {@link ImmutableTaskFoundryUrls ImmutableTaskFoundryUrls} instances.
     * Only usable through the subclass {@link TaskFoundryUrls.Builder}.
     * <pre>
     * new TaskFoundryUrls.Builder()
     *    .addAllCompassUrls(String) // {@link TaskFoundryUrls#compassUrls() compassUrls} elements
     *    .addAllCatalogUrls(String) // {@link TaskFoundryUrls#catalogUrls() catalogUrls} elements
     *    .addAllMetadataUrls(String) // {@link TaskFoundryUrls#metadataUrls() metadataUrls} elements
     *    .addAllDataProxyUrls(String) // {@link TaskFoundryUrls#dataProxyUrls() dataProxyUrls} elements
     *    .addAllBuild2Urls(String) // {@link TaskFoundryUrls#build2Urls() build2Urls} elements
     *    .addAllWebhooksUrls(String) // {@link TaskFoundryUrls#webhooksUrls() webhooksUrls} elements
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof TaskFoundryUrls.Builder)) {
        throw new UnsupportedOperationException("Use: new TaskFoundryUrls.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code TaskFoundryUrls} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder from(TaskFoundryUrls instance) {
      Objects.requireNonNull(instance, "instance");
      addAllCompassUrls(instance.compassUrls());
      addAllCatalogUrls(instance.catalogUrls());
      addAllMetadataUrls(instance.metadataUrls());
      addAllDataProxyUrls(instance.dataProxyUrls());
      addAllBuild2Urls(instance.build2Urls());
      addAllWebhooksUrls(instance.webhooksUrls());
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#compassUrls() compassUrls} list.
     * @param element A compassUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addCompassUrls(String element) {
      compassUrls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#compassUrls() compassUrls} list.
     * @param elements An array of compassUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addCompassUrls(String... elements) {
      compassUrls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#compassUrls() compassUrls} list.
     * @param elements An iterable of compassUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("compassUrls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder compassUrls(Iterable<String> elements) {
      this.compassUrls = ImmutableList.builder();
      return addAllCompassUrls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#compassUrls() compassUrls} list.
     * @param elements An iterable of compassUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllCompassUrls(Iterable<String> elements) {
      this.compassUrls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#catalogUrls() catalogUrls} list.
     * @param element A catalogUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addCatalogUrls(String element) {
      catalogUrls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#catalogUrls() catalogUrls} list.
     * @param elements An array of catalogUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addCatalogUrls(String... elements) {
      catalogUrls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#catalogUrls() catalogUrls} list.
     * @param elements An iterable of catalogUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("catalogUrls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder catalogUrls(Iterable<String> elements) {
      this.catalogUrls = ImmutableList.builder();
      return addAllCatalogUrls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#catalogUrls() catalogUrls} list.
     * @param elements An iterable of catalogUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllCatalogUrls(Iterable<String> elements) {
      this.catalogUrls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#metadataUrls() metadataUrls} list.
     * @param element A metadataUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addMetadataUrls(String element) {
      metadataUrls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#metadataUrls() metadataUrls} list.
     * @param elements An array of metadataUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addMetadataUrls(String... elements) {
      metadataUrls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#metadataUrls() metadataUrls} list.
     * @param elements An iterable of metadataUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metadataUrls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder metadataUrls(Iterable<String> elements) {
      this.metadataUrls = ImmutableList.builder();
      return addAllMetadataUrls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#metadataUrls() metadataUrls} list.
     * @param elements An iterable of metadataUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllMetadataUrls(Iterable<String> elements) {
      this.metadataUrls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#dataProxyUrls() dataProxyUrls} list.
     * @param element A dataProxyUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addDataProxyUrls(String element) {
      dataProxyUrls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#dataProxyUrls() dataProxyUrls} list.
     * @param elements An array of dataProxyUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addDataProxyUrls(String... elements) {
      dataProxyUrls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#dataProxyUrls() dataProxyUrls} list.
     * @param elements An iterable of dataProxyUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dataProxyUrls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder dataProxyUrls(Iterable<String> elements) {
      this.dataProxyUrls = ImmutableList.builder();
      return addAllDataProxyUrls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#dataProxyUrls() dataProxyUrls} list.
     * @param elements An iterable of dataProxyUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllDataProxyUrls(Iterable<String> elements) {
      this.dataProxyUrls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#build2Urls() build2Urls} list.
     * @param element A build2Urls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addBuild2Urls(String element) {
      build2Urls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#build2Urls() build2Urls} list.
     * @param elements An array of build2Urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addBuild2Urls(String... elements) {
      build2Urls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#build2Urls() build2Urls} list.
     * @param elements An iterable of build2Urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("build2Urls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder build2Urls(Iterable<String> elements) {
      this.build2Urls = ImmutableList.builder();
      return addAllBuild2Urls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#build2Urls() build2Urls} list.
     * @param elements An iterable of build2Urls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllBuild2Urls(Iterable<String> elements) {
      this.build2Urls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds one element to {@link TaskFoundryUrls#webhooksUrls() webhooksUrls} list.
     * @param element A webhooksUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addWebhooksUrls(String element) {
      webhooksUrls.add(element);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#webhooksUrls() webhooksUrls} list.
     * @param elements An array of webhooksUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addWebhooksUrls(String... elements) {
      webhooksUrls.add(elements);
      return (TaskFoundryUrls.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskFoundryUrls#webhooksUrls() webhooksUrls} list.
     * @param elements An iterable of webhooksUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("webhooksUrls")
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder webhooksUrls(Iterable<String> elements) {
      this.webhooksUrls = ImmutableList.builder();
      return addAllWebhooksUrls(elements);
    }

    /**
     * Adds elements to {@link TaskFoundryUrls#webhooksUrls() webhooksUrls} list.
     * @param elements An iterable of webhooksUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final TaskFoundryUrls.Builder addAllWebhooksUrls(Iterable<String> elements) {
      this.webhooksUrls.addAll(elements);
      return (TaskFoundryUrls.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTaskFoundryUrls ImmutableTaskFoundryUrls}.
     * @return An immutable instance of TaskFoundryUrls
     */
    public ImmutableTaskFoundryUrls build() {
      return new ImmutableTaskFoundryUrls(compassUrls.build(), catalogUrls.build(), metadataUrls.build(), dataProxyUrls.build(), build2Urls.build(), webhooksUrls.build());
    }
  }
}
