/*
 * Checks the source-encryption key pair against key paths inside a temporary directory.
 * InitKeyPair creates both key files on first use and reads them back later. GlobalManagedFiles
 * reads the two files and renders them as inline managed files under var/data, keeping each file
 * name. The second test changes the files on disk between calls to show how a missing or
 * mismatched half is handled.
 */
package com.palantir.magritte.bootvisor.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.palantir.magritte.bootvisor.InitKeyPair;
import com.palantir.magritte.bootvisor.config.EncryptionConfiguration;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.credential.encryption.KeyPair;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The source-encryption key pair made at start and rendered into every process directory. */
class GlobalManagedFilesTest {

    @TempDir
    Path dir;

    /**
     * Rebuilt before each test over that test's own temporary directory, so every test starts with
     * no key files.
     */
    private EncryptionConfiguration config;

    @BeforeEach
    void setUp() {
        config = EncryptionConfiguration.builder()
                .publicKeyPath(dir.resolve("keys/source-encryption-key"))
                .privateKeyPath(dir.resolve("keys/source-encryption-key.private"))
                .build();
    }

    @Test
    void keyPairIsMadeOnceThenReusedAndRenderedAsInlineFiles() throws Exception {
        // Neither file exists yet, so this call writes both halves.
        KeyPair made = new InitKeyPair(config).getOrGenerateKeyPair();

        // A second InitKeyPair over the same paths returns an equal pair read from disk.
        assertEquals(made, new InitKeyPair(config).getOrGenerateKeyPair());
        // The expected files are built from the bytes now on disk, base64-encoded, so rendering
        // must copy the files unchanged.
        assertEquals(
                Set.of(inline("var/data/source-encryption-key", config.publicKeyPath()),
                        inline("var/data/source-encryption-key.private", config.privateKeyPath())),
                new GlobalManagedFiles(config).getManagedFiles().ok().get());
    }

    @Test
    void missingHalfRegeneratesThePairAndMismatchedHalvesAreRefused() throws Exception {
        InitKeyPair initKeyPair = new InitKeyPair(config);
        KeyPair first = initKeyPair.getOrGenerateKeyPair();

        // With only the public half left, the pair is regenerated, so the public key changes.
        Files.delete(config.privateKeyPath());
        assertNotEquals(first.publicKey(), initKeyPair.getOrGenerateKeyPair().publicKey());

        // Writing the first public key back over the new one leaves two halves that do not match,
        // and the call then refuses with IllegalStateException.
        first.publicKey().toFile(config.publicKeyPath());
        assertThrows(IllegalStateException.class, initKeyPair::getOrGenerateKeyPair);
    }

    private static ManagedFileV2 inline(String renderPath, Path source) throws Exception {
        return ManagedFileV2.inlineManagedFile(InlineManagedFile.builder()
                .relativePath(RelativePath.of(renderPath))
                .contents(Base64String.fromBytes(Files.readAllBytes(source)))
                .build());
    }
}
