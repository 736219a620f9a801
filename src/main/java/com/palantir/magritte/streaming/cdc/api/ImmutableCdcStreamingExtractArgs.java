package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.foundry.schemas.api.types.FoundrySchema;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "CdcStreamingExtractArgs", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableCdcStreamingExtractArgs implements CdcStreamingExtractArgs {
  private final CdcRecordConsumer cdcRecordConsumer;
  private final Metrics metrics;
  private final SecurityConfig securityConfig;
  private final ImmutableMap<EntityName, OutputStreamConfig> enabledEntities;
  private final CdcOutputMetadataManager cdcOutputMetadataManager;
  private final ImmutableMap<DatasetId, FoundrySchema> outputDatasetSchemas;

  private ImmutableCdcStreamingExtractArgs(
      CdcRecordConsumer cdcRecordConsumer,
      Metrics metrics,
      SecurityConfig securityConfig,
      ImmutableMap<EntityName, OutputStreamConfig> enabledEntities,
      CdcOutputMetadataManager cdcOutputMetadataManager,
      ImmutableMap<DatasetId, FoundrySchema> outputDatasetSchemas) {
    this.cdcRecordConsumer = cdcRecordConsumer;
    this.metrics = metrics;
    this.securityConfig = securityConfig;
    this.enabledEntities = enabledEntities;
    this.cdcOutputMetadataManager = cdcOutputMetadataManager;
    this.outputDatasetSchemas = outputDatasetSchemas;
  }

  /**
   * @return The value of the {@code cdcRecordConsumer} attribute
   */
  @JsonProperty("cdcRecordConsumer")
  @Override
  public CdcRecordConsumer cdcRecordConsumer() {
    return cdcRecordConsumer;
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
   * @return The value of the {@code enabledEntities} attribute
   */
  @JsonProperty("enabledEntities")
  @Override
  public ImmutableMap<EntityName, OutputStreamConfig> enabledEntities() {
    return enabledEntities;
  }

  /**
   * @return The value of the {@code cdcOutputMetadataManager} attribute
   */
  @JsonProperty("cdcOutputMetadataManager")
  @Override
  public CdcOutputMetadataManager cdcOutputMetadataManager() {
    return cdcOutputMetadataManager;
  }

  /**
   * @return The value of the {@code outputDatasetSchemas} attribute
   */
  @JsonProperty("outputDatasetSchemas")
  @Override
  public ImmutableMap<DatasetId, FoundrySchema> outputDatasetSchemas() {
    return outputDatasetSchemas;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CdcStreamingExtractArgs#cdcRecordConsumer() cdcRecordConsumer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cdcRecordConsumer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withCdcRecordConsumer(CdcRecordConsumer value) {
    if (this.cdcRecordConsumer == value) return this;
    CdcRecordConsumer newValue = Objects.requireNonNull(value, "cdcRecordConsumer");
    return new ImmutableCdcStreamingExtractArgs(
        newValue,
        this.metrics,
        this.securityConfig,
        this.enabledEntities,
        this.cdcOutputMetadataManager,
        this.outputDatasetSchemas);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CdcStreamingExtractArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableCdcStreamingExtractArgs(
        this.cdcRecordConsumer,
        newValue,
        this.securityConfig,
        this.enabledEntities,
        this.cdcOutputMetadataManager,
        this.outputDatasetSchemas);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CdcStreamingExtractArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for securityConfig
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withSecurityConfig(SecurityConfig value) {
    if (this.securityConfig == value) return this;
    SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
    return new ImmutableCdcStreamingExtractArgs(
        this.cdcRecordConsumer,
        this.metrics,
        newValue,
        this.enabledEntities,
        this.cdcOutputMetadataManager,
        this.outputDatasetSchemas);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the enabledEntities map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withEnabledEntities(Map<? extends EntityName, ? extends OutputStreamConfig> entries) {
    if (this.enabledEntities == entries) return this;
    ImmutableMap<EntityName, OutputStreamConfig> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableCdcStreamingExtractArgs(
        this.cdcRecordConsumer,
        this.metrics,
        this.securityConfig,
        newValue,
        this.cdcOutputMetadataManager,
        this.outputDatasetSchemas);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CdcStreamingExtractArgs#cdcOutputMetadataManager() cdcOutputMetadataManager} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cdcOutputMetadataManager
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withCdcOutputMetadataManager(CdcOutputMetadataManager value) {
    if (this.cdcOutputMetadataManager == value) return this;
    CdcOutputMetadataManager newValue = Objects.requireNonNull(value, "cdcOutputMetadataManager");
    return new ImmutableCdcStreamingExtractArgs(
        this.cdcRecordConsumer,
        this.metrics,
        this.securityConfig,
        this.enabledEntities,
        newValue,
        this.outputDatasetSchemas);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the outputDatasetSchemas map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCdcStreamingExtractArgs withOutputDatasetSchemas(Map<? extends DatasetId, ? extends FoundrySchema> entries) {
    if (this.outputDatasetSchemas == entries) return this;
    ImmutableMap<DatasetId, FoundrySchema> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableCdcStreamingExtractArgs(
        this.cdcRecordConsumer,
        this.metrics,
        this.securityConfig,
        this.enabledEntities,
        this.cdcOutputMetadataManager,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCdcStreamingExtractArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCdcStreamingExtractArgs
        && equalTo(0, (ImmutableCdcStreamingExtractArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableCdcStreamingExtractArgs another) {
    return cdcRecordConsumer.equals(another.cdcRecordConsumer)
        && metrics.equals(another.metrics)
        && securityConfig.equals(another.securityConfig)
        && enabledEntities.equals(another.enabledEntities)
        && cdcOutputMetadataManager.equals(another.cdcOutputMetadataManager)
        && outputDatasetSchemas.equals(another.outputDatasetSchemas);
  }

  /**
   * Computes a hash code from attributes: {@code cdcRecordConsumer}, {@code metrics}, {@code securityConfig}, {@code enabledEntities}, {@code cdcOutputMetadataManager}, {@code outputDatasetSchemas}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + cdcRecordConsumer.hashCode();
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + securityConfig.hashCode();
    h += (h << 5) + enabledEntities.hashCode();
    h += (h << 5) + cdcOutputMetadataManager.hashCode();
    h += (h << 5) + outputDatasetSchemas.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CdcStreamingExtractArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CdcStreamingExtractArgs")
        .omitNullValues()
        .add("cdcRecordConsumer", cdcRecordConsumer)
        .add("metrics", metrics)
        .add("securityConfig", securityConfig)
        .add("enabledEntities", enabledEntities)
        .add("cdcOutputMetadataManager", cdcOutputMetadataManager)
        .add("outputDatasetSchemas", outputDatasetSchemas)
        .toString();
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCdcStreamingExtractArgs fromJson(Json json) {
    Builder builder = ImmutableCdcStreamingExtractArgs.builder();
    if (json.cdcRecordConsumer != null) {
      builder.cdcRecordConsumer(json.cdcRecordConsumer);
    }
    if (json.metrics != null) {
      builder.metrics(json.metrics);
    }
    if (json.securityConfig != null) {
      builder.securityConfig(json.securityConfig);
    }
    if (json.enabledEntities != null) {
      builder.putAllEnabledEntities(json.enabledEntities);
    }
    if (json.cdcOutputMetadataManager != null) {
      builder.cdcOutputMetadataManager(json.cdcOutputMetadataManager);
    }
    if (json.outputDatasetSchemas != null) {
      builder.putAllOutputDatasetSchemas(json.outputDatasetSchemas);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CdcStreamingExtractArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CdcStreamingExtractArgs instance
   */
  public static ImmutableCdcStreamingExtractArgs copyOf(CdcStreamingExtractArgs instance) {
    if (instance instanceof ImmutableCdcStreamingExtractArgs) {
      return (ImmutableCdcStreamingExtractArgs) instance;
    }
    return ImmutableCdcStreamingExtractArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCdcStreamingExtractArgs ImmutableCdcStreamingExtractArgs}.
   * <pre>
   * ImmutableCdcStreamingExtractArgs.builder()
   *    .cdcRecordConsumer(com.palantir.magritte.streaming.cdc.api.CdcRecordConsumer) // required {@link CdcStreamingExtractArgs#cdcRecordConsumer() cdcRecordConsumer}
   *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link CdcStreamingExtractArgs#metrics() metrics}
   *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // required {@link CdcStreamingExtractArgs#securityConfig() securityConfig}
   *    .putEnabledEntities|putAllEnabledEntities(com.palantir.magritte.streaming.cdc.api.EntityName =&gt; com.palantir.magritte.streaming.cdc.api.OutputStreamConfig) // {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities} mappings
   *    .cdcOutputMetadataManager(com.palantir.magritte.streaming.cdc.api.CdcOutputMetadataManager) // required {@link CdcStreamingExtractArgs#cdcOutputMetadataManager() cdcOutputMetadataManager}
   *    .putOutputDatasetSchemas|putAllOutputDatasetSchemas(com.palantir.magritte.store.extract.api.DatasetId =&gt; com.palantir.foundry.schemas.api.types.FoundrySchema) // {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas} mappings
   *    .build();
   * </pre>
   * @return A new ImmutableCdcStreamingExtractArgs builder
   */
  public static ImmutableCdcStreamingExtractArgs.Builder builder() {
    return new ImmutableCdcStreamingExtractArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCdcStreamingExtractArgs ImmutableCdcStreamingExtractArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CdcStreamingExtractArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CDC_RECORD_CONSUMER = 0x1L;
    private static final long INIT_BIT_METRICS = 0x2L;
    private static final long INIT_BIT_SECURITY_CONFIG = 0x4L;
    private static final long INIT_BIT_CDC_OUTPUT_METADATA_MANAGER = 0x8L;
    private long initBits = 0xfL;

    private @Nullable CdcRecordConsumer cdcRecordConsumer;
    private @Nullable Metrics metrics;
    private @Nullable SecurityConfig securityConfig;
    private ImmutableMap.Builder<EntityName, OutputStreamConfig> enabledEntities = ImmutableMap.builder();
    private @Nullable CdcOutputMetadataManager cdcOutputMetadataManager;
    private ImmutableMap.Builder<DatasetId, FoundrySchema> outputDatasetSchemas = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CdcStreamingExtractArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(CdcStreamingExtractArgs instance) {
      Objects.requireNonNull(instance, "instance");
      cdcRecordConsumer(instance.cdcRecordConsumer());
      metrics(instance.metrics());
      securityConfig(instance.securityConfig());
      putAllEnabledEntities(instance.enabledEntities());
      cdcOutputMetadataManager(instance.cdcOutputMetadataManager());
      putAllOutputDatasetSchemas(instance.outputDatasetSchemas());
      return this;
    }

    /**
     * Initializes the value for the {@link CdcStreamingExtractArgs#cdcRecordConsumer() cdcRecordConsumer} attribute.
     * @param cdcRecordConsumer The value for cdcRecordConsumer 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdcRecordConsumer")
    @CanIgnoreReturnValue 
    public final Builder cdcRecordConsumer(CdcRecordConsumer cdcRecordConsumer) {
      this.cdcRecordConsumer = Objects.requireNonNull(cdcRecordConsumer, "cdcRecordConsumer");
      initBits &= ~INIT_BIT_CDC_RECORD_CONSUMER;
      return this;
    }

    /**
     * Initializes the value for the {@link CdcStreamingExtractArgs#metrics() metrics} attribute.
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
     * Initializes the value for the {@link CdcStreamingExtractArgs#securityConfig() securityConfig} attribute.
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
     * Put one entry to the {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities} map.
     * @param key The key in the enabledEntities map
     * @param value The associated value in the enabledEntities map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putEnabledEntities(EntityName key, OutputStreamConfig value) {
      this.enabledEntities.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putEnabledEntities(Map.Entry<? extends EntityName, ? extends OutputStreamConfig> entry) {
      this.enabledEntities.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities} map. Nulls are not permitted
     * @param entries The entries that will be added to the enabledEntities map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("enabledEntities")
    @CanIgnoreReturnValue 
    public final Builder enabledEntities(Map<? extends EntityName, ? extends OutputStreamConfig> entries) {
      this.enabledEntities = ImmutableMap.builder();
      return putAllEnabledEntities(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link CdcStreamingExtractArgs#enabledEntities() enabledEntities} map. Nulls are not permitted
     * @param entries The entries that will be added to the enabledEntities map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllEnabledEntities(Map<? extends EntityName, ? extends OutputStreamConfig> entries) {
      this.enabledEntities.putAll(entries);
      return this;
    }

    /**
     * Initializes the value for the {@link CdcStreamingExtractArgs#cdcOutputMetadataManager() cdcOutputMetadataManager} attribute.
     * @param cdcOutputMetadataManager The value for cdcOutputMetadataManager 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdcOutputMetadataManager")
    @CanIgnoreReturnValue 
    public final Builder cdcOutputMetadataManager(CdcOutputMetadataManager cdcOutputMetadataManager) {
      this.cdcOutputMetadataManager = Objects.requireNonNull(cdcOutputMetadataManager, "cdcOutputMetadataManager");
      initBits &= ~INIT_BIT_CDC_OUTPUT_METADATA_MANAGER;
      return this;
    }

    /**
     * Put one entry to the {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas} map.
     * @param key The key in the outputDatasetSchemas map
     * @param value The associated value in the outputDatasetSchemas map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putOutputDatasetSchemas(DatasetId key, FoundrySchema value) {
      this.outputDatasetSchemas.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putOutputDatasetSchemas(Map.Entry<? extends DatasetId, ? extends FoundrySchema> entry) {
      this.outputDatasetSchemas.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas} map. Nulls are not permitted
     * @param entries The entries that will be added to the outputDatasetSchemas map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("outputDatasetSchemas")
    @CanIgnoreReturnValue 
    public final Builder outputDatasetSchemas(Map<? extends DatasetId, ? extends FoundrySchema> entries) {
      this.outputDatasetSchemas = ImmutableMap.builder();
      return putAllOutputDatasetSchemas(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link CdcStreamingExtractArgs#outputDatasetSchemas() outputDatasetSchemas} map. Nulls are not permitted
     * @param entries The entries that will be added to the outputDatasetSchemas map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllOutputDatasetSchemas(Map<? extends DatasetId, ? extends FoundrySchema> entries) {
      this.outputDatasetSchemas.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCdcStreamingExtractArgs ImmutableCdcStreamingExtractArgs}.
     * @return An immutable instance of CdcStreamingExtractArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCdcStreamingExtractArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCdcStreamingExtractArgs(
          cdcRecordConsumer,
          metrics,
          securityConfig,
          enabledEntities.build(),
          cdcOutputMetadataManager,
          outputDatasetSchemas.build());
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CDC_RECORD_CONSUMER) != 0) attributes.add("cdcRecordConsumer");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_SECURITY_CONFIG) != 0) attributes.add("securityConfig");
      if ((initBits & INIT_BIT_CDC_OUTPUT_METADATA_MANAGER) != 0) attributes.add("cdcOutputMetadataManager");
      return "Cannot build CdcStreamingExtractArgs, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills from JSON before {@link #fromJson(Json)} builds the immutable value.
   */
  @Generated(from = "CdcStreamingExtractArgs", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements CdcStreamingExtractArgs {
    @Nullable CdcRecordConsumer cdcRecordConsumer;
    @Nullable Metrics metrics;
    @Nullable SecurityConfig securityConfig;
    @Nullable Map<EntityName, OutputStreamConfig> enabledEntities = ImmutableMap.of();
    @Nullable CdcOutputMetadataManager cdcOutputMetadataManager;
    @Nullable Map<DatasetId, FoundrySchema> outputDatasetSchemas = ImmutableMap.of();
    @JsonProperty("cdcRecordConsumer")
    public void setCdcRecordConsumer(CdcRecordConsumer cdcRecordConsumer) {
      this.cdcRecordConsumer = cdcRecordConsumer;
    }
    @JsonProperty("metrics")
    public void setMetrics(Metrics metrics) {
      this.metrics = metrics;
    }
    @JsonProperty("securityConfig")
    public void setSecurityConfig(SecurityConfig securityConfig) {
      this.securityConfig = securityConfig;
    }
    @JsonProperty("enabledEntities")
    public void setEnabledEntities(Map<EntityName, OutputStreamConfig> enabledEntities) {
      this.enabledEntities = enabledEntities;
    }
    @JsonProperty("cdcOutputMetadataManager")
    public void setCdcOutputMetadataManager(CdcOutputMetadataManager cdcOutputMetadataManager) {
      this.cdcOutputMetadataManager = cdcOutputMetadataManager;
    }
    @JsonProperty("outputDatasetSchemas")
    public void setOutputDatasetSchemas(Map<DatasetId, FoundrySchema> outputDatasetSchemas) {
      this.outputDatasetSchemas = outputDatasetSchemas;
    }
    @Override
    public CdcRecordConsumer cdcRecordConsumer() { throw new UnsupportedOperationException(); }
    @Override
    public Metrics metrics() { throw new UnsupportedOperationException(); }
    @Override
    public SecurityConfig securityConfig() { throw new UnsupportedOperationException(); }
    @Override
    public Map<EntityName, OutputStreamConfig> enabledEntities() { throw new UnsupportedOperationException(); }
    @Override
    public CdcOutputMetadataManager cdcOutputMetadataManager() { throw new UnsupportedOperationException(); }
    @Override
    public Map<DatasetId, FoundrySchema> outputDatasetSchemas() { throw new UnsupportedOperationException(); }
  }
}
