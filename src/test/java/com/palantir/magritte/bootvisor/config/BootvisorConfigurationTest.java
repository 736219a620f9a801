/*
 * Reads BootvisorRuntimeConfiguration from YAML with kebab-case keys, using a mapper set up like
 * the runtime configuration loader. One test shows that older key names bind to the current
 * retention settings and that the proxy block turns into an environment variable. The other shows
 * that a configuration without a service-discovery block fails to bind, and checks the reason by
 * walking to the innermost cause.
 */
package com.palantir.magritte.bootvisor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;

import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Binds runtime.yml the way the framework reads it: YAML with kebab-case keys. */
class BootvisorConfigurationTest {
    /**
     * Conjure's default modules on a YAML mapper, with property names translated to kebab-case.
     */
    private static final ObjectMapper MAPPER = ObjectMappers.withDefaultModules(YAMLMapper.builder())
            .propertyNamingStrategy(PropertyNamingStrategies.KEBAB_CASE)
            .build();

    @Test
    void olderKeyAliasesAndTheProxyBlockAreRead() throws Exception {
        // The retention values are given under the older names stale-process-remove-interval and
        // process-retention-period.
        BootvisorRuntimeConfiguration runtime = MAPPER.readValue(
                "coordinator-public-key: abc\n"
                        + "stale-process-remove-interval: PT1M\n"
                        + "process-retention-period: P2D\n"
                        + "environment-proxy-configuration:\n"
                        + "  host-and-port: proxy:3128\n"
                        + "service-discovery:\n"
                        + "  services:\n"
                        + "    magritte-coordinator:\n"
                        + "      uris: [\"https://coordinator:8443/api\"]\n",
                BootvisorRuntimeConfiguration.class);

        // The older keys bind to retentionRunInterval and retentionPeriod.
        assertEquals(Duration.ofMinutes(1), runtime.retentionRunInterval());
        assertEquals(Duration.ofDays(2), runtime.retentionPeriod());
        // The proxy block yields exactly one environment variable, holding host and port
        // unchanged.
        assertEquals(
                Map.of(EnvironmentProxyConfiguration.PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE, "proxy:3128"),
                runtime.proxyConfiguration().get().toEnvironment());
    }

    @Test
    void runtimeConfigurationWithoutServiceDiscoveryIsRejected() {
        // The wrapping exception type is left open; only the innermost message is checked.
        Exception thrown = assertThrows(
                Exception.class,
                () -> MAPPER.readValue("coordinator-public-key: abc\n", BootvisorRuntimeConfiguration.class));
        assertTrue(rootMessage(thrown).contains("No service-discovery block defined"), rootMessage(thrown));
    }

    /**
     * Follows getCause to the last link; String.valueOf turns a null message into "null" so
     * contains never throws.
     */
    private static String rootMessage(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        return String.valueOf(cause.getMessage());
    }
}
