package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "MediaSourceAdapterArgs", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMediaSourceAdapterArgs implements MediaSourceAdapterArgs {
  private final Metrics metrics;
  private final SecurityConfig securityConfig;
  private final TemporaryCredentialsProvider temporaryCredentialsProvider;
  private final ExistingMediaItemsFilter existingItemsFilter;
  private final TemporaryFileManager temporaryFileManager;

  private ImmutableMediaSourceAdapterArgs(
      Metrics metrics,
      SecurityConfig securityConfig,
      TemporaryCredentialsProvider temporaryCredentialsProvider,
      ExistingMediaItemsFilter existingItemsFilter,
      TemporaryFileManager temporaryFileManager) {
    this.metrics = metrics;
    this.securityConfig = securityConfig;
    this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    this.existingItemsFilter = existingItemsFilter;
    this.temporaryFileManager = temporaryFileManager;
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @JsonProperty("metrics")
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * @return The value of the {@code securityConfig} attribute
   */
  @JsonProperty("securityConfig")
  @Override
  public SecurityConfig securityConfig() {
    return securityConfig;
  }

  /**
   * @return The value of the {@code temporaryCredentialsProvider} attribute
   */
  @JsonProperty("temporaryCredentialsProvider")
  @Override
  public TemporaryCredentialsProvider temporaryCredentialsProvider() {
    return temporaryCredentialsProvider;
  }

  /**
   * @return The value of the {@code existingItemsFilter} attribute
   */
  @JsonProperty("existingItemsFilter")
  @Override
  public ExistingMediaItemsFilter existingItemsFilter() {
    return existingItemsFilter;
  }

  /**
   * @return The value of the {@code temporaryFileManager} attribute
   */
  @JsonProperty("temporaryFileManager")
  @Override
  public TemporaryFileManager temporaryFileManager() {
    return temporaryFileManager;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaSourceAdapterArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaSourceAdapterArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableMediaSourceAdapterArgs(newValue, this.securityConfig, this.temporaryCredentialsProvider, this.existingItemsFilter, this.temporaryFileManager);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaSourceAdapterArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for securityConfig
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaSourceAdapterArgs withSecurityConfig(SecurityConfig value) {
    if (this.securityConfig == value) return this;
    SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
    return new ImmutableMediaSourceAdapterArgs(this.metrics, newValue, this.temporaryCredentialsProvider, this.existingItemsFilter, this.temporaryFileManager);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaSourceAdapterArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryCredentialsProvider
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaSourceAdapterArgs withTemporaryCredentialsProvider(TemporaryCredentialsProvider value) {
    if (this.temporaryCredentialsProvider == value) return this;
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialsProvider");
    return new ImmutableMediaSourceAdapterArgs(this.metrics, this.securityConfig, newValue, this.existingItemsFilter, this.temporaryFileManager);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaSourceAdapterArgs#existingItemsFilter() existingItemsFilter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for existingItemsFilter
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaSourceAdapterArgs withExistingItemsFilter(ExistingMediaItemsFilter value) {
    if (this.existingItemsFilter == value) return this;
    ExistingMediaItemsFilter newValue = Objects.requireNonNull(value, "existingItemsFilter");
    return new ImmutableMediaSourceAdapterArgs(this.metrics, this.securityConfig, this.temporaryCredentialsProvider, newValue, this.temporaryFileManager);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaSourceAdapterArgs#temporaryFileManager() temporaryFileManager} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryFileManager
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaSourceAdapterArgs withTemporaryFileManager(TemporaryFileManager value) {
    if (this.temporaryFileManager == value) return this;
    TemporaryFileManager newValue = Objects.requireNonNull(value, "temporaryFileManager");
    return new ImmutableMediaSourceAdapterArgs(this.metrics, this.securityConfig, this.temporaryCredentialsProvider, this.existingItemsFilter, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaSourceAdapterArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaSourceAdapterArgs
        && equalTo(0, (ImmutableMediaSourceAdapterArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableMediaSourceAdapterArgs another) {
    return metrics.equals(another.metrics)
        && securityConfig.equals(another.securityConfig)
        && temporaryCredentialsProvider.equals(another.temporaryCredentialsProvider)
        && existingItemsFilter.equals(another.existingItemsFilter)
        && temporaryFileManager.equals(another.temporaryFileManager);
  }

  /**
   * Computes a hash code from attributes: {@code metrics}, {@code securityConfig}, {@code temporaryCredentialsProvider}, {@code existingItemsFilter}, {@code temporaryFileManager}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + securityConfig.hashCode();
    h += (h << 5) + temporaryCredentialsProvider.hashCode();
    h += (h << 5) + existingItemsFilter.hashCode();
    h += (h << 5) + temporaryFileManager.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaSourceAdapterArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MediaSourceAdapterArgs")
        .omitNullValues()
        .add("metrics", metrics)
        .add("securityConfig", securityConfig)
        .add("temporaryCredentialsProvider", temporaryCredentialsProvider)
        .add("existingItemsFilter", existingItemsFilter)
        .add("temporaryFileManager", temporaryFileManager)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MediaSourceAdapterArgs", generator = "Immutables")
  static final class Json implements MediaSourceAdapterArgs {
    @Nullable Metrics metrics;
    @Nullable SecurityConfig securityConfig;
    @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
    @Nullable ExistingMediaItemsFilter existingItemsFilter;
    @Nullable TemporaryFileManager temporaryFileManager;
    @JsonProperty("metrics")
    public void setMetrics(Metrics metrics) {
      this.metrics = metrics;
    }
    @JsonProperty("securityConfig")
    public void setSecurityConfig(SecurityConfig securityConfig) {
      this.securityConfig = securityConfig;
    }
    @JsonProperty("temporaryCredentialsProvider")
    public void setTemporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    }
    @JsonProperty("existingItemsFilter")
    public void setExistingItemsFilter(ExistingMediaItemsFilter existingItemsFilter) {
      this.existingItemsFilter = existingItemsFilter;
    }
    @JsonProperty("temporaryFileManager")
    public void setTemporaryFileManager(TemporaryFileManager temporaryFileManager) {
      this.temporaryFileManager = temporaryFileManager;
    }
    @Override
    public Metrics metrics() { throw new UnsupportedOperationException(); }
    @Override
    public SecurityConfig securityConfig() { throw new UnsupportedOperationException(); }
    @Override
    public TemporaryCredentialsProvider temporaryCredentialsProvider() { throw new UnsupportedOperationException(); }
    @Override
    public ExistingMediaItemsFilter existingItemsFilter() { throw new UnsupportedOperationException(); }
    @Override
    public TemporaryFileManager temporaryFileManager() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaSourceAdapterArgs fromJson(Json json) {
    ImmutableMediaSourceAdapterArgs.Builder builder = ImmutableMediaSourceAdapterArgs.builder();
    if (json.metrics != null) {
      builder.metrics(json.metrics);
    }
    if (json.securityConfig != null) {
      builder.securityConfig(json.securityConfig);
    }
    if (json.temporaryCredentialsProvider != null) {
      builder.temporaryCredentialsProvider(json.temporaryCredentialsProvider);
    }
    if (json.existingItemsFilter != null) {
      builder.existingItemsFilter(json.existingItemsFilter);
    }
    if (json.temporaryFileManager != null) {
      builder.temporaryFileManager(json.temporaryFileManager);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MediaSourceAdapterArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaSourceAdapterArgs instance
   */
  public static ImmutableMediaSourceAdapterArgs copyOf(MediaSourceAdapterArgs instance) {
    if (instance instanceof ImmutableMediaSourceAdapterArgs) {
      return (ImmutableMediaSourceAdapterArgs) instance;
    }
    return ImmutableMediaSourceAdapterArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaSourceAdapterArgs ImmutableMediaSourceAdapterArgs}.
   * <pre>
   * ImmutableMediaSourceAdapterArgs.builder()
   *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link MediaSourceAdapterArgs#metrics() metrics}
   *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // required {@link MediaSourceAdapterArgs#securityConfig() securityConfig}
   *    .temporaryCredentialsProvider(com.palantir.magritte.api.TemporaryCredentialsProvider) // required {@link MediaSourceAdapterArgs#temporaryCredentialsProvider() temporaryCredentialsProvider}
   *    .existingItemsFilter(com.palantir.magritte.media.api.ExistingMediaItemsFilter) // required {@link MediaSourceAdapterArgs#existingItemsFilter() existingItemsFilter}
   *    .temporaryFileManager(com.palantir.magritte.api.TemporaryFileManager) // required {@link MediaSourceAdapterArgs#temporaryFileManager() temporaryFileManager}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaSourceAdapterArgs builder
   */
  public static ImmutableMediaSourceAdapterArgs.Builder builder() {
    return new ImmutableMediaSourceAdapterArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaSourceAdapterArgs ImmutableMediaSourceAdapterArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MediaSourceAdapterArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_METRICS = 0x1L;
    private static final long INIT_BIT_SECURITY_CONFIG = 0x2L;
    private static final long INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER = 0x4L;
    private static final long INIT_BIT_EXISTING_ITEMS_FILTER = 0x8L;
    private static final long INIT_BIT_TEMPORARY_FILE_MANAGER = 0x10L;
    private long initBits = 0x1f;

    private @Nullable Metrics metrics;
    private @Nullable SecurityConfig securityConfig;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
    private @Nullable ExistingMediaItemsFilter existingItemsFilter;
    private @Nullable TemporaryFileManager temporaryFileManager;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaSourceAdapterArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MediaSourceAdapterArgs instance) {
      Objects.requireNonNull(instance, "instance");
      metrics(instance.metrics());
      securityConfig(instance.securityConfig());
      temporaryCredentialsProvider(instance.temporaryCredentialsProvider());
      existingItemsFilter(instance.existingItemsFilter());
      temporaryFileManager(instance.temporaryFileManager());
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapterArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metrics")
    @CanIgnoreReturnValue 
    public final Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapterArgs#securityConfig() securityConfig} attribute.
     * @param securityConfig The value for securityConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("securityConfig")
    @CanIgnoreReturnValue 
    public final Builder securityConfig(SecurityConfig securityConfig) {
      this.securityConfig = Objects.requireNonNull(securityConfig, "securityConfig");
      initBits &= ~INIT_BIT_SECURITY_CONFIG;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapterArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("temporaryCredentialsProvider")
    @CanIgnoreReturnValue 
    public final Builder temporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = Objects.requireNonNull(temporaryCredentialsProvider, "temporaryCredentialsProvider");
      initBits &= ~INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapterArgs#existingItemsFilter() existingItemsFilter} attribute.
     * @param existingItemsFilter The value for existingItemsFilter 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("existingItemsFilter")
    @CanIgnoreReturnValue 
    public final Builder existingItemsFilter(ExistingMediaItemsFilter existingItemsFilter) {
      this.existingItemsFilter = Objects.requireNonNull(existingItemsFilter, "existingItemsFilter");
      initBits &= ~INIT_BIT_EXISTING_ITEMS_FILTER;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapterArgs#temporaryFileManager() temporaryFileManager} attribute.
     * @param temporaryFileManager The value for temporaryFileManager 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("temporaryFileManager")
    @CanIgnoreReturnValue 
    public final Builder temporaryFileManager(TemporaryFileManager temporaryFileManager) {
      this.temporaryFileManager = Objects.requireNonNull(temporaryFileManager, "temporaryFileManager");
      initBits &= ~INIT_BIT_TEMPORARY_FILE_MANAGER;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaSourceAdapterArgs ImmutableMediaSourceAdapterArgs}.
     * @return An immutable instance of MediaSourceAdapterArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMediaSourceAdapterArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaSourceAdapterArgs(metrics, securityConfig, temporaryCredentialsProvider, existingItemsFilter, temporaryFileManager);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_SECURITY_CONFIG) != 0) attributes.add("securityConfig");
      if ((initBits & INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER) != 0) attributes.add("temporaryCredentialsProvider");
      if ((initBits & INIT_BIT_EXISTING_ITEMS_FILTER) != 0) attributes.add("existingItemsFilter");
      if ((initBits & INIT_BIT_TEMPORARY_FILE_MANAGER) != 0) attributes.add("temporaryFileManager");
      return "Cannot build MediaSourceAdapterArgs, some of required attributes are not set " + attributes;
    }
  }
}
