package com.palantir.magritte.source.adapter;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.extract.api.ExtractFetchingData;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.extract.api.FoundrySchemaOptions;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "GetFileAndMetadataArgs", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableGetFileAndMetadataArgs implements GetFileAndMetadataArgs {
  private final Config config;
  private final @Nullable ProxyConfiguration proxyConfiguration;
  private final UUID runId;
  private final ExtractListener extractListener;
  private final Consumer<ExtractFetchingData> statusReporter;
  private final DestinationOperations destination;
  private final Metrics metrics;
  private final TemporaryFileManager temporaryFileManager;
  private final @Nullable TemporaryCredentialsProvider temporaryCredentialProvider;
  private final FoundrySchemaOptions foundrySchemaOptions;
  private final @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
  private final @Nullable SourceId sourceId;

  private ImmutableGetFileAndMetadataArgs(Builder builder) {
    this.config = builder.config;
    this.proxyConfiguration = builder.proxyConfiguration;
    this.runId = builder.runId;
    this.statusReporter = builder.statusReporter;
    this.destination = builder.destination;
    this.metrics = builder.metrics;
    this.temporaryFileManager = builder.temporaryFileManager;
    this.temporaryCredentialProvider = builder.temporaryCredentialProvider;
    this.foundrySchemaOptions = builder.foundrySchemaOptions;
    this.cdataTokenStoreFactory = builder.cdataTokenStoreFactory;
    this.sourceId = builder.sourceId;
    this.extractListener = builder.extractListener != null
        ? builder.extractListener
        : Objects.requireNonNull(GetFileAndMetadataArgs.super.extractListener(), "extractListener");
  }

  private ImmutableGetFileAndMetadataArgs(
      Config config,
      @Nullable ProxyConfiguration proxyConfiguration,
      UUID runId,
      ExtractListener extractListener,
      Consumer<ExtractFetchingData> statusReporter,
      DestinationOperations destination,
      Metrics metrics,
      TemporaryFileManager temporaryFileManager,
      @Nullable TemporaryCredentialsProvider temporaryCredentialProvider,
      FoundrySchemaOptions foundrySchemaOptions,
      @Nullable CdataTokenStore.Factory cdataTokenStoreFactory,
      @Nullable SourceId sourceId) {
    this.config = config;
    this.proxyConfiguration = proxyConfiguration;
    this.runId = runId;
    this.extractListener = extractListener;
    this.statusReporter = statusReporter;
    this.destination = destination;
    this.metrics = metrics;
    this.temporaryFileManager = temporaryFileManager;
    this.temporaryCredentialProvider = temporaryCredentialProvider;
    this.foundrySchemaOptions = foundrySchemaOptions;
    this.cdataTokenStoreFactory = cdataTokenStoreFactory;
    this.sourceId = sourceId;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @Override
  public Config config() {
    return config;
  }

  /**
   * @return The value of the {@code proxyConfiguration} attribute
   */
  @Override
  public Optional<ProxyConfiguration> proxyConfiguration() {
    return Optional.ofNullable(proxyConfiguration);
  }

  /**
   * @return The value of the {@code runId} attribute
   */
  @Override
  public UUID runId() {
    return runId;
  }

  /**
   * @return The value of the {@code extractListener} attribute
   */
  @Override
  @Deprecated
  public ExtractListener extractListener() {
    return extractListener;
  }

  /**
   * @return The value of the {@code statusReporter} attribute
   */
  @Override
  public Consumer<ExtractFetchingData> statusReporter() {
    return statusReporter;
  }

  /**
   * @return The value of the {@code destination} attribute
   */
  @Override
  public DestinationOperations destination() {
    return destination;
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * @return The value of the {@code temporaryFileManager} attribute
   */
  @Override
  public TemporaryFileManager temporaryFileManager() {
    return temporaryFileManager;
  }

  /**
   * @return The value of the {@code temporaryCredentialProvider} attribute
   */
  @Override
  public Optional<TemporaryCredentialsProvider> temporaryCredentialProvider() {
    return Optional.ofNullable(temporaryCredentialProvider);
  }

  /**
   * @return The value of the {@code foundrySchemaOptions} attribute
   */
  @Override
  public FoundrySchemaOptions foundrySchemaOptions() {
    return foundrySchemaOptions;
  }

  /**
   * @return The value of the {@code cdataTokenStoreFactory} attribute
   */
  @Override
  public Optional<CdataTokenStore.Factory> cdataTokenStoreFactory() {
    return Optional.ofNullable(cdataTokenStoreFactory);
  }

  /**
   * @return The value of the {@code sourceId} attribute
   */
  @Override
  public Optional<SourceId> sourceId() {
    return Optional.ofNullable(sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableGetFileAndMetadataArgs(
        newValue,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link GetFileAndMetadataArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withProxyConfiguration(ProxyConfiguration value) {
    ProxyConfiguration newValue = Objects.requireNonNull(value, "proxyConfiguration");
    if (this.proxyConfiguration == newValue) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        newValue,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetFileAndMetadataArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withProxyConfiguration(Optional<? extends ProxyConfiguration> optional) {
    @Nullable ProxyConfiguration value = optional.orElse(null);
    if (this.proxyConfiguration == value) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        value,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#runId() runId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for runId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withRunId(UUID value) {
    if (this.runId == value) return this;
    UUID newValue = Objects.requireNonNull(value, "runId");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        newValue,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#extractListener() extractListener} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for extractListener
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableGetFileAndMetadataArgs withExtractListener(ExtractListener value) {
    if (this.extractListener == value) return this;
    ExtractListener newValue = Objects.requireNonNull(value, "extractListener");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        newValue,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#statusReporter() statusReporter} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for statusReporter
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withStatusReporter(Consumer<ExtractFetchingData> value) {
    if (this.statusReporter == value) return this;
    Consumer<ExtractFetchingData> newValue = Objects.requireNonNull(value, "statusReporter");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        newValue,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#destination() destination} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for destination
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withDestination(DestinationOperations value) {
    if (this.destination == value) return this;
    DestinationOperations newValue = Objects.requireNonNull(value, "destination");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        newValue,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        newValue,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#temporaryFileManager() temporaryFileManager} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryFileManager
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withTemporaryFileManager(TemporaryFileManager value) {
    if (this.temporaryFileManager == value) return this;
    TemporaryFileManager newValue = Objects.requireNonNull(value, "temporaryFileManager");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        newValue,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link GetFileAndMetadataArgs#temporaryCredentialProvider() temporaryCredentialProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for temporaryCredentialProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withTemporaryCredentialProvider(TemporaryCredentialsProvider value) {
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialProvider");
    if (this.temporaryCredentialProvider == newValue) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        newValue,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetFileAndMetadataArgs#temporaryCredentialProvider() temporaryCredentialProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for temporaryCredentialProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withTemporaryCredentialProvider(Optional<? extends TemporaryCredentialsProvider> optional) {
    @Nullable TemporaryCredentialsProvider value = optional.orElse(null);
    if (this.temporaryCredentialProvider == value) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        value,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetFileAndMetadataArgs#foundrySchemaOptions() foundrySchemaOptions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for foundrySchemaOptions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withFoundrySchemaOptions(FoundrySchemaOptions value) {
    if (this.foundrySchemaOptions == value) return this;
    FoundrySchemaOptions newValue = Objects.requireNonNull(value, "foundrySchemaOptions");
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        newValue,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link GetFileAndMetadataArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withCdataTokenStoreFactory(CdataTokenStore.Factory value) {
    CdataTokenStore.Factory newValue = Objects.requireNonNull(value, "cdataTokenStoreFactory");
    if (this.cdataTokenStoreFactory == newValue) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        newValue,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetFileAndMetadataArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withCdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> optional) {
    @Nullable CdataTokenStore.Factory value = optional.orElse(null);
    if (this.cdataTokenStoreFactory == value) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        value,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link GetFileAndMetadataArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withSourceId(SourceId value) {
    SourceId newValue = Objects.requireNonNull(value, "sourceId");
    if (this.sourceId == newValue) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetFileAndMetadataArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetFileAndMetadataArgs withSourceId(Optional<? extends SourceId> optional) {
    @Nullable SourceId value = optional.orElse(null);
    if (this.sourceId == value) return this;
    return new ImmutableGetFileAndMetadataArgs(
        this.config,
        this.proxyConfiguration,
        this.runId,
        this.extractListener,
        this.statusReporter,
        this.destination,
        this.metrics,
        this.temporaryFileManager,
        this.temporaryCredentialProvider,
        this.foundrySchemaOptions,
        this.cdataTokenStoreFactory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGetFileAndMetadataArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGetFileAndMetadataArgs
        && equalTo(0, (ImmutableGetFileAndMetadataArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableGetFileAndMetadataArgs another) {
    return config.equals(another.config)
        && Objects.equals(proxyConfiguration, another.proxyConfiguration)
        && runId.equals(another.runId)
        && extractListener.equals(another.extractListener)
        && statusReporter.equals(another.statusReporter)
        && destination.equals(another.destination)
        && metrics.equals(another.metrics)
        && temporaryFileManager.equals(another.temporaryFileManager)
        && Objects.equals(temporaryCredentialProvider, another.temporaryCredentialProvider)
        && foundrySchemaOptions.equals(another.foundrySchemaOptions)
        && Objects.equals(cdataTokenStoreFactory, another.cdataTokenStoreFactory)
        && Objects.equals(sourceId, another.sourceId);
  }

  /**
   * Computes a hash code from attributes: {@code config}, {@code proxyConfiguration}, {@code runId}, {@code extractListener}, {@code statusReporter}, {@code destination}, {@code metrics}, {@code temporaryFileManager}, {@code temporaryCredentialProvider}, {@code foundrySchemaOptions}, {@code cdataTokenStoreFactory}, {@code sourceId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    h += (h << 5) + Objects.hashCode(proxyConfiguration);
    h += (h << 5) + runId.hashCode();
    h += (h << 5) + extractListener.hashCode();
    h += (h << 5) + statusReporter.hashCode();
    h += (h << 5) + destination.hashCode();
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + temporaryFileManager.hashCode();
    h += (h << 5) + Objects.hashCode(temporaryCredentialProvider);
    h += (h << 5) + foundrySchemaOptions.hashCode();
    h += (h << 5) + Objects.hashCode(cdataTokenStoreFactory);
    h += (h << 5) + Objects.hashCode(sourceId);
    return h;
  }

  /**
   * Prints the immutable value {@code GetFileAndMetadataArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("GetFileAndMetadataArgs")
        .omitNullValues()
        .add("config", config)
        .add("proxyConfiguration", proxyConfiguration)
        .add("runId", runId)
        .add("extractListener", extractListener)
        .add("statusReporter", statusReporter)
        .add("destination", destination)
        .add("metrics", metrics)
        .add("temporaryFileManager", temporaryFileManager)
        .add("temporaryCredentialProvider", temporaryCredentialProvider)
        .add("foundrySchemaOptions", foundrySchemaOptions)
        .add("cdataTokenStoreFactory", cdataTokenStoreFactory)
        .add("sourceId", sourceId)
        .toString();
  }

  /**
   * Construct a new immutable {@code GetFileAndMetadataArgs} instance.
   * @param instance The instance to copy
   * @return A copied immutable GetFileAndMetadataArgs instance
   */
  public static ImmutableGetFileAndMetadataArgs copyOf(GetFileAndMetadataArgs instance) {
    if (instance instanceof ImmutableGetFileAndMetadataArgs) {
      return (ImmutableGetFileAndMetadataArgs) instance;
    }
    return ImmutableGetFileAndMetadataArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGetFileAndMetadataArgs ImmutableGetFileAndMetadataArgs}.
   * <pre>
   * ImmutableGetFileAndMetadataArgs.builder()
   *    .config(com.palantir.magritte.config.Config) // required {@link GetFileAndMetadataArgs#config() config}
   *    .proxyConfiguration(com.palantir.magritte.config.ProxyConfiguration) // optional {@link GetFileAndMetadataArgs#proxyConfiguration() proxyConfiguration}
   *    .runId(java.util.UUID) // required {@link GetFileAndMetadataArgs#runId() runId}
   *    .extractListener(com.palantir.magritte.api.ExtractListener) // optional {@link GetFileAndMetadataArgs#extractListener() extractListener}
   *    .statusReporter(java.util.function.Consumer&amp;lt;com.palantir.magritte.extract.api.ExtractFetchingData&amp;gt;) // required {@link GetFileAndMetadataArgs#statusReporter() statusReporter}
   *    .destination(com.palantir.magritte.destination.DestinationOperations) // required {@link GetFileAndMetadataArgs#destination() destination}
   *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link GetFileAndMetadataArgs#metrics() metrics}
   *    .temporaryFileManager(com.palantir.magritte.api.TemporaryFileManager) // required {@link GetFileAndMetadataArgs#temporaryFileManager() temporaryFileManager}
   *    .temporaryCredentialProvider(com.palantir.magritte.api.TemporaryCredentialsProvider) // optional {@link GetFileAndMetadataArgs#temporaryCredentialProvider() temporaryCredentialProvider}
   *    .foundrySchemaOptions(com.palantir.magritte.store.extract.api.FoundrySchemaOptions) // required {@link GetFileAndMetadataArgs#foundrySchemaOptions() foundrySchemaOptions}
   *    .cdataTokenStoreFactory(com.palantir.magritte.source.cdata.CdataTokenStore.Factory) // optional {@link GetFileAndMetadataArgs#cdataTokenStoreFactory() cdataTokenStoreFactory}
   *    .sourceId(com.palantir.magritte.store.source.api.SourceId) // optional {@link GetFileAndMetadataArgs#sourceId() sourceId}
   *    .build();
   * </pre>
   * @return A new ImmutableGetFileAndMetadataArgs builder
   */
  public static ImmutableGetFileAndMetadataArgs.Builder builder() {
    return new ImmutableGetFileAndMetadataArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGetFileAndMetadataArgs ImmutableGetFileAndMetadataArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "GetFileAndMetadataArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private static final long INIT_BIT_RUN_ID = 0x2L;
    private static final long INIT_BIT_STATUS_REPORTER = 0x4L;
    private static final long INIT_BIT_DESTINATION = 0x8L;
    private static final long INIT_BIT_METRICS = 0x10L;
    private static final long INIT_BIT_TEMPORARY_FILE_MANAGER = 0x20L;
    private static final long INIT_BIT_FOUNDRY_SCHEMA_OPTIONS = 0x40L;
    private long initBits = 0x7fL;

    private @Nullable Config config;
    private @Nullable ProxyConfiguration proxyConfiguration;
    private @Nullable UUID runId;
    private @Nullable ExtractListener extractListener;
    private @Nullable Consumer<ExtractFetchingData> statusReporter;
    private @Nullable DestinationOperations destination;
    private @Nullable Metrics metrics;
    private @Nullable TemporaryFileManager temporaryFileManager;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialProvider;
    private @Nullable FoundrySchemaOptions foundrySchemaOptions;
    private @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
    private @Nullable SourceId sourceId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GetFileAndMetadataArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(GetFileAndMetadataArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      Optional<ProxyConfiguration> proxyConfigurationOptional = instance.proxyConfiguration();
      if (proxyConfigurationOptional.isPresent()) {
        proxyConfiguration(proxyConfigurationOptional);
      }
      runId(instance.runId());
      extractListener(instance.extractListener());
      statusReporter(instance.statusReporter());
      destination(instance.destination());
      metrics(instance.metrics());
      temporaryFileManager(instance.temporaryFileManager());
      Optional<TemporaryCredentialsProvider> temporaryCredentialProviderOptional = instance.temporaryCredentialProvider();
      if (temporaryCredentialProviderOptional.isPresent()) {
        temporaryCredentialProvider(temporaryCredentialProviderOptional);
      }
      foundrySchemaOptions(instance.foundrySchemaOptions());
      Optional<CdataTokenStore.Factory> cdataTokenStoreFactoryOptional = instance.cdataTokenStoreFactory();
      if (cdataTokenStoreFactoryOptional.isPresent()) {
        cdataTokenStoreFactory(cdataTokenStoreFactoryOptional);
      }
      Optional<SourceId> sourceIdOptional = instance.sourceId();
      if (sourceIdOptional.isPresent()) {
        sourceId(sourceIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#config() config} attribute.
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
     * Initializes the optional value {@link GetFileAndMetadataArgs#proxyConfiguration() proxyConfiguration} to proxyConfiguration.
     * @param proxyConfiguration The value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder proxyConfiguration(ProxyConfiguration proxyConfiguration) {
      this.proxyConfiguration = Objects.requireNonNull(proxyConfiguration, "proxyConfiguration");
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#proxyConfiguration() proxyConfiguration} to proxyConfiguration.
     * @param proxyConfiguration The value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder proxyConfiguration(Optional<? extends ProxyConfiguration> proxyConfiguration) {
      this.proxyConfiguration = proxyConfiguration.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#runId() runId} attribute.
     * @param runId The value for runId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder runId(UUID runId) {
      this.runId = Objects.requireNonNull(runId, "runId");
      initBits &= ~INIT_BIT_RUN_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#extractListener() extractListener} attribute.
     * @param extractListener The value for extractListener 
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder extractListener(ExtractListener extractListener) {
      this.extractListener = Objects.requireNonNull(extractListener, "extractListener");
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#statusReporter() statusReporter} attribute.
     * @param statusReporter The value for statusReporter 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder statusReporter(Consumer<ExtractFetchingData> statusReporter) {
      this.statusReporter = Objects.requireNonNull(statusReporter, "statusReporter");
      initBits &= ~INIT_BIT_STATUS_REPORTER;
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#destination() destination} attribute.
     * @param destination The value for destination 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder destination(DestinationOperations destination) {
      this.destination = Objects.requireNonNull(destination, "destination");
      initBits &= ~INIT_BIT_DESTINATION;
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#temporaryFileManager() temporaryFileManager} attribute.
     * @param temporaryFileManager The value for temporaryFileManager 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder temporaryFileManager(TemporaryFileManager temporaryFileManager) {
      this.temporaryFileManager = Objects.requireNonNull(temporaryFileManager, "temporaryFileManager");
      initBits &= ~INIT_BIT_TEMPORARY_FILE_MANAGER;
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#temporaryCredentialProvider() temporaryCredentialProvider} to temporaryCredentialProvider.
     * @param temporaryCredentialProvider The value for temporaryCredentialProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder temporaryCredentialProvider(TemporaryCredentialsProvider temporaryCredentialProvider) {
      this.temporaryCredentialProvider = Objects.requireNonNull(temporaryCredentialProvider, "temporaryCredentialProvider");
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#temporaryCredentialProvider() temporaryCredentialProvider} to temporaryCredentialProvider.
     * @param temporaryCredentialProvider The value for temporaryCredentialProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder temporaryCredentialProvider(Optional<? extends TemporaryCredentialsProvider> temporaryCredentialProvider) {
      this.temporaryCredentialProvider = temporaryCredentialProvider.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link GetFileAndMetadataArgs#foundrySchemaOptions() foundrySchemaOptions} attribute.
     * @param foundrySchemaOptions The value for foundrySchemaOptions 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder foundrySchemaOptions(FoundrySchemaOptions foundrySchemaOptions) {
      this.foundrySchemaOptions = Objects.requireNonNull(foundrySchemaOptions, "foundrySchemaOptions");
      initBits &= ~INIT_BIT_FOUNDRY_SCHEMA_OPTIONS;
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(CdataTokenStore.Factory cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = Objects.requireNonNull(cdataTokenStoreFactory, "cdataTokenStoreFactory");
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = cdataTokenStoreFactory.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(SourceId sourceId) {
      this.sourceId = Objects.requireNonNull(sourceId, "sourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link GetFileAndMetadataArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(Optional<? extends SourceId> sourceId) {
      this.sourceId = sourceId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableGetFileAndMetadataArgs ImmutableGetFileAndMetadataArgs}.
     * @return An immutable instance of GetFileAndMetadataArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGetFileAndMetadataArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGetFileAndMetadataArgs(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      if ((initBits & INIT_BIT_RUN_ID) != 0) attributes.add("runId");
      if ((initBits & INIT_BIT_STATUS_REPORTER) != 0) attributes.add("statusReporter");
      if ((initBits & INIT_BIT_DESTINATION) != 0) attributes.add("destination");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_TEMPORARY_FILE_MANAGER) != 0) attributes.add("temporaryFileManager");
      if ((initBits & INIT_BIT_FOUNDRY_SCHEMA_OPTIONS) != 0) attributes.add("foundrySchemaOptions");
      return "Cannot build GetFileAndMetadataArgs, some of required attributes are not set " + attributes;
    }
  }
}
