/*
 * Runs a connectivity diagnosis and writes it to a YAML file. It first obtains an auth header,
 * then sends one heartbeat with host details. A failure at either step becomes an ERROR result,
 * and the heartbeat's message comes from the first check that recognises the exception. On Linux
 * it also checks the characters of the working directory's path. The results go to
 * DiagnosticFileWriter, and check() logs any exception instead of throwing it.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.host.HostInformation;
import com.palantir.magritte.coordinator.BootvisorHostInfoService;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

public class DiagnosticCheck {

    private static final SafeLogger log = SafeLoggerFactory.get(DiagnosticCheck.class);
    /**
     * Matches any character other than a word character (letter, digit or underscore), dot, slash
     * or hyphen. A single match makes a path invalid.
     */
    private static final Pattern INVALID_PATH_CHARACTERS = Pattern.compile("[^\\w./\\-]");

    public static final CertificateCheck CERTIFICATE_CHECK = new CertificateCheck();
    public static final TokenCheck TOKEN_CHECK = new TokenCheck();
    private final BootvisorHostInfoService bootvisorHostInfoService;
    private final Supplier<Result<AuthHeader, IOException>> authHeaderSupplier;
    private final HostInformation hostInformation;
    private final List<ThrowableToDiagnosticResultGenerator> diagnosticChecks;

    public DiagnosticCheck(
            BootvisorHostInfoService bootvisorHostInfoService,
            Supplier<Result<AuthHeader, IOException>> authHeaderSupplier,
            HostInformation hostInformation,
            BootvisorRuntimeConfiguration runtimeConfig) {
        this.bootvisorHostInfoService = bootvisorHostInfoService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.hostInformation = hostInformation;
        // Order matters because the first non-empty answer wins. For example, a failure whose
        // cause is an SSLHandshakeException and whose message contains "Network transport failure"
        // gets the certificate advice, not the network advice.
        diagnosticChecks = ImmutableList.of(CERTIFICATE_CHECK, TOKEN_CHECK, new NetworkCheck(runtimeConfig));
    }

    /**
     * Runs a connectivity check and writes the results to the diagnostic file. Failures are logged, not thrown.
     */
    public void check() {
        try {
            connectivityCheckUnsafe();
        } catch (Exception e) {
            // Also catches the IOException from creating the diagnostic folder or writing the
            // file, so a failed diagnosis never stops the caller.
            log.info("Failed to run a connectivity check", e);
        }
    }

    private void connectivityCheckUnsafe() throws IOException {
        // The writer is created before any check runs. If the diagnostic folder cannot be created,
        // no heartbeat is attempted at all.
        DiagnosticFileWriter diagnosticFileWriter = new DiagnosticFileWriter();
        List<DiagnosticResult> diagnostic = getDiagnosticResult();
        diagnosticFileWriter.writeDiagnostic(diagnostic);
    }

    @DoNotLog
    private List<DiagnosticResult> getDiagnosticResult() {
        // The heartbeat runs only with a header from the token step. Whichever step fails supplies
        // the connection result, and if neither fails an OK result is used instead.
        DiagnosticResult connectionDiagnose = diagnoseAuthToken()
                .andThen(this::attemptHeartbeat)
                .err()
                .orElseGet(() -> ImmutableDiagnosticResult.builder()
                        .message("Connection successful")
                        .outcome(DiagnosticResult.Outcome.OK)
                        .build());
        // If the user.dir property is unset, no path result is added. The returned list then holds
        // one entry instead of two, with the connection result always first.
        Optional<DiagnosticResult> checkPathResult = Optional.ofNullable(System.getProperty("user.dir"))
                .map(dir -> Paths.get(dir))
                .map(Path::toAbsolutePath)
                .flatMap(DiagnosticCheck::checkAgentFolder);
        return Stream.concat(Stream.of(connectionDiagnose), checkPathResult.stream())
                .toList();
    }

    @VisibleForTesting
    static boolean isValidPath(Path path) {
        // For example, "/opt/agent v2" contains a space, so find() succeeds and the path is
        // reported as invalid. "/opt/agent-v2_1.0" passes.
        return !INVALID_PATH_CHARACTERS.matcher(path.toString()).find();
    }

    private static Optional<DiagnosticResult> checkAgentFolder(Path path) {
        // On any other operating system this check always returns empty, whatever the path
        // contains.
        if (SystemUtils.IS_OS_LINUX && !isValidPath(path)) {
            String invalidPathMessage = "Invalid path: "
                    + path
                    + ". Agent parent folder can only contain letters, digits or ./_";
            return Optional.of(ImmutableDiagnosticResult.builder()
                    .message(invalidPathMessage)
                    .outcome(DiagnosticResult.Outcome.ERROR)
                    .build());
        }
        return Optional.empty();
    }

    @NotNull
    private Result<AuthHeader, DiagnosticResult> attemptHeartbeat(AuthHeader header) {
        try {
            log.info("Sending a heartbeat to the coordinator");
            bootvisorHostInfoService.heartbeat(header, createUpdateBootvisorHostInfoRequest());
            return Result.ok(header);
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught here. The exception is kept so its stack trace
            // reaches the diagnostic file.
            log.error("Error occurred during heartbeat while running connectivity check.", e);
            // mapMulti with Optional::ifPresent drops empty answers. Because findFirst
            // short-circuits, later checks are not run once one of them matches.
            String enhancedError = diagnosticChecks.stream()
                    .map(check -> check.runCheck(e))
                    .<String>mapMulti(Optional::ifPresent)
                    .findFirst()
                    .orElse("Unable to connect to Foundry. Please reach out to Palantir support with the "
                            + "contents of the diagnostic file for further assistance.");

            return Result.err(ImmutableDiagnosticResult.builder()
                    .exception(e)
                    .message(enhancedError)
                    .outcome(DiagnosticResult.Outcome.ERROR)
                    .build());
        }
    }

    Result<AuthHeader, DiagnosticResult> diagnoseAuthToken() {
        // A successful header passes through unchanged. An IOException from the supplier becomes
        // an ERROR result that carries the exception for its stack trace.
        return authHeaderSupplier.get().mapErr(error -> {
            log.error("AuthHeader error", error);
            return ImmutableDiagnosticResult.builder()
                    .message("Connection failed: token could not be refreshed or found in local config")
                    .exception(error)
                    .outcome(DiagnosticResult.Outcome.ERROR)
                    .build();
        });
    }

    /**
     * Builds the {@link UpdateBootvisorHostInfoRequest} sent with the heartbeat.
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
