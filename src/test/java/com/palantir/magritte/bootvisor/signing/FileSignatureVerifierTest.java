package com.palantir.magritte.bootvisor.signing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSignatureVerifierTest {

    @Test
    void acceptsTheSignedFileAndRejectsATamperedOne(@TempDir Path dir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair coordinatorKeys = generator.generateKeyPair();
        byte[] contents = "package bytes".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(coordinatorKeys.getPrivate());
        signer.update(contents);
        PackageSignature signature = PackageSignature.fromBytes(signer.sign());

        FileSignatureVerifier verifier = new FileSignatureVerifier(
                new RsaPublicKeyLoader(Base64String.fromBytes(coordinatorKeys.getPublic().getEncoded())).publicKey());

        Path file = Files.write(dir.resolve("package.jar"), contents);
        assertTrue(verifier.verify(TemporaryFile.of(file), signature).ok().isPresent());

        Files.write(file, "package bytez".getBytes(StandardCharsets.UTF_8));
        assertFalse(verifier.verify(TemporaryFile.of(file), signature).ok().isPresent());
    }
}
