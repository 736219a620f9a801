/*
 * Recognises network-level heartbeat failures and explains them. It appends the coordinator URI
 * the agent uses and a summary of its proxy settings that never includes credential values.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;

import java.net.UnknownHostException;
import java.util.Optional;

public class NetworkCheck implements ThrowableToDiagnosticResultGenerator {
    private final BootvisorRuntimeConfiguration runtimeConfig;

    public NetworkCheck(BootvisorRuntimeConfiguration runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    @DoNotLog
    @Override
    public Optional<String> runCheck(RuntimeException e) {
        String message = e.getMessage();
        // A failure matches if its message mentions "Network transport failure" or its direct
        // cause is an UnknownHostException. A null message matches only through the cause.
        if ((message == null || !message.contains("Network transport failure"))
                && !(e.getCause() instanceof UnknownHostException)) {
            return Optional.empty();
        }
        StringBuilder enhancedError = new StringBuilder("Unable to connect to Foundry, running on ");
        enhancedError.append(runtimeConfig.coordinatorUri())
                .append(" and using the proxy config below:")
                .append("\n")
                .append(proxyToSafeString())
                .append("\n Please refer to 'Check if you need to configure a proxy'")
                .append(" in the troubleshooting section of the agent page.");

        return Optional.of(enhancedError.toString());
    }

    @VisibleForTesting
    String proxyToSafeString() {
        // With a proxy set, this yields an optional "hostAndPort: ..." line, then a "type: ..."
        // line that is always present. A redaction note is added when credentials exist. Without a
        // proxy it yields "Proxy is not configured".
        return runtimeConfig
                .environmentProxyConfigurationRemoting()
                .map(config -> {
                    StringBuilder stringBuilder = new StringBuilder();
                    config.hostAndPort().ifPresent(hostAndPort -> stringBuilder
                            .append("hostAndPort: ")
                            .append(hostAndPort)
                            .append("\n"));
                    stringBuilder.append("type: ").append(config.type()).append("\n");
                    // The credential value is ignored and only its presence is reported, so no
                    // secret reaches the diagnostic file.
                    config.credentials().ifPresent(_cred -> stringBuilder
                            .append("Credentials are present but have been redacted.")
                            .append("\n"));
                    return stringBuilder.toString();
                })
                .orElse("Proxy is not configured");
    }
}
