package com.palantir.magritte.config.directory;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.extract.PathGroupsProvider;
import com.palantir.magritte.plugin.extract.FileExtractDefinition;
import com.palantir.magritte.plugin.file.FileBasedSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileExtract}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileExtract.builder()}.
 */
@SuppressWarnings({ "all" })
@ParametersAreNonnullByDefault
@Generated(from = "FileExtract", generator = "Immutables")
@Deprecated
@Immutable
@CheckReturnValue
public final class ImmutableFileExtract extends FileExtract {
  private final FileExtractDefinition extractDefinition;
  private final Supplier<? extends FileBasedSource> source;
  private final PathGroupsProvider pathGroupsProvider;
  private final Config config;

  private ImmutableFileExtract(
      FileExtractDefinition extractDefinition,
      Supplier<? extends FileBasedSource> source,
      PathGroupsProvider pathGroupsProvider,
      Config config) {
    this.extractDefinition = extractDefinition;
    this.source = source;
    this.pathGroupsProvider = pathGroupsProvider;
    this.config = config;
  }

  /**
   * @return The value of the {@code extractDefinition} attribute
   */
  @Override
  protected FileExtractDefinition extractDefinition() {
    return extractDefinition;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @Override
  protected Supplier<? extends FileBasedSource> source() {
    return source;
  }

  /**
   * @return The value of the {@code pathGroupsProvider} attribute
   */
  @Override
  protected PathGroupsProvider pathGroupsProvider() {
    return pathGroupsProvider;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @Override
  protected Config config() {
    return config;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtract#extractDefinition() extractDefinition} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for extractDefinition
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtract withExtractDefinition(FileExtractDefinition value) {
    if (this.extractDefinition == value) return this;
    FileExtractDefinition newValue = Objects.requireNonNull(value, "extractDefinition");
    return new ImmutableFileExtract(newValue, this.source, this.pathGroupsProvider, this.config);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtract#source() source} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtract withSource(Supplier<? extends FileBasedSource> value) {
    if (this.source == value) return this;
    Supplier<? extends FileBasedSource> newValue = Objects.requireNonNull(value, "source");
    return new ImmutableFileExtract(this.extractDefinition, newValue, this.pathGroupsProvider, this.config);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtract#pathGroupsProvider() pathGroupsProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pathGroupsProvider
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtract withPathGroupsProvider(PathGroupsProvider value) {
    if (this.pathGroupsProvider == value) return this;
    PathGroupsProvider newValue = Objects.requireNonNull(value, "pathGroupsProvider");
    return new ImmutableFileExtract(this.extractDefinition, this.source, newValue, this.config);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtract#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtract withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableFileExtract(this.extractDefinition, this.source, this.pathGroupsProvider, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileExtract} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileExtract
        && equalTo(0, (ImmutableFileExtract) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileExtract another) {
    return extractDefinition.equals(another.extractDefinition)
        && source.equals(another.source)
        && pathGroupsProvider.equals(another.pathGroupsProvider)
        && config.equals(another.config);
  }

  /**
   * Computes a hash code from attributes: {@code extractDefinition}, {@code source}, {@code pathGroupsProvider}, {@code config}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + extractDefinition.hashCode();
    h += (h << 5) + source.hashCode();
    h += (h << 5) + pathGroupsProvider.hashCode();
    h += (h << 5) + config.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileExtract} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileExtract")
        .omitNullValues()
        .add("extractDefinition", extractDefinition)
        .add("source", source)
        .add("pathGroupsProvider", pathGroupsProvider)
        .add("config", config)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileExtract} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileExtract instance
   */
  public static ImmutableFileExtract copyOf(FileExtract instance) {
    if (instance instanceof ImmutableFileExtract) {
      return (ImmutableFileExtract) instance;
    }
    return ImmutableFileExtract.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileExtract ImmutableFileExtract}.
   * <pre>
   * ImmutableFileExtract.builder()
   *    .extractDefinition(com.palantir.magritte.plugin.extract.FileExtractDefinition) // required {@link FileExtract#extractDefinition() extractDefinition}
   *    .source(Supplier&lt;? extends com.palantir.magritte.plugin.file.FileBasedSource&gt;) // required {@link FileExtract#source() source}
   *    .pathGroupsProvider(com.palantir.magritte.extract.PathGroupsProvider) // required {@link FileExtract#pathGroupsProvider() pathGroupsProvider}
   *    .config(com.palantir.magritte.config.Config) // required {@link FileExtract#config() config}
   *    .build();
   * </pre>
   * @return A new ImmutableFileExtract builder
   */
  public static ImmutableFileExtract.Builder builder() {
    return new ImmutableFileExtract.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileExtract ImmutableFileExtract}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileExtract", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXTRACT_DEFINITION = 0x1L;
    private static final long INIT_BIT_SOURCE = 0x2L;
    private static final long INIT_BIT_PATH_GROUPS_PROVIDER = 0x4L;
    private static final long INIT_BIT_CONFIG = 0x8L;
    private long initBits = 0xfL;

    private @Nullable FileExtractDefinition extractDefinition;
    private @Nullable Supplier<? extends FileBasedSource> source;
    private @Nullable PathGroupsProvider pathGroupsProvider;
    private @Nullable Config config;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileExtract} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileExtract instance) {
      Objects.requireNonNull(instance, "instance");
      extractDefinition(instance.extractDefinition());
      source(instance.source());
      pathGroupsProvider(instance.pathGroupsProvider());
      config(instance.config());
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtract#extractDefinition() extractDefinition} attribute.
     * @param extractDefinition The value for extractDefinition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder extractDefinition(FileExtractDefinition extractDefinition) {
      this.extractDefinition = Objects.requireNonNull(extractDefinition, "extractDefinition");
      initBits &= ~INIT_BIT_EXTRACT_DEFINITION;
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtract#source() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder source(Supplier<? extends FileBasedSource> source) {
      this.source = Objects.requireNonNull(source, "source");
      initBits &= ~INIT_BIT_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtract#pathGroupsProvider() pathGroupsProvider} attribute.
     * @param pathGroupsProvider The value for pathGroupsProvider 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder pathGroupsProvider(PathGroupsProvider pathGroupsProvider) {
      this.pathGroupsProvider = Objects.requireNonNull(pathGroupsProvider, "pathGroupsProvider");
      initBits &= ~INIT_BIT_PATH_GROUPS_PROVIDER;
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtract#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileExtract ImmutableFileExtract}.
     * @return An immutable instance of FileExtract
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileExtract build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileExtract(extractDefinition, source, pathGroupsProvider, config);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXTRACT_DEFINITION) != 0) attributes.add("extractDefinition");
      if ((initBits & INIT_BIT_SOURCE) != 0) attributes.add("source");
      if ((initBits & INIT_BIT_PATH_GROUPS_PROVIDER) != 0) attributes.add("pathGroupsProvider");
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      return "Cannot build FileExtract, some of required attributes are not set " + attributes;
    }
  }
}
