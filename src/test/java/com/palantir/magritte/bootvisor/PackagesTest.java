/*
 * Exercises Packages wired from real disk caches, a counting in-memory downloader, and a verifier
 * that checks both an RSA signature over the file and the jar's signing chain. One signed jar and
 * one file-signing key pair are made once for the class, while each test gets fresh folders and a
 * new Packages. Download counts show cache hits, the extracted path shows the layout, and the
 * number of files in tmp shows whether an unverified download was deleted or kept.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.palantir.magritte.bootvisor.cache.DiskSlsJarPackagesCache;
import com.palantir.magritte.bootvisor.errors.ImmutableDownloadPackagesError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.extracted.DiskExtractedSlsPackagesCache;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.magritte.bootvisor.signing.CertificatePathVerifier;
import com.palantir.magritte.bootvisor.signing.FileSignatureVerifier;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.magritte.bootvisor.signing.PackageVerifier;
import com.palantir.magritte.bootvisor.signing.SignedJars;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.unpack.UnpackZip;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Clock;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackagesTest {

    private static final MavenCoordinates COORDINATES = MavenCoordinates.valueOf("com.example:app:1.0.0");

    @TempDir
    static Path keys;

    /**
     * Built once in signPackage and only read by the tests.
     */
    private static byte[] jar;
    private static KeyPair coordinatorKeys;
    private static JarVerifier jarVerifier;

    @TempDir
    Path dir;

    /**
     * Counts calls to the download service, so a cache hit can be told from a new download.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    /**
     * Read through keepUnverifiedFiles::get on each verification, so a test can change it without
     * rebuilding Packages.
     */
    private final AtomicBoolean keepUnverifiedFiles = new AtomicBoolean();
    private Packages packages;

    @BeforeAll
    static void signPackage() throws Exception {
        // Creates a coordinator signer and a signed package jar under keys. The jar verifier
        // trusts only that signer's chain.
        SignedJars jars = new SignedJars(keys);
        jars.newSigner("coordinator");
        jar = Files.readAllBytes(jars.sign(SignedJars.jar(keys.resolve("app.jar"), SignedJars.PACKAGE, true), "coordinator"));
        jarVerifier = new JarVerifier(new CertificatePathVerifier(jars.trustStore("coordinator")));
        // A separate key pair for the file signature: sign() uses its private key and the verifier
        // its public key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        coordinatorKeys = generator.generateKeyPair();
    }

    @BeforeEach
    void setUp() {
        // Every download returns the same signed jar whatever coordinates are asked for, with a
        // fixed bearer header, and increments the counter.
        PackageDownloader downloader = new PackageDownloader(
                (authHeader, coordinates) -> {
                    downloads.incrementAndGet();
                    return new ByteArrayInputStream(jar);
                },
                () -> Result.ok(AuthHeader.valueOf("Bearer token")),
                new TemporaryFileManager(dir.resolve("tmp")));
        packages = new Packages(
                new DiskSlsJarPackagesCache(
                        dir.resolve("cache"), dir.resolve("cache/index.json"), new DeleteDirectory(),
                        new FileSystemUtils(), () -> Instant.EPOCH, () -> false, Clock.systemUTC()),
                downloader,
                new PackageVerifier(new FileSignatureVerifier(coordinatorKeys.getPublic()), jarVerifier),
                new DiskExtractedSlsPackagesCache(
                        dir.resolve("binaries"), new UnpackZip(), new DeleteDirectory(), dir.resolve("processes"),
                        new FileSystemUtils(), () -> Instant.EPOCH),
                new DeleteDirectory(),
                keepUnverifiedFiles::get);
    }

    @Test
    void verifiedPackageIsDownloadedOnceAndExtractedOnce() throws Exception {
        SignedSlsPackage slsPackage = slsPackage(sign(jar));

        // The second call must give the same directory without another download or extraction, as
        // the counters below confirm.
        Path extracted = packages.getSlsPackage(slsPackage).ok().get().directory();
        assertEquals(extracted, packages.getSlsPackage(slsPackage).ok().get().directory());

        // The extracted layout is binaries/group/artifact/version/artifact-version; for
        // com.example:app:1.0.0 that is com.example/app/1.0.0/app-1.0.0.
        assertEquals(dir.resolve("binaries/com.example/app/1.0.0/app-1.0.0"), extracted);
        assertEquals(1, downloads.get());
        // After a successful verification the temporary download is removed.
        assertEquals(0, temporaryFiles());
    }

    @Test
    void cachedPackageRequestedWithAnotherSignatureFailsWithoutDownloading() throws Exception {
        packages.getSlsPackage(slsPackage(sign(jar))).ok().get();

        // A signature over one byte does not match the cached jar. The error comes back without a
        // second download, so the count stays at 1.
        PackagesError error = packages.getSlsPackage(slsPackage(sign(new byte[] {1}))).err().get();

        assertInstanceOf(PackagesError.SignatureMismatchError.class, error);
        assertEquals(1, downloads.get());
    }

    @Test
    void unverifiedDownloadIsDeletedUnlessKeepingIsOnAndReportedInTheDownloadFailedEvent() throws Exception {
        SignedSlsPackage badlySigned = slsPackage(sign(new byte[] {1}));

        // Not cached yet, so the jar is downloaded and the signature check fails. With keeping
        // off, the temporary file is removed.
        PackagesError error = packages.getSlsPackage(badlySigned).err().get();
        assertInstanceOf(PackagesError.SignatureMismatchError.class, error);
        assertEquals(0, temporaryFiles());

        // With keeping on and the same Packages, the second attempt downloads again (count 2) and
        // leaves its file in tmp.
        keepUnverifiedFiles.set(true);
        assertInstanceOf(PackagesError.SignatureMismatchError.class, packages.getSlsPackage(badlySigned).err().get());
        assertEquals(1, temporaryFiles());
        assertEquals(2, downloads.get());

        // The error is wrapped under its coordinates and converted into a download-failed event.
        // The event's params are keyed by the coordinate text.
        ProcessStatusEvent.DownloadFailedEvent event = (ProcessStatusEvent.DownloadFailedEvent)
                ImmutableDownloadPackagesError.of(Map.of(COORDINATES, error)).toEvent(Instant.EPOCH);
        assertEquals(Optional.of("download-packages-failure-error"), event.errorName());
        assertEquals(Set.of("com.example:app:1.0.0"), event.params().keySet());
    }

    private long temporaryFiles() throws Exception {
        try (Stream<Path> files = Files.list(dir.resolve("tmp"))) {
            return files.count();
        }
    }

    private static SignedSlsPackage slsPackage(PackageSignature signature) {
        return SignedSlsPackage.builder().coordinates(COORDINATES).signature(signature).build();
    }

    /**
     * SHA256withRSA over the given bytes with the private key. Signing the jar bytes gives a valid
     * signature; signing anything else gives a mismatch.
     */
    private static PackageSignature sign(byte[] bytes) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(coordinatorKeys.getPrivate());
        signer.update(bytes);
        return PackageSignature.fromBytes(signer.sign());
    }
}
