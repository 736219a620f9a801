package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.magritte.bootvisor.autostart.StartAgentBootvisorStartupTask;
import com.palantir.magritte.bootvisor.background.BackgroundTask;
import com.palantir.magritte.bootvisor.cache.DiskBasedCache;
import com.palantir.magritte.bootvisor.cache.DiskBasedCacheFactory;
import com.palantir.magritte.bootvisor.cache.DiskSlsJarPackagesCache;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileManager;
import com.palantir.magritte.bootvisor.diagnostic.DiagnosticCheck;
import com.palantir.magritte.bootvisor.extracted.DiskExtractedSlsPackagesCache;
import com.palantir.magritte.bootvisor.files.BootvisorFileStreamingServiceBlocking;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.FileStreamingServiceV2Blocking;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.host.HostInformation;
import com.palantir.magritte.bootvisor.logging.LogHarvestManager;
import com.palantir.magritte.bootvisor.logging.WitchcraftScheduledLogReporter;
import com.palantir.magritte.bootvisor.packages.DownloadPackageServiceBlocking;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.retracker.ProcessRetrackingService;
import com.palantir.magritte.bootvisor.render.GlobalManagedFiles;
import com.palantir.magritte.bootvisor.render.HashedFileManager;
import com.palantir.magritte.bootvisor.render.RenderProcess;
import com.palantir.magritte.bootvisor.render.UnpackingDirectoryResolver;
import com.palantir.magritte.bootvisor.requests.StopProcessExecutor;
import com.palantir.magritte.bootvisor.retention.JdkRetention;
import com.palantir.magritte.bootvisor.retention.Retention;
import com.palantir.magritte.bootvisor.retention.StaleProcessRemover;
import com.palantir.magritte.bootvisor.signing.FileSignatureVerifier;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.magritte.bootvisor.signing.PackageVerifier;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.magritte.bootvisor.token.ReadWriteTokenProvider;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.unpack.UnpackZip;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.magritte.coordinator.BootvisorHostInfoService;
import com.palantir.magritte.coordinator.MetricsStreamingService;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.magritte.host.BootvisorInfo;
import com.palantir.polling.InfiniteLoop;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.witchcraft.Witchcraft;
import com.palantir.witchcraft.config.Refreshable;
import com.palantir.witchcraft.lifecycle.ExecutorFactory;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;
import com.palantir.witchcraft.lifecycle.ManagedScheduledTask;

import java.security.KeyStore;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "Instances", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableInstances
    extends Instances {
  private final Witchcraft witchcraft;
  private final BootvisorInstallConfiguration installConfiguration;
  private final Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration;
  private transient volatile long lazyInitBitmap;
  private static final long RUNTIME_CONFIGURATION_LAZY_INIT_BIT = 0x1L;
  private transient BootvisorRuntimeConfiguration runtimeConfiguration;
  private static final long INFINITE_REQUEST_POLLING_LAZY_INIT_BIT = 0x2L;
  private transient ManagedLifeCycle infiniteRequestPolling;
  private static final long STOP_PROCESS_EXECUTOR_LAZY_INIT_BIT = 0x4L;
  private transient StopProcessExecutor stopProcessExecutor;
  private static final long INFINITE_PROCESS_HEARTBEATS_LAZY_INIT_BIT = 0x8L;
  private transient InfiniteLoop infiniteProcessHeartbeats;
  private static final long INFINITE_HEARTBEAT_LAZY_INIT_BIT = 0x10L;
  private transient InfiniteLoop infiniteHeartbeat;
  private static final long RETENTION_SCHEDULED_TASK_LAZY_INIT_BIT = 0x20L;
  private transient BackgroundTask retentionScheduledTask;
  private static final long RETENTION_LAZY_INIT_BIT = 0x40L;
  private transient Retention retention;
  private static final long JDK_RETENTION_LAZY_INIT_BIT = 0x80L;
  private transient JdkRetention jdkRetention;
  private static final long PROCESS_INDEX_LAZY_INIT_BIT = 0x100L;
  private transient ProcessIndex processIndex;
  private static final long STALE_PROCESS_REMOVER_LAZY_INIT_BIT = 0x200L;
  private transient StaleProcessRemover staleProcessRemover;
  private static final long RETENTION_PERIOD_SUPPLIER_LAZY_INIT_BIT = 0x400L;
  private transient Supplier<Instant> retentionPeriodSupplier;
  private static final long AGENT_PROCESS_RETRACKER_LAZY_INIT_BIT = 0x800L;
  private transient ManagedScheduledTask agentProcessRetracker;
  private static final long INFINITE_TOKEN_REFRESH_LAZY_INIT_BIT = 0x1000L;
  private transient InfiniteLoop infiniteTokenRefresh;
  private static final long INFINITE_TOKEN_DOWNLOAD_IF_NEEDED_LAZY_INIT_BIT = 0x2000L;
  private transient Optional<InfiniteLoop> infiniteTokenDownloadIfNeeded;
  private static final long AUTH_HEADER_SUPPLIER_LAZY_INIT_BIT = 0x4000L;
  private transient Supplier<AuthHeader> authHeaderSupplier;
  private static final long SHUTDOWN_CHILDREN_ON_STOP_LAZY_INIT_BIT = 0x8000L;
  private transient ManagedLifeCycle shutdownChildrenOnStop;
  private static final long SCHEDULED_LOG_REPORTER_LAZY_INIT_BIT = 0x10000L;
  private transient WitchcraftScheduledLogReporter scheduledLogReporter;
  private static final long LOG_REPORTING_SERVICE_LAZY_INIT_BIT = 0x20000L;
  private transient LogReportingServiceBlocking logReportingService;
  private static final long LOG_HARVEST_MANAGER_LAZY_INIT_BIT = 0x40000L;
  private transient LogHarvestManager logHarvestManager;
  private static final long AGENT_STARTUP_TASK_LAZY_INIT_BIT = 0x80000L;
  private transient StartAgentBootvisorStartupTask agentStartupTask;
  private static final long LOG_REPORTING_EXECUTOR_SERVICE_LAZY_INIT_BIT = 0x100000L;
  private transient ScheduledExecutorService logReportingExecutorService;
  private static final long METRICS_STREAMING_SERVICE_LAZY_INIT_BIT = 0x200000L;
  private transient MetricsStreamingService metricsStreamingService;
  private static final long PROCESS_RETRACKING_SERVICE_LAZY_INIT_BIT = 0x400000L;
  private transient ProcessRetrackingService processRetrackingService;
  private static final long PROCESS_HEARTBEAT_MONITOR_LAZY_INIT_BIT = 0x800000L;
  private transient ProcessHeartbeatMonitor processHeartbeatMonitor;
  private static final long BOOTVISOR_HOST_INFO_SERVICE_LAZY_INIT_BIT = 0x1000000L;
  private transient BootvisorHostInfoService bootvisorHostInfoService;
  private static final long HEARTBEAT_TASK_LAZY_INIT_BIT = 0x2000000L;
  private transient HeartbeatTask heartbeatTask;
  private static final long CONNECTIVITY_CHECK_LAZY_INIT_BIT = 0x4000000L;
  private transient DiagnosticCheck connectivityCheck;
  private static final long JAVA_HOME_LAZY_INIT_BIT = 0x8000000L;
  private transient JavaHome javaHome;
  private static final long HOST_INFORMATION_LAZY_INIT_BIT = 0x10000000L;
  private transient HostInformation hostInformation;
  private static final long BOOTVISOR_INFO_LAZY_INIT_BIT = 0x20000000L;
  private transient BootvisorInfo bootvisorInfo;
  private static final long PROCESS_LISTENER_LAZY_INIT_BIT = 0x40000000L;
  private transient ProcessListener processListener;
  private static final long NOTIFY_COORDINATOR_LISTENER_LAZY_INIT_BIT = 0x80000000L;
  private transient NotifyCoordinatorListener notifyCoordinatorListener;
  private static final long LOCAL_PROCESS_STATUS_EVENT_LISTENER_LAZY_INIT_BIT = 0x100000000L;
  private transient LocalProcessStatusEventListener localProcessStatusEventListener;
  private static final long INIT_SCRIPT_LAZY_INIT_BIT = 0x200000000L;
  private transient InitScript initScript;
  private static final long PROCESS_ENVIRONMENT_LAZY_INIT_BIT = 0x400000000L;
  private transient ProcessEnvironment processEnvironment;
  private static final long MONITORING_THREADS_LAZY_INIT_BIT = 0x800000000L;
  private transient ScheduledExecutorService monitoringThreads;
  private static final long HEARTBEAT_THREADS_LAZY_INIT_BIT = 0x1000000000L;
  private transient ScheduledExecutorService heartbeatThreads;
  private static final long EXECUTORS_LAZY_INIT_BIT = 0x2000000000L;
  private transient ExecutorFactory executors;
  private static final long BOOTVISOR_UPDATE_PROCESS_STATUS_SERVICE_LAZY_INIT_BIT = 0x4000000000L;
  private transient BootvisorUpdateProcessStatusService bootvisorUpdateProcessStatusService;
  private static final long DOWNLOAD_PACKAGE_SERVICE_LAZY_INIT_BIT = 0x8000000000L;
  private transient DownloadPackageServiceBlocking downloadPackageService;
  private static final long BOOTVISOR_FILE_STREAMING_SERVICE_LAZY_INIT_BIT = 0x10000000000L;
  private transient BootvisorFileStreamingServiceBlocking bootvisorFileStreamingService;
  private static final long DISK_BASED_CACHE_FACTORY_LAZY_INIT_BIT = 0x20000000000L;
  private transient DiskBasedCacheFactory diskBasedCacheFactory;
  private static final long HASHED_MANAGED_FILE_CACHE_LAZY_INIT_BIT = 0x40000000000L;
  private transient DiskBasedCache<HashedManagedFile, FileHash> hashedManagedFileCache;
  private static final long FILE_SYSTEM_UTILS_LAZY_INIT_BIT = 0x80000000000L;
  private transient FileSystemUtils fileSystemUtils;
  private static final long HASHED_FILE_MANAGER_LAZY_INIT_BIT = 0x100000000000L;
  private transient HashedFileManager hashedFileManager;
  private static final long RENDER_PROCESS_LAZY_INIT_BIT = 0x200000000000L;
  private transient RenderProcess renderProcess;
  private static final long MAVEN_PLUGIN_MANAGER_LAZY_INIT_BIT = 0x400000000000L;
  private transient MavenFileManager<MavenCoordinates> mavenPluginManager;
  private static final long MAVEN_ARTIFACT_MANAGER_LAZY_INIT_BIT = 0x800000000000L;
  private transient MavenFileManager<MavenCoordinate> mavenArtifactManager;
  private static final long FILE_STREAMING_SERVICE_V2_BLOCKING_LAZY_INIT_BIT = 0x1000000000000L;
  private transient FileStreamingServiceV2Blocking fileStreamingServiceV2Blocking;
  private static final long UNPACKING_DIRECTORY_RESOLVER_LAZY_INIT_BIT = 0x2000000000000L;
  private transient UnpackingDirectoryResolver unpackingDirectoryResolver;
  private static final long TEMPORARY_FILE_MANAGER_LAZY_INIT_BIT = 0x4000000000000L;
  private transient TemporaryFileManager temporaryFileManager;
  private static final long UNPACK_ZIP_LAZY_INIT_BIT = 0x8000000000000L;
  private transient UnpackZip unpackZip;
  private static final long GLOBAL_MANAGED_FILES_LAZY_INIT_BIT = 0x10000000000000L;
  private transient GlobalManagedFiles globalManagedFiles;
  private static final long DELETE_DIRECTORY_LAZY_INIT_BIT = 0x20000000000000L;
  private transient DeleteDirectory deleteDirectory;
  private static final long PACKAGES_LAZY_INIT_BIT = 0x40000000000000L;
  private transient Packages packages;
  private static final long DISK_EXTRACTED_SLS_PACKAGE_CACHE_LAZY_INIT_BIT = 0x80000000000000L;
  private transient DiskExtractedSlsPackagesCache diskExtractedSlsPackageCache;
  private static final long DISK_SLS_JAR_PACKAGES_CACHE_LAZY_INIT_BIT = 0x100000000000000L;
  private transient DiskSlsJarPackagesCache diskSlsJarPackagesCache;
  private static final long PACKAGE_VERIFIER_LAZY_INIT_BIT = 0x200000000000000L;
  private transient PackageVerifier packageVerifier;
  private static final long JAR_VERIFIER_LAZY_INIT_BIT = 0x400000000000000L;
  private transient JarVerifier jarVerifier;
  private static final long BYTES_SIGNATURE_VERIFIER_LAZY_INIT_BIT = 0x800000000000000L;
  private transient FileSignatureVerifier bytesSignatureVerifier;
  private static final long TOKEN_PROVIDER_LAZY_INIT_BIT = 0x1000000000000000L;
  private transient ReadWriteTokenProvider tokenProvider;
  private static final long JAR_TRUST_STORE_LAZY_INIT_BIT = 0x2000000000000000L;
  private transient KeyStore jarTrustStore;
  private static final long CLOCK_LAZY_INIT_BIT = 0x4000000000000000L;
  private transient Clock clock;

  private ImmutableInstances(
      Witchcraft witchcraft,
      BootvisorInstallConfiguration installConfiguration,
      Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
    this.witchcraft = Objects.requireNonNull(witchcraft, "witchcraft");
    this.installConfiguration = Objects.requireNonNull(installConfiguration, "installConfiguration");
    this.refreshableRuntimeConfiguration = Objects.requireNonNull(refreshableRuntimeConfiguration, "refreshableRuntimeConfiguration");
  }

  private ImmutableInstances(
      ImmutableInstances original,
      Witchcraft witchcraft,
      BootvisorInstallConfiguration installConfiguration,
      Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
    this.witchcraft = witchcraft;
    this.installConfiguration = installConfiguration;
    this.refreshableRuntimeConfiguration = refreshableRuntimeConfiguration;
  }

  /**
   * @return The value of the {@code witchcraft} attribute
   */
  @JsonProperty("witchcraft")
  @Override
  protected Witchcraft witchcraft() {
    return witchcraft;
  }

  /**
   * @return The value of the {@code installConfiguration} attribute
   */
  @JsonProperty("installConfiguration")
  @Override
  protected BootvisorInstallConfiguration installConfiguration() {
    return installConfiguration;
  }

  /**
   * @return The value of the {@code refreshableRuntimeConfiguration} attribute
   */
  @JsonProperty("refreshableRuntimeConfiguration")
  @Override
  protected Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration() {
    return refreshableRuntimeConfiguration;
  }

  /**
   * Copy the current immutable object with a new value for the {@link Instances#witchcraft() witchcraft} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for witchcraft
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInstances withWitchcraft(Witchcraft value) {
    if (this.witchcraft == value) return this;
    Witchcraft newValue = Objects.requireNonNull(value, "witchcraft");
    return new ImmutableInstances(this, newValue, this.installConfiguration, this.refreshableRuntimeConfiguration);
  }

  /**
   * Copy the current immutable object with a new value for the {@link Instances#installConfiguration() installConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for installConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInstances withInstallConfiguration(BootvisorInstallConfiguration value) {
    if (this.installConfiguration == value) return this;
    BootvisorInstallConfiguration newValue = Objects.requireNonNull(value, "installConfiguration");
    return new ImmutableInstances(this, this.witchcraft, newValue, this.refreshableRuntimeConfiguration);
  }

  /**
   * Copy the current immutable object with a new value for the {@link Instances#refreshableRuntimeConfiguration() refreshableRuntimeConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshableRuntimeConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInstances withRefreshableRuntimeConfiguration(Refreshable<BootvisorRuntimeConfiguration> value) {
    if (this.refreshableRuntimeConfiguration == value) return this;
    Refreshable<BootvisorRuntimeConfiguration> newValue = Objects.requireNonNull(value, "refreshableRuntimeConfiguration");
    return new ImmutableInstances(this, this.witchcraft, this.installConfiguration, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableInstances} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInstances
        && equalTo(0, (ImmutableInstances) another);
  }

  private boolean equalTo(int synthetic, ImmutableInstances another) {
    return witchcraft.equals(another.witchcraft)
        && installConfiguration.equals(another.installConfiguration)
        && refreshableRuntimeConfiguration.equals(another.refreshableRuntimeConfiguration);
  }

  /**
   * Computes a hash code from attributes: {@code witchcraft}, {@code installConfiguration}, {@code refreshableRuntimeConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + witchcraft.hashCode();
    h += (h << 5) + installConfiguration.hashCode();
    h += (h << 5) + refreshableRuntimeConfiguration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Instances} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Instances{");
    builder.append("witchcraft=").append(witchcraft);
    builder.append(", ");
    builder.append("installConfiguration=").append(installConfiguration);
    builder.append(", ");
    builder.append("refreshableRuntimeConfiguration=").append(refreshableRuntimeConfiguration);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Instances", generator = "Immutables")
  static final class Json extends Instances {
    @Nullable Witchcraft witchcraft;
    @Nullable BootvisorInstallConfiguration installConfiguration;
    @Nullable Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration;
    @JsonProperty("witchcraft")
    public void setWitchcraft(Witchcraft witchcraft) {
      this.witchcraft = witchcraft;
    }
    @JsonProperty("installConfiguration")
    public void setInstallConfiguration(BootvisorInstallConfiguration installConfiguration) {
      this.installConfiguration = installConfiguration;
    }
    @JsonProperty("refreshableRuntimeConfiguration")
    public void setRefreshableRuntimeConfiguration(Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
      this.refreshableRuntimeConfiguration = refreshableRuntimeConfiguration;
    }
    @Override
    protected Witchcraft witchcraft() { throw new UnsupportedOperationException(); }
    @Override
    protected BootvisorInstallConfiguration installConfiguration() { throw new UnsupportedOperationException(); }
    @Override
    protected Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration() { throw new UnsupportedOperationException(); }
    @Override
    public BootvisorRuntimeConfiguration runtimeConfiguration() { throw new UnsupportedOperationException(); }
    @Override
    public ManagedLifeCycle infiniteRequestPolling() { throw new UnsupportedOperationException(); }
    @Override
    protected StopProcessExecutor stopProcessExecutor() { throw new UnsupportedOperationException(); }
    @Override
    public InfiniteLoop infiniteProcessHeartbeats() { throw new UnsupportedOperationException(); }
    @Override
    public InfiniteLoop infiniteHeartbeat() { throw new UnsupportedOperationException(); }
    @Override
    public BackgroundTask retentionScheduledTask() { throw new UnsupportedOperationException(); }
    @Override
    protected Retention retention() { throw new UnsupportedOperationException(); }
    @Override
    protected JdkRetention jdkRetention() { throw new UnsupportedOperationException(); }
    @Override
    protected ProcessIndex processIndex() { throw new UnsupportedOperationException(); }
    @Override
    protected StaleProcessRemover staleProcessRemover() { throw new UnsupportedOperationException(); }
    @Override
    protected Supplier<Instant> retentionPeriodSupplier() { throw new UnsupportedOperationException(); }
    @Override
    protected ManagedScheduledTask agentProcessRetracker() { throw new UnsupportedOperationException(); }
    @Override
    public InfiniteLoop infiniteTokenRefresh() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<InfiniteLoop> infiniteTokenDownloadIfNeeded() { throw new UnsupportedOperationException(); }
    @Override
    protected Supplier<AuthHeader> authHeaderSupplier() { throw new UnsupportedOperationException(); }
    @Override
    public ManagedLifeCycle shutdownChildrenOnStop() { throw new UnsupportedOperationException(); }
    @Override
    protected WitchcraftScheduledLogReporter scheduledLogReporter() { throw new UnsupportedOperationException(); }
    @Override
    protected LogReportingServiceBlocking logReportingService() { throw new UnsupportedOperationException(); }
    @Override
    protected LogHarvestManager logHarvestManager() { throw new UnsupportedOperationException(); }
    @Override
    protected StartAgentBootvisorStartupTask agentStartupTask() { throw new UnsupportedOperationException(); }
    @Override
    protected ScheduledExecutorService logReportingExecutorService() { throw new UnsupportedOperationException(); }
    @Override
    protected MetricsStreamingService metricsStreamingService() { throw new UnsupportedOperationException(); }
    @Override
    protected ProcessRetrackingService processRetrackingService() { throw new UnsupportedOperationException(); }
    @Override
    protected ProcessHeartbeatMonitor processHeartbeatMonitor() { throw new UnsupportedOperationException(); }
    @Override
    protected BootvisorHostInfoService bootvisorHostInfoService() { throw new UnsupportedOperationException(); }
    @Override
    protected HeartbeatTask heartbeatTask() { throw new UnsupportedOperationException(); }
    @Override
    protected DiagnosticCheck connectivityCheck() { throw new UnsupportedOperationException(); }
    @Override
    protected JavaHome javaHome() { throw new UnsupportedOperationException(); }
    @Override
    protected HostInformation hostInformation() { throw new UnsupportedOperationException(); }
    @Override
    protected BootvisorInfo bootvisorInfo() { throw new UnsupportedOperationException(); }
    @Override
    protected ProcessListener processListener() { throw new UnsupportedOperationException(); }
    @Override
    protected NotifyCoordinatorListener notifyCoordinatorListener() { throw new UnsupportedOperationException(); }
    @Override
    protected LocalProcessStatusEventListener localProcessStatusEventListener() { throw new UnsupportedOperationException(); }
    @Override
    protected InitScript initScript() { throw new UnsupportedOperationException(); }
    @Override
    protected ProcessEnvironment processEnvironment() { throw new UnsupportedOperationException(); }
    @Override
    protected ScheduledExecutorService monitoringThreads() { throw new UnsupportedOperationException(); }
    @Override
    protected ScheduledExecutorService heartbeatThreads() { throw new UnsupportedOperationException(); }
    @Override
    protected ExecutorFactory executors() { throw new UnsupportedOperationException(); }
    @Override
    protected BootvisorUpdateProcessStatusService bootvisorUpdateProcessStatusService() { throw new UnsupportedOperationException(); }
    @Override
    protected DownloadPackageServiceBlocking downloadPackageService() { throw new UnsupportedOperationException(); }
    @Override
    protected BootvisorFileStreamingServiceBlocking bootvisorFileStreamingService() { throw new UnsupportedOperationException(); }
    @Override
    protected DiskBasedCacheFactory diskBasedCacheFactory() { throw new UnsupportedOperationException(); }
    @Override
    protected DiskBasedCache<HashedManagedFile, FileHash> hashedManagedFileCache() { throw new UnsupportedOperationException(); }
    @Override
    protected FileSystemUtils fileSystemUtils() { throw new UnsupportedOperationException(); }
    @Override
    protected HashedFileManager hashedFileManager() { throw new UnsupportedOperationException(); }
    @Override
    protected RenderProcess renderProcess() { throw new UnsupportedOperationException(); }
    @Override
    protected MavenFileManager<MavenCoordinates> mavenPluginManager() { throw new UnsupportedOperationException(); }
    @Override
    protected MavenFileManager<MavenCoordinate> mavenArtifactManager() { throw new UnsupportedOperationException(); }
    @Override
    protected FileStreamingServiceV2Blocking fileStreamingServiceV2Blocking() { throw new UnsupportedOperationException(); }
    @Override
    protected UnpackingDirectoryResolver unpackingDirectoryResolver() { throw new UnsupportedOperationException(); }
    @Override
    protected TemporaryFileManager temporaryFileManager() { throw new UnsupportedOperationException(); }
    @Override
    protected UnpackZip unpackZip() { throw new UnsupportedOperationException(); }
    @Override
    protected GlobalManagedFiles globalManagedFiles() { throw new UnsupportedOperationException(); }
    @Override
    protected DeleteDirectory deleteDirectory() { throw new UnsupportedOperationException(); }
    @Override
    protected Packages packages() { throw new UnsupportedOperationException(); }
    @Override
    protected DiskExtractedSlsPackagesCache diskExtractedSlsPackageCache() { throw new UnsupportedOperationException(); }
    @Override
    protected DiskSlsJarPackagesCache diskSlsJarPackagesCache() { throw new UnsupportedOperationException(); }
    @Override
    protected PackageVerifier packageVerifier() { throw new UnsupportedOperationException(); }
    @Override
    protected JarVerifier jarVerifier() { throw new UnsupportedOperationException(); }
    @Override
    protected FileSignatureVerifier bytesSignatureVerifier() { throw new UnsupportedOperationException(); }
    @Override
    protected ReadWriteTokenProvider tokenProvider() { throw new UnsupportedOperationException(); }
    @Override
    protected KeyStore jarTrustStore() { throw new UnsupportedOperationException(); }
    @Override
    protected Clock clock() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableInstances fromJson(Json json) {
    ImmutableInstances.Builder builder = ImmutableInstances.builder();
    if (json.witchcraft != null) {
      builder.witchcraft(json.witchcraft);
    }
    if (json.installConfiguration != null) {
      builder.installConfiguration(json.installConfiguration);
    }
    if (json.refreshableRuntimeConfiguration != null) {
      builder.refreshableRuntimeConfiguration(json.refreshableRuntimeConfiguration);
    }
    return builder.build();
  }

  /**
   * @return The lazily computed value of the {@code runtimeConfiguration} attribute
   */
  @Override
  public BootvisorRuntimeConfiguration runtimeConfiguration() {
    if ((lazyInitBitmap & RUNTIME_CONFIGURATION_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RUNTIME_CONFIGURATION_LAZY_INIT_BIT) == 0) {
          this.runtimeConfiguration = Objects.requireNonNull(super.runtimeConfiguration(), "runtimeConfiguration");
          lazyInitBitmap |= RUNTIME_CONFIGURATION_LAZY_INIT_BIT;
        }
      }
    }
    return runtimeConfiguration;
  }

  /**
   * @return The lazily computed value of the {@code infiniteRequestPolling} attribute
   */
  @Override
  public ManagedLifeCycle infiniteRequestPolling() {
    if ((lazyInitBitmap & INFINITE_REQUEST_POLLING_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INFINITE_REQUEST_POLLING_LAZY_INIT_BIT) == 0) {
          this.infiniteRequestPolling = Objects.requireNonNull(super.infiniteRequestPolling(), "infiniteRequestPolling");
          lazyInitBitmap |= INFINITE_REQUEST_POLLING_LAZY_INIT_BIT;
        }
      }
    }
    return infiniteRequestPolling;
  }

  /**
   * @return The value of the {@code stopProcessExecutor} attribute
   */
  @SuppressWarnings("Slf4jIllegalPassedClass")
  @Override
  protected StopProcessExecutor stopProcessExecutor() {
    if ((lazyInitBitmap & STOP_PROCESS_EXECUTOR_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & STOP_PROCESS_EXECUTOR_LAZY_INIT_BIT) == 0) {
          this.stopProcessExecutor = Objects.requireNonNull(super.stopProcessExecutor(), "stopProcessExecutor");
          lazyInitBitmap |= STOP_PROCESS_EXECUTOR_LAZY_INIT_BIT;
        }
      }
    }
    return stopProcessExecutor;
  }

  /**
   * @return The lazily computed value of the {@code infiniteProcessHeartbeats} attribute
   */
  @Override
  public InfiniteLoop infiniteProcessHeartbeats() {
    if ((lazyInitBitmap & INFINITE_PROCESS_HEARTBEATS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INFINITE_PROCESS_HEARTBEATS_LAZY_INIT_BIT) == 0) {
          this.infiniteProcessHeartbeats = Objects.requireNonNull(super.infiniteProcessHeartbeats(), "infiniteProcessHeartbeats");
          lazyInitBitmap |= INFINITE_PROCESS_HEARTBEATS_LAZY_INIT_BIT;
        }
      }
    }
    return infiniteProcessHeartbeats;
  }

  /**
   * @return The lazily computed value of the {@code infiniteHeartbeat} attribute
   */
  @Override
  public InfiniteLoop infiniteHeartbeat() {
    if ((lazyInitBitmap & INFINITE_HEARTBEAT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INFINITE_HEARTBEAT_LAZY_INIT_BIT) == 0) {
          this.infiniteHeartbeat = Objects.requireNonNull(super.infiniteHeartbeat(), "infiniteHeartbeat");
          lazyInitBitmap |= INFINITE_HEARTBEAT_LAZY_INIT_BIT;
        }
      }
    }
    return infiniteHeartbeat;
  }

  /**
   * @return The lazily computed value of the {@code retentionScheduledTask} attribute
   */
  @Override
  public BackgroundTask retentionScheduledTask() {
    if ((lazyInitBitmap & RETENTION_SCHEDULED_TASK_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RETENTION_SCHEDULED_TASK_LAZY_INIT_BIT) == 0) {
          this.retentionScheduledTask = Objects.requireNonNull(super.retentionScheduledTask(), "retentionScheduledTask");
          lazyInitBitmap |= RETENTION_SCHEDULED_TASK_LAZY_INIT_BIT;
        }
      }
    }
    return retentionScheduledTask;
  }

  /**
   * @return The lazily computed value of the {@code retention} attribute
   */
  @Override
  protected Retention retention() {
    if ((lazyInitBitmap & RETENTION_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RETENTION_LAZY_INIT_BIT) == 0) {
          this.retention = Objects.requireNonNull(super.retention(), "retention");
          lazyInitBitmap |= RETENTION_LAZY_INIT_BIT;
        }
      }
    }
    return retention;
  }

  /**
   * @return The lazily computed value of the {@code jdkRetention} attribute
   */
  @Override
  protected JdkRetention jdkRetention() {
    if ((lazyInitBitmap & JDK_RETENTION_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JDK_RETENTION_LAZY_INIT_BIT) == 0) {
          this.jdkRetention = Objects.requireNonNull(super.jdkRetention(), "jdkRetention");
          lazyInitBitmap |= JDK_RETENTION_LAZY_INIT_BIT;
        }
      }
    }
    return jdkRetention;
  }

  /**
   * @return The lazily computed value of the {@code processIndex} attribute
   */
  @Override
  protected ProcessIndex processIndex() {
    if ((lazyInitBitmap & PROCESS_INDEX_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PROCESS_INDEX_LAZY_INIT_BIT) == 0) {
          this.processIndex = Objects.requireNonNull(super.processIndex(), "processIndex");
          lazyInitBitmap |= PROCESS_INDEX_LAZY_INIT_BIT;
        }
      }
    }
    return processIndex;
  }

  /**
   * @return The lazily computed value of the {@code staleProcessRemover} attribute
   */
  @Override
  protected StaleProcessRemover staleProcessRemover() {
    if ((lazyInitBitmap & STALE_PROCESS_REMOVER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & STALE_PROCESS_REMOVER_LAZY_INIT_BIT) == 0) {
          this.staleProcessRemover = Objects.requireNonNull(super.staleProcessRemover(), "staleProcessRemover");
          lazyInitBitmap |= STALE_PROCESS_REMOVER_LAZY_INIT_BIT;
        }
      }
    }
    return staleProcessRemover;
  }

  /**
   * @return The lazily computed value of the {@code retentionPeriodSupplier} attribute
   */
  @Override
  protected Supplier<Instant> retentionPeriodSupplier() {
    if ((lazyInitBitmap & RETENTION_PERIOD_SUPPLIER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RETENTION_PERIOD_SUPPLIER_LAZY_INIT_BIT) == 0) {
          this.retentionPeriodSupplier = Objects.requireNonNull(super.retentionPeriodSupplier(), "retentionPeriodSupplier");
          lazyInitBitmap |= RETENTION_PERIOD_SUPPLIER_LAZY_INIT_BIT;
        }
      }
    }
    return retentionPeriodSupplier;
  }

  /**
   * @return The lazily computed value of the {@code agentProcessRetracker} attribute
   */
  @Override
  protected ManagedScheduledTask agentProcessRetracker() {
    if ((lazyInitBitmap & AGENT_PROCESS_RETRACKER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AGENT_PROCESS_RETRACKER_LAZY_INIT_BIT) == 0) {
          this.agentProcessRetracker = Objects.requireNonNull(super.agentProcessRetracker(), "agentProcessRetracker");
          lazyInitBitmap |= AGENT_PROCESS_RETRACKER_LAZY_INIT_BIT;
        }
      }
    }
    return agentProcessRetracker;
  }

  /**
   * @return The lazily computed value of the {@code infiniteTokenRefresh} attribute
   */
  @Override
  public InfiniteLoop infiniteTokenRefresh() {
    if ((lazyInitBitmap & INFINITE_TOKEN_REFRESH_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INFINITE_TOKEN_REFRESH_LAZY_INIT_BIT) == 0) {
          this.infiniteTokenRefresh = Objects.requireNonNull(super.infiniteTokenRefresh(), "infiniteTokenRefresh");
          lazyInitBitmap |= INFINITE_TOKEN_REFRESH_LAZY_INIT_BIT;
        }
      }
    }
    return infiniteTokenRefresh;
  }

  /**
   * @return The lazily computed value of the {@code infiniteTokenDownloadIfNeeded} attribute
   */
  @Override
  public Optional<InfiniteLoop> infiniteTokenDownloadIfNeeded() {
    if ((lazyInitBitmap & INFINITE_TOKEN_DOWNLOAD_IF_NEEDED_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INFINITE_TOKEN_DOWNLOAD_IF_NEEDED_LAZY_INIT_BIT) == 0) {
          this.infiniteTokenDownloadIfNeeded = Objects.requireNonNull(super.infiniteTokenDownloadIfNeeded(), "infiniteTokenDownloadIfNeeded");
          lazyInitBitmap |= INFINITE_TOKEN_DOWNLOAD_IF_NEEDED_LAZY_INIT_BIT;
        }
      }
    }
    return infiniteTokenDownloadIfNeeded;
  }

  /**
   * @return The lazily computed value of the {@code authHeaderSupplier} attribute
   */
  @Override
  protected Supplier<AuthHeader> authHeaderSupplier() {
    if ((lazyInitBitmap & AUTH_HEADER_SUPPLIER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AUTH_HEADER_SUPPLIER_LAZY_INIT_BIT) == 0) {
          this.authHeaderSupplier = Objects.requireNonNull(super.authHeaderSupplier(), "authHeaderSupplier");
          lazyInitBitmap |= AUTH_HEADER_SUPPLIER_LAZY_INIT_BIT;
        }
      }
    }
    return authHeaderSupplier;
  }

  /**
   * @return The lazily computed value of the {@code shutdownChildrenOnStop} attribute
   */
  @SuppressWarnings("Slf4jIllegalPassedClass")
  @Override
  public ManagedLifeCycle shutdownChildrenOnStop() {
    if ((lazyInitBitmap & SHUTDOWN_CHILDREN_ON_STOP_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & SHUTDOWN_CHILDREN_ON_STOP_LAZY_INIT_BIT) == 0) {
          this.shutdownChildrenOnStop = Objects.requireNonNull(super.shutdownChildrenOnStop(), "shutdownChildrenOnStop");
          lazyInitBitmap |= SHUTDOWN_CHILDREN_ON_STOP_LAZY_INIT_BIT;
        }
      }
    }
    return shutdownChildrenOnStop;
  }

  /**
   * @return The lazily computed value of the {@code scheduledLogReporter} attribute
   */
  @SuppressWarnings("Slf4jIllegalPassedClass")
  @Override
  protected WitchcraftScheduledLogReporter scheduledLogReporter() {
    if ((lazyInitBitmap & SCHEDULED_LOG_REPORTER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & SCHEDULED_LOG_REPORTER_LAZY_INIT_BIT) == 0) {
          this.scheduledLogReporter = Objects.requireNonNull(super.scheduledLogReporter(), "scheduledLogReporter");
          lazyInitBitmap |= SCHEDULED_LOG_REPORTER_LAZY_INIT_BIT;
        }
      }
    }
    return scheduledLogReporter;
  }

  /**
   * @return The lazily computed value of the {@code logReportingService} attribute
   */
  @Override
  protected LogReportingServiceBlocking logReportingService() {
    if ((lazyInitBitmap & LOG_REPORTING_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & LOG_REPORTING_SERVICE_LAZY_INIT_BIT) == 0) {
          this.logReportingService = Objects.requireNonNull(super.logReportingService(), "logReportingService");
          lazyInitBitmap |= LOG_REPORTING_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return logReportingService;
  }

  /**
   * @return The value of the {@code logHarvestManager} attribute
   */
  @SuppressWarnings("Slf4jIllegalPassedClass")
  @Override
  protected LogHarvestManager logHarvestManager() {
    if ((lazyInitBitmap & LOG_HARVEST_MANAGER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & LOG_HARVEST_MANAGER_LAZY_INIT_BIT) == 0) {
          this.logHarvestManager = Objects.requireNonNull(super.logHarvestManager(), "logHarvestManager");
          lazyInitBitmap |= LOG_HARVEST_MANAGER_LAZY_INIT_BIT;
        }
      }
    }
    return logHarvestManager;
  }

  /**
   * @return The lazily computed value of the {@code agentStartupTask} attribute
   */
  @Override
  protected StartAgentBootvisorStartupTask agentStartupTask() {
    if ((lazyInitBitmap & AGENT_STARTUP_TASK_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AGENT_STARTUP_TASK_LAZY_INIT_BIT) == 0) {
          this.agentStartupTask = Objects.requireNonNull(super.agentStartupTask(), "agentStartupTask");
          lazyInitBitmap |= AGENT_STARTUP_TASK_LAZY_INIT_BIT;
        }
      }
    }
    return agentStartupTask;
  }

  /**
   * @return The lazily computed value of the {@code logReportingExecutorService} attribute
   */
  @Override
  protected ScheduledExecutorService logReportingExecutorService() {
    if ((lazyInitBitmap & LOG_REPORTING_EXECUTOR_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & LOG_REPORTING_EXECUTOR_SERVICE_LAZY_INIT_BIT) == 0) {
          this.logReportingExecutorService = Objects.requireNonNull(super.logReportingExecutorService(), "logReportingExecutorService");
          lazyInitBitmap |= LOG_REPORTING_EXECUTOR_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return logReportingExecutorService;
  }

  /**
   * @return The value of the {@code metricsStreamingService} attribute
   */
  @Override
  protected MetricsStreamingService metricsStreamingService() {
    if ((lazyInitBitmap & METRICS_STREAMING_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & METRICS_STREAMING_SERVICE_LAZY_INIT_BIT) == 0) {
          this.metricsStreamingService = Objects.requireNonNull(super.metricsStreamingService(), "metricsStreamingService");
          lazyInitBitmap |= METRICS_STREAMING_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return metricsStreamingService;
  }

  /**
   * @return The lazily computed value of the {@code processRetrackingService} attribute
   */
  @Override
  protected ProcessRetrackingService processRetrackingService() {
    if ((lazyInitBitmap & PROCESS_RETRACKING_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PROCESS_RETRACKING_SERVICE_LAZY_INIT_BIT) == 0) {
          this.processRetrackingService = Objects.requireNonNull(super.processRetrackingService(), "processRetrackingService");
          lazyInitBitmap |= PROCESS_RETRACKING_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return processRetrackingService;
  }

  /**
   * @return The lazily computed value of the {@code processHeartbeatMonitor} attribute
   */
  @Override
  protected ProcessHeartbeatMonitor processHeartbeatMonitor() {
    if ((lazyInitBitmap & PROCESS_HEARTBEAT_MONITOR_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PROCESS_HEARTBEAT_MONITOR_LAZY_INIT_BIT) == 0) {
          this.processHeartbeatMonitor = Objects.requireNonNull(super.processHeartbeatMonitor(), "processHeartbeatMonitor");
          lazyInitBitmap |= PROCESS_HEARTBEAT_MONITOR_LAZY_INIT_BIT;
        }
      }
    }
    return processHeartbeatMonitor;
  }

  /**
   * @return The value of the {@code bootvisorHostInfoService} attribute
   */
  @Override
  protected BootvisorHostInfoService bootvisorHostInfoService() {
    if ((lazyInitBitmap & BOOTVISOR_HOST_INFO_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & BOOTVISOR_HOST_INFO_SERVICE_LAZY_INIT_BIT) == 0) {
          this.bootvisorHostInfoService = Objects.requireNonNull(super.bootvisorHostInfoService(), "bootvisorHostInfoService");
          lazyInitBitmap |= BOOTVISOR_HOST_INFO_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return bootvisorHostInfoService;
  }

  /**
   * @return The lazily computed value of the {@code heartbeatTask} attribute
   */
  @Override
  protected HeartbeatTask heartbeatTask() {
    if ((lazyInitBitmap & HEARTBEAT_TASK_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HEARTBEAT_TASK_LAZY_INIT_BIT) == 0) {
          this.heartbeatTask = Objects.requireNonNull(super.heartbeatTask(), "heartbeatTask");
          lazyInitBitmap |= HEARTBEAT_TASK_LAZY_INIT_BIT;
        }
      }
    }
    return heartbeatTask;
  }

  /**
   * @return The lazily computed value of the {@code connectivityCheck} attribute
   */
  @Override
  protected DiagnosticCheck connectivityCheck() {
    if ((lazyInitBitmap & CONNECTIVITY_CHECK_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & CONNECTIVITY_CHECK_LAZY_INIT_BIT) == 0) {
          this.connectivityCheck = Objects.requireNonNull(super.connectivityCheck(), "connectivityCheck");
          lazyInitBitmap |= CONNECTIVITY_CHECK_LAZY_INIT_BIT;
        }
      }
    }
    return connectivityCheck;
  }

  /**
   * @return The value of the {@code javaHome} attribute
   */
  @Override
  protected JavaHome javaHome() {
    if ((lazyInitBitmap & JAVA_HOME_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JAVA_HOME_LAZY_INIT_BIT) == 0) {
          this.javaHome = Objects.requireNonNull(super.javaHome(), "javaHome");
          lazyInitBitmap |= JAVA_HOME_LAZY_INIT_BIT;
        }
      }
    }
    return javaHome;
  }

  /**
   * @return The value of the {@code hostInformation} attribute
   */
  @Override
  protected HostInformation hostInformation() {
    if ((lazyInitBitmap & HOST_INFORMATION_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HOST_INFORMATION_LAZY_INIT_BIT) == 0) {
          this.hostInformation = Objects.requireNonNull(super.hostInformation(), "hostInformation");
          lazyInitBitmap |= HOST_INFORMATION_LAZY_INIT_BIT;
        }
      }
    }
    return hostInformation;
  }

  /**
   * @return The value of the {@code bootvisorInfo} attribute
   */
  @Override
  protected BootvisorInfo bootvisorInfo() {
    if ((lazyInitBitmap & BOOTVISOR_INFO_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & BOOTVISOR_INFO_LAZY_INIT_BIT) == 0) {
          this.bootvisorInfo = Objects.requireNonNull(super.bootvisorInfo(), "bootvisorInfo");
          lazyInitBitmap |= BOOTVISOR_INFO_LAZY_INIT_BIT;
        }
      }
    }
    return bootvisorInfo;
  }

  /**
   * @return The lazily computed value of the {@code processListener} attribute
   */
  @Override
  protected ProcessListener processListener() {
    if ((lazyInitBitmap & PROCESS_LISTENER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PROCESS_LISTENER_LAZY_INIT_BIT) == 0) {
          this.processListener = Objects.requireNonNull(super.processListener(), "processListener");
          lazyInitBitmap |= PROCESS_LISTENER_LAZY_INIT_BIT;
        }
      }
    }
    return processListener;
  }

  /**
   * @return The lazily computed value of the {@code notifyCoordinatorListener} attribute
   */
  @Override
  protected NotifyCoordinatorListener notifyCoordinatorListener() {
    if ((lazyInitBitmap & NOTIFY_COORDINATOR_LISTENER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & NOTIFY_COORDINATOR_LISTENER_LAZY_INIT_BIT) == 0) {
          this.notifyCoordinatorListener = Objects.requireNonNull(super.notifyCoordinatorListener(), "notifyCoordinatorListener");
          lazyInitBitmap |= NOTIFY_COORDINATOR_LISTENER_LAZY_INIT_BIT;
        }
      }
    }
    return notifyCoordinatorListener;
  }

  /**
   * @return The lazily computed value of the {@code localProcessStatusEventListener} attribute
   */
  @Override
  protected LocalProcessStatusEventListener localProcessStatusEventListener() {
    if ((lazyInitBitmap & LOCAL_PROCESS_STATUS_EVENT_LISTENER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & LOCAL_PROCESS_STATUS_EVENT_LISTENER_LAZY_INIT_BIT) == 0) {
          this.localProcessStatusEventListener = Objects.requireNonNull(super.localProcessStatusEventListener(), "localProcessStatusEventListener");
          lazyInitBitmap |= LOCAL_PROCESS_STATUS_EVENT_LISTENER_LAZY_INIT_BIT;
        }
      }
    }
    return localProcessStatusEventListener;
  }

  /**
   * @return The value of the {@code initScript} attribute
   */
  @Override
  protected InitScript initScript() {
    if ((lazyInitBitmap & INIT_SCRIPT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INIT_SCRIPT_LAZY_INIT_BIT) == 0) {
          this.initScript = Objects.requireNonNull(super.initScript(), "initScript");
          lazyInitBitmap |= INIT_SCRIPT_LAZY_INIT_BIT;
        }
      }
    }
    return initScript;
  }

  /**
   * @return The value of the {@code processEnvironment} attribute
   */
  @Override
  protected ProcessEnvironment processEnvironment() {
    if ((lazyInitBitmap & PROCESS_ENVIRONMENT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PROCESS_ENVIRONMENT_LAZY_INIT_BIT) == 0) {
          this.processEnvironment = Objects.requireNonNull(super.processEnvironment(), "processEnvironment");
          lazyInitBitmap |= PROCESS_ENVIRONMENT_LAZY_INIT_BIT;
        }
      }
    }
    return processEnvironment;
  }

  /**
   * @return The lazily computed value of the {@code monitoringThreads} attribute
   */
  @Override
  protected ScheduledExecutorService monitoringThreads() {
    if ((lazyInitBitmap & MONITORING_THREADS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & MONITORING_THREADS_LAZY_INIT_BIT) == 0) {
          this.monitoringThreads = Objects.requireNonNull(super.monitoringThreads(), "monitoringThreads");
          lazyInitBitmap |= MONITORING_THREADS_LAZY_INIT_BIT;
        }
      }
    }
    return monitoringThreads;
  }

  /**
   * @return The lazily computed value of the {@code heartbeatThreads} attribute
   */
  @Override
  protected ScheduledExecutorService heartbeatThreads() {
    if ((lazyInitBitmap & HEARTBEAT_THREADS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HEARTBEAT_THREADS_LAZY_INIT_BIT) == 0) {
          this.heartbeatThreads = Objects.requireNonNull(super.heartbeatThreads(), "heartbeatThreads");
          lazyInitBitmap |= HEARTBEAT_THREADS_LAZY_INIT_BIT;
        }
      }
    }
    return heartbeatThreads;
  }

  /**
   * @return The value of the {@code executors} attribute
   */
  @Override
  protected ExecutorFactory executors() {
    if ((lazyInitBitmap & EXECUTORS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & EXECUTORS_LAZY_INIT_BIT) == 0) {
          this.executors = Objects.requireNonNull(super.executors(), "executors");
          lazyInitBitmap |= EXECUTORS_LAZY_INIT_BIT;
        }
      }
    }
    return executors;
  }

  /**
   * @return The lazily computed value of the {@code bootvisorUpdateProcessStatusService} attribute
   */
  @Override
  protected BootvisorUpdateProcessStatusService bootvisorUpdateProcessStatusService() {
    if ((lazyInitBitmap & BOOTVISOR_UPDATE_PROCESS_STATUS_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & BOOTVISOR_UPDATE_PROCESS_STATUS_SERVICE_LAZY_INIT_BIT) == 0) {
          this.bootvisorUpdateProcessStatusService = Objects.requireNonNull(super.bootvisorUpdateProcessStatusService(), "bootvisorUpdateProcessStatusService");
          lazyInitBitmap |= BOOTVISOR_UPDATE_PROCESS_STATUS_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return bootvisorUpdateProcessStatusService;
  }

  /**
   * @return The value of the {@code downloadPackageService} attribute
   */
  @Override
  protected DownloadPackageServiceBlocking downloadPackageService() {
    if ((lazyInitBitmap & DOWNLOAD_PACKAGE_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DOWNLOAD_PACKAGE_SERVICE_LAZY_INIT_BIT) == 0) {
          this.downloadPackageService = Objects.requireNonNull(super.downloadPackageService(), "downloadPackageService");
          lazyInitBitmap |= DOWNLOAD_PACKAGE_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return downloadPackageService;
  }

  /**
   * @return The value of the {@code bootvisorFileStreamingService} attribute
   */
  @Override
  protected BootvisorFileStreamingServiceBlocking bootvisorFileStreamingService() {
    if ((lazyInitBitmap & BOOTVISOR_FILE_STREAMING_SERVICE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & BOOTVISOR_FILE_STREAMING_SERVICE_LAZY_INIT_BIT) == 0) {
          this.bootvisorFileStreamingService = Objects.requireNonNull(super.bootvisorFileStreamingService(), "bootvisorFileStreamingService");
          lazyInitBitmap |= BOOTVISOR_FILE_STREAMING_SERVICE_LAZY_INIT_BIT;
        }
      }
    }
    return bootvisorFileStreamingService;
  }

  /**
   * @return The lazily computed value of the {@code diskBasedCacheFactory} attribute
   */
  @Override
  protected DiskBasedCacheFactory diskBasedCacheFactory() {
    if ((lazyInitBitmap & DISK_BASED_CACHE_FACTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DISK_BASED_CACHE_FACTORY_LAZY_INIT_BIT) == 0) {
          this.diskBasedCacheFactory = Objects.requireNonNull(super.diskBasedCacheFactory(), "diskBasedCacheFactory");
          lazyInitBitmap |= DISK_BASED_CACHE_FACTORY_LAZY_INIT_BIT;
        }
      }
    }
    return diskBasedCacheFactory;
  }

  /**
   * @return The lazily computed value of the {@code hashedManagedFileCache} attribute
   */
  @Override
  protected DiskBasedCache<HashedManagedFile, FileHash> hashedManagedFileCache() {
    if ((lazyInitBitmap & HASHED_MANAGED_FILE_CACHE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HASHED_MANAGED_FILE_CACHE_LAZY_INIT_BIT) == 0) {
          this.hashedManagedFileCache = Objects.requireNonNull(super.hashedManagedFileCache(), "hashedManagedFileCache");
          lazyInitBitmap |= HASHED_MANAGED_FILE_CACHE_LAZY_INIT_BIT;
        }
      }
    }
    return hashedManagedFileCache;
  }

  /**
   * @return The lazily computed value of the {@code fileSystemUtils} attribute
   */
  @Override
  protected FileSystemUtils fileSystemUtils() {
    if ((lazyInitBitmap & FILE_SYSTEM_UTILS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FILE_SYSTEM_UTILS_LAZY_INIT_BIT) == 0) {
          this.fileSystemUtils = Objects.requireNonNull(super.fileSystemUtils(), "fileSystemUtils");
          lazyInitBitmap |= FILE_SYSTEM_UTILS_LAZY_INIT_BIT;
        }
      }
    }
    return fileSystemUtils;
  }

  /**
   * @return The lazily computed value of the {@code hashedFileManager} attribute
   */
  @Override
  protected HashedFileManager hashedFileManager() {
    if ((lazyInitBitmap & HASHED_FILE_MANAGER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HASHED_FILE_MANAGER_LAZY_INIT_BIT) == 0) {
          this.hashedFileManager = Objects.requireNonNull(super.hashedFileManager(), "hashedFileManager");
          lazyInitBitmap |= HASHED_FILE_MANAGER_LAZY_INIT_BIT;
        }
      }
    }
    return hashedFileManager;
  }

  /**
   * @return The value of the {@code renderProcess} attribute
   */
  @Override
  protected RenderProcess renderProcess() {
    if ((lazyInitBitmap & RENDER_PROCESS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RENDER_PROCESS_LAZY_INIT_BIT) == 0) {
          this.renderProcess = Objects.requireNonNull(super.renderProcess(), "renderProcess");
          lazyInitBitmap |= RENDER_PROCESS_LAZY_INIT_BIT;
        }
      }
    }
    return renderProcess;
  }

  /**
   * @return The value of the {@code mavenPluginManager} attribute
   */
  @Override
  protected MavenFileManager<MavenCoordinates> mavenPluginManager() {
    if ((lazyInitBitmap & MAVEN_PLUGIN_MANAGER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & MAVEN_PLUGIN_MANAGER_LAZY_INIT_BIT) == 0) {
          this.mavenPluginManager = Objects.requireNonNull(super.mavenPluginManager(), "mavenPluginManager");
          lazyInitBitmap |= MAVEN_PLUGIN_MANAGER_LAZY_INIT_BIT;
        }
      }
    }
    return mavenPluginManager;
  }

  /**
   * @return The value of the {@code mavenArtifactManager} attribute
   */
  @Override
  protected MavenFileManager<MavenCoordinate> mavenArtifactManager() {
    if ((lazyInitBitmap & MAVEN_ARTIFACT_MANAGER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & MAVEN_ARTIFACT_MANAGER_LAZY_INIT_BIT) == 0) {
          this.mavenArtifactManager = Objects.requireNonNull(super.mavenArtifactManager(), "mavenArtifactManager");
          lazyInitBitmap |= MAVEN_ARTIFACT_MANAGER_LAZY_INIT_BIT;
        }
      }
    }
    return mavenArtifactManager;
  }

  /**
   * @return The value of the {@code fileStreamingServiceV2Blocking} attribute
   */
  @Override
  protected FileStreamingServiceV2Blocking fileStreamingServiceV2Blocking() {
    if ((lazyInitBitmap & FILE_STREAMING_SERVICE_V2_BLOCKING_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FILE_STREAMING_SERVICE_V2_BLOCKING_LAZY_INIT_BIT) == 0) {
          this.fileStreamingServiceV2Blocking = Objects.requireNonNull(super.fileStreamingServiceV2Blocking(), "fileStreamingServiceV2Blocking");
          lazyInitBitmap |= FILE_STREAMING_SERVICE_V2_BLOCKING_LAZY_INIT_BIT;
        }
      }
    }
    return fileStreamingServiceV2Blocking;
  }

  /**
   * @return The lazily computed value of the {@code unpackingDirectoryResolver} attribute
   */
  @Override
  protected UnpackingDirectoryResolver unpackingDirectoryResolver() {
    if ((lazyInitBitmap & UNPACKING_DIRECTORY_RESOLVER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & UNPACKING_DIRECTORY_RESOLVER_LAZY_INIT_BIT) == 0) {
          this.unpackingDirectoryResolver = Objects.requireNonNull(super.unpackingDirectoryResolver(), "unpackingDirectoryResolver");
          lazyInitBitmap |= UNPACKING_DIRECTORY_RESOLVER_LAZY_INIT_BIT;
        }
      }
    }
    return unpackingDirectoryResolver;
  }

  /**
   * @return The lazily computed value of the {@code temporaryFileManager} attribute
   */
  @Override
  protected TemporaryFileManager temporaryFileManager() {
    if ((lazyInitBitmap & TEMPORARY_FILE_MANAGER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TEMPORARY_FILE_MANAGER_LAZY_INIT_BIT) == 0) {
          this.temporaryFileManager = Objects.requireNonNull(super.temporaryFileManager(), "temporaryFileManager");
          lazyInitBitmap |= TEMPORARY_FILE_MANAGER_LAZY_INIT_BIT;
        }
      }
    }
    return temporaryFileManager;
  }

  /**
   * @return The lazily computed value of the {@code unpackZip} attribute
   */
  @Override
  protected UnpackZip unpackZip() {
    if ((lazyInitBitmap & UNPACK_ZIP_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & UNPACK_ZIP_LAZY_INIT_BIT) == 0) {
          this.unpackZip = Objects.requireNonNull(super.unpackZip(), "unpackZip");
          lazyInitBitmap |= UNPACK_ZIP_LAZY_INIT_BIT;
        }
      }
    }
    return unpackZip;
  }

  /**
   * @return The lazily computed value of the {@code globalManagedFiles} attribute
   */
  @Override
  protected GlobalManagedFiles globalManagedFiles() {
    if ((lazyInitBitmap & GLOBAL_MANAGED_FILES_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & GLOBAL_MANAGED_FILES_LAZY_INIT_BIT) == 0) {
          this.globalManagedFiles = Objects.requireNonNull(super.globalManagedFiles(), "globalManagedFiles");
          lazyInitBitmap |= GLOBAL_MANAGED_FILES_LAZY_INIT_BIT;
        }
      }
    }
    return globalManagedFiles;
  }

  /**
   * @return The lazily computed value of the {@code deleteDirectory} attribute
   */
  @Override
  protected DeleteDirectory deleteDirectory() {
    if ((lazyInitBitmap & DELETE_DIRECTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DELETE_DIRECTORY_LAZY_INIT_BIT) == 0) {
          this.deleteDirectory = Objects.requireNonNull(super.deleteDirectory(), "deleteDirectory");
          lazyInitBitmap |= DELETE_DIRECTORY_LAZY_INIT_BIT;
        }
      }
    }
    return deleteDirectory;
  }

  /**
   * @return The lazily computed value of the {@code packages} attribute
   */
  @Override
  protected Packages packages() {
    if ((lazyInitBitmap & PACKAGES_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PACKAGES_LAZY_INIT_BIT) == 0) {
          this.packages = Objects.requireNonNull(super.packages(), "packages");
          lazyInitBitmap |= PACKAGES_LAZY_INIT_BIT;
        }
      }
    }
    return packages;
  }

  /**
   * @return The lazily computed value of the {@code diskExtractedSlsPackageCache} attribute
   */
  @Override
  protected DiskExtractedSlsPackagesCache diskExtractedSlsPackageCache() {
    if ((lazyInitBitmap & DISK_EXTRACTED_SLS_PACKAGE_CACHE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DISK_EXTRACTED_SLS_PACKAGE_CACHE_LAZY_INIT_BIT) == 0) {
          this.diskExtractedSlsPackageCache = Objects.requireNonNull(super.diskExtractedSlsPackageCache(), "diskExtractedSlsPackageCache");
          lazyInitBitmap |= DISK_EXTRACTED_SLS_PACKAGE_CACHE_LAZY_INIT_BIT;
        }
      }
    }
    return diskExtractedSlsPackageCache;
  }

  /**
   * @return The lazily computed value of the {@code diskSlsJarPackagesCache} attribute
   */
  @Override
  protected DiskSlsJarPackagesCache diskSlsJarPackagesCache() {
    if ((lazyInitBitmap & DISK_SLS_JAR_PACKAGES_CACHE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DISK_SLS_JAR_PACKAGES_CACHE_LAZY_INIT_BIT) == 0) {
          this.diskSlsJarPackagesCache = Objects.requireNonNull(super.diskSlsJarPackagesCache(), "diskSlsJarPackagesCache");
          lazyInitBitmap |= DISK_SLS_JAR_PACKAGES_CACHE_LAZY_INIT_BIT;
        }
      }
    }
    return diskSlsJarPackagesCache;
  }

  /**
   * @return The lazily computed value of the {@code packageVerifier} attribute
   */
  @Override
  protected PackageVerifier packageVerifier() {
    if ((lazyInitBitmap & PACKAGE_VERIFIER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & PACKAGE_VERIFIER_LAZY_INIT_BIT) == 0) {
          this.packageVerifier = Objects.requireNonNull(super.packageVerifier(), "packageVerifier");
          lazyInitBitmap |= PACKAGE_VERIFIER_LAZY_INIT_BIT;
        }
      }
    }
    return packageVerifier;
  }

  /**
   * @return The lazily computed value of the {@code jarVerifier} attribute
   */
  @Override
  protected JarVerifier jarVerifier() {
    if ((lazyInitBitmap & JAR_VERIFIER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JAR_VERIFIER_LAZY_INIT_BIT) == 0) {
          this.jarVerifier = Objects.requireNonNull(super.jarVerifier(), "jarVerifier");
          lazyInitBitmap |= JAR_VERIFIER_LAZY_INIT_BIT;
        }
      }
    }
    return jarVerifier;
  }

  /**
   * @return The lazily computed value of the {@code bytesSignatureVerifier} attribute
   */
  @Override
  protected FileSignatureVerifier bytesSignatureVerifier() {
    if ((lazyInitBitmap & BYTES_SIGNATURE_VERIFIER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & BYTES_SIGNATURE_VERIFIER_LAZY_INIT_BIT) == 0) {
          this.bytesSignatureVerifier = Objects.requireNonNull(super.bytesSignatureVerifier(), "bytesSignatureVerifier");
          lazyInitBitmap |= BYTES_SIGNATURE_VERIFIER_LAZY_INIT_BIT;
        }
      }
    }
    return bytesSignatureVerifier;
  }

  /**
   * @return The lazily computed value of the {@code tokenProvider} attribute
   */
  @Override
  protected ReadWriteTokenProvider tokenProvider() {
    if ((lazyInitBitmap & TOKEN_PROVIDER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TOKEN_PROVIDER_LAZY_INIT_BIT) == 0) {
          this.tokenProvider = Objects.requireNonNull(super.tokenProvider(), "tokenProvider");
          lazyInitBitmap |= TOKEN_PROVIDER_LAZY_INIT_BIT;
        }
      }
    }
    return tokenProvider;
  }

  /**
   * @return The lazily computed value of the {@code jarTrustStore} attribute
   */
  @Override
  protected KeyStore jarTrustStore() {
    if ((lazyInitBitmap & JAR_TRUST_STORE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JAR_TRUST_STORE_LAZY_INIT_BIT) == 0) {
          this.jarTrustStore = Objects.requireNonNull(super.jarTrustStore(), "jarTrustStore");
          lazyInitBitmap |= JAR_TRUST_STORE_LAZY_INIT_BIT;
        }
      }
    }
    return jarTrustStore;
  }

  /**
   * @return The lazily computed value of the {@code clock} attribute
   */
  @Override
  protected Clock clock() {
    if ((lazyInitBitmap & CLOCK_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & CLOCK_LAZY_INIT_BIT) == 0) {
          this.clock = Objects.requireNonNull(super.clock(), "clock");
          lazyInitBitmap |= CLOCK_LAZY_INIT_BIT;
        }
      }
    }
    return clock;
  }

  /**
   * Construct a new immutable {@code Instances} instance.
   * @param witchcraft The value for the {@code witchcraft} attribute
   * @param installConfiguration The value for the {@code installConfiguration} attribute
   * @param refreshableRuntimeConfiguration The value for the {@code refreshableRuntimeConfiguration} attribute
   * @return An immutable Instances instance
   */
  public static ImmutableInstances of(Witchcraft witchcraft, BootvisorInstallConfiguration installConfiguration, Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
    return new ImmutableInstances(witchcraft, installConfiguration, refreshableRuntimeConfiguration);
  }

  /**
   * Creates an immutable copy of a {@link Instances} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Instances instance
   */
  public static ImmutableInstances copyOf(Instances instance) {
    if (instance instanceof ImmutableInstances) {
      return (ImmutableInstances) instance;
    }
    return ImmutableInstances.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInstances ImmutableInstances}.
   * <pre>
   * ImmutableInstances.builder()
   *    .witchcraft(com.palantir.witchcraft.Witchcraft) // required {@link Instances#witchcraft() witchcraft}
   *    .installConfiguration(com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration) // required {@link Instances#installConfiguration() installConfiguration}
   *    .refreshableRuntimeConfiguration(com.palantir.witchcraft.config.Refreshable&lt;com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration&gt;) // required {@link Instances#refreshableRuntimeConfiguration() refreshableRuntimeConfiguration}
   *    .build();
   * </pre>
   * @return A new ImmutableInstances builder
   */
  public static ImmutableInstances.Builder builder() {
    return new ImmutableInstances.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInstances ImmutableInstances}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Instances", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_WITCHCRAFT = 0x1L;
    private static final long INIT_BIT_INSTALL_CONFIGURATION = 0x2L;
    private static final long INIT_BIT_REFRESHABLE_RUNTIME_CONFIGURATION = 0x4L;
    private long initBits = 0x7L;

    private @Nullable Witchcraft witchcraft;
    private @Nullable BootvisorInstallConfiguration installConfiguration;
    private @Nullable Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Instances} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Instances instance) {
      Objects.requireNonNull(instance, "instance");
      witchcraft(instance.witchcraft());
      installConfiguration(instance.installConfiguration());
      refreshableRuntimeConfiguration(instance.refreshableRuntimeConfiguration());
      return this;
    }

    /**
     * Initializes the value for the {@link Instances#witchcraft() witchcraft} attribute.
     * @param witchcraft The value for witchcraft 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder witchcraft(Witchcraft witchcraft) {
      this.witchcraft = Objects.requireNonNull(witchcraft, "witchcraft");
      initBits &= ~INIT_BIT_WITCHCRAFT;
      return this;
    }

    /**
     * Initializes the value for the {@link Instances#installConfiguration() installConfiguration} attribute.
     * @param installConfiguration The value for installConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder installConfiguration(BootvisorInstallConfiguration installConfiguration) {
      this.installConfiguration = Objects.requireNonNull(installConfiguration, "installConfiguration");
      initBits &= ~INIT_BIT_INSTALL_CONFIGURATION;
      return this;
    }

    /**
     * Initializes the value for the {@link Instances#refreshableRuntimeConfiguration() refreshableRuntimeConfiguration} attribute.
     * @param refreshableRuntimeConfiguration The value for refreshableRuntimeConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder refreshableRuntimeConfiguration(Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
      this.refreshableRuntimeConfiguration = Objects.requireNonNull(refreshableRuntimeConfiguration, "refreshableRuntimeConfiguration");
      initBits &= ~INIT_BIT_REFRESHABLE_RUNTIME_CONFIGURATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableInstances ImmutableInstances}.
     * @return An immutable instance of Instances
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableInstances build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInstances(null, witchcraft, installConfiguration, refreshableRuntimeConfiguration);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_WITCHCRAFT) != 0) attributes.add("witchcraft");
      if ((initBits & INIT_BIT_INSTALL_CONFIGURATION) != 0) attributes.add("installConfiguration");
      if ((initBits & INIT_BIT_REFRESHABLE_RUNTIME_CONFIGURATION) != 0) attributes.add("refreshableRuntimeConfiguration");
      return "Cannot build Instances, some of required attributes are not set " + attributes;
    }
  }
}
