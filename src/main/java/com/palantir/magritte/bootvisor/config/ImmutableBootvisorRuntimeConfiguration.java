package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.conjure.java.api.config.service.ProxyConfiguration;
import com.palantir.conjure.java.api.config.service.ServicesConfigBlock;
import com.palantir.magritte.bootvisor.files.FileExtension;
import com.palantir.sls.versions.SlsVersion;
import com.palantir.witchcraft.config.RuntimeConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BootvisorRuntimeConfiguration", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
final class ImmutableBootvisorRuntimeConfiguration
        implements BootvisorRuntimeConfiguration {
  private final @Nullable ServicesConfigBlock servicesBlock;
  private final String coordinatorPublicKey;
  private final @Nullable String coordinatorPreSharedSecret;
  private final String coordinatorServiceName;
  private final Duration processesUpdateInterval;
  private final Duration retentionRunInterval;
  private final @Nullable SlsVersion useCachedBootstrapperVersion;
  private final boolean disableCacheSignatureVerification;
  private final Duration retentionPeriod;
  private final int maximumProcessDirectoriesToRetain;
  private final Duration pingInterval;
  private final Duration requestPollingInterval;
  private final Duration tokenPollingInterval;
  private final Duration metricsReportingInterval;
  private final Duration logsReportingInterval;
  private final boolean keepUnverifiedFiles;
  private final Duration initScriptTimeout;
  private final List<FileExtension> allowedManagedFileExtensions;
  private final Optional<ProxyConfiguration> environmentProxyConfigurationRemoting;
  private final Optional<EnvironmentProxyConfiguration> proxyConfiguration;

  /**
   * Fields are assigned in dependency order: the computed proxy default reads servicesBlock and
   * coordinatorServiceName, and the derived proxyConfiguration reads that default, through their
   * accessors.
   */
  private ImmutableBootvisorRuntimeConfiguration(Builder builder) {
    this.servicesBlock = builder.servicesBlock;
    this.coordinatorPublicKey = builder.coordinatorPublicKey;
    this.coordinatorPreSharedSecret = builder.coordinatorPreSharedSecret;
    this.coordinatorServiceName = builder.coordinatorServiceName != null
        ? builder.coordinatorServiceName
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.coordinatorServiceName(), "coordinatorServiceName");
    this.processesUpdateInterval = builder.processesUpdateInterval != null
        ? builder.processesUpdateInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.processesUpdateInterval(), "processesUpdateInterval");
    this.retentionRunInterval = builder.retentionRunInterval != null
        ? builder.retentionRunInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.retentionRunInterval(), "retentionRunInterval");
    this.useCachedBootstrapperVersion = builder.useCachedBootstrapperVersion;
    this.disableCacheSignatureVerification = builder.disableCacheSignatureVerificationIsSet()
        ? builder.disableCacheSignatureVerification
        : BootvisorRuntimeConfiguration.super.disableCacheSignatureVerification();
    this.retentionPeriod = builder.retentionPeriod != null
        ? builder.retentionPeriod
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.retentionPeriod(), "retentionPeriod");
    this.maximumProcessDirectoriesToRetain = builder.maximumProcessDirectoriesToRetainIsSet()
        ? builder.maximumProcessDirectoriesToRetain
        : BootvisorRuntimeConfiguration.super.maximumProcessDirectoriesToRetain();
    this.pingInterval = builder.pingInterval != null
        ? builder.pingInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.pingInterval(), "pingInterval");
    this.requestPollingInterval = builder.requestPollingInterval != null
        ? builder.requestPollingInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.requestPollingInterval(), "requestPollingInterval");
    this.tokenPollingInterval = builder.tokenPollingInterval != null
        ? builder.tokenPollingInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.tokenPollingInterval(), "tokenPollingInterval");
    this.metricsReportingInterval = builder.metricsReportingInterval != null
        ? builder.metricsReportingInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.metricsReportingInterval(), "metricsReportingInterval");
    this.logsReportingInterval = builder.logsReportingInterval != null
        ? builder.logsReportingInterval
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.logsReportingInterval(), "logsReportingInterval");
    this.keepUnverifiedFiles = builder.keepUnverifiedFilesIsSet()
        ? builder.keepUnverifiedFiles
        : BootvisorRuntimeConfiguration.super.keepUnverifiedFiles();
    this.initScriptTimeout = builder.initScriptTimeout != null
        ? builder.initScriptTimeout
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.initScriptTimeout(), "initScriptTimeout");
    this.allowedManagedFileExtensions = builder.allowedManagedFileExtensions != null
        ? createUnmodifiableList(true, builder.allowedManagedFileExtensions)
        : createUnmodifiableList(true, BootvisorRuntimeConfiguration.super.allowedManagedFileExtensions());
    this.environmentProxyConfigurationRemoting = builder.environmentProxyConfigurationRemotingIsSet()
        ? Optional.ofNullable(builder.environmentProxyConfigurationRemoting)
        : Objects.requireNonNull(BootvisorRuntimeConfiguration.super.environmentProxyConfigurationRemoting(), "environmentProxyConfigurationRemoting");
    this.proxyConfiguration = Objects.requireNonNull(BootvisorRuntimeConfiguration.super.proxyConfiguration(), "proxyConfiguration");
  }

  /**
   * @return The value of the {@code servicesBlock} attribute
   */
  @JsonProperty(value = "service-discovery")
  @Override
  public Optional<ServicesConfigBlock> servicesBlock() {
    return Optional.ofNullable(servicesBlock);
  }

  /**
   * @return The value of the {@code coordinatorPublicKey} attribute
   */
  @JsonProperty
  @Override
  public String coordinatorPublicKey() {
    return coordinatorPublicKey;
  }

  /**
   * @return The value of the {@code coordinatorPreSharedSecret} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> coordinatorPreSharedSecret() {
    return Optional.ofNullable(coordinatorPreSharedSecret);
  }

  /**
   * @return The value of the {@code coordinatorServiceName} attribute
   */
  @JsonProperty
  @Override
  public String coordinatorServiceName() {
    return coordinatorServiceName;
  }

  /**
   * @return The value of the {@code processesUpdateInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration processesUpdateInterval() {
    return processesUpdateInterval;
  }

  /**
   * @return The value of the {@code retentionRunInterval} attribute
   */
  @JsonProperty
  @JsonAlias({"stale-process-remove-interval"})
  @Override
  public Duration retentionRunInterval() {
    return retentionRunInterval;
  }

  /**
   * @return The value of the {@code useCachedBootstrapperVersion} attribute
   */
  @JsonProperty
  @JsonAlias({"use-cached-bootstrapper-version"})
  @Override
  public Optional<SlsVersion> useCachedBootstrapperVersion() {
    return Optional.ofNullable(useCachedBootstrapperVersion);
  }

  /**
   * @return The value of the {@code disableCacheSignatureVerification} attribute
   */
  @JsonProperty
  @JsonAlias({"disable-cache-signature-verification"})
  @Override
  public boolean disableCacheSignatureVerification() {
    return disableCacheSignatureVerification;
  }

  /**
   * @return The value of the {@code retentionPeriod} attribute
   */
  @JsonProperty
  @JsonAlias({"process-retention-period"})
  @Override
  public Duration retentionPeriod() {
    return retentionPeriod;
  }

  /**
   * @return The value of the {@code maximumProcessDirectoriesToRetain} attribute
   */
  @JsonProperty
  @Override
  public int maximumProcessDirectoriesToRetain() {
    return maximumProcessDirectoriesToRetain;
  }

  /**
   * @return The value of the {@code pingInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration pingInterval() {
    return pingInterval;
  }

  /**
   * @return The value of the {@code requestPollingInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration requestPollingInterval() {
    return requestPollingInterval;
  }

  /**
   * @return The value of the {@code tokenPollingInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration tokenPollingInterval() {
    return tokenPollingInterval;
  }

  /**
   * @return The value of the {@code metricsReportingInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration metricsReportingInterval() {
    return metricsReportingInterval;
  }

  /**
   * @return The value of the {@code logsReportingInterval} attribute
   */
  @JsonProperty
  @Override
  public Duration logsReportingInterval() {
    return logsReportingInterval;
  }

  /**
   * @return The value of the {@code keepUnverifiedFiles} attribute
   */
  @JsonProperty
  @Override
  public boolean keepUnverifiedFiles() {
    return keepUnverifiedFiles;
  }

  /**
   * @return The value of the {@code initScriptTimeout} attribute
   */
  @JsonProperty
  @Override
  @Deprecated
  public Duration initScriptTimeout() {
    return initScriptTimeout;
  }

  /**
   * @return The value of the {@code allowedManagedFileExtensions} attribute
   */
  @JsonProperty
  @Override
  public List<FileExtension> allowedManagedFileExtensions() {
    return allowedManagedFileExtensions;
  }

  /**
   * @return The value of the {@code environmentProxyConfigurationRemoting} attribute
   */
  @JsonProperty(value = "environment-proxy-configuration")
  @Override
  public Optional<ProxyConfiguration> environmentProxyConfigurationRemoting() {
    return environmentProxyConfigurationRemoting;
  }

  /**
   * @return The computed-at-construction value of the {@code proxyConfiguration} attribute
   */
  @JsonProperty
  @Override
  public Optional<EnvironmentProxyConfiguration> proxyConfiguration() {
    return proxyConfiguration;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBootvisorRuntimeConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBootvisorRuntimeConfiguration
        && equalTo(0, (ImmutableBootvisorRuntimeConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableBootvisorRuntimeConfiguration another) {
    return Objects.equals(servicesBlock, another.servicesBlock)
        && coordinatorPublicKey.equals(another.coordinatorPublicKey)
        && Objects.equals(coordinatorPreSharedSecret, another.coordinatorPreSharedSecret)
        && coordinatorServiceName.equals(another.coordinatorServiceName)
        && processesUpdateInterval.equals(another.processesUpdateInterval)
        && retentionRunInterval.equals(another.retentionRunInterval)
        && Objects.equals(useCachedBootstrapperVersion, another.useCachedBootstrapperVersion)
        && disableCacheSignatureVerification == another.disableCacheSignatureVerification
        && retentionPeriod.equals(another.retentionPeriod)
        && maximumProcessDirectoriesToRetain == another.maximumProcessDirectoriesToRetain
        && pingInterval.equals(another.pingInterval)
        && requestPollingInterval.equals(another.requestPollingInterval)
        && tokenPollingInterval.equals(another.tokenPollingInterval)
        && metricsReportingInterval.equals(another.metricsReportingInterval)
        && logsReportingInterval.equals(another.logsReportingInterval)
        && keepUnverifiedFiles == another.keepUnverifiedFiles
        && initScriptTimeout.equals(another.initScriptTimeout)
        && allowedManagedFileExtensions.equals(another.allowedManagedFileExtensions)
        && environmentProxyConfigurationRemoting.equals(another.environmentProxyConfigurationRemoting)
        && proxyConfiguration.equals(another.proxyConfiguration);
  }

  /**
   * Computes a hash code from attributes: {@code servicesBlock}, {@code coordinatorPublicKey}, {@code coordinatorPreSharedSecret}, {@code coordinatorServiceName}, {@code processesUpdateInterval}, {@code retentionRunInterval}, {@code useCachedBootstrapperVersion}, {@code disableCacheSignatureVerification}, {@code retentionPeriod}, {@code maximumProcessDirectoriesToRetain}, {@code pingInterval}, {@code requestPollingInterval}, {@code tokenPollingInterval}, {@code metricsReportingInterval}, {@code logsReportingInterval}, {@code keepUnverifiedFiles}, {@code initScriptTimeout}, {@code allowedManagedFileExtensions}, {@code environmentProxyConfigurationRemoting}, {@code proxyConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(servicesBlock);
    h += (h << 5) + coordinatorPublicKey.hashCode();
    h += (h << 5) + Objects.hashCode(coordinatorPreSharedSecret);
    h += (h << 5) + coordinatorServiceName.hashCode();
    h += (h << 5) + processesUpdateInterval.hashCode();
    h += (h << 5) + retentionRunInterval.hashCode();
    h += (h << 5) + Objects.hashCode(useCachedBootstrapperVersion);
    h += (h << 5) + Boolean.hashCode(disableCacheSignatureVerification);
    h += (h << 5) + retentionPeriod.hashCode();
    h += (h << 5) + maximumProcessDirectoriesToRetain;
    h += (h << 5) + pingInterval.hashCode();
    h += (h << 5) + requestPollingInterval.hashCode();
    h += (h << 5) + tokenPollingInterval.hashCode();
    h += (h << 5) + metricsReportingInterval.hashCode();
    h += (h << 5) + logsReportingInterval.hashCode();
    h += (h << 5) + Boolean.hashCode(keepUnverifiedFiles);
    h += (h << 5) + initScriptTimeout.hashCode();
    h += (h << 5) + allowedManagedFileExtensions.hashCode();
    h += (h << 5) + environmentProxyConfigurationRemoting.hashCode();
    h += (h << 5) + proxyConfiguration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BootvisorRuntimeConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BootvisorRuntimeConfiguration{");
    if (servicesBlock != null) {
      builder.append("servicesBlock=").append(servicesBlock);
    }
    if (builder.length() > 30) builder.append(", ");
    builder.append("coordinatorPublicKey=").append(coordinatorPublicKey);
    if (coordinatorPreSharedSecret != null) {
      if (builder.length() > 30) builder.append(", ");
      builder.append("coordinatorPreSharedSecret=").append(coordinatorPreSharedSecret);
    }
    if (builder.length() > 30) builder.append(", ");
    builder.append("coordinatorServiceName=").append(coordinatorServiceName);
    if (builder.length() > 30) builder.append(", ");
    builder.append("processesUpdateInterval=").append(processesUpdateInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("retentionRunInterval=").append(retentionRunInterval);
    if (useCachedBootstrapperVersion != null) {
      if (builder.length() > 30) builder.append(", ");
      builder.append("useCachedBootstrapperVersion=").append(useCachedBootstrapperVersion);
    }
    if (builder.length() > 30) builder.append(", ");
    builder.append("disableCacheSignatureVerification=").append(disableCacheSignatureVerification);
    if (builder.length() > 30) builder.append(", ");
    builder.append("retentionPeriod=").append(retentionPeriod);
    if (builder.length() > 30) builder.append(", ");
    builder.append("maximumProcessDirectoriesToRetain=").append(maximumProcessDirectoriesToRetain);
    if (builder.length() > 30) builder.append(", ");
    builder.append("pingInterval=").append(pingInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("requestPollingInterval=").append(requestPollingInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("tokenPollingInterval=").append(tokenPollingInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("metricsReportingInterval=").append(metricsReportingInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("logsReportingInterval=").append(logsReportingInterval);
    if (builder.length() > 30) builder.append(", ");
    builder.append("keepUnverifiedFiles=").append(keepUnverifiedFiles);
    if (builder.length() > 30) builder.append(", ");
    builder.append("initScriptTimeout=").append(initScriptTimeout);
    if (builder.length() > 30) builder.append(", ");
    builder.append("allowedManagedFileExtensions=").append(allowedManagedFileExtensions);
    if (builder.length() > 30) builder.append(", ");
    builder.append("environmentProxyConfigurationRemoting=").append(environmentProxyConfigurationRemoting);
    if (builder.length() > 30) builder.append(", ");
    builder.append("proxyConfiguration=").append(proxyConfiguration);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BootvisorRuntimeConfiguration", generator = "Immutables")
  static final class Json implements BootvisorRuntimeConfiguration {
    @Nullable Optional<ServicesConfigBlock> servicesBlock = Optional.empty();
    @Nullable String coordinatorPublicKey;
    @Nullable Optional<String> coordinatorPreSharedSecret = Optional.empty();
    @Nullable String coordinatorServiceName;
    @Nullable Duration processesUpdateInterval;
    @Nullable Duration retentionRunInterval;
    @Nullable Optional<SlsVersion> useCachedBootstrapperVersion = Optional.empty();
    boolean disableCacheSignatureVerification;
    boolean disableCacheSignatureVerificationIsSet;
    @Nullable Duration retentionPeriod;
    int maximumProcessDirectoriesToRetain;
    boolean maximumProcessDirectoriesToRetainIsSet;
    @Nullable Duration pingInterval;
    @Nullable Duration requestPollingInterval;
    @Nullable Duration tokenPollingInterval;
    @Nullable Duration metricsReportingInterval;
    @Nullable Duration logsReportingInterval;
    boolean keepUnverifiedFiles;
    boolean keepUnverifiedFilesIsSet;
    @Nullable Duration initScriptTimeout;
    @Nullable List<FileExtension> allowedManagedFileExtensions;
    @Nullable Optional<ProxyConfiguration> environmentProxyConfigurationRemoting = Optional.empty();
    boolean environmentProxyConfigurationRemotingIsSet;
    @JsonProperty(value = "service-discovery")
    public void setServicesBlock(Optional<ServicesConfigBlock> servicesBlock) {
      this.servicesBlock = servicesBlock;
    }
    @JsonProperty
    public void setCoordinatorPublicKey(String coordinatorPublicKey) {
      this.coordinatorPublicKey = coordinatorPublicKey;
    }
    @JsonProperty
    public void setCoordinatorPreSharedSecret(Optional<String> coordinatorPreSharedSecret) {
      this.coordinatorPreSharedSecret = coordinatorPreSharedSecret;
    }
    @JsonProperty
    public void setCoordinatorServiceName(String coordinatorServiceName) {
      this.coordinatorServiceName = coordinatorServiceName;
    }
    @JsonProperty
    public void setProcessesUpdateInterval(Duration processesUpdateInterval) {
      this.processesUpdateInterval = processesUpdateInterval;
    }
    @JsonProperty
    @JsonAlias({"stale-process-remove-interval"})
    public void setRetentionRunInterval(Duration retentionRunInterval) {
      this.retentionRunInterval = retentionRunInterval;
    }
    @JsonProperty
    @JsonAlias({"use-cached-bootstrapper-version"})
    public void setUseCachedBootstrapperVersion(Optional<SlsVersion> useCachedBootstrapperVersion) {
      this.useCachedBootstrapperVersion = useCachedBootstrapperVersion;
    }
    @JsonProperty
    @JsonAlias({"disable-cache-signature-verification"})
    public void setDisableCacheSignatureVerification(boolean disableCacheSignatureVerification) {
      this.disableCacheSignatureVerification = disableCacheSignatureVerification;
      this.disableCacheSignatureVerificationIsSet = true;
    }
    @JsonProperty
    @JsonAlias({"process-retention-period"})
    public void setRetentionPeriod(Duration retentionPeriod) {
      this.retentionPeriod = retentionPeriod;
    }
    @JsonProperty
    public void setMaximumProcessDirectoriesToRetain(int maximumProcessDirectoriesToRetain) {
      this.maximumProcessDirectoriesToRetain = maximumProcessDirectoriesToRetain;
      this.maximumProcessDirectoriesToRetainIsSet = true;
    }
    @JsonProperty
    public void setPingInterval(Duration pingInterval) {
      this.pingInterval = pingInterval;
    }
    @JsonProperty
    public void setRequestPollingInterval(Duration requestPollingInterval) {
      this.requestPollingInterval = requestPollingInterval;
    }
    @JsonProperty
    public void setTokenPollingInterval(Duration tokenPollingInterval) {
      this.tokenPollingInterval = tokenPollingInterval;
    }
    @JsonProperty
    public void setMetricsReportingInterval(Duration metricsReportingInterval) {
      this.metricsReportingInterval = metricsReportingInterval;
    }
    @JsonProperty
    public void setLogsReportingInterval(Duration logsReportingInterval) {
      this.logsReportingInterval = logsReportingInterval;
    }
    @JsonProperty
    public void setKeepUnverifiedFiles(boolean keepUnverifiedFiles) {
      this.keepUnverifiedFiles = keepUnverifiedFiles;
      this.keepUnverifiedFilesIsSet = true;
    }
    @JsonProperty
    @Deprecated
    public void setInitScriptTimeout(Duration initScriptTimeout) {
      this.initScriptTimeout = initScriptTimeout;
    }
    @JsonProperty
    public void setAllowedManagedFileExtensions(List<FileExtension> allowedManagedFileExtensions) {
      this.allowedManagedFileExtensions = allowedManagedFileExtensions;
    }
    @JsonProperty(value = "environment-proxy-configuration")
    public void setEnvironmentProxyConfigurationRemoting(Optional<ProxyConfiguration> environmentProxyConfigurationRemoting) {
      this.environmentProxyConfigurationRemoting = environmentProxyConfigurationRemoting;
      this.environmentProxyConfigurationRemotingIsSet = true;
    }
    @Override public Optional<ServicesConfigBlock> servicesBlock() { throw new UnsupportedOperationException(); }
    @Override public String coordinatorPublicKey() { throw new UnsupportedOperationException(); }
    @Override public Optional<String> coordinatorPreSharedSecret() { throw new UnsupportedOperationException(); }
    @Override public String coordinatorServiceName() { throw new UnsupportedOperationException(); }
    @Override public Duration processesUpdateInterval() { throw new UnsupportedOperationException(); }
    @Override public Duration retentionRunInterval() { throw new UnsupportedOperationException(); }
    @Override public Optional<SlsVersion> useCachedBootstrapperVersion() { throw new UnsupportedOperationException(); }
    @Override public boolean disableCacheSignatureVerification() { throw new UnsupportedOperationException(); }
    @Override public Duration retentionPeriod() { throw new UnsupportedOperationException(); }
    @Override public int maximumProcessDirectoriesToRetain() { throw new UnsupportedOperationException(); }
    @Override public Duration pingInterval() { throw new UnsupportedOperationException(); }
    @Override public Duration requestPollingInterval() { throw new UnsupportedOperationException(); }
    @Override public Duration tokenPollingInterval() { throw new UnsupportedOperationException(); }
    @Override public Duration metricsReportingInterval() { throw new UnsupportedOperationException(); }
    @Override public Duration logsReportingInterval() { throw new UnsupportedOperationException(); }
    @Override public boolean keepUnverifiedFiles() { throw new UnsupportedOperationException(); }
    @Override public Duration initScriptTimeout() { throw new UnsupportedOperationException(); }
    @Override public List<FileExtension> allowedManagedFileExtensions() { throw new UnsupportedOperationException(); }
    @Override public Optional<ProxyConfiguration> environmentProxyConfigurationRemoting() { throw new UnsupportedOperationException(); }
    @Override public Optional<EnvironmentProxyConfiguration> proxyConfiguration() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBootvisorRuntimeConfiguration fromJson(Json json) {
    Builder builder = ImmutableBootvisorRuntimeConfiguration.builder();
    if (json.servicesBlock != null) {
      builder.servicesBlock(json.servicesBlock);
    }
    if (json.coordinatorPublicKey != null) {
      builder.coordinatorPublicKey(json.coordinatorPublicKey);
    }
    if (json.coordinatorPreSharedSecret != null) {
      builder.coordinatorPreSharedSecret(json.coordinatorPreSharedSecret);
    }
    if (json.coordinatorServiceName != null) {
      builder.coordinatorServiceName(json.coordinatorServiceName);
    }
    if (json.processesUpdateInterval != null) {
      builder.processesUpdateInterval(json.processesUpdateInterval);
    }
    if (json.retentionRunInterval != null) {
      builder.retentionRunInterval(json.retentionRunInterval);
    }
    if (json.useCachedBootstrapperVersion != null) {
      builder.useCachedBootstrapperVersion(json.useCachedBootstrapperVersion);
    }
    if (json.disableCacheSignatureVerificationIsSet) {
      builder.disableCacheSignatureVerification(json.disableCacheSignatureVerification);
    }
    if (json.retentionPeriod != null) {
      builder.retentionPeriod(json.retentionPeriod);
    }
    if (json.maximumProcessDirectoriesToRetainIsSet) {
      builder.maximumProcessDirectoriesToRetain(json.maximumProcessDirectoriesToRetain);
    }
    if (json.pingInterval != null) {
      builder.pingInterval(json.pingInterval);
    }
    if (json.requestPollingInterval != null) {
      builder.requestPollingInterval(json.requestPollingInterval);
    }
    if (json.tokenPollingInterval != null) {
      builder.tokenPollingInterval(json.tokenPollingInterval);
    }
    if (json.metricsReportingInterval != null) {
      builder.metricsReportingInterval(json.metricsReportingInterval);
    }
    if (json.logsReportingInterval != null) {
      builder.logsReportingInterval(json.logsReportingInterval);
    }
    if (json.keepUnverifiedFilesIsSet) {
      builder.keepUnverifiedFiles(json.keepUnverifiedFiles);
    }
    if (json.initScriptTimeout != null) {
      builder.initScriptTimeout(json.initScriptTimeout);
    }
    if (json.allowedManagedFileExtensions != null) {
      builder.allowedManagedFileExtensions(json.allowedManagedFileExtensions);
    }
    if (json.environmentProxyConfigurationRemotingIsSet) {
      builder.environmentProxyConfigurationRemoting(json.environmentProxyConfigurationRemoting);
    }
    return (ImmutableBootvisorRuntimeConfiguration) builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BootvisorRuntimeConfiguration} value.
   * @param instance The instance to copy
   * @return A copied immutable BootvisorRuntimeConfiguration instance
   */
  public static BootvisorRuntimeConfiguration copyOf(BootvisorRuntimeConfiguration instance) {
    if (instance instanceof ImmutableBootvisorRuntimeConfiguration) {
      return (ImmutableBootvisorRuntimeConfiguration) instance;
    }
    return ImmutableBootvisorRuntimeConfiguration.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBootvisorRuntimeConfiguration ImmutableBootvisorRuntimeConfiguration}.
   * @return A new ImmutableBootvisorRuntimeConfiguration builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBootvisorRuntimeConfiguration ImmutableBootvisorRuntimeConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BootvisorRuntimeConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_COORDINATOR_PUBLIC_KEY = 0x1L;
    private static final long OPT_BIT_DISABLE_CACHE_SIGNATURE_VERIFICATION = 0x1L;
    private static final long OPT_BIT_MAXIMUM_PROCESS_DIRECTORIES_TO_RETAIN = 0x2L;
    private static final long OPT_BIT_KEEP_UNVERIFIED_FILES = 0x4L;
    private static final long OPT_BIT_ENVIRONMENT_PROXY_CONFIGURATION_REMOTING = 0x8L;
    private long initBits = 0x1L;
    private long optBits;

    private @Nullable ServicesConfigBlock servicesBlock;
    private @Nullable String coordinatorPublicKey;
    private @Nullable String coordinatorPreSharedSecret;
    private @Nullable String coordinatorServiceName;
    private @Nullable Duration processesUpdateInterval;
    private @Nullable Duration retentionRunInterval;
    private @Nullable SlsVersion useCachedBootstrapperVersion;
    private boolean disableCacheSignatureVerification;
    private @Nullable Duration retentionPeriod;
    private int maximumProcessDirectoriesToRetain;
    private @Nullable Duration pingInterval;
    private @Nullable Duration requestPollingInterval;
    private @Nullable Duration tokenPollingInterval;
    private @Nullable Duration metricsReportingInterval;
    private @Nullable Duration logsReportingInterval;
    private boolean keepUnverifiedFiles;
    private @Nullable Duration initScriptTimeout;
    private @Nullable List<FileExtension> allowedManagedFileExtensions;
    private @Nullable ProxyConfiguration environmentProxyConfigurationRemoting;

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code BootvisorRuntimeConfiguration} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BootvisorRuntimeConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RuntimeConfiguration} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RuntimeConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof RuntimeConfiguration) {
        Optional<ServicesConfigBlock> servicesBlockOptional = ((RuntimeConfiguration) object).servicesBlock();
        if (servicesBlockOptional.isPresent()) {
          servicesBlock(servicesBlockOptional);
        }
      }
      if (object instanceof BootvisorRuntimeConfiguration) {
        BootvisorRuntimeConfiguration instance = (BootvisorRuntimeConfiguration) object;
        coordinatorPublicKey(instance.coordinatorPublicKey());
        Optional<String> coordinatorPreSharedSecretOptional = instance.coordinatorPreSharedSecret();
        if (coordinatorPreSharedSecretOptional.isPresent()) {
          coordinatorPreSharedSecret(coordinatorPreSharedSecretOptional);
        }
        coordinatorServiceName(instance.coordinatorServiceName());
        processesUpdateInterval(instance.processesUpdateInterval());
        retentionRunInterval(instance.retentionRunInterval());
        Optional<SlsVersion> useCachedBootstrapperVersionOptional = instance.useCachedBootstrapperVersion();
        if (useCachedBootstrapperVersionOptional.isPresent()) {
          useCachedBootstrapperVersion(useCachedBootstrapperVersionOptional);
        }
        disableCacheSignatureVerification(instance.disableCacheSignatureVerification());
        retentionPeriod(instance.retentionPeriod());
        maximumProcessDirectoriesToRetain(instance.maximumProcessDirectoriesToRetain());
        pingInterval(instance.pingInterval());
        requestPollingInterval(instance.requestPollingInterval());
        tokenPollingInterval(instance.tokenPollingInterval());
        metricsReportingInterval(instance.metricsReportingInterval());
        logsReportingInterval(instance.logsReportingInterval());
        keepUnverifiedFiles(instance.keepUnverifiedFiles());
        initScriptTimeout(instance.initScriptTimeout());
        allowedManagedFileExtensions(instance.allowedManagedFileExtensions());
        environmentProxyConfigurationRemoting(instance.environmentProxyConfigurationRemoting());
      }
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#servicesBlock() servicesBlock} to servicesBlock.
     * @param servicesBlock The value for servicesBlock
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder servicesBlock(ServicesConfigBlock servicesBlock) {
      this.servicesBlock = Objects.requireNonNull(servicesBlock, "servicesBlock");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#servicesBlock() servicesBlock} to servicesBlock.
     * @param servicesBlock The value for servicesBlock
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "service-discovery")
    @CanIgnoreReturnValue 
    public final Builder servicesBlock(Optional<? extends ServicesConfigBlock> servicesBlock) {
      this.servicesBlock = servicesBlock.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#coordinatorPublicKey() coordinatorPublicKey} attribute.
     * @param coordinatorPublicKey The value for coordinatorPublicKey 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder coordinatorPublicKey(String coordinatorPublicKey) {
      this.coordinatorPublicKey = Objects.requireNonNull(coordinatorPublicKey, "coordinatorPublicKey");
      initBits &= ~INIT_BIT_COORDINATOR_PUBLIC_KEY;
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#coordinatorPreSharedSecret() coordinatorPreSharedSecret} to coordinatorPreSharedSecret.
     * @param coordinatorPreSharedSecret The value for coordinatorPreSharedSecret
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder coordinatorPreSharedSecret(String coordinatorPreSharedSecret) {
      this.coordinatorPreSharedSecret = Objects.requireNonNull(coordinatorPreSharedSecret, "coordinatorPreSharedSecret");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#coordinatorPreSharedSecret() coordinatorPreSharedSecret} to coordinatorPreSharedSecret.
     * @param coordinatorPreSharedSecret The value for coordinatorPreSharedSecret
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder coordinatorPreSharedSecret(Optional<? extends String> coordinatorPreSharedSecret) {
      this.coordinatorPreSharedSecret = coordinatorPreSharedSecret.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#coordinatorServiceName() coordinatorServiceName} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#coordinatorServiceName() coordinatorServiceName}.</em>
     * @param coordinatorServiceName The value for coordinatorServiceName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder coordinatorServiceName(String coordinatorServiceName) {
      this.coordinatorServiceName = Objects.requireNonNull(coordinatorServiceName, "coordinatorServiceName");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#processesUpdateInterval() processesUpdateInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#processesUpdateInterval() processesUpdateInterval}.</em>
     * @param processesUpdateInterval The value for processesUpdateInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder processesUpdateInterval(Duration processesUpdateInterval) {
      this.processesUpdateInterval = Objects.requireNonNull(processesUpdateInterval, "processesUpdateInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#retentionRunInterval() retentionRunInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#retentionRunInterval() retentionRunInterval}.</em>
     * @param retentionRunInterval The value for retentionRunInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @JsonAlias({"stale-process-remove-interval"})
    @CanIgnoreReturnValue 
    public final Builder retentionRunInterval(Duration retentionRunInterval) {
      this.retentionRunInterval = Objects.requireNonNull(retentionRunInterval, "retentionRunInterval");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#useCachedBootstrapperVersion() useCachedBootstrapperVersion} to useCachedBootstrapperVersion.
     * @param useCachedBootstrapperVersion The value for useCachedBootstrapperVersion
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder useCachedBootstrapperVersion(SlsVersion useCachedBootstrapperVersion) {
      this.useCachedBootstrapperVersion = Objects.requireNonNull(useCachedBootstrapperVersion, "useCachedBootstrapperVersion");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#useCachedBootstrapperVersion() useCachedBootstrapperVersion} to useCachedBootstrapperVersion.
     * @param useCachedBootstrapperVersion The value for useCachedBootstrapperVersion
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @JsonAlias({"use-cached-bootstrapper-version"})
    @CanIgnoreReturnValue 
    public final Builder useCachedBootstrapperVersion(Optional<? extends SlsVersion> useCachedBootstrapperVersion) {
      this.useCachedBootstrapperVersion = useCachedBootstrapperVersion.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#disableCacheSignatureVerification() disableCacheSignatureVerification} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#disableCacheSignatureVerification() disableCacheSignatureVerification}.</em>
     * @param disableCacheSignatureVerification The value for disableCacheSignatureVerification 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @JsonAlias({"disable-cache-signature-verification"})
    @CanIgnoreReturnValue 
    public final Builder disableCacheSignatureVerification(boolean disableCacheSignatureVerification) {
      this.disableCacheSignatureVerification = disableCacheSignatureVerification;
      optBits |= OPT_BIT_DISABLE_CACHE_SIGNATURE_VERIFICATION;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#retentionPeriod() retentionPeriod} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#retentionPeriod() retentionPeriod}.</em>
     * @param retentionPeriod The value for retentionPeriod 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @JsonAlias({"process-retention-period"})
    @CanIgnoreReturnValue 
    public final Builder retentionPeriod(Duration retentionPeriod) {
      this.retentionPeriod = Objects.requireNonNull(retentionPeriod, "retentionPeriod");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#maximumProcessDirectoriesToRetain() maximumProcessDirectoriesToRetain} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#maximumProcessDirectoriesToRetain() maximumProcessDirectoriesToRetain}.</em>
     * @param maximumProcessDirectoriesToRetain The value for maximumProcessDirectoriesToRetain 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder maximumProcessDirectoriesToRetain(int maximumProcessDirectoriesToRetain) {
      this.maximumProcessDirectoriesToRetain = maximumProcessDirectoriesToRetain;
      optBits |= OPT_BIT_MAXIMUM_PROCESS_DIRECTORIES_TO_RETAIN;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#pingInterval() pingInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#pingInterval() pingInterval}.</em>
     * @param pingInterval The value for pingInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder pingInterval(Duration pingInterval) {
      this.pingInterval = Objects.requireNonNull(pingInterval, "pingInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#requestPollingInterval() requestPollingInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#requestPollingInterval() requestPollingInterval}.</em>
     * @param requestPollingInterval The value for requestPollingInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder requestPollingInterval(Duration requestPollingInterval) {
      this.requestPollingInterval = Objects.requireNonNull(requestPollingInterval, "requestPollingInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#tokenPollingInterval() tokenPollingInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#tokenPollingInterval() tokenPollingInterval}.</em>
     * @param tokenPollingInterval The value for tokenPollingInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder tokenPollingInterval(Duration tokenPollingInterval) {
      this.tokenPollingInterval = Objects.requireNonNull(tokenPollingInterval, "tokenPollingInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#metricsReportingInterval() metricsReportingInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#metricsReportingInterval() metricsReportingInterval}.</em>
     * @param metricsReportingInterval The value for metricsReportingInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder metricsReportingInterval(Duration metricsReportingInterval) {
      this.metricsReportingInterval = Objects.requireNonNull(metricsReportingInterval, "metricsReportingInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#logsReportingInterval() logsReportingInterval} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#logsReportingInterval() logsReportingInterval}.</em>
     * @param logsReportingInterval The value for logsReportingInterval 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder logsReportingInterval(Duration logsReportingInterval) {
      this.logsReportingInterval = Objects.requireNonNull(logsReportingInterval, "logsReportingInterval");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#keepUnverifiedFiles() keepUnverifiedFiles} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#keepUnverifiedFiles() keepUnverifiedFiles}.</em>
     * @param keepUnverifiedFiles The value for keepUnverifiedFiles 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder keepUnverifiedFiles(boolean keepUnverifiedFiles) {
      this.keepUnverifiedFiles = keepUnverifiedFiles;
      optBits |= OPT_BIT_KEEP_UNVERIFIED_FILES;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorRuntimeConfiguration#initScriptTimeout() initScriptTimeout} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorRuntimeConfiguration#initScriptTimeout() initScriptTimeout}.</em>
     * @param initScriptTimeout The value for initScriptTimeout 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder initScriptTimeout(Duration initScriptTimeout) {
      this.initScriptTimeout = Objects.requireNonNull(initScriptTimeout, "initScriptTimeout");
      return this;
    }

    /**
     * Adds one element to {@link BootvisorRuntimeConfiguration#allowedManagedFileExtensions() allowedManagedFileExtensions} list.
     * @param element A allowedManagedFileExtensions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllowedManagedFileExtensions(FileExtension element) {
      if (this.allowedManagedFileExtensions == null) {
        this.allowedManagedFileExtensions = new ArrayList<FileExtension>();
      }
      this.allowedManagedFileExtensions.add(Objects.requireNonNull(element, "allowedManagedFileExtensions element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BootvisorRuntimeConfiguration#allowedManagedFileExtensions() allowedManagedFileExtensions} list.
     * @param elements An iterable of allowedManagedFileExtensions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder allowedManagedFileExtensions(Iterable<? extends FileExtension> elements) {
      this.allowedManagedFileExtensions = new ArrayList<FileExtension>();
      return addAllAllowedManagedFileExtensions(elements);
    }

    /**
     * Adds elements to {@link BootvisorRuntimeConfiguration#allowedManagedFileExtensions() allowedManagedFileExtensions} list.
     * @param elements An iterable of allowedManagedFileExtensions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllAllowedManagedFileExtensions(Iterable<? extends FileExtension> elements) {
      for (FileExtension element : elements) {
        addAllowedManagedFileExtensions(element);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#environmentProxyConfigurationRemoting() environmentProxyConfigurationRemoting} to environmentProxyConfigurationRemoting.
     * @param environmentProxyConfigurationRemoting The value for environmentProxyConfigurationRemoting
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder environmentProxyConfigurationRemoting(ProxyConfiguration environmentProxyConfigurationRemoting) {
      this.environmentProxyConfigurationRemoting = Objects.requireNonNull(environmentProxyConfigurationRemoting, "environmentProxyConfigurationRemoting");
      optBits |= OPT_BIT_ENVIRONMENT_PROXY_CONFIGURATION_REMOTING;
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorRuntimeConfiguration#environmentProxyConfigurationRemoting() environmentProxyConfigurationRemoting} to environmentProxyConfigurationRemoting.
     * @param environmentProxyConfigurationRemoting The value for environmentProxyConfigurationRemoting
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "environment-proxy-configuration")
    @CanIgnoreReturnValue 
    public final Builder environmentProxyConfigurationRemoting(Optional<? extends ProxyConfiguration> environmentProxyConfigurationRemoting) {
      this.environmentProxyConfigurationRemoting = environmentProxyConfigurationRemoting.orElse(null);
      optBits |= OPT_BIT_ENVIRONMENT_PROXY_CONFIGURATION_REMOTING;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBootvisorRuntimeConfiguration ImmutableBootvisorRuntimeConfiguration}.
     * @return An immutable instance of BootvisorRuntimeConfiguration
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public BootvisorRuntimeConfiguration build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBootvisorRuntimeConfiguration(this);
    }

    private boolean disableCacheSignatureVerificationIsSet() {
      return (optBits & OPT_BIT_DISABLE_CACHE_SIGNATURE_VERIFICATION) != 0;
    }

    private boolean maximumProcessDirectoriesToRetainIsSet() {
      return (optBits & OPT_BIT_MAXIMUM_PROCESS_DIRECTORIES_TO_RETAIN) != 0;
    }

    private boolean keepUnverifiedFilesIsSet() {
      return (optBits & OPT_BIT_KEEP_UNVERIFIED_FILES) != 0;
    }

    private boolean environmentProxyConfigurationRemotingIsSet() {
      return (optBits & OPT_BIT_ENVIRONMENT_PROXY_CONFIGURATION_REMOTING) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_COORDINATOR_PUBLIC_KEY) != 0) attributes.add("coordinatorPublicKey");
      return "Cannot build BootvisorRuntimeConfiguration, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<? extends T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      return Collections.unmodifiableList(new ArrayList<>(list));
    }
  }
}
