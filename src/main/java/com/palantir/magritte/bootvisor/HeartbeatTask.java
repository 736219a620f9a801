/*
 * Sends one heartbeat with host details to the coordinator per run. It first obtains an auth
 * header as a Result; an error is logged and that run ends without a heartbeat. Otherwise it
 * builds an update request from the host information and sends it. Runtime failures from the call
 * are logged and swallowed, so run() does not throw them to its caller.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.host.HostInformation;
import com.palantir.magritte.coordinator.BootvisorHostInfoService;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;
import java.util.function.Supplier;

public class HeartbeatTask implements Runnable {
    private static final SafeLogger log = SafeLoggerFactory.get(HeartbeatTask.class);

    private final BootvisorHostInfoService bootvisorHostInfoService;
    /**
     * Returns a Result so that failing to read credentials arrives as a value rather than an
     * exception.
     */
    private final Supplier<Result<AuthHeader, IOException>> authHeaderSupplier;
    private final HostInformation hostInformation;

    public HeartbeatTask(
            BootvisorHostInfoService bootvisorHostInfoService,
            Supplier<Result<AuthHeader, IOException>> authHeaderSupplier,
            HostInformation hostInformation) {
        this.bootvisorHostInfoService = bootvisorHostInfoService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.hostInformation = hostInformation;
    }

    @Override
    public void run() {
        try {
            Result<AuthHeader, IOException> authHeaderResult = authHeaderSupplier.get();
            if (authHeaderResult.isErr()) {
                log.error("AuthHeader error", authHeaderResult.err().get());
                // This heartbeat is skipped; any later run tries again with a freshly supplied
                // header.
                return;
            }
            AuthHeader authHeader = authHeaderResult.ok().get();
            log.debug("Sending a heartbeat to the coordinator");
            bootvisorHostInfoService.heartbeat(authHeader, createUpdateBootvisorHostInfoRequest());
        } catch (RuntimeException e) {
            log.error("Error occurred during heartbeat", e);
        }
    }

    /**
     * Calls every HostInformation accessor again on each heartbeat, so the request reflects
     * whatever those accessors return at send time.
     */
    private UpdateBootvisorHostInfoRequest createUpdateBootvisorHostInfoRequest() {
        return UpdateBootvisorHostInfoRequest.builder()
                .operatingSystem(hostInformation.operatingSystem())
                .javaInfo(hostInformation.javaInfo())
                .bootvisorInfo(hostInformation.bootvisorInfo())
                .hostnames(hostInformation.hostnames())
                .ipAddresses(hostInformation.ipAddresses())
                .disks(hostInformation.disks())
                .hasEnvVariablesDefined(hostInformation.hasProxyEnvVariableDefined())
                .runtimeUsername(hostInformation.runtimeUsername())
                .build();
    }
}
