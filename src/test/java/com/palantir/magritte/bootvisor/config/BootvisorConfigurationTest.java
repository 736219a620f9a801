package com.palantir.magritte.bootvisor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Binds install.yml and runtime.yml the way the framework reads them: YAML with kebab-case keys. */
class BootvisorConfigurationTest {
    private static final ObjectMapper MAPPER = ObjectMappers.withDefaultModules(YAMLMapper.builder())
            .propertyNamingStrategy(PropertyNamingStrategies.KEBAB_CASE)
            .build();

    private static final String SERVICE_DISCOVERY = "service-discovery:\n"
            + "  services:\n"
            + "    magritte-coordinator:\n"
            + "      uris: [\"https://coordinator:8443/api\"]\n";

    @Test
    void emptyInstallConfigurationTakesEveryDefault() throws Exception {
        BootvisorInstallConfiguration install = MAPPER.readValue("{}", BootvisorInstallConfiguration.class);

        assertTrue(install.autoStartAgent());
        assertFalse(install.isSkylabManaged());
        assertEquals(Paths.get("var/data/processes/index.json"), install.processesStateFile());
        assertEquals(Paths.get("var/log/log-reporting"), install.logReportingFolder());
        assertEquals(Paths.get("var/security/jarTruststore.jks"), install.jarTruststore().trustStorePath());
        assertEquals(
                Paths.get("var/data/source-encryption-key.private"),
                install.sourceEncryptionConfiguration().privateKeyPath());
    }

    @Test
    void installKeysReachTheAccessorsTheyAreNamedFor() throws Exception {
        BootvisorInstallConfiguration install = MAPPER.readValue(
                "is-skylab-managed: true\n"
                        + "auto-start-agent: false\n"
                        + "processes-folder: p\n"
                        + "desired-agent-username: agent-1\n"
                        + "jar-truststore:\n"
                        + "  truststore-path: t.jks\n"
                        + "  truststore-password: secret\n"
                        + "encryption-key:\n"
                        + "  public-key: k.pub\n"
                        + "  private-key-process-render-path: var/k\n",
                BootvisorInstallConfiguration.class);

        assertTrue(install.isSkylabManaged());
        assertFalse(install.autoStartAgent());
        assertEquals(Paths.get("p"), install.processesFolder());
        assertEquals("agent-1", install.desiredAgentUsername().get());
        assertEquals(Paths.get("t.jks"), install.jarTruststore().trustStorePath());
        assertEquals("secret", install.jarTruststore().trustStorePassword());
        EncryptionConfiguration encryption = install.sourceEncryptionConfiguration();
        assertEquals(Paths.get("k.pub"), encryption.publicKeyPath());
        assertEquals(RelativePath.of(Paths.get("var/k")), encryption.privateKeyProcessRenderPath());
        assertEquals(Paths.get("var/data/source-encryption-key.private"), encryption.privateKeyPath());
    }

    @Test
    void minimalRuntimeConfigurationBindsWithDefaults() throws Exception {
        BootvisorRuntimeConfiguration runtime = MAPPER.readValue(
                "coordinator-public-key: abc\n" + SERVICE_DISCOVERY, BootvisorRuntimeConfiguration.class);

        assertEquals("abc", runtime.coordinatorPublicKey());
        assertEquals("https://coordinator:8443/api", runtime.coordinatorUri());
        assertEquals(Duration.ofSeconds(5), runtime.requestPollingInterval());
        assertEquals(Duration.ofDays(30), runtime.retentionPeriod());
        assertEquals(10, runtime.maximumProcessDirectoriesToRetain());
        assertFalse(runtime.proxyConfiguration().isPresent());
        assertFalse(runtime.coordinatorPreSharedSecret().isPresent());
    }

    @Test
    void runtimeKeysAndTheirOlderAliasesAreRead() throws Exception {
        BootvisorRuntimeConfiguration named = MAPPER.readValue(
                "coordinator-public-key: abc\n"
                        + "retention-run-interval: PT1M\n"
                        + "retention-period: P2D\n"
                        + "maximum-process-directories-to-retain: 3\n"
                        + "request-polling-interval: PT0.5S\n"
                        + "coordinator-pre-shared-secret: s3cret\n"
                        + "use-cached-bootstrapper-version: 1.2.3\n"
                        + "environment-proxy-configuration:\n"
                        + "  host-and-port: proxy:3128\n"
                        + SERVICE_DISCOVERY,
                BootvisorRuntimeConfiguration.class);
        BootvisorRuntimeConfiguration aliased = MAPPER.readValue(
                "coordinator-public-key: abc\n"
                        + "stale-process-remove-interval: PT1M\n"
                        + "process-retention-period: P2D\n"
                        + SERVICE_DISCOVERY,
                BootvisorRuntimeConfiguration.class);

        assertEquals(Duration.ofMinutes(1), named.retentionRunInterval());
        assertEquals(Duration.ofDays(2), named.retentionPeriod());
        assertEquals(3, named.maximumProcessDirectoriesToRetain());
        assertEquals(Duration.ofMillis(500), named.requestPollingInterval());
        assertEquals("s3cret", named.coordinatorPreSharedSecret().get());
        assertEquals("1.2.3", named.useCachedBootstrapperVersion().get().toString());
        assertEquals(
                Map.of(EnvironmentProxyConfiguration.PROXY_HOST_AND_PORT_ENVIRONMENT_VARIABLE, "proxy:3128"),
                named.proxyConfiguration().get().toEnvironment());
        assertEquals(Duration.ofMinutes(1), aliased.retentionRunInterval());
        assertEquals(Duration.ofDays(2), aliased.retentionPeriod());
    }

    @Test
    void runtimeConfigurationWithoutServiceDiscoveryIsRejected() {
        Exception thrown = assertThrows(
                Exception.class,
                () -> MAPPER.readValue("coordinator-public-key: abc\n", BootvisorRuntimeConfiguration.class));
        assertTrue(rootMessage(thrown).contains("No service-discovery block defined"), rootMessage(thrown));
    }

    private static String rootMessage(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        return String.valueOf(cause.getMessage());
    }
}
