/*
 * Stops child processes when the service's managed lifecycle stops. It asks the heartbeat monitor
 * for processes whose init script status still succeeds or times out, keeps the bootvisor-upgrader
 * ones running, logs each remaining process and requests its stop through the stop executor by
 * process id.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.requests.StopProcessExecutor;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;

import java.util.Set;

public class ShutdownChildrenOnStop implements ManagedLifeCycle {
    private static final SafeLogger log = SafeLoggerFactory.get(ShutdownChildrenOnStop.class);

    private static final String BOOTVISOR_UPGRADER_GROUP = "com.palantir.magritte";
    private static final String BOOTVISOR_UPGRADER_ARTIFACT = "bootvisor-upgrader";
    private static final String BOOTVISOR_UPGRADER_ARTIFACT_WIN = "bootvisor-upgrader-win";
    /**
     * Both artifact names count as upgraders, but only together with the group below.
     */
    private static final Set<String> BOOTVISOR_UPGRADER_ARTIFACTS =
            Set.of(BOOTVISOR_UPGRADER_ARTIFACT, BOOTVISOR_UPGRADER_ARTIFACT_WIN);

    private final ProcessHeartbeatMonitor processHeartbeatMonitor;
    private final StopProcessExecutor stopProcessExecutor;

    public ShutdownChildrenOnStop(
            ProcessHeartbeatMonitor processHeartbeatMonitor, StopProcessExecutor stopProcessExecutor) {
        this.processHeartbeatMonitor = processHeartbeatMonitor;
        this.stopProcessExecutor = stopProcessExecutor;
    }

    @Override
    public void stop() {
        // Each call re-runs the init script status per tracked process, so processes already dead
        // are not stopped again.
        processHeartbeatMonitor.getRunningProcesses().stream()
                // Leave the bootvisor-upgrader processes running
                .filter(slsProcessV2 -> {
                    MavenCoordinates serviceCoordinates = slsProcessV2.getSlsPackage().coordinates();
                    // A process is kept only when both group and artifact match: group
                    // com.palantir.magritte with artifact bootvisor-upgrader-win is left running,
                    // while the same group with another artifact, or another group with artifact
                    // bootvisor-upgrader, is stopped.
                    return !serviceCoordinates.group().equals(BOOTVISOR_UPGRADER_GROUP)
                            || !BOOTVISOR_UPGRADER_ARTIFACTS.contains(serviceCoordinates.artifact());
                })
                .peek(slsProcessV2 ->
                        log.info("Stopping process before shutdown", SafeArg.of("slsProcess", slsProcessV2)))
                .forEach(slsProcessV2 -> stopProcessExecutor.stopProcess(slsProcessV2.getProcessId()));
    }
}
