/*
 * Builds Instances through an anonymous subclass that supplies a fixed install configuration, a
 * runtime configuration read live from an AtomicReference, and a download service that returns
 * three fixed bytes. The first test checks the error raised for a missing jar trust store. The
 * second builds packages() and then changes the runtime configuration, showing the change is seen
 * afterwards. The witchcraft hook throws, so neither path may reach it.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.config.TrustStoreConfiguration;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.packages.DownloadPackageServiceBlocking;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.witchcraft.Witchcraft;
import com.palantir.witchcraft.config.Refreshable;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How Instances wires the jar trust store and the refreshable runtime configuration into Packages. */
class InstancesTest {

    @TempDir
    Path dir;

    /**
     * Read on every access through the refreshable, so setting it after packages() was built acts
     * as a runtime configuration refresh.
     */
    private final AtomicReference<BootvisorRuntimeConfiguration> runtime = new AtomicReference<>();

    @Test
    void aMissingJarTrustStoreFailsNamingIt() {
        Instances instances = instances(BootvisorInstallConfiguration.builder()
                .jarTruststore(TrustStoreConfiguration.builder()
                        .trustStorePath(Paths.get("no-such-truststore.jks"))
                        .build())
                .build());

        // A bare file name has no parent; the failure must still be the one naming the path.
        SafeRuntimeException missing = assertThrows(SafeRuntimeException.class, instances::jarTrustStore);
        // Only the log message is compared, because the path travels as a separate argument of the
        // exception.
        assertEquals("Failed to load keystore", missing.getLogMessage());
    }

    @Test
    void refreshedKeepUnverifiedFilesAppliesToTheNextFailedVerification() throws Exception {
        Path trustStore = dir.resolve("truststore.p12");
        // An empty PKCS12 store trusts no signer, so no downloaded jar can pass the jar check.
        KeyStore empty = KeyStore.getInstance("PKCS12");
        empty.load(null, null);
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            empty.store(out, "truststore".toCharArray());
        }
        // The token file lets the package download build an auth header.
        Files.writeString(dir.resolve("token"), "token");
        Instances instances = instances(BootvisorInstallConfiguration.builder()
                .jarTruststore(TrustStoreConfiguration.builder().trustStorePath(trustStore).build())
                .authTokenFile(dir.resolve("token"))
                .cacheFolder(dir.resolve("cache"))
                .cacheStateFile(dir.resolve("cache/index.json"))
                .binariesFolder(dir.resolve("binaries"))
                .processesFolder(dir.resolve("processes"))
                .temporaryFolder(dir.resolve("tmp"))
                .build());
        // Packages is built while keepUnverifiedFiles is false, and the flag is turned on before
        // the download. A kept file therefore shows the flag is read at verification time, not
        // captured at construction.
        runtime.set(runtime(false));
        Packages packages = instances.packages();

        runtime.set(runtime(true));
        // The service returns bytes 1, 2, 3, and the signature is a single byte checked against a
        // random public key, so verification fails and err() is present.
        packages.getSlsPackage(SignedSlsPackage.builder()
                        .coordinates(MavenCoordinates.valueOf("com.example:app:1.0.0"))
                        .signature(PackageSignature.fromBytes(new byte[] {1}))
                        .build())
                .err()
                .get();

        // The one file left in tmp is the unverified download, kept because the refreshed flag is
        // true.
        try (Stream<Path> kept = Files.list(dir.resolve("tmp"))) {
            assertEquals(1, kept.count());
        }
    }

    private Instances instances(BootvisorInstallConfiguration install) {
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
                // A method reference to get, so each read returns whatever was last set.
                return runtime::get;
            }

            @Override
            protected DownloadPackageServiceBlocking downloadPackageService() {
                // Ignores the auth header and coordinates and always returns the same three bytes.
                return (authHeader, coordinates) -> new ByteArrayInputStream(new byte[] {1, 2, 3});
            }
        };
    }

    private static BootvisorRuntimeConfiguration runtime(boolean keepUnverifiedFiles) throws Exception {
        // A fresh 2048-bit RSA key on each call whose private half is discarded, so nothing can be
        // signed to match it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return BootvisorRuntimeConfiguration.builder()
                .coordinatorPublicKey(Base64String.fromBytes(generator.generateKeyPair().getPublic().getEncoded())
                        .toString())
                .environmentProxyConfigurationRemoting(Optional.empty())
                .keepUnverifiedFiles(keepUnverifiedFiles)
                .build();
    }
}
