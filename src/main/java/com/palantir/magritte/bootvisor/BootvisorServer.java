/*
 * Server entry point: main starts Witchcraft with the install and runtime configuration types and
 * passes initialize as the startup callback. initialize builds every collaborator through
 * Instances, then runs a connectivity check before any background work. After that it starts the
 * token, polling and heartbeat loops, wires metrics, and finally registers lifecycle objects with
 * Witchcraft. Loops started with start() run on their own, while objects passed to manage() are
 * started and stopped together with the server.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.polling.InfiniteLoop;
import com.palantir.witchcraft.Witchcraft;
import com.palantir.witchcraft.config.Refreshable;

public final class BootvisorServer {
    private static final SafeLogger log = SafeLoggerFactory.get(BootvisorServer.class);

    public static void initialize(
            Witchcraft witchcraft,
            BootvisorInstallConfiguration installConfiguration,
            Refreshable<BootvisorRuntimeConfiguration> runtimeConfigurationRefreshable) {
        log.info("Setting up instances from configuration");
        Instances instances =
                Instances.from(witchcraft, installConfiguration, runtimeConfigurationRefreshable);
        log.info("Running a connectivity check");
        // Runs before any loop is started, so an exception here aborts startup with nothing
        // running in the background.
        instances.connectivityCheck().check();
        log.info("Setting up infiniteTokenRefresh");
        instances.infiniteTokenRefresh().start();
        log.info("Setting up infiniteTokenDownload");
        // Instances only supplies a token download loop when one is needed; an empty Optional
        // means no loop is started.
        instances.infiniteTokenDownloadIfNeeded().ifPresent(InfiniteLoop::start);
        log.info("Setting up infiniteRequestPolling");
        // Request polling is handed to Witchcraft's lifecycle instead of being started directly
        // like the neighbouring loops.
        witchcraft.manage(instances.infiniteRequestPolling());
        log.info("Setting up infiniteProcessHeartbeats");
        instances.infiniteProcessHeartbeats().start();
        log.info("Setting up infiniteHeartbeat");
        instances.infiniteHeartbeat().start();
        log.info("Setting up metrics");
        instances.setupMetrics();
        log.info("Setting up metrics reporter");
        instances.setupCoordinatorMetricsReporter();
        manageLifecycleInstances(witchcraft, instances);
        log.info("Startup completed");
    }

    /**
     * Each registered object is started and stopped along with the server, including the shutdown
     * of child processes and the agent retracker.
     */
    private static void manageLifecycleInstances(Witchcraft witchcraft, Instances instances) {
        witchcraft.manage(instances.shutdownChildrenOnStop());
        witchcraft.manage(instances.scheduledLogReporter());
        witchcraft.manage(instances.agentStartupTask());
        witchcraft.manage(instances.retentionScheduledTask());
        witchcraft.manage(instances.agentProcessRetracker());
    }

    /**
     * Command-line arguments are ignored; all settings come from the Witchcraft configuration
     * classes.
     */
    public static void main(String[] _args) throws Exception {
        startServer();
    }

    private static Witchcraft startServer() {
        return Witchcraft.with(BootvisorInstallConfiguration.class, BootvisorRuntimeConfiguration.class,
                        BootvisorServer::initialize)
                .start();
    }

    private BootvisorServer() {}
}
