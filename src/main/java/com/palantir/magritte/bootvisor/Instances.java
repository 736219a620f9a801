/*
 * Wires the bootvisor's components into one object graph from three inputs: the Witchcraft server,
 * the install configuration and a refreshable runtime configuration. It builds coordinator
 * clients, caches, verifiers and process tracking, plus the background loops that poll for
 * requests, send heartbeats, refresh tokens and apply retention. Most components are lazy
 * attributes: the first call constructs one, and later calls return that same instance, so a
 * single process listener, token provider, heartbeat monitor and delete helper are shared by every
 * consumer. Requests from the coordinator go from the polling task through a visitor to start,
 * stop or download executors, each wrapped with metrics and error reporting. Settings are read
 * either from the runtimeConfiguration snapshot, fixed at first access, or through mapped
 * refreshables and suppliers that re-read the current value.
 */
package com.palantir.magritte.bootvisor;

import com.codahale.metrics.jvm.GarbageCollectorMetricSet;
import com.codahale.metrics.jvm.JvmAttributeGaugeSet;
import com.codahale.metrics.jvm.MemoryUsageGaugeSet;
import com.codahale.metrics.jvm.ThreadStatesGaugeSet;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ImmutableList;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.autostart.AgentAutoStarter;
import com.palantir.magritte.bootvisor.autostart.StartAgentBootvisorStartupTask;
import com.palantir.magritte.bootvisor.background.BackgroundTask;
import com.palantir.magritte.bootvisor.bootstrapper.BootvisorBootstrapperControllerService;
import com.palantir.magritte.bootvisor.cache.DiskBasedCache;
import com.palantir.magritte.bootvisor.cache.DiskBasedCacheFactory;
import com.palantir.magritte.bootvisor.cache.DiskCacheEntry;
import com.palantir.magritte.bootvisor.cache.DiskSlsJarPackagesCache;
import com.palantir.magritte.bootvisor.config.BootvisorEnvironmentInformation;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.config.EncryptionConfiguration;
import com.palantir.magritte.bootvisor.config.EnvironmentProxyConfiguration;
import com.palantir.magritte.bootvisor.contents.DefaultManagedFileLoader;
import com.palantir.magritte.bootvisor.contents.DefaultMetadataStore;
import com.palantir.magritte.bootvisor.contents.maven.DefaultMavenFileManager;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileCache;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileManager;
import com.palantir.magritte.bootvisor.contents.maven.MavenMetadataFileHandler;
import com.palantir.magritte.bootvisor.diagnostic.DiagnosticCheck;
import com.palantir.magritte.bootvisor.extracted.DiskExtractedSlsPackagesCache;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.files.BootvisorFileStreamingServiceBlocking;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.FileStreamingServiceV2Blocking;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.host.BootvisorInfoProvider;
import com.palantir.magritte.bootvisor.host.HostInformation;
import com.palantir.magritte.bootvisor.logging.LogHarvestManager;
import com.palantir.magritte.bootvisor.logging.WitchcraftScheduledLogReporter;
import com.palantir.magritte.bootvisor.metrics.CoordinatorMetricsReporter;
import com.palantir.magritte.bootvisor.packages.DownloadPackageServiceBlocking;
import com.palantir.magritte.bootvisor.process.BootvisorRunningProcessesService;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.retracker.ProcessRetrackingService;
import com.palantir.magritte.bootvisor.render.GlobalManagedFiles;
import com.palantir.magritte.bootvisor.render.HashedFileManager;
import com.palantir.magritte.bootvisor.render.RenderInlineFile;
import com.palantir.magritte.bootvisor.render.RenderProcess;
import com.palantir.magritte.bootvisor.render.UnpackingDirectoryResolver;
import com.palantir.magritte.bootvisor.request.BootvisorRequestPollingServiceBlocking;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.requests.DispatchingBootvisorRequestV2Visitor;
import com.palantir.magritte.bootvisor.requests.DownloadRequestExecutor;
import com.palantir.magritte.bootvisor.requests.ErrorHandlingRequestExecutor;
import com.palantir.magritte.bootvisor.requests.InstrumentedRequestExecutor;
import com.palantir.magritte.bootvisor.requests.ProcessStatusEvents;
import com.palantir.magritte.bootvisor.requests.RequestExecutor;
import com.palantir.magritte.bootvisor.requests.RunProcessExecutor;
import com.palantir.magritte.bootvisor.requests.StopProcessExecutor;
import com.palantir.magritte.bootvisor.retention.BasicRetention;
import com.palantir.magritte.bootvisor.retention.CompositeRetention;
import com.palantir.magritte.bootvisor.retention.DefaultProcessDirectoryResolver;
import com.palantir.magritte.bootvisor.retention.JdkRetention;
import com.palantir.magritte.bootvisor.retention.Retention;
import com.palantir.magritte.bootvisor.retention.StaleProcessRemover;
import com.palantir.magritte.bootvisor.signing.CertificatePathVerifier;
import com.palantir.magritte.bootvisor.signing.FileSignatureVerifier;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.magritte.bootvisor.signing.PackageVerifier;
import com.palantir.magritte.bootvisor.signing.RsaPublicKeyLoader;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.magritte.bootvisor.token.ReadWriteTokenProvider;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.unpack.UnpackZip;
import com.palantir.magritte.bootvisor.utils.DefaultJdkChecker;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.magritte.bootvisor.version.BootvisorVersion;
import com.palantir.magritte.coordinator.BootvisorHostInfoService;
import com.palantir.magritte.coordinator.MetricsStreamingService;
import com.palantir.magritte.coordinator.RefreshTokenService;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.magritte.download.DirectDownloadBootstrapperService;
import com.palantir.magritte.download.PreSharedSecretHeader;
import com.palantir.magritte.host.BootvisorInfo;
import com.palantir.polling.InfiniteLoop;
import com.palantir.polling.InfiniteLoopTask;
import com.palantir.polling.NextRun;
import com.palantir.polling.TimedTask;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.witchcraft.Witchcraft;
import com.palantir.witchcraft.config.Refreshable;
import com.palantir.witchcraft.jackson.WitchcraftObjectMappers;
import com.palantir.witchcraft.lifecycle.ExecutorFactory;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;
import com.palantir.witchcraft.lifecycle.ManagedScheduledTask;
import com.palantir.witchcraft.lifecycle.ManagedScheduledTaskConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PublicKey;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.immutables.value.Value;

/**
 * Immutables generates ImmutableInstances from this abstract class. The three parameter attributes
 * become the arguments of its of factory, and each lazy attribute is computed on first access and
 * then cached in the instance. Because attributes call one another, asking for one component can
 * build a chain of others, including coordinator clients and files read from disk.
 */
@DoNotLog
@Value.Immutable
public abstract class Instances {

    private static final SafeLogger log = SafeLoggerFactory.get(Instances.class);

    /**
     * Relative path, so it resolves against the process working directory. The plugin cache, the
     * artifact cache and one retention entry all use this same root.
     */
    private static final Path MAVEN_ROOT = Paths.get("var/data/maven");

    /**
     * Passes the three inputs to the generated of factory in parameter order. Lazy attributes are
     * not computed until something first asks for them.
     */
    public static Instances from(
            Witchcraft witchcraft,
            BootvisorInstallConfiguration installConfiguration,
            Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration) {
        return ImmutableInstances.of(witchcraft, installConfiguration, refreshableRuntimeConfiguration);
    }

    @Value.Parameter
    protected abstract Witchcraft witchcraft();

    @Value.Parameter
    protected abstract BootvisorInstallConfiguration installConfiguration();

    /**
     * Source of live settings. Lambdas and mapped values built from it see later refreshes, unlike
     * values read through runtimeConfiguration().
     */
    @Value.Parameter
    protected abstract Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration();

    /**
     * Snapshot taken on first access and then cached. Values read through it, such as loop
     * intervals, the coordinator service name and the coordinator public key, keep that first
     * value even after the refreshable changes.
     */
    @Value.Lazy
    public BootvisorRuntimeConfiguration runtimeConfiguration() {
        return refreshableRuntimeConfiguration().current();
    }

    /**
     * Builds the request loop. The visitor routes each polled request to the start, stop or
     * download executor, and each executor is wrapped with the status event factory that matches
     * its failure. The start and download executors are created inline, while the stop executor is
     * the shared lazy instance that shutdownChildrenOnStop also uses.
     */
    @Value.Lazy
    public ManagedLifeCycle infiniteRequestPolling() {
        BootvisorRequestV2.Visitor<Void> requestVisitor = new DispatchingBootvisorRequestV2Visitor(
                wrapExecutor(
                        "start",
                        ProcessStatusEvents::failedToStart,
                        new RunProcessExecutor(
                                renderProcess(),
                                initScript(),
                                installConfiguration().cacheStateFile(),
                                processHeartbeatMonitor(),
                                processListener(),
                                refreshableRuntimeConfiguration().map(BootvisorRuntimeConfiguration::useCachedBootstrapperVersion),
                                logHarvestManager())),
                wrapExecutor("stop", ProcessStatusEvents::failedToStop, stopProcessExecutor()),
                wrapExecutor(
                        "download",
                        ProcessStatusEvents::failedToDownload,
                        new DownloadRequestExecutor(
                                packages(), hashedFileManager(), mavenPluginManager(), mavenArtifactManager(), processListener())));

        // The polling interval is passed as a mapped refreshable, so changes to
        // requestPollingInterval reach the running task. The handler makes each request accept the
        // visitor built above.
        return PollForRequestTask.create(
                witchcraft().executors(),
                tokenProvider(),
                coordinatorClient(BootvisorRequestPollingServiceBlocking.class),
                refreshableRuntimeConfiguration().map(BootvisorRuntimeConfiguration::requestPollingInterval),
                request -> request.accept(requestVisitor));
    }

    /**
     * Shared lazily, so the request path and shutdown stop processes with the same heartbeat
     * monitor, init script and listener.
     */
    @Value.Lazy
    protected StopProcessExecutor stopProcessExecutor() {
        return new StopProcessExecutor(
                initScript(),
                processHeartbeatMonitor(),
                processListener());
    }

    /**
     * Builds three layers. The instrumented layer wraps the delegate directly and tags its metrics
     * with type. The error-handling layer wraps that, and uses the auth header supplier, status
     * service, clock and eventFactory when a request fails. This method is not lazy, so each call
     * builds a new chain and calls RequestMetrics.of again.
     */
    private <T> RequestExecutor<T> wrapExecutor(
            String type,
            ErrorHandlingRequestExecutor.StatusEventFactory eventFactory,
            RequestExecutor<T> delegate) {
        return new ErrorHandlingRequestExecutor<>(
                authHeaderSupplier(),
                bootvisorUpdateProcessStatusService(),
                clock(),
                eventFactory,
                new InstrumentedRequestExecutor<>(type, RequestMetrics.of(witchcraft().taggedMetrics()), delegate));
    }

    /**
     * The interval is read once from the snapshot, so a refreshed processesUpdateInterval does not
     * change this loop. The runnable is the shared heartbeat monitor that also backs stopping,
     * retracking and shutdown.
     */
    @Value.Lazy
    public InfiniteLoop infiniteProcessHeartbeats() {
        Runnable runnable = processHeartbeatMonitor();
        InfiniteLoopTask task = TimedTask.create(runtimeConfiguration().processesUpdateInterval(), runnable);
        // Runs on the single-thread monitor executor, which is separate from the host heartbeat
        // executor.
        return new InfiniteLoop(task, monitoringThreads());
    }

    /**
     * Host heartbeats use pingInterval, read once from the snapshot. They run on their own
     * single-thread executor, so they do not share a thread with the process heartbeat loop.
     */
    @Value.Lazy
    public InfiniteLoop infiniteHeartbeat() {
        Runnable runnable = heartbeatTask();
        InfiniteLoopTask task = TimedTask.create(runtimeConfiguration().pingInterval(), runnable);
        return new InfiniteLoop(task, heartbeatThreads());
    }

    /**
     * The mapped refreshable is read only once, through get(), to set the default delay. A later
     * change to retentionRunInterval therefore does not reach this task. Each run starts a new
     * trace.
     */
    @Value.Lazy
    public BackgroundTask retentionScheduledTask() {
        Supplier<Duration> retentionRunInterval =
                refreshableRuntimeConfiguration().map(BootvisorRuntimeConfiguration::retentionRunInterval);

        return BackgroundTask.builder(executors(), "retention")
                .task(retention())
                .defaultDelay(retentionRunInterval.get())
                .withNewTrace(true)
                .build();
    }

    /**
     * Groups every store that can age out: stale process directories, the package jar cache, the
     * hashed file cache, extracted packages, the Maven root, the relative backups folder, the
     * temporary folder and JDK directories. The three BasicRetention entries share
     * retentionPeriodSupplier, so one configured period governs all of them.
     */
    @Value.Lazy
    protected Retention retention() {
        return new CompositeRetention(
                ImmutableList.of(
                        staleProcessRemover(),
                        diskSlsJarPackagesCache(),
                        hashedManagedFileCache(),
                        diskExtractedSlsPackageCache(),
                        new BasicRetention(
                                MAVEN_ROOT, deleteDirectory(), retentionPeriodSupplier()),
                        new BasicRetention(
                                Paths.get("backups"), deleteDirectory(), retentionPeriodSupplier()),
                        new BasicRetention(
                                installConfiguration().temporaryFolder(),
                                deleteDirectory(),
                                retentionPeriodSupplier()),
                        jdkRetention()));
    }

    /**
     * Looks under the relative jdk directory. It gets the same javaHome and processIndex instances
     * that the heartbeat monitor uses, plus a JDK checker and the shared delete helper.
     */
    @Value.Lazy
    protected JdkRetention jdkRetention() {
        return new JdkRetention(
                javaHome(),
                Paths.get("jdk"),
                processIndex(),
                new DefaultJdkChecker(),
                deleteDirectory());
    }

    /**
     * One index backed by processesStateFile. The heartbeat monitor, JDK retention and stale
     * process removal all share this one object.
     */
    @Value.Lazy
    protected ProcessIndex processIndex() {
        return new DefaultProcessIndex(installConfiguration().processesStateFile());
    }

    /**
     * Both lambdas run again on each call. The directory cap follows the current refreshable
     * value, and disk information for processesFolder is fetched fresh rather than captured when
     * the remover is built.
     */
    @Value.Lazy
    protected StaleProcessRemover staleProcessRemover() {
        return new StaleProcessRemover(
                new DefaultProcessDirectoryResolver(
                        installConfiguration().processesFolder(), initScript(), processIndex()),
                deleteDirectory(),
                retentionPeriodSupplier(),
                () -> refreshableRuntimeConfiguration().get().maximumProcessDirectoriesToRetain(),
                () -> fileSystemUtils().disk(installConfiguration().processesFolder()));
    }

    /**
     * The supplier object is cached, but each get computes a new cutoff: the clock's present
     * instant minus the current retentionPeriod. For a period of 7 days, the cutoff is exactly 7
     * days before the moment get is called. Caches and retention entries receive this same
     * supplier.
     */
    @Value.Lazy
    protected Supplier<Instant> retentionPeriodSupplier() {
        return () -> clock().instant().minus(refreshableRuntimeConfiguration().get().retentionPeriod());
    }

    /**
     * The retracker runs once on start and then at a fixed five-minute rate. Refreshable.only
     * wraps a constant, so configuration cannot change that rate. The retracker gets its own
     * scheduled executor.
     */
    @Value.Lazy
    protected ManagedScheduledTask agentProcessRetracker() {
        final AgentProcessRetracker agentProcessRetracker = new AgentProcessRetracker(
                processHeartbeatMonitor(),
                processListener(),
                installConfiguration().processesFolder(),
                initScript(),
                processRetrackingService(),
                authHeaderSupplier(),
                witchcraft().metrics());

        ManagedScheduledTaskConfig config = ManagedScheduledTaskConfig.builder()
                .clock(clock())
                .atFixedRate(Refreshable.only(Optional.of(Duration.ofMinutes(5))))
                .runOnStart(true)
                .scheduledExecutorService(executors().scheduled("agent-process-retracker").build())
                .task(agentProcessRetracker)
                .build();

        return ManagedScheduledTask.create(config);
    }

    /**
     * The token polling interval is converted to milliseconds once, from the snapshot; for
     * example, 30 seconds becomes 30000. The task talks through the shared token provider that the
     * auth header supplier reads.
     */
    @Value.Lazy
    public InfiniteLoop infiniteTokenRefresh() {
        InfiniteLoopTask task = new RefreshTokenTask(
                coordinatorClient(RefreshTokenService.class),
                tokenProvider(),
                NextRun.ofMillis(runtimeConfiguration().tokenPollingInterval().toMillis()));

        ScheduledExecutorService executor =
                executors().scheduled("token-refresh").numThreads(1).build();

        return new InfiniteLoop(task, executor);
    }

    /**
     * A download loop is built only when coordinatorPreSharedSecret is present. Without it, this
     * logs at debug and returns empty, and no task or executor is created.
     */
    @Value.Lazy
    public Optional<InfiniteLoop> infiniteTokenDownloadIfNeeded() {
        if (runtimeConfiguration().coordinatorPreSharedSecret().isEmpty()) {
            log.debug("No preSharedSecret set, will not try to download a token from the Coordinator");
            return Optional.empty();
        }
        // Wraps the secret in a header. The loop shares the token provider and the token polling
        // interval with the refresh loop and runs on its own single-thread executor.
        return Optional.of(new InfiniteLoop(
                new DownloadTokenTask(
                        coordinatorClient(DirectDownloadBootstrapperService.class),
                        tokenProvider(),
                        PreSharedSecretHeader.forSecret(runtimeConfiguration().coordinatorPreSharedSecret().get()),
                        installConfiguration().desiredAgentUsername(),
                        NextRun.ofMillis(runtimeConfiguration().tokenPollingInterval().toMillis())),
                executors().scheduled("token-download").numThreads(1).build()));
    }

    /**
     * The supplier asks the token provider on every get instead of caching a header, so each call
     * reflects whatever the provider returns at that moment. A failed read is logged and rethrown
     * as UncheckedIOException, so callers receive an unchecked failure rather than a missing
     * header.
     */
    @Value.Lazy
    protected Supplier<AuthHeader> authHeaderSupplier() {
        return () -> {
            Result<AuthHeader, IOException> result = tokenProvider().get();
            return result.unwrapOrElseThrow(exception -> {
                log.error("Unable to get a token to talk to the coordinator", exception);
                throw new UncheckedIOException("Unable to get a token to talk to the coordinator", exception);
            });
        };
    }

    /**
     * Uses the same heartbeat monitor and stop executor as request handling, so shutdown acts on
     * the processes that monitor tracks.
     */
    @Value.Lazy
    public ManagedLifeCycle shutdownChildrenOnStop() {
        return new ShutdownChildrenOnStop(processHeartbeatMonitor(), stopProcessExecutor());
    }

    /**
     * Not lazy, so each call runs the registration again.
     */
    protected void setupMetrics() {
        setupJvmMetrics();
    }

    /**
     * Registers four JVM metric sets under fixed prefixes in the Dropwizard registry. That
     * registry rejects a second metric with an existing name, so this must run only once per
     * registry.
     */
    private void setupJvmMetrics() {
        log.info("Setting up jvm metrics");
        witchcraft().metrics().register("jvm.attribute", new JvmAttributeGaugeSet());
        witchcraft().metrics().register("jvm.gc", new GarbageCollectorMetricSet());
        witchcraft().metrics().register("jvm.memory", new MemoryUsageGaugeSet());
        witchcraft().metrics().register("jvm.threads", new ThreadStatesGaugeSet());
    }

    /**
     * Not memoized: every call creates another single-thread executor and starts another reporter.
     * The period is the snapshot's metricsReportingInterval in milliseconds; for example, 60
     * seconds gives 60000.
     */
    protected void setupCoordinatorMetricsReporter() {
        final ScheduledExecutorService executor =
                executors().scheduled("metrics-reporter").numThreads(1).build();

        CoordinatorMetricsReporter.builder()
                .metricsStreamingService(metricsStreamingService())
                .serviceName("bootvisor")
                .metricRegistry(witchcraft().metrics())
                .name("bootvisorMetrics")
                .authHeaderSupplier(authHeaderSupplier())
                .clock(clock())
                .scheduledExecutorService(executor)
                .taggedMetricRegistry(witchcraft().taggedMetrics())
                .build()
                .scheduledReporter()
                .start(
                        runtimeConfiguration().metricsReportingInterval().toMillis(),
                        TimeUnit.MILLISECONDS);
    }

    /**
     * Each upload reads a fresh auth header and the version from the classpath, then sends the log
     * stream as a binary body. Logs come from the service folder under logReportingFolder, at the
     * snapshot's logsReportingInterval.
     */
    @Value.Lazy
    protected WitchcraftScheduledLogReporter scheduledLogReporter() {
        return new WitchcraftScheduledLogReporter(
                (logStream) -> logReportingService()
                        .reportServiceLogs(
                                authHeaderSupplier().get(),
                                "magritte-bootvisor",
                                BootvisorVersion.loadFromClasspath().getValue(),
                                BinaryRequestBody.of(logStream)),
                installConfiguration().logReportingFolder().resolve("service"),
                logReportingExecutorService(),
                runtimeConfiguration().logsReportingInterval());
    }

    /**
     * Shared, so the scheduled log reporter and the log harvest manager use one client.
     */
    @Value.Lazy
    protected LogReportingServiceBlocking logReportingService() {
        return coordinatorClient(LogReportingServiceBlocking.class);
    }

    /**
     * Harvesting gets a four-thread scheduled executor, unlike the single-thread pools used by the
     * other loops here.
     */
    @Value.Lazy
    protected LogHarvestManager logHarvestManager() {
        return new LogHarvestManager(
                executors().scheduled("log-harvester").numThreads(4).build(),
                authHeaderSupplier(),
                logReportingService(),
                witchcraft().taggedMetrics());
    }

    /**
     * Auto-start runs on its own one-thread fixed executor. The starter receives only the local
     * status listener, not the composite listener that also notifies the coordinator.
     */
    @Value.Lazy
    protected StartAgentBootvisorStartupTask agentStartupTask() {
        BootvisorBootstrapperControllerService bootstrapperControllerService =
                coordinatorClient(BootvisorBootstrapperControllerService.class);

        AgentAutoStarter agentAutoStarter = new AgentAutoStarter(
                authHeaderSupplier(),
                deleteDirectory(),
                unpackingDirectoryResolver(),
                bootstrapperControllerService,
                processHeartbeatMonitor(),
                localProcessStatusEventListener(),
                witchcraft().metrics());

        return new StartAgentBootvisorStartupTask(
                installConfiguration(),
                executors().fixed("auto-start").numThreads(1).build(),
                agentAutoStarter);
    }

    @Value.Lazy
    protected ScheduledExecutorService logReportingExecutorService() {
        return executors().scheduled("log-reporting").numThreads(1).build();
    }

    @Value.Lazy
    protected MetricsStreamingService metricsStreamingService() {
        return coordinatorClient(MetricsStreamingService.class);
    }

    @Value.Lazy
    protected ProcessRetrackingService processRetrackingService() {
        return coordinatorClient(ProcessRetrackingService.class);
    }

    /**
     * Central process tracker shared by request execution, process heartbeats, retracking,
     * auto-start and shutdown. It takes the token provider directly rather than the auth header
     * supplier.
     */
    @Value.Lazy
    protected ProcessHeartbeatMonitor processHeartbeatMonitor() {
        return new ProcessHeartbeatMonitor(
                coordinatorClient(BootvisorRunningProcessesService.class),
                processListener(),
                initScript(),
                clock(),
                tokenProvider(),
                processIndex(),
                javaHome());
    }

    @Value.Lazy
    protected BootvisorHostInfoService bootvisorHostInfoService() {
        return coordinatorClient(BootvisorHostInfoService.class);
    }

    /**
     * Built from the same host info client, token provider and host information as
     * connectivityCheck.
     */
    @Value.Lazy
    protected HeartbeatTask heartbeatTask() {
        return new HeartbeatTask(bootvisorHostInfoService(), tokenProvider(), hostInformation());
    }

    /**
     * Same inputs as heartbeatTask, plus the runtime snapshot.
     */
    @Value.Lazy
    protected DiagnosticCheck connectivityCheck() {
        return new DiagnosticCheck(
                bootvisorHostInfoService(), tokenProvider(), hostInformation(), runtimeConfiguration());
    }

    /**
     * Read from the running JVM's java.home system property the first time it is accessed, then
     * cached.
     */
    @Value.Lazy
    protected JavaHome javaHome() {
        return JavaHome.valueOf(System.getProperty("java.home"));
    }

    @Value.Lazy
    protected HostInformation hostInformation() {
        return HostInformation.of(bootvisorInfo(), installConfiguration(), fileSystemUtils());
    }

    /**
     * Combines the install product version with the managed flag from install configuration, then
     * keeps the instance info that results.
     */
    @Value.Lazy
    protected BootvisorInfo bootvisorInfo() {
        BootvisorInfoProvider bootvisorInfoProvider = BootvisorInfoProvider.of(
                installConfiguration().productVersion(),
                installConfiguration().isSkylabManaged());
        return bootvisorInfoProvider.getInstanceInfo();
    }

    /**
     * Status events go both to the coordinator notifier and to the shared local listener. A new
     * NotifyCoordinatorListener is built here rather than taken from notifyCoordinatorListener(),
     * so the two are separate objects.
     */
    @Value.Lazy
    protected ProcessListener processListener() {
        CompositeStatusEventListener statusEventListener = new CompositeStatusEventListener(
                new NotifyCoordinatorListener(bootvisorUpdateProcessStatusService(), authHeaderSupplier()),
                localProcessStatusEventListener());
        return new DefaultProcessListener(statusEventListener, logHarvestManager(), clock());
    }

    @Value.Lazy
    protected NotifyCoordinatorListener notifyCoordinatorListener() {
        return new NotifyCoordinatorListener(
                bootvisorUpdateProcessStatusService(),
                authHeaderSupplier());
    }

    @Value.Lazy
    protected LocalProcessStatusEventListener localProcessStatusEventListener() {
        return new LocalProcessStatusEventListener();
    }

    /**
     * The init script is built from the process environment, so proxy and environment variables
     * are fixed on first access.
     */
    @Value.Lazy
    protected InitScript initScript() {
        return InitScripts.initScript(processEnvironment());
    }

    /**
     * Proxy variables are added first, then the bootvisor environment information. When no proxy
     * is configured, the proxy part is an empty map.
     */
    @Value.Lazy
    protected ProcessEnvironment processEnvironment() {
        Map<String, String> proxyConfiguration = runtimeConfiguration()
                .proxyConfiguration()
                .map(EnvironmentProxyConfiguration::toEnvironment)
                .orElseGet(Collections::emptyMap);

        return ProcessEnvironment.builder()
                .putAllEnvironmentVariables(proxyConfiguration)
                .putAllEnvironmentVariables(BootvisorEnvironmentInformation.createEnvironmentVariables())
                .build();
    }

    @Value.Lazy
    protected ScheduledExecutorService monitoringThreads() {
        return executors().scheduled("monitor").numThreads(1).build();
    }

    @Value.Lazy
    protected ScheduledExecutorService heartbeatThreads() {
        return executors().scheduled("heartbeat").numThreads(1).build();
    }

    /**
     * One executor factory from Witchcraft, shared by every named pool in this class.
     */
    @Value.Lazy
    protected ExecutorFactory executors() {
        return witchcraft().executors();
    }

    @Value.Lazy
    protected BootvisorUpdateProcessStatusService bootvisorUpdateProcessStatusService() {
        return coordinatorClient(BootvisorUpdateProcessStatusService.class);
    }

    @Value.Lazy
    protected DownloadPackageServiceBlocking downloadPackageService() {
        return coordinatorClient(DownloadPackageServiceBlocking.class);
    }

    @Value.Lazy
    protected BootvisorFileStreamingServiceBlocking bootvisorFileStreamingService() {
        return coordinatorClient(BootvisorFileStreamingServiceBlocking.class);
    }

    @Value.Lazy
    protected DiskBasedCacheFactory diskBasedCacheFactory() {
        return new DiskBasedCacheFactory(
                fileSystemUtils(),
                deleteDirectory(),
                clock(),
                retentionPeriodSupplier());
    }

    /**
     * The index lives at var/data/hashed-file-cache/index.json, relative to the working directory.
     * Jackson reads and writes it as a map from file hash to cache entry, and the anonymous
     * TypeReference subclass keeps those generic types.
     */
    @Value.Lazy
    protected DiskBasedCache<HashedManagedFile, FileHash> hashedManagedFileCache() {
        Path cacheRoot = Paths.get("var", "data", "hashed-file-cache");

        boolean scalaEnabled = false;
        JsonFileBackedMap<FileHash, DiskCacheEntry> diskIndex = new JsonFileBackedMap<>(
                cacheRoot.resolve("index.json"),
                WitchcraftObjectMappers.createDefaultJsonObjectMapper(scalaEnabled),
                new TypeReference<Map<FileHash, DiskCacheEntry>>() {});

        return diskBasedCacheFactory().forHashedManagedFiles(cacheRoot, diskIndex);
    }

    @Value.Lazy
    protected FileSystemUtils fileSystemUtils() {
        return new FileSystemUtils();
    }

    /**
     * Receives the file streaming client, the token provider, the jar verifier, the temporary file
     * manager and the shared hashed cache, which is also a retention member.
     */
    @Value.Lazy
    protected HashedFileManager hashedFileManager() {
        return new HashedFileManager(
                fileStreamingServiceV2Blocking(),
                tokenProvider(),
                jarVerifier(),
                temporaryFileManager(),
                hashedManagedFileCache(),
                fileSystemUtils());
    }

    /**
     * Allowed managed file extensions are read once from the snapshot. The loader draws on Maven
     * plugins, hashed files, inline content checked by the jar verifier, and Maven artifacts.
     * Global managed files come from the shared instance.
     */
    @Value.Lazy
    protected RenderProcess renderProcess() {
        return new RenderProcess(
                packages(),
                unpackingDirectoryResolver(),
                new DefaultManagedFileLoader(
                        runtimeConfiguration().allowedManagedFileExtensions(),
                        mavenPluginManager(),
                        hashedFileManager(),
                        new RenderInlineFile(jarVerifier()),
                        mavenArtifactManager()),
                globalManagedFiles());
    }

    /**
     * Maps coordinates to a relative cache path: group dots become directories, followed by the
     * artifact, the version value and a jar named artifact-version. For group com.example and
     * artifact tool, the path begins com/example/tool. The fetcher calls the plugin download
     * endpoint with a freshly supplied auth header.
     */
    @Value.Lazy
    protected MavenFileManager<MavenCoordinates> mavenPluginManager() {
        return new DefaultMavenFileManager<>(
                authHeaderSupplier(),
                new MavenFileCache<>(
                        MAVEN_ROOT,
                        clock(),
                        new DefaultMetadataStore<>(
                                new MavenMetadataFileHandler(ObjectMappers.newClientObjectMapper()),
                                clock()),
                        coordinates -> Path.of(coordinates.group().replace(".", "/"))
                                .resolve(coordinates.artifact())
                                .resolve(coordinates.version().getValue())
                                .resolve(coordinates.artifact() + "-" + coordinates.version() + ".jar")),
                (authSupplier, resourceIdentifier, mavenCoordinates) -> fileStreamingServiceV2Blocking()
                        .getManagedPluginMavenFile(
                                authSupplier.get(),
                                resourceIdentifier,
                                mavenCoordinates));
    }

    /**
     * A separate cache instance under the same MAVEN_ROOT. For group com.example, name tool,
     * version 1.0 and artifactName tool-1.0.jar, the relative path is
     * com/example/tool/1.0/tool-1.0.jar. Files are fetched from the artifacts endpoint.
     */
    @Value.Lazy
    protected MavenFileManager<MavenCoordinate> mavenArtifactManager() {
        return new DefaultMavenFileManager<>(
                authHeaderSupplier(),
                new MavenFileCache<>(
                        MAVEN_ROOT,
                        clock(),
                        new DefaultMetadataStore<>(
                                new MavenMetadataFileHandler(ObjectMappers.newClientObjectMapper()),
                                clock()),
                        coordinate -> Path.of(coordinate.group().replace(".", "/"))
                                .resolve(coordinate.name())
                                .resolve(coordinate.version())
                                .resolve(coordinate.artifactName())),
                (authSupplier, resourceIdentifier, mavenCoordinate) -> fileStreamingServiceV2Blocking()
                        .getMavenFileFromArtifacts(
                                authSupplier.get(),
                                resourceIdentifier,
                                mavenCoordinate));
    }

    @Value.Lazy
    protected FileStreamingServiceV2Blocking fileStreamingServiceV2Blocking() {
        return coordinatorClient(FileStreamingServiceV2Blocking.class);
    }

    @Value.Lazy
    protected UnpackingDirectoryResolver unpackingDirectoryResolver() {
        return new UnpackingDirectoryResolver(installConfiguration().processesFolder());
    }

    @Value.Lazy
    protected TemporaryFileManager temporaryFileManager() {
        return new TemporaryFileManager(installConfiguration().temporaryFolder());
    }

    @Value.Lazy
    protected UnpackZip unpackZip() {
        return new UnpackZip();
    }

    /**
     * The InitKeyPair result is discarded after loading or generating, and GlobalManagedFiles
     * receives only the encryption configuration.
     */
    @Value.Lazy
    protected GlobalManagedFiles globalManagedFiles() {
        EncryptionConfiguration encryptionConfiguration = installConfiguration().sourceEncryptionConfiguration();
        InitKeyPair initKeyPair = new InitKeyPair(encryptionConfiguration);
        initKeyPair.getOrGenerateKeyPair(); // surface key pair errors during setup
        return new GlobalManagedFiles(encryptionConfiguration);
    }

    @Value.Lazy
    protected DeleteDirectory deleteDirectory() {
        return new DeleteDirectory();
    }

    /**
     * The downloader is created here and not shared. Handling of unverified files follows the live
     * keepUnverifiedFiles value.
     */
    @Value.Lazy
    protected Packages packages() {
        PackageDownloader downloader =
                new PackageDownloader(downloadPackageService(), tokenProvider(), temporaryFileManager());
        return new Packages(
                diskSlsJarPackagesCache(),
                downloader,
                packageVerifier(),
                diskExtractedSlsPackageCache(),
                deleteDirectory(),
                refreshableRuntimeConfiguration().map(BootvisorRuntimeConfiguration::keepUnverifiedFiles));
    }

    /**
     * Receives both binariesFolder and processesFolder, the shared zip unpacker and the retention
     * cutoff. The same instance also serves as a retention member.
     */
    @Value.Lazy
    protected DiskExtractedSlsPackagesCache diskExtractedSlsPackageCache() {
        return new DiskExtractedSlsPackagesCache(
                installConfiguration().binariesFolder(),
                unpackZip(),
                deleteDirectory(),
                installConfiguration().processesFolder(),
                fileSystemUtils(),
                retentionPeriodSupplier());
    }

    /**
     * Signature checks on cached jars can be turned on or off through the live
     * disableCacheSignatureVerification value, without a restart.
     */
    @Value.Lazy
    protected DiskSlsJarPackagesCache diskSlsJarPackagesCache() {
        return new DiskSlsJarPackagesCache(
                installConfiguration().cacheFolder(),
                installConfiguration().cacheStateFile(),
                deleteDirectory(),
                fileSystemUtils(),
                retentionPeriodSupplier(),
                refreshableRuntimeConfiguration().map(BootvisorRuntimeConfiguration::disableCacheSignatureVerification),
                clock());
    }

    /**
     * Pairs the coordinator-key signature check with the certificate-based jar check.
     */
    @Value.Lazy
    protected PackageVerifier packageVerifier() {
        return new PackageVerifier(
                bytesSignatureVerifier(),
                jarVerifier());
    }

    @Value.Lazy
    protected JarVerifier jarVerifier() {
        CertificatePathVerifier certificatePathVerifier = new CertificatePathVerifier(jarTrustStore());
        return new JarVerifier(certificatePathVerifier);
    }

    /**
     * Any runtime failure while decoding the Base64 key or building the RSA key is rethrown as
     * SafeIllegalArgumentException, with the cause kept. The key is read from the snapshot, so a
     * refreshed key is not seen once this verifier exists.
     */
    @Value.Lazy
    protected FileSignatureVerifier bytesSignatureVerifier() {
        try {
            String publicKeyString = runtimeConfiguration().coordinatorPublicKey();
            PublicKey publicKey = new RsaPublicKeyLoader(
                            Base64String.fromString(publicKeyString))
                    .publicKey();
            return new FileSignatureVerifier(publicKey);
        } catch (RuntimeException e) {
            throw new SafeIllegalArgumentException("Unable to create public key", e);
        }
    }

    /**
     * One provider backed by authTokenFile, shared by the refresh and download loops, the
     * heartbeat monitor and the auth header supplier.
     */
    @Value.Lazy
    protected ReadWriteTokenProvider tokenProvider() {
        return new ReadWriteTokenProvider(installConfiguration().authTokenFile().toFile());
    }

    /**
     * Opens the truststore with the platform default keystore type and the configured password;
     * try-with-resources closes the stream. Any failure, including a missing file or a wrong
     * password, becomes a SafeRuntimeException that carries the path and the file listing of its
     * parent directory.
     */
    @Value.Lazy
    protected KeyStore jarTrustStore() {
        Path trustStorePath = installConfiguration().jarTruststore().trustStorePath();
        try (InputStream stream = Files.newInputStream(trustStorePath)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(
                    stream,
                    installConfiguration().jarTruststore().trustStorePassword().toCharArray());
            return keyStore;
        } catch (Exception e) {
            throw new SafeRuntimeException(
                    "Failed to load keystore",
                    e,
                    SafeArg.of("trustStorePath", trustStorePath),
                    SafeArg.of("dir", trustStorePath.toAbsolutePath().getParent().toFile().listFiles()));
        }
    }

    /**
     * A single UTC system clock drives retention cutoffs, caches, status reporting and scheduling.
     */
    @Value.Lazy
    protected Clock clock() {
        return Clock.systemUTC();
    }

    /**
     * Not memoized: each call asks the Conjure client factory again, using the snapshot's
     * coordinatorServiceName. Lazy callers keep the client they received, while direct callers
     * such as the retention wiring get a fresh lookup each time.
     */
    private <T> T coordinatorClient(Class<T> serviceClass) {
        return witchcraft()
                .conjureClients()
                .client(serviceClass, runtimeConfiguration().coordinatorServiceName())
                .get();
    }
}
