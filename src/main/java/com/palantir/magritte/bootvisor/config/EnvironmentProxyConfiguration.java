/*
 * Proxy settings that move between ProxyConfiguration objects and the environment variables
 * PROXY_HOST_PORT, PROXY_USERNAME and PROXY_PASSWORD. A value can be built from a
 * ProxyConfiguration or from this process's environment. It can be written back out as a variable
 * map or as a ProxyConfiguration. Any value the builder is not given is read from the environment
 * by the defaults.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ImmutableMap;
import com.palantir.conjure.java.api.config.service.BasicCredentials;
import com.palantir.conjure.java.api.config.service.ProxyConfiguration;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.exceptions.SafeRuntimeException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
/**
 * Proxy settings that are read from and written to environment variables:
 * - hostAndPort refers to the `HOST:PORT`
 * - credentials is optional, and indicates if the proxy requires username/password
 * - `toEnvironment()` returns the values to inject into an environment.
 */
public interface EnvironmentProxyConfiguration {

    String PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE = "PROXY_HOST_PORT";

    String PROXY_PASSWORD_ENVIRONMENT_VARIABLE = "PROXY_PASSWORD";

    String PROXY_USERNAME_ENVIRONMENT_VARIABLE = "PROXY_USERNAME";

    @Value.Default
    default String hostAndPort() {
        // Null when the variable is unset; fromEnvironment builds only after checking that the
        // variable exists.
        return System.getenv(PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE);
    }

    @Value.Default
    default Optional<BasicCredentials> credentials() {
        Optional<String> username = Optional.ofNullable(System.getenv(PROXY_USERNAME_ENVIRONMENT_VARIABLE));
        Optional<String> password = Optional.ofNullable(System.getenv(PROXY_PASSWORD_ENVIRONMENT_VARIABLE));
        // A password without a username yields no credentials; a username without a password
        // throws SafeRuntimeException; only both together give credentials.
        return username.map(
                u -> BasicCredentials.of(
                        u,
                        password.orElseThrow(() -> new SafeRuntimeException("Password not specified in proxy "
                                        + "environment variable: "
                                        + PROXY_PASSWORD_ENVIRONMENT_VARIABLE))));
    }

    @Value.Derived
    default Map<String, String> toEnvironment() {
        // Writes the same variable names that the defaults read, so a process that calls
        // fromEnvironment on this map recovers the same settings. For example, host "proxy:3128"
        // with user "u" and password "p" gives three entries, and without credentials only
        // PROXY_HOST_PORT.
        Map<String, String> environment = new HashMap<>();
        environment.put(PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE, hostAndPort());
        credentials().ifPresent(c -> {
            environment.put(PROXY_USERNAME_ENVIRONMENT_VARIABLE, c.username());
            environment.put(PROXY_PASSWORD_ENVIRONMENT_VARIABLE, c.password());
        });
        return ImmutableMap.copyOf(environment);
    }

    @Value.Derived
    default ProxyConfiguration toProxyConfiguration() {
        return credentials()
                .map(credentials -> ProxyConfiguration.of(hostAndPort(), credentials))
                .orElseGet(() -> ProxyConfiguration.of(hostAndPort()));
    }

    static Optional<EnvironmentProxyConfiguration> fromEnvironment() {
        // Only the presence of the variable is used here; the builder's defaults read the
        // variables again.
        Optional<String> hostAndPort = Optional.ofNullable(System.getenv(PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE));
        return hostAndPort
                .map(config -> ImmutableEnvironmentProxyConfiguration.builder().build());
    }

    static EnvironmentProxyConfiguration fromProxyConfiguration(ProxyConfiguration proxyConfiguration) {
        String hostAndPort = proxyConfiguration.hostAndPort()
                .orElseThrow(() -> new SafeRuntimeException("host and name required for proxy configuration"));
        // When the given proxy has no credentials, none are set, so credentials() falls back to
        // its default and reads PROXY_USERNAME and PROXY_PASSWORD from this process's environment.
        if (proxyConfiguration.credentials().isPresent()) {
            return ImmutableEnvironmentProxyConfiguration.builder()
                    .credentials(proxyConfiguration.credentials())
                    .hostAndPort(hostAndPort)
                    .build();
        } else {
            return ImmutableEnvironmentProxyConfiguration.builder()
                    .hostAndPort(hostAndPort)
                    .build();
        }

    }
}
