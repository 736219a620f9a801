package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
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
 * Immutable implementation of {@link ExtractConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new ExtractConfig.Builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ExtractConfig", generator = "Immutables")
@Immutable
public final class ImmutableExtractConfig implements ExtractConfig {
  private final JsonNode sourceAdapter;
  private final ImmutableList<JsonNode> transforms;
  private final ImmutableList<JsonNode> completionStrategies;
  private final OutputOptions outputOptions;

  private ImmutableExtractConfig(Builder builder) {
    this.sourceAdapter = builder.sourceAdapter;
    this.transforms = builder.transforms.build();
    this.completionStrategies = builder.completionStrategies.build();
    this.outputOptions = builder.outputOptions != null
        ? builder.outputOptions
        : Objects.requireNonNull(ExtractConfig.super.outputOptions(), "outputOptions");
  }

  private ImmutableExtractConfig(
      JsonNode sourceAdapter,
      ImmutableList<JsonNode> transforms,
      ImmutableList<JsonNode> completionStrategies,
      OutputOptions outputOptions) {
    this.sourceAdapter = sourceAdapter;
    this.transforms = transforms;
    this.completionStrategies = completionStrategies;
    this.outputOptions = outputOptions;
  }

  /**
   * @return The value of the {@code sourceAdapter} attribute
   */
  @JsonProperty("sourceAdapter")
  @Override
  public JsonNode sourceAdapter() {
    return sourceAdapter;
  }

  /**
   * @return The value of the {@code transforms} attribute
   */
  @JsonProperty("transforms")
  @Override
  public ImmutableList<JsonNode> transforms() {
    return transforms;
  }

  /**
   * @return The value of the {@code completionStrategies} attribute
   */
  @JsonProperty("completionStrategies")
  @Override
  public ImmutableList<JsonNode> completionStrategies() {
    return completionStrategies;
  }

  /**
   * @return The value of the {@code outputOptions} attribute
   */
  @JsonProperty("outputOptions")
  @Override
  public OutputOptions outputOptions() {
    return outputOptions;
  }

  public final ImmutableExtractConfig withSourceAdapter(JsonNode value) {
    if (this.sourceAdapter == value) return this;
    JsonNode newValue = Objects.requireNonNull(value, "sourceAdapter");
    return new ImmutableExtractConfig(newValue, this.transforms, this.completionStrategies, this.outputOptions);
  }

  public final ImmutableExtractConfig withTransforms(Iterable<? extends JsonNode> elements) {
    if (this.transforms == elements) return this;
    ImmutableList<JsonNode> newValue = ImmutableList.copyOf(elements);
    return new ImmutableExtractConfig(this.sourceAdapter, newValue, this.completionStrategies, this.outputOptions);
  }

  public final ImmutableExtractConfig withCompletionStrategies(Iterable<? extends JsonNode> elements) {
    if (this.completionStrategies == elements) return this;
    ImmutableList<JsonNode> newValue = ImmutableList.copyOf(elements);
    return new ImmutableExtractConfig(this.sourceAdapter, this.transforms, newValue, this.outputOptions);
  }

  public final ImmutableExtractConfig withOutputOptions(OutputOptions value) {
    if (this.outputOptions == value) return this;
    OutputOptions newValue = Objects.requireNonNull(value, "outputOptions");
    return new ImmutableExtractConfig(this.sourceAdapter, this.transforms, this.completionStrategies, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExtractConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExtractConfig
        && equalTo(0, (ImmutableExtractConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableExtractConfig another) {
    return sourceAdapter.equals(another.sourceAdapter)
        && transforms.equals(another.transforms)
        && completionStrategies.equals(another.completionStrategies)
        && outputOptions.equals(another.outputOptions);
  }

  /**
   * Computes a hash code from attributes: {@code sourceAdapter}, {@code transforms}, {@code completionStrategies}, {@code outputOptions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + sourceAdapter.hashCode();
    h += (h << 5) + transforms.hashCode();
    h += (h << 5) + completionStrategies.hashCode();
    h += (h << 5) + outputOptions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ExtractConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExtractConfig")
        .omitNullValues()
        .add("sourceAdapter", sourceAdapter)
        .add("transforms", transforms)
        .add("completionStrategies", completionStrategies)
        .add("outputOptions", outputOptions)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExtractConfig", generator = "Immutables")
  static final class Json implements ExtractConfig {
    @Nullable JsonNode sourceAdapter;
    @Nullable List<JsonNode> transforms = ImmutableList.of();
    @Nullable List<JsonNode> completionStrategies = ImmutableList.of();
    @Nullable OutputOptions outputOptions;
    @JsonProperty("sourceAdapter")
    public void setSourceAdapter(JsonNode sourceAdapter) {
      this.sourceAdapter = sourceAdapter;
    }
    @JsonProperty("transforms")
    public void setTransforms(List<JsonNode> transforms) {
      this.transforms = transforms;
    }
    @JsonProperty("completionStrategies")
    public void setCompletionStrategies(List<JsonNode> completionStrategies) {
      this.completionStrategies = completionStrategies;
    }
    @JsonProperty("outputOptions")
    public void setOutputOptions(OutputOptions outputOptions) {
      this.outputOptions = outputOptions;
    }
    @Override
    public JsonNode sourceAdapter() { throw new UnsupportedOperationException(); }
    @Override
    public List<JsonNode> transforms() { throw new UnsupportedOperationException(); }
    @Override
    public List<JsonNode> completionStrategies() { throw new UnsupportedOperationException(); }
    @Override
    public OutputOptions outputOptions() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExtractConfig fromJson(Json json) {
    ExtractConfig.Builder builder = new ExtractConfig.Builder();
    if (json.sourceAdapter != null) {
      builder.sourceAdapter(json.sourceAdapter);
    }
    if (json.transforms != null) {
      builder.addAllTransforms(json.transforms);
    }
    if (json.completionStrategies != null) {
      builder.addAllCompletionStrategies(json.completionStrategies);
    }
    if (json.outputOptions != null) {
      builder.outputOptions(json.outputOptions);
    }
    return builder.build();
  }

  public static ImmutableExtractConfig copyOf(ExtractConfig instance) {
    if (instance instanceof ImmutableExtractConfig) {
      return (ImmutableExtractConfig) instance;
    }
    return new ExtractConfig.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableExtractConfig ImmutableExtractConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExtractConfig", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_SOURCE_ADAPTER = 0x1L;
    private long initBits = 0x1L;

    private @Nullable JsonNode sourceAdapter;
    private ImmutableList.Builder<JsonNode> transforms = ImmutableList.builder();
    private ImmutableList.Builder<JsonNode> completionStrategies = ImmutableList.builder();
    private @Nullable OutputOptions outputOptions;

    /**
     * Creates a builder for {@link ImmutableExtractConfig ImmutableExtractConfig} instances.
     * <pre>
     * new ExtractConfig.Builder()
     *    .sourceAdapter(com.fasterxml.jackson.databind.JsonNode) // required {@link ExtractConfig#sourceAdapter() sourceAdapter}
     *    .addTransforms|addAllTransforms(com.fasterxml.jackson.databind.JsonNode) // {@link ExtractConfig#transforms() transforms} elements
     *    .addCompletionStrategies|addAllCompletionStrategies(com.fasterxml.jackson.databind.JsonNode) // {@link ExtractConfig#completionStrategies() completionStrategies} elements
     *    .outputOptions(com.palantir.magritte.extract.OutputOptions) // optional {@link ExtractConfig#outputOptions() outputOptions}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof ExtractConfig.Builder)) throw new UnsupportedOperationException("Use: new ExtractConfig.Builder()");
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder from(ExtractConfig instance) {
      Objects.requireNonNull(instance, "instance");
      sourceAdapter(instance.sourceAdapter());
      addAllTransforms(instance.transforms());
      addAllCompletionStrategies(instance.completionStrategies());
      outputOptions(instance.outputOptions());
      return (ExtractConfig.Builder) this;
    }

    @JsonProperty("sourceAdapter")
    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder sourceAdapter(JsonNode sourceAdapter) {
      this.sourceAdapter = Objects.requireNonNull(sourceAdapter, "sourceAdapter");
      initBits &= ~INIT_BIT_SOURCE_ADAPTER;
      return (ExtractConfig.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addTransforms(JsonNode element) {
      this.transforms.add(element);
      return (ExtractConfig.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addTransforms(JsonNode... elements) {
      this.transforms.add(elements);
      return (ExtractConfig.Builder) this;
    }

    @JsonProperty("transforms")
    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder transforms(Iterable<? extends JsonNode> elements) {
      this.transforms = ImmutableList.builder();
      return addAllTransforms(elements);
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addAllTransforms(Iterable<? extends JsonNode> elements) {
      this.transforms.addAll(elements);
      return (ExtractConfig.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addCompletionStrategies(JsonNode element) {
      this.completionStrategies.add(element);
      return (ExtractConfig.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addCompletionStrategies(JsonNode... elements) {
      this.completionStrategies.add(elements);
      return (ExtractConfig.Builder) this;
    }

    @JsonProperty("completionStrategies")
    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder completionStrategies(Iterable<? extends JsonNode> elements) {
      this.completionStrategies = ImmutableList.builder();
      return addAllCompletionStrategies(elements);
    }

    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder addAllCompletionStrategies(Iterable<? extends JsonNode> elements) {
      this.completionStrategies.addAll(elements);
      return (ExtractConfig.Builder) this;
    }

    @JsonProperty("outputOptions")
    @CanIgnoreReturnValue 
    public final ExtractConfig.Builder outputOptions(OutputOptions outputOptions) {
      this.outputOptions = Objects.requireNonNull(outputOptions, "outputOptions");
      return (ExtractConfig.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableExtractConfig ImmutableExtractConfig}.
     * @return An immutable instance of ExtractConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableExtractConfig build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExtractConfig(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SOURCE_ADAPTER) != 0) attributes.add("sourceAdapter");
      return "Cannot build ExtractConfig, some of required attributes are not set " + attributes;
    }
  }
}
