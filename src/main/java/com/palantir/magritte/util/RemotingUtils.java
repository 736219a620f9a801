/*
 * Builds the client user agent from the version found on the classpath and turns proxy settings
 * into the local ProxyConfiguration type. A proxy configuration passed in by the caller wins. The
 * environment is consulted only when none was given, and a proxy found there goes through the same
 * host:port conversion as any conjure proxy configuration.
 */
package com.palantir.magritte.util;

import com.google.common.base.Splitter;
import com.palantir.conjure.java.api.config.service.UserAgent;
import com.palantir.conjure.java.api.config.service.UserAgents;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootstrapper.version.MagritteVersion;
import com.palantir.magritte.bootvisor.config.EnvironmentProxyConfiguration;
import com.palantir.magritte.config.ProxyConfiguration;

import java.util.List;
import java.util.Optional;

public final class RemotingUtils {
    private static final SafeLogger log = SafeLoggerFactory.get(RemotingUtils.class);
    /**
     * Splits on the colon, separating "host:port".
     */
    private static final Splitter COLON_SPLITTER = Splitter.on(":");

    private RemotingUtils() {}

    /**
     * The version string comes from MagritteVersion on every call, so the result is, for example,
     * "magritte/" followed by that version, and it is logged at debug level each time.
     */
    public static String getUserAgent() {
        // Resolve the version from the classpath
        String version = MagritteVersion.loadFromClasspath().toString();
        log.debug("Detected version from classpath: {}", SafeArg.of("magritteVersion", version));

        return "magritte/" + version;
    }

    public static UserAgent getUserAgentConjure() {
        return UserAgents.parse(getUserAgent());
    }

    /**
     * Returns the argument unchanged when it is present, so the environment lookup and its log
     * line happen only when no configuration was supplied. The result is empty when neither source
     * has one.
     */
    public static Optional<ProxyConfiguration> resolveWithEnvironmentConfiguration(
            Optional<ProxyConfiguration> proxyConfiguration) {
        if (proxyConfiguration.isPresent()) {
            return proxyConfiguration;
        }
        Optional<EnvironmentProxyConfiguration> environmentProxyConfiguration =
                EnvironmentProxyConfiguration.fromEnvironment();
        return environmentProxyConfiguration.map(config -> {
            log.info(
                    "Environment proxy configuration detected with host and port '{}'",
                    UnsafeArg.of("hostAndPort", config.hostAndPort()));
            return fromConjureProxyConfiguration(config.toProxyConfiguration());
        });
    }

    public static ProxyConfiguration fromConjureProxyConfiguration(
            com.palantir.conjure.java.api.config.service.ProxyConfiguration proxyConfiguration) {
        // A missing hostAndPort throws rather than producing a proxy without an address.
        String hostAndPort = proxyConfiguration
                .hostAndPort()
                .orElseThrow(() -> new SafeRuntimeException("hostAndPort not supplied"));
        // Example: "myproxy:3128" splits into host "myproxy" and port 3128. A value without a
        // colon fails at values.get(1) with an index error, and a non-numeric port throws
        // NumberFormatException.
        List<String> values = COLON_SPLITTER.splitToList(hostAndPort);
        String host = values.get(0);
        int port = Integer.parseInt(values.get(1));
        // When credentials are present, the username and password are copied into the local
        // BasicCredentials type; otherwise the two-argument form without credentials is used.
        return proxyConfiguration
                .credentials()
                .map(creds -> ProxyConfiguration.of(
                        host,
                        port,
                        com.palantir.magritte.config.BasicCredentials.of(creds.username(), creds.password())))
                .orElseGet(() -> ProxyConfiguration.of(host, port));
    }
}
