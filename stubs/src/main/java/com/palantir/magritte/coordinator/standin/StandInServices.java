// Plain stand-in for the coordinator, a server that commands other machines (not rebuilt): the endpoints the
// bootvisor calls that have server bindings in the project (the Undertow*Service interfaces, among them
// UndertowFileStreamingV2Service and UndertowDirectDownloadBootstrapperService), each answered with the simplest real behaviour and recorded as
// one line. The reads that need state this stand-in does not keep (bulk reports, managed state, host info) answer
// NOT_FOUND.
package com.palantir.magritte.coordinator.standin;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.bootstrapper.BootvisorBootstrapperControllerServiceEndpoints;
import com.palantir.magritte.bootvisor.bootstrapper.UndertowBootvisorBootstrapperControllerService;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.MavenFile;
import com.palantir.magritte.bootvisor.files.UndertowFileStreamingV2Service;
import com.palantir.magritte.bootvisor.files.UndertowFileStreamingV2ServiceEndpoints;
import com.palantir.magritte.bootvisor.packages.DownloadPackageServiceEndpoints;
import com.palantir.magritte.bootvisor.packages.UndertowDownloadPackageService;
import com.palantir.magritte.bootvisor.process.BootvisorLongRunningProcessManagedState;
import com.palantir.magritte.bootvisor.process.BootvisorRunningProcessesServiceEndpoints;
import com.palantir.magritte.bootvisor.process.BootvisorUpdateProcessStatusServiceEndpoints;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsRequest;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponse;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponseV2;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.magritte.bootvisor.process.UndertowBootvisorRunningProcessesService;
import com.palantir.magritte.bootvisor.process.UndertowBootvisorUpdateProcessStatusService;
import com.palantir.magritte.bootvisor.process.UpdateRunningProcessesRequest;
import com.palantir.magritte.coordinator.BootvisorHostInfoServiceEndpoints;
import com.palantir.magritte.coordinator.MetricsStreamingServiceEndpoints;
import com.palantir.magritte.coordinator.RefreshTokenResponse;
import com.palantir.magritte.coordinator.RefreshTokenServiceEndpoints;
import com.palantir.magritte.coordinator.UndertowBootvisorHostInfoService;
import com.palantir.magritte.coordinator.UndertowMetricsStreamingService;
import com.palantir.magritte.coordinator.UndertowRefreshTokenService;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceEndpoints;
import com.palantir.magritte.coordinator.api.logreporting.UndertowLogReportingService;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.magritte.download.PreSharedSecretHeader;
import com.palantir.magritte.download.UndertowDirectDownloadBootstrapperService;
import com.palantir.magritte.download.UndertowDirectDownloadBootstrapperServiceEndpoints;
import com.palantir.magritte.host.GetBootvisorHostInfoResponse;
import com.palantir.magritte.host.GetHostInfoBulkRequest;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

final class StandInServices implements UndertowDownloadPackageService, UndertowFileStreamingV2Service,
        UndertowBootvisorUpdateProcessStatusService, UndertowBootvisorRunningProcessesService,
        UndertowBootvisorHostInfoService, UndertowRefreshTokenService, UndertowDirectDownloadBootstrapperService,
        UndertowMetricsStreamingService, UndertowLogReportingService, UndertowBootvisorBootstrapperControllerService {
    private final StandInCoordinator coordinator;

    StandInServices(StandInCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    List<UndertowService> endpoints() {
        return List.of(
                DownloadPackageServiceEndpoints.of(this),
                UndertowFileStreamingV2ServiceEndpoints.of(this),
                BootvisorUpdateProcessStatusServiceEndpoints.of(this),
                BootvisorRunningProcessesServiceEndpoints.of(this),
                BootvisorHostInfoServiceEndpoints.of(this),
                RefreshTokenServiceEndpoints.of(this),
                UndertowDirectDownloadBootstrapperServiceEndpoints.of(this),
                MetricsStreamingServiceEndpoints.of(this),
                LogReportingServiceEndpoints.of(this),
                BootvisorBootstrapperControllerServiceEndpoints.of(this));
    }

    @Override
    public BinaryResponseBody downloadPackage(AuthHeader authHeader, MavenCoordinates coordinates) {
        coordinator.authorize(authHeader);
        byte[] bytes = coordinator.packageBytes(coordinates).orElseThrow(() -> notFound("coordinates", coordinates));
        coordinator.record("package " + coordinates + " downloaded (" + bytes.length + " bytes)");
        return out -> out.write(bytes);
    }

    @Override
    public BinaryResponseBody streamFile(AuthHeader authHeader, FileHash fileHash) {
        coordinator.authorize(authHeader);
        byte[] bytes = coordinator.file(fileHash.get()).orElseThrow(() -> notFound("fileHash", fileHash));
        coordinator.record("file " + fileHash + " streamed (" + bytes.length + " bytes)");
        return out -> out.write(bytes);
    }

    @Override
    public MavenFile getManagedPluginMavenFile(
            AuthHeader authHeader, ResourceIdentifier pluginRid, MavenCoordinates mavenCoordinates) {
        coordinator.authorize(authHeader);
        return mavenFile(pluginRid, mavenCoordinates.group(), mavenCoordinates.artifact(),
                mavenCoordinates.version().toString());
    }

    @Override
    public MavenFile getMavenFileFromArtifacts(
            AuthHeader authHeader, ResourceIdentifier repositoryRid, MavenCoordinate mavenCoordinate) {
        coordinator.authorize(authHeader);
        return mavenFile(repositoryRid, mavenCoordinate.group(), mavenCoordinate.name(), mavenCoordinate.version());
    }

    private MavenFile mavenFile(ResourceIdentifier rid, String group, String name, String version) {
        String key = rid + "/" + group + ":" + name + ":" + version;
        byte[] bytes = coordinator.mavenFile(rid, group, name, version).orElseThrow(() -> notFound("mavenFile", key));
        coordinator.record("maven file " + key + " streamed (" + bytes.length + " bytes)");
        return MavenFile.builder()
                .inputStream(new ByteArrayInputStream(bytes))
                .checksum(StandInCoordinator.sha256(bytes))
                .build();
    }

    @Override
    public void statusEvent(AuthHeader authHeader, ProcessId processId, ProcessStatusEvent processStatusEvent) {
        coordinator.authorize(authHeader);
        coordinator.record("status " + processId + " "
                + StandInCoordinator.MAPPER.valueToTree(processStatusEvent).path("type").asText());
    }

    @Override
    public void updateRunningProcessesV2(AuthHeader authHeader, UpdateRunningProcessesRequest runningProcesses) {
        coordinator.authorize(authHeader);
        coordinator.record("running processes " + runningProcesses.getProcesses().stream()
                .map(process -> process.getProcessId() + " " + process.getSlsPackage().coordinates())
                .sorted()
                .collect(Collectors.toList()));
        runningProcesses.getProcesses().forEach(coordinator::remember);
    }

    @Override
    public void heartbeat(AuthHeader authHeader, UpdateBootvisorHostInfoRequest request) {
        coordinator.authorize(authHeader);
        coordinator.record("host heartbeat " + request.getHostnames() + " java " + request.getJavaInfo().getVersion()
                + " bootvisor " + request.getBootvisorInfo().getVersion());
    }

    @Override
    public void ping(AuthHeader authHeader, Optional<UpdateBootvisorHostInfoRequest> request) {
        request.ifPresentOrElse(info -> heartbeat(authHeader, info), () -> {
            coordinator.authorize(authHeader);
            coordinator.record("host ping");
        });
    }

    @Override
    public RefreshTokenResponse refreshToken(AuthHeader authHeader) {
        coordinator.authorize(authHeader);
        coordinator.record("token refreshed");
        return RefreshTokenResponse.builder()
                .delayBeforeNextRefresh(StandInCoordinator.TOKEN_REFRESH_DELAY)
                .agentUsername(StandInCoordinator.AGENT_USERNAME)
                .newToken(coordinator.newToken())
                .build();
    }

    @Override
    public BearerToken createAgentToken(PreSharedSecretHeader preSharedSecret, Optional<AgentUsername> agent) {
        if (!coordinator.preSharedSecret().equals(preSharedSecret)) {
            coordinator.record("token download rejected: wrong pre-shared secret");
            throw new ServiceException(ErrorType.PERMISSION_DENIED);
        }
        coordinator.record("token downloaded for agent " + agent.map(AgentUsername::toString).orElse("(none)"));
        return coordinator.newToken();
    }

    @Override
    public void reportMetrics(AuthHeader authHeader, String serviceName, ServiceMetricsReport metricsReport) {
        coordinator.authorize(authHeader);
        coordinator.record("metrics " + serviceName + ": " + metricsReport.serviceMetrics().size() + " metrics");
    }

    @Override
    public void reportServiceLogs(
            AuthHeader authHeader, String serviceName, String serviceVersion, InputStream serviceLogs) {
        coordinator.authorize(authHeader);
        coordinator.record("service logs " + serviceName + "/" + serviceVersion + ": " + lines(serviceLogs) + " lines");
    }

    @Override
    public void reportWrappedLogs(
            AuthHeader authHeader, String entityName, String entityVersion, InputStream wrappedLogs) {
        coordinator.authorize(authHeader);
        coordinator.record("wrapped logs " + entityName + "/" + entityVersion + ": " + lines(wrappedLogs) + " lines");
    }

    @Override
    public ProcessId autoStart(AuthHeader authHeader) {
        coordinator.authorize(authHeader);
        ProcessId processId = coordinator.runSamplePackage();
        coordinator.record("auto-start -> " + processId);
        return processId;
    }

    @Override
    public ProcessId start(AuthHeader authHeader, AgentId agentId) {
        return autoStart(authHeader);
    }

    @Override
    public void stop(AuthHeader authHeader, AgentId agentId) {
        coordinator.authorize(authHeader);
        coordinator.lastAgentProcess().ifPresent(coordinator::stopProcess);
    }

    @Override
    public void stopAll(AuthHeader authHeader, AgentId agentId) {
        stop(authHeader, agentId);
    }

    @Override
    public Optional<ProcessId> processId(AuthHeader authHeader, AgentId agentId) {
        coordinator.authorize(authHeader);
        return coordinator.lastAgentProcess();
    }

    @Override
    public BulkBootstrapperReportsResponse bulkBootstrapperReports(
            AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
        throw notFound("endpoint", "bulkBootstrapperReports");
    }

    @Override
    public BulkBootstrapperReportsResponseV2 bulkBootstrapperReportsV2(
            AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
        throw notFound("endpoint", "bulkBootstrapperReportsV2");
    }

    @Override
    public BootvisorLongRunningProcessManagedState getManagedState(AuthHeader authHeader, AgentId agentId) {
        throw notFound("endpoint", "getManagedState");
    }

    @Override
    public GetBootvisorHostInfoResponse getHostInfo(AuthHeader authHeader, AgentId agentId) {
        throw notFound("endpoint", "getHostInfo");
    }

    @Override
    public Map<AgentId, GetBootvisorHostInfoResponse> getHostInfoBulk(
            AuthHeader authHeader, GetHostInfoBulkRequest request) {
        throw notFound("endpoint", "getHostInfoBulk");
    }

    private static long lines(InputStream in) {
        try {
            byte[] bytes = in.readAllBytes();
            long lines = 0;
            for (byte b : bytes) {
                lines += b == '\n' ? 1 : 0;
            }
            return lines;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ServiceException notFound(String name, Object value) {
        return new ServiceException(ErrorType.NOT_FOUND, SafeArg.of(name, String.valueOf(value)));
    }
}
