/*
 * Checks how the jar verifier and the package verifier treat jars signed by a trusted certificate,
 * by an untrusted one, by one a trusted authority issued, and jars changed after signing. A shared
 * setup builds one unsigned package jar and signs it twice, once per self-signed signer. It also
 * builds a jar verifier whose trust store holds only one of those two certificates. The tests then
 * read each outcome through its err() side and check the kind, count and order of the errors.
 */
package com.palantir.magritte.bootvisor.signing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.palantir.magritte.bootvisor.errors.JarError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jar-signer checks; a trusted package passing, and the bytes signature, are covered by PackagesTest. */
class PackageVerificationTest {

    @TempDir
    static Path dir;

    private static Path trustedJar;
    private static Path untrustedJar;
    private static JarVerifier jarVerifier;

    /**
     * Runs once before all tests; both signed copies come from the same unsigned jar, so they
     * differ only in their signer.
     */
    @BeforeAll
    static void signJars() throws Exception {
        SignedJars jars = new SignedJars(dir);
        jars.newSigner("coordinator");
        jars.newSigner("stranger");
        Path jar = SignedJars.jar(dir.resolve("app.jar"), SignedJars.PACKAGE, true);
        trustedJar = jars.sign(jar, "coordinator");
        untrustedJar = jars.sign(jar, "stranger");
        // Only the coordinator certificate is trusted, so the stranger-signed jar has no
        // certificate path to an anchor.
        jarVerifier = new JarVerifier(new CertificatePathVerifier(jars.trustStore("coordinator")));
    }

    @Test
    void packageWithTheRightBytesSignatureButAnUntrustedJarSignerFailsOnEveryFile() throws Exception {
        // The bytes signature uses a fresh key over the untrusted jar's exact bytes, and the file
        // verifier gets the matching public key, so that check passes and any failure must come
        // from the jar signer.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair coordinatorKeys = generator.generateKeyPair();
        PackageVerifier verifier = new PackageVerifier(
                new FileSignatureVerifier(coordinatorKeys.getPublic()), jarVerifier);

        PackagesError error = verifier.verify(TemporaryFile.of(untrustedJar), sign(untrustedJar, coordinatorKeys))
                .err().get();

        List<JarError> errors = assertInstanceOf(PackagesError.UntrustedJarError.class, error).errors().errors();
        // PACKAGE holds two files, init.sh and app.yml, so the test expects one error per file,
        // none for directory entries, and init.sh first.
        assertEquals(2, errors.size());
        JarError.JarEntryCertificateError first = assertInstanceOf(JarError.JarEntryCertificateError.class, errors.get(0));
        assertEquals("app-1.0.0/service/bin/init.sh", first.entry());
        // The stranger certificate is not in the trust store, so the entry's first certificate
        // error is the invalid-certificate kind.
        assertInstanceOf(JarError.InvalidCertificateError.class, first.certErrors().get(0));
    }

    @Test
    void jarSignedWithACertificateThatATrustedAuthorityIssuedPasses() throws Exception {
        SignedJars jars = new SignedJars(dir);
        jars.newSigner("authority");
        jars.newSignerIssuedBy("issued", "authority");
        Path jar = jars.sign(SignedJars.jar(dir.resolve("issued.jar"), SignedJars.PACKAGE, true), "issued");
        // The trust store holds only the authority's self-signed certificate, so passing requires
        // building the chain from the issued certificate up to it.
        JarVerifier verifier = new JarVerifier(new CertificatePathVerifier(jars.trustStore("authority")));

        try (InputStream in = Files.newInputStream(jar)) {
            assertEquals(Optional.empty(), verifier.verifyStream(in).err());
        }
    }

    @Test
    void fileChangedAfterSigningFails() throws Exception {
        // Replacing init.sh copies the signature files unchanged, so the digest jarsigner recorded
        // for that entry no longer matches its new contents.
        Path jar = SignedJars.copyWith(
                trustedJar, dir.resolve("changed.jar"), Map.of("app-1.0.0/service/bin/init.sh", "#!/bin/sh\nrm\n"));

        List<JarError> errors;
        try (InputStream in = Files.newInputStream(jar)) {
            errors = jarVerifier.verifyStream(in).err().get().errors();
        }

        // A single read error is expected, not one certificate error per entry.
        assertEquals(1, errors.size());
        assertInstanceOf(JarError.JarReadError.class, errors.get(0));
    }

    /**
     * Signs the whole file with SHA256withRSA and wraps the raw signature bytes, matching the
     * bytes signature the file verifier checks.
     */
    private static PackageSignature sign(Path file, KeyPair keys) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(Files.readAllBytes(file));
        return PackageSignature.fromBytes(signer.sign());
    }
}
