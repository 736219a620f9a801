package com.palantir.magritte.plugin.file;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.source.Subfolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileBasedSource.GetFilesToUploadArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new FileBasedSource.GetFilesToUploadArgs.Builder()}.
 */
@Generated(from = "FileBasedSource.GetFilesToUploadArgs", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableGetFilesToUploadArgs implements FileBasedSource.GetFilesToUploadArgs {
  private final Config config;
  private final String extractRunId;
  private final @Nullable Subfolder subfolder;
  private final @Nullable Integer maxDepth;
  private final @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;

  private ImmutableGetFilesToUploadArgs(
      Config config,
      String extractRunId,
      @Nullable Subfolder subfolder,
      @Nullable Integer maxDepth,
      @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider) {
    this.config = config;
    this.extractRunId = extractRunId;
    this.subfolder = subfolder;
    this.maxDepth = maxDepth;
    this.temporaryCredentialsProvider = temporaryCredentialsProvider;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @Override
  public Config config() {
    return config;
  }

  /**
   * @return The value of the {@code extractRunId} attribute
   */
  @Override
  public String extractRunId() {
    return extractRunId;
  }

  @Override
  public Optional<Subfolder> subfolder() {
    return Optional.ofNullable(subfolder);
  }

  @Override
  public OptionalInt maxDepth() {
    return maxDepth != null
        ? OptionalInt.of(maxDepth)
        : OptionalInt.empty();
  }

  @Override
  public Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider() {
    return Optional.ofNullable(temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSource.GetFilesToUploadArgs#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableGetFilesToUploadArgs(
        newValue,
        this.extractRunId,
        this.subfolder,
        this.maxDepth,
        this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSource.GetFilesToUploadArgs#extractRunId() extractRunId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for extractRunId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withExtractRunId(String value) {
    String newValue = Objects.requireNonNull(value, "extractRunId");
    if (this.extractRunId.equals(newValue)) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, newValue, this.subfolder, this.maxDepth, this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FileBasedSource.GetFilesToUploadArgs#subfolder() subfolder} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for subfolder
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withSubfolder(Subfolder value) {
    Subfolder newValue = Objects.requireNonNull(value, "subfolder");
    if (this.subfolder == newValue) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, newValue, this.maxDepth, this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link FileBasedSource.GetFilesToUploadArgs#subfolder() subfolder} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for subfolder
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withSubfolder(Optional<? extends Subfolder> optional) {
    Subfolder value = optional.orElse(null);
    if (this.subfolder == value) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, value, this.maxDepth, this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object with a <i>present</i> value for the optional {@link FileBasedSource.GetFilesToUploadArgs#maxDepth() maxDepth} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for maxDepth
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withMaxDepth(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.maxDepth, newValue)) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, this.subfolder, newValue, this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link FileBasedSource.GetFilesToUploadArgs#maxDepth() maxDepth} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maxDepth
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withMaxDepth(OptionalInt optional) {
    @Nullable Integer value = optional.isPresent() ? optional.getAsInt() : null;
    if (Objects.equals(this.maxDepth, value)) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, this.subfolder, value, this.temporaryCredentialsProvider);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FileBasedSource.GetFilesToUploadArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for temporaryCredentialsProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withTemporaryCredentialsProvider(TemporaryCredentialsProvider value) {
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialsProvider");
    if (this.temporaryCredentialsProvider == newValue) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, this.subfolder, this.maxDepth, newValue);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link FileBasedSource.GetFilesToUploadArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for temporaryCredentialsProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFilesToUploadArgs withTemporaryCredentialsProvider(Optional<? extends TemporaryCredentialsProvider> optional) {
    TemporaryCredentialsProvider value = optional.orElse(null);
    if (this.temporaryCredentialsProvider == value) return this;
    return new ImmutableGetFilesToUploadArgs(this.config, this.extractRunId, this.subfolder, this.maxDepth, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGetFilesToUploadArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGetFilesToUploadArgs
        && equalTo(0, (ImmutableGetFilesToUploadArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableGetFilesToUploadArgs another) {
    return config.equals(another.config)
        && extractRunId.equals(another.extractRunId)
        && Objects.equals(subfolder, another.subfolder)
        && Objects.equals(maxDepth, another.maxDepth)
        && Objects.equals(temporaryCredentialsProvider, another.temporaryCredentialsProvider);
  }

  /**
   * Computes a hash code from attributes: {@code config}, {@code extractRunId}, {@code subfolder}, {@code maxDepth}, {@code temporaryCredentialsProvider}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    h += (h << 5) + extractRunId.hashCode();
    h += (h << 5) + Objects.hashCode(subfolder);
    h += (h << 5) + Objects.hashCode(maxDepth);
    h += (h << 5) + Objects.hashCode(temporaryCredentialsProvider);
    return h;
  }

  /**
   * Prints the immutable value {@code GetFilesToUploadArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("GetFilesToUploadArgs")
        .omitNullValues()
        .add("config", config)
        .add("extractRunId", extractRunId)
        .add("subfolder", subfolder)
        .add("maxDepth", maxDepth)
        .add("temporaryCredentialsProvider", temporaryCredentialsProvider)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileBasedSource.GetFilesToUploadArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GetFilesToUploadArgs instance
   */
  public static ImmutableGetFilesToUploadArgs copyOf(FileBasedSource.GetFilesToUploadArgs instance) {
    if (instance instanceof ImmutableGetFilesToUploadArgs) {
      return (ImmutableGetFilesToUploadArgs) instance;
    }
    return new FileBasedSource.GetFilesToUploadArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableGetFilesToUploadArgs ImmutableGetFilesToUploadArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileBasedSource.GetFilesToUploadArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private static final long INIT_BIT_EXTRACT_RUN_ID = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Config config;
    private @Nullable String extractRunId;
    private @Nullable Subfolder subfolder;
    private @Nullable Integer maxDepth;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;

    /**
     * Creates a builder for {@link ImmutableGetFilesToUploadArgs ImmutableGetFilesToUploadArgs}.
     * Only the subclass {@code FileBasedSource.GetFilesToUploadArgs.Builder} may be instantiated.
     * <pre>
     * new FileBasedSource.GetFilesToUploadArgs.Builder()
     *    .config(com.palantir.magritte.config.Config) // required {@link FileBasedSource.GetFilesToUploadArgs#config() config}
     *    .extractRunId(String) // required {@link FileBasedSource.GetFilesToUploadArgs#extractRunId() extractRunId}
     *    .subfolder(com.palantir.magritte.source.Subfolder) // optional {@link FileBasedSource.GetFilesToUploadArgs#subfolder() subfolder}
     *    .maxDepth(int) // optional {@link FileBasedSource.GetFilesToUploadArgs#maxDepth() maxDepth}
     *    .temporaryCredentialsProvider(com.palantir.magritte.api.TemporaryCredentialsProvider) // optional {@link FileBasedSource.GetFilesToUploadArgs#temporaryCredentialsProvider() temporaryCredentialsProvider}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof FileBasedSource.GetFilesToUploadArgs.Builder)) throw new UnsupportedOperationException("Use: new FileBasedSource.GetFilesToUploadArgs.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileBasedSource.GetFilesToUploadArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder from(FileBasedSource.GetFilesToUploadArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      extractRunId(instance.extractRunId());
      Optional<Subfolder> subfolderOptional = instance.subfolder();
      if (subfolderOptional.isPresent()) {
        subfolder(subfolderOptional);
      }
      OptionalInt maxDepthOptional = instance.maxDepth();
      if (maxDepthOptional.isPresent()) {
        maxDepth(maxDepthOptional);
      }
      Optional<TemporaryCredentialsProvider> temporaryCredentialsProviderOptional = instance.temporaryCredentialsProvider();
      if (temporaryCredentialsProviderOptional.isPresent()) {
        temporaryCredentialsProvider(temporaryCredentialsProviderOptional);
      }
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileBasedSource.GetFilesToUploadArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileBasedSource.GetFilesToUploadArgs#extractRunId() extractRunId} attribute.
     * @param extractRunId The value for extractRunId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder extractRunId(String extractRunId) {
      this.extractRunId = Objects.requireNonNull(extractRunId, "extractRunId");
      initBits &= ~INIT_BIT_EXTRACT_RUN_ID;
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#subfolder() subfolder} to subfolder.
     * @param subfolder The value for subfolder
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder subfolder(Subfolder subfolder) {
      this.subfolder = Objects.requireNonNull(subfolder, "subfolder");
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#subfolder() subfolder} to subfolder.
     * @param subfolder The value for subfolder
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder subfolder(Optional<? extends Subfolder> subfolder) {
      this.subfolder = subfolder.orElse(null);
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#maxDepth() maxDepth} to maxDepth.
     * @param maxDepth The value for maxDepth
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder maxDepth(int maxDepth) {
      this.maxDepth = maxDepth;
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#maxDepth() maxDepth} to maxDepth.
     * @param maxDepth The value for maxDepth
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder maxDepth(OptionalInt maxDepth) {
      this.maxDepth = maxDepth.isPresent() ? maxDepth.getAsInt() : null;
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} to temporaryCredentialsProvider.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder temporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = Objects.requireNonNull(temporaryCredentialsProvider, "temporaryCredentialsProvider");
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link FileBasedSource.GetFilesToUploadArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} to temporaryCredentialsProvider.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileBasedSource.GetFilesToUploadArgs.Builder temporaryCredentialsProvider(Optional<? extends TemporaryCredentialsProvider> temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = temporaryCredentialsProvider.orElse(null);
      return (FileBasedSource.GetFilesToUploadArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableGetFilesToUploadArgs ImmutableGetFilesToUploadArgs}.
     * @return An immutable instance of GetFilesToUploadArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGetFilesToUploadArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGetFilesToUploadArgs(
          config,
          extractRunId,
          subfolder,
          maxDepth,
          temporaryCredentialsProvider);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      if ((initBits & INIT_BIT_EXTRACT_RUN_ID) != 0) attributes.add("extractRunId");
      return "Cannot build GetFilesToUploadArgs, some of required attributes are not set " + attributes;
    }
  }
}
