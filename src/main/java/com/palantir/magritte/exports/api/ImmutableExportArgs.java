package com.palantir.magritte.exports.api;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.KerberosConfig;
import com.palantir.magritte.config.data.DataDirectories;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ExportArgs", generator = "Immutables")
@Immutable
public final class ImmutableExportArgs implements ExportArgs {
  private final TemporaryFileManager temporaryFileManager;
  private final Metrics metrics;
  private final SecurityConfig securityConfig;
  private final @Nullable KerberosConfig kerberosConfig;
  private final DataDirectories dataDirectories;
  private final TemporaryCredentialsProvider temporaryCredentialsProvider;
  private final @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
  private final @Nullable SourceId sourceId;

  private ImmutableExportArgs(
      TemporaryFileManager temporaryFileManager,
      Metrics metrics,
      SecurityConfig securityConfig,
      @Nullable KerberosConfig kerberosConfig,
      DataDirectories dataDirectories,
      TemporaryCredentialsProvider temporaryCredentialsProvider,
      @Nullable CdataTokenStore.Factory cdataTokenStoreFactory,
      @Nullable SourceId sourceId) {
    this.temporaryFileManager = temporaryFileManager;
    this.metrics = metrics;
    this.securityConfig = securityConfig;
    this.kerberosConfig = kerberosConfig;
    this.dataDirectories = dataDirectories;
    this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    this.cdataTokenStoreFactory = cdataTokenStoreFactory;
    this.sourceId = sourceId;
  }

  /**
   * @return The value of the {@code temporaryFileManager} attribute
   */
  @Override
  public TemporaryFileManager temporaryFileManager() {
    return temporaryFileManager;
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * @return The value of the {@code securityConfig} attribute
   */
  @Override
  public SecurityConfig securityConfig() {
    return securityConfig;
  }

  /**
   * @return The value of the {@code kerberosConfig} attribute
   */
  @Override
  public Optional<KerberosConfig> kerberosConfig() {
    return Optional.ofNullable(kerberosConfig);
  }

  /**
   * @return The value of the {@code dataDirectories} attribute
   */
  @Override
  public DataDirectories dataDirectories() {
    return dataDirectories;
  }

  @Override
  public TemporaryCredentialsProvider temporaryCredentialsProvider() {
    return temporaryCredentialsProvider;
  }

  @Override
  public Optional<CdataTokenStore.Factory> cdataTokenStoreFactory() {
    return Optional.ofNullable(cdataTokenStoreFactory);
  }

  @Override
  public Optional<SourceId> sourceId() {
    return Optional.ofNullable(sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportArgs#temporaryFileManager() temporaryFileManager} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryFileManager
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExportArgs withTemporaryFileManager(TemporaryFileManager value) {
    if (this.temporaryFileManager == value) return this;
    TemporaryFileManager newValue = Objects.requireNonNull(value, "temporaryFileManager");
    return new ImmutableExportArgs(
        newValue,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExportArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        newValue,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for securityConfig
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExportArgs withSecurityConfig(SecurityConfig value) {
    if (this.securityConfig == value) return this;
    SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        newValue,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExportArgs#kerberosConfig() kerberosConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for kerberosConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withKerberosConfig(KerberosConfig value) {
    KerberosConfig newValue = Objects.requireNonNull(value, "kerberosConfig");
    if (this.kerberosConfig == newValue) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        newValue,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExportArgs#kerberosConfig() kerberosConfig} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for kerberosConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withKerberosConfig(Optional<? extends KerberosConfig> optional) {
    KerberosConfig value = optional.orElse(null);
    if (this.kerberosConfig == value) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        value,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportArgs#dataDirectories() dataDirectories} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dataDirectories
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExportArgs withDataDirectories(DataDirectories value) {
    if (this.dataDirectories == value) return this;
    DataDirectories newValue = Objects.requireNonNull(value, "dataDirectories");
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        newValue,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExportArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryCredentialsProvider
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExportArgs withTemporaryCredentialsProvider(TemporaryCredentialsProvider value) {
    if (this.temporaryCredentialsProvider == value) return this;
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialsProvider");
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        newValue,
        this.cdataTokenStoreFactory,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExportArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withCdataTokenStoreFactory(CdataTokenStore.Factory value) {
    CdataTokenStore.Factory newValue = Objects.requireNonNull(value, "cdataTokenStoreFactory");
    if (this.cdataTokenStoreFactory == newValue) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        newValue,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExportArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withCdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> optional) {
    CdataTokenStore.Factory value = optional.orElse(null);
    if (this.cdataTokenStoreFactory == value) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        value,
        this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExportArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withSourceId(SourceId value) {
    SourceId newValue = Objects.requireNonNull(value, "sourceId");
    if (this.sourceId == newValue) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExportArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExportArgs withSourceId(Optional<? extends SourceId> optional) {
    SourceId value = optional.orElse(null);
    if (this.sourceId == value) return this;
    return new ImmutableExportArgs(
        this.temporaryFileManager,
        this.metrics,
        this.securityConfig,
        this.kerberosConfig,
        this.dataDirectories,
        this.temporaryCredentialsProvider,
        this.cdataTokenStoreFactory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExportArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExportArgs
        && equalTo(0, (ImmutableExportArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableExportArgs another) {
    return temporaryFileManager.equals(another.temporaryFileManager)
        && metrics.equals(another.metrics)
        && securityConfig.equals(another.securityConfig)
        && Objects.equals(kerberosConfig, another.kerberosConfig)
        && dataDirectories.equals(another.dataDirectories)
        && temporaryCredentialsProvider.equals(another.temporaryCredentialsProvider)
        && Objects.equals(cdataTokenStoreFactory, another.cdataTokenStoreFactory)
        && Objects.equals(sourceId, another.sourceId);
  }

  /**
   * Computes a hash code from attributes: {@code temporaryFileManager}, {@code metrics}, {@code securityConfig}, {@code kerberosConfig}, {@code dataDirectories}, {@code temporaryCredentialsProvider}, {@code cdataTokenStoreFactory}, {@code sourceId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + temporaryFileManager.hashCode();
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + securityConfig.hashCode();
    h += (h << 5) + Objects.hashCode(kerberosConfig);
    h += (h << 5) + dataDirectories.hashCode();
    h += (h << 5) + temporaryCredentialsProvider.hashCode();
    h += (h << 5) + Objects.hashCode(cdataTokenStoreFactory);
    h += (h << 5) + Objects.hashCode(sourceId);
    return h;
  }

  /**
   * Prints the immutable value {@code ExportArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExportArgs")
        .omitNullValues()
        .add("temporaryFileManager", temporaryFileManager)
        .add("metrics", metrics)
        .add("securityConfig", securityConfig)
        .add("kerberosConfig", kerberosConfig)
        .add("dataDirectories", dataDirectories)
        .add("temporaryCredentialsProvider", temporaryCredentialsProvider)
        .add("cdataTokenStoreFactory", cdataTokenStoreFactory)
        .add("sourceId", sourceId)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ExportArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExportArgs instance
   */
  public static ImmutableExportArgs copyOf(ExportArgs instance) {
    if (instance instanceof ImmutableExportArgs) {
      return (ImmutableExportArgs) instance;
    }
    return ImmutableExportArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExportArgs ImmutableExportArgs}.
   * <pre>
   * ImmutableExportArgs.builder()
   *    .temporaryFileManager(com.palantir.magritte.api.TemporaryFileManager) // required {@link ExportArgs#temporaryFileManager() temporaryFileManager}
   *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link ExportArgs#metrics() metrics}
   *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // required {@link ExportArgs#securityConfig() securityConfig}
   *    .kerberosConfig(com.palantir.magritte.config.KerberosConfig) // optional {@link ExportArgs#kerberosConfig() kerberosConfig}
   *    .dataDirectories(com.palantir.magritte.config.data.DataDirectories) // required {@link ExportArgs#dataDirectories() dataDirectories}
   *    .temporaryCredentialsProvider(com.palantir.magritte.api.TemporaryCredentialsProvider) // required {@link ExportArgs#temporaryCredentialsProvider() temporaryCredentialsProvider}
   *    .cdataTokenStoreFactory(com.palantir.magritte.source.cdata.CdataTokenStore.Factory) // optional {@link ExportArgs#cdataTokenStoreFactory() cdataTokenStoreFactory}
   *    .sourceId(com.palantir.magritte.store.source.api.SourceId) // optional {@link ExportArgs#sourceId() sourceId}
   *    .build();
   * </pre>
   * @return A new ImmutableExportArgs builder
   */
  public static ImmutableExportArgs.Builder builder() {
    return new ImmutableExportArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExportArgs ImmutableExportArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExportArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TEMPORARY_FILE_MANAGER = 0x1L;
    private static final long INIT_BIT_METRICS = 0x2L;
    private static final long INIT_BIT_SECURITY_CONFIG = 0x4L;
    private static final long INIT_BIT_DATA_DIRECTORIES = 0x8L;
    private static final long INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER = 0x10L;
    private long initBits = 0x1fL;

    private @Nullable TemporaryFileManager temporaryFileManager;
    private @Nullable Metrics metrics;
    private @Nullable SecurityConfig securityConfig;
    private @Nullable KerberosConfig kerberosConfig;
    private @Nullable DataDirectories dataDirectories;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
    private @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
    private @Nullable SourceId sourceId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExportArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExportArgs instance) {
      Objects.requireNonNull(instance, "instance");
      temporaryFileManager(instance.temporaryFileManager());
      metrics(instance.metrics());
      securityConfig(instance.securityConfig());
      Optional<KerberosConfig> kerberosConfigOptional = instance.kerberosConfig();
      if (kerberosConfigOptional.isPresent()) {
        kerberosConfig(kerberosConfigOptional);
      }
      dataDirectories(instance.dataDirectories());
      temporaryCredentialsProvider(instance.temporaryCredentialsProvider());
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
     * Initializes the value for the {@link ExportArgs#temporaryFileManager() temporaryFileManager} attribute.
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
     * Initializes the value for the {@link ExportArgs#metrics() metrics} attribute.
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
     * Initializes the value for the {@link ExportArgs#securityConfig() securityConfig} attribute.
     * @param securityConfig The value for securityConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder securityConfig(SecurityConfig securityConfig) {
      this.securityConfig = Objects.requireNonNull(securityConfig, "securityConfig");
      initBits &= ~INIT_BIT_SECURITY_CONFIG;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#kerberosConfig() kerberosConfig} to kerberosConfig.
     * @param kerberosConfig The value for kerberosConfig
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder kerberosConfig(KerberosConfig kerberosConfig) {
      this.kerberosConfig = Objects.requireNonNull(kerberosConfig, "kerberosConfig");
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#kerberosConfig() kerberosConfig} to kerberosConfig.
     * @param kerberosConfig The value for kerberosConfig
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder kerberosConfig(Optional<? extends KerberosConfig> kerberosConfig) {
      this.kerberosConfig = kerberosConfig.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ExportArgs#dataDirectories() dataDirectories} attribute.
     * @param dataDirectories The value for dataDirectories 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder dataDirectories(DataDirectories dataDirectories) {
      this.dataDirectories = Objects.requireNonNull(dataDirectories, "dataDirectories");
      initBits &= ~INIT_BIT_DATA_DIRECTORIES;
      return this;
    }

    /**
     * Initializes the value for the {@link ExportArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder temporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = Objects.requireNonNull(temporaryCredentialsProvider, "temporaryCredentialsProvider");
      initBits &= ~INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER;
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(CdataTokenStore.Factory cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = Objects.requireNonNull(cdataTokenStoreFactory, "cdataTokenStoreFactory");
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = cdataTokenStoreFactory.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(SourceId sourceId) {
      this.sourceId = Objects.requireNonNull(sourceId, "sourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link ExportArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(Optional<? extends SourceId> sourceId) {
      this.sourceId = sourceId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableExportArgs ImmutableExportArgs}.
     * @return An immutable instance of ExportArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableExportArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExportArgs(temporaryFileManager, metrics, securityConfig, kerberosConfig, dataDirectories, temporaryCredentialsProvider, cdataTokenStoreFactory, sourceId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEMPORARY_FILE_MANAGER) != 0) attributes.add("temporaryFileManager");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_SECURITY_CONFIG) != 0) attributes.add("securityConfig");
      if ((initBits & INIT_BIT_DATA_DIRECTORIES) != 0) attributes.add("dataDirectories");
      if ((initBits & INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER) != 0) attributes.add("temporaryCredentialsProvider");
      return "Cannot build ExportArgs, some of required attributes are not set " + attributes;
    }
  }
}
