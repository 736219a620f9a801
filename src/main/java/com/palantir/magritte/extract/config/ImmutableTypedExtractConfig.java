package com.palantir.magritte.extract.config;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.Transformer;
import com.palantir.magritte.extract.OutputOptions;
import com.palantir.magritte.path.completion.PathCompletionStrategy;
import com.palantir.magritte.source.adapter.SourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "TypedExtractConfig", generator = "Immutables")
@Immutable
public final class ImmutableTypedExtractConfig extends TypedExtractConfig {
  private final SourceAdapter<?> sourceAdapter;
  private final ImmutableList<PathCompletionStrategy> completionStrategies;
  private final ImmutableList<Transformer> transforms;
  private final OutputOptions outputOptions;

  private ImmutableTypedExtractConfig(
      SourceAdapter<?> sourceAdapter,
      ImmutableList<PathCompletionStrategy> completionStrategies,
      ImmutableList<Transformer> transforms,
      OutputOptions outputOptions) {
    this.sourceAdapter = sourceAdapter;
    this.completionStrategies = completionStrategies;
    this.transforms = transforms;
    this.outputOptions = outputOptions;
  }

  /**
   * @return The value of the {@code sourceAdapter} attribute
   */
  @Override
  protected SourceAdapter<?> sourceAdapter() {
    return sourceAdapter;
  }

  /**
   * @return The value of the {@code completionStrategies} attribute
   */
  @Override
  protected ImmutableList<PathCompletionStrategy> completionStrategies() {
    return completionStrategies;
  }

  /**
   * @return The value of the {@code transforms} attribute
   */
  @Override
  protected ImmutableList<Transformer> transforms() {
    return transforms;
  }

  /**
   * @return The value of the {@code outputOptions} attribute
   */
  @Override
  protected OutputOptions outputOptions() {
    return outputOptions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TypedExtractConfig#sourceAdapter() sourceAdapter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sourceAdapter
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTypedExtractConfig withSourceAdapter(SourceAdapter<?> value) {
    if (this.sourceAdapter == value) return this;
    SourceAdapter<?> newValue = Objects.requireNonNull(value, "sourceAdapter");
    return new ImmutableTypedExtractConfig(newValue, this.completionStrategies, this.transforms, this.outputOptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TypedExtractConfig#completionStrategies() completionStrategies}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTypedExtractConfig withCompletionStrategies(PathCompletionStrategy... elements) {
    ImmutableList<PathCompletionStrategy> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTypedExtractConfig(this.sourceAdapter, newValue, this.transforms, this.outputOptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TypedExtractConfig#completionStrategies() completionStrategies}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of completionStrategies elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTypedExtractConfig withCompletionStrategies(Iterable<? extends PathCompletionStrategy> elements) {
    if (this.completionStrategies == elements) return this;
    ImmutableList<PathCompletionStrategy> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTypedExtractConfig(this.sourceAdapter, newValue, this.transforms, this.outputOptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TypedExtractConfig#transforms() transforms}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTypedExtractConfig withTransforms(Transformer... elements) {
    ImmutableList<Transformer> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTypedExtractConfig(this.sourceAdapter, this.completionStrategies, newValue, this.outputOptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TypedExtractConfig#transforms() transforms}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of transforms elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTypedExtractConfig withTransforms(Iterable<? extends Transformer> elements) {
    if (this.transforms == elements) return this;
    ImmutableList<Transformer> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTypedExtractConfig(this.sourceAdapter, this.completionStrategies, newValue, this.outputOptions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TypedExtractConfig#outputOptions() outputOptions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outputOptions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTypedExtractConfig withOutputOptions(OutputOptions value) {
    if (this.outputOptions == value) return this;
    OutputOptions newValue = Objects.requireNonNull(value, "outputOptions");
    return new ImmutableTypedExtractConfig(this.sourceAdapter, this.completionStrategies, this.transforms, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTypedExtractConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTypedExtractConfig
        && equalTo(0, (ImmutableTypedExtractConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableTypedExtractConfig another) {
    return sourceAdapter.equals(another.sourceAdapter)
        && completionStrategies.equals(another.completionStrategies)
        && transforms.equals(another.transforms)
        && outputOptions.equals(another.outputOptions);
  }

  /**
   * Computes a hash code from attributes: {@code sourceAdapter}, {@code completionStrategies}, {@code transforms}, {@code outputOptions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + sourceAdapter.hashCode();
    h += (h << 5) + completionStrategies.hashCode();
    h += (h << 5) + transforms.hashCode();
    h += (h << 5) + outputOptions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TypedExtractConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TypedExtractConfig")
        .omitNullValues()
        .add("sourceAdapter", sourceAdapter)
        .add("completionStrategies", completionStrategies)
        .add("transforms", transforms)
        .add("outputOptions", outputOptions)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TypedExtractConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TypedExtractConfig instance
   */
  public static ImmutableTypedExtractConfig copyOf(TypedExtractConfig instance) {
    if (instance instanceof ImmutableTypedExtractConfig) {
      return (ImmutableTypedExtractConfig) instance;
    }
    return ImmutableTypedExtractConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTypedExtractConfig ImmutableTypedExtractConfig}.
   * <pre>
   * ImmutableTypedExtractConfig.builder()
   *    .sourceAdapter(com.palantir.magritte.source.adapter.SourceAdapter&lt;?&gt;) // required {@link TypedExtractConfig#sourceAdapter() sourceAdapter}
   *    .addCompletionStrategies|addAllCompletionStrategies(com.palantir.magritte.path.completion.PathCompletionStrategy) // {@link TypedExtractConfig#completionStrategies() completionStrategies} elements
   *    .addTransforms|addAllTransforms(com.palantir.magritte.api.Transformer) // {@link TypedExtractConfig#transforms() transforms} elements
   *    .outputOptions(com.palantir.magritte.extract.OutputOptions) // required {@link TypedExtractConfig#outputOptions() outputOptions}
   *    .build();
   * </pre>
   * @return A new ImmutableTypedExtractConfig builder
   */
  public static ImmutableTypedExtractConfig.Builder builder() {
    return new ImmutableTypedExtractConfig.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTypedExtractConfig ImmutableTypedExtractConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TypedExtractConfig", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_SOURCE_ADAPTER = 0x1L;
    private static final long INIT_BIT_OUTPUT_OPTIONS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable SourceAdapter<?> sourceAdapter;
    private ImmutableList.Builder<PathCompletionStrategy> completionStrategies = ImmutableList.builder();
    private ImmutableList.Builder<Transformer> transforms = ImmutableList.builder();
    private @Nullable OutputOptions outputOptions;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TypedExtractConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TypedExtractConfig instance) {
      Objects.requireNonNull(instance, "instance");
      sourceAdapter(instance.sourceAdapter());
      addAllCompletionStrategies(instance.completionStrategies());
      addAllTransforms(instance.transforms());
      outputOptions(instance.outputOptions());
      return this;
    }

    /**
     * Initializes the value for the {@link TypedExtractConfig#sourceAdapter() sourceAdapter} attribute.
     * @param sourceAdapter The value for sourceAdapter 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceAdapter(SourceAdapter<?> sourceAdapter) {
      this.sourceAdapter = Objects.requireNonNull(sourceAdapter, "sourceAdapter");
      initBits &= ~INIT_BIT_SOURCE_ADAPTER;
      return this;
    }

    /**
     * Adds one element to {@link TypedExtractConfig#completionStrategies() completionStrategies} list.
     * @param element A completionStrategies element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCompletionStrategies(PathCompletionStrategy element) {
      this.completionStrategies.add(element);
      return this;
    }

    /**
     * Adds elements to {@link TypedExtractConfig#completionStrategies() completionStrategies} list.
     * @param elements An array of completionStrategies elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCompletionStrategies(PathCompletionStrategy... elements) {
      this.completionStrategies.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TypedExtractConfig#completionStrategies() completionStrategies} list.
     * @param elements An iterable of completionStrategies elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder completionStrategies(Iterable<? extends PathCompletionStrategy> elements) {
      this.completionStrategies = ImmutableList.builder();
      return addAllCompletionStrategies(elements);
    }

    /**
     * Adds elements to {@link TypedExtractConfig#completionStrategies() completionStrategies} list.
     * @param elements An iterable of completionStrategies elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllCompletionStrategies(Iterable<? extends PathCompletionStrategy> elements) {
      this.completionStrategies.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link TypedExtractConfig#transforms() transforms} list.
     * @param element A transforms element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addTransforms(Transformer element) {
      this.transforms.add(element);
      return this;
    }

    /**
     * Adds elements to {@link TypedExtractConfig#transforms() transforms} list.
     * @param elements An array of transforms elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addTransforms(Transformer... elements) {
      this.transforms.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TypedExtractConfig#transforms() transforms} list.
     * @param elements An iterable of transforms elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder transforms(Iterable<? extends Transformer> elements) {
      this.transforms = ImmutableList.builder();
      return addAllTransforms(elements);
    }

    /**
     * Adds elements to {@link TypedExtractConfig#transforms() transforms} list.
     * @param elements An iterable of transforms elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllTransforms(Iterable<? extends Transformer> elements) {
      this.transforms.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link TypedExtractConfig#outputOptions() outputOptions} attribute.
     * @param outputOptions The value for outputOptions 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder outputOptions(OutputOptions outputOptions) {
      this.outputOptions = Objects.requireNonNull(outputOptions, "outputOptions");
      initBits &= ~INIT_BIT_OUTPUT_OPTIONS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTypedExtractConfig ImmutableTypedExtractConfig}.
     * @return An immutable instance of TypedExtractConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTypedExtractConfig build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTypedExtractConfig(
          sourceAdapter,
          completionStrategies.build(),
          transforms.build(),
          outputOptions);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SOURCE_ADAPTER) != 0) attributes.add("sourceAdapter");
      if ((initBits & INIT_BIT_OUTPUT_OPTIONS) != 0) attributes.add("outputOptions");
      return "Cannot build TypedExtractConfig, some of required attributes are not set " + attributes;
    }
  }
}
