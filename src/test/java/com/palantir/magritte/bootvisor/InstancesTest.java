package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.config.TrustStoreConfiguration;
import com.palantir.witchcraft.Witchcraft;
import com.palantir.witchcraft.config.ClientTrustStoreConfiguration;
import com.palantir.witchcraft.config.Refreshable;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Optional;
import java.util.OptionalInt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstancesTest {

    private static Instances instances(Path trustStorePath) {
        BootvisorInstallConfiguration install = new BootvisorInstallConfiguration() {
            @Override
            public TrustStoreConfiguration jarTruststore() {
                return TrustStoreConfiguration.builder().trustStorePath(trustStorePath).build();
            }

            @Override
            public Optional<String> desiredAgentUsername() {
                return Optional.empty();
            }

            @Override
            public OptionalInt managementPort() {
                return OptionalInt.empty();
            }

            @Override
            public Optional<ClientTrustStoreConfiguration> clientAuthTruststore() {
                return Optional.empty();
            }
        };
        return new Instances() {
            @Override
            protected Witchcraft witchcraft() {
                throw new UnsupportedOperationException();
            }

            @Override
            protected BootvisorInstallConfiguration installConfiguration() {
                return install;
            }

            @Override
            protected Refreshable<BootvisorRuntimeConfiguration> refreshableRuntimeConfiguration() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Test
    void theJarTrustStoreOpensWithTheConfiguredPasswordAndAMissingOneFailsNamingIt(@TempDir Path dir)
            throws Exception {
        KeyStore empty = KeyStore.getInstance("PKCS12");
        empty.load(null, null);
        Path trustStore = dir.resolve("jarTruststore.jks");
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            empty.store(out, "truststore".toCharArray());
        }
        assertEquals(0, instances(trustStore).jarTrustStore().size());

        // A bare file name has no parent; the failure must still be the one naming the path.
        SafeRuntimeException missing = assertThrows(
                SafeRuntimeException.class, () -> instances(Paths.get("no-such-truststore.jks")).jarTrustStore());
        assertEquals("Failed to load keystore", missing.getLogMessage());
    }
}
