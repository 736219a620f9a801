/*
 * Provides the RSA key pair used for source encryption, read from or written to the two configured
 * paths. getOrGenerateKeyPair loads the pair when both files exist and otherwise generates a new
 * pair and writes both files. A loaded pair is checked with an encrypt/decrypt round trip, while a
 * freshly generated one is returned without that check. I/O failures are rethrown as unchecked
 * exceptions.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.config.EncryptionConfiguration;
import com.palantir.magritte.credential.encryption.EncryptedValue;
import com.palantir.magritte.credential.encryption.KeyPair;
import com.palantir.magritte.credential.encryption.KeyWithAlgorithm;
import com.palantir.magritte.credential.encryption.RsaAlgorithm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class InitKeyPair {
    private static final SafeLogger log = SafeLoggerFactory.get(InitKeyPair.class);
    private static final RsaAlgorithm RSA_ALGORITHM = new RsaAlgorithm();

    private final Path publicKeyPath;
    private final Path privateKeyPath;

    public InitKeyPair(EncryptionConfiguration encryptionConfiguration) {
        this.publicKeyPath = encryptionConfiguration.publicKeyPath();
        this.privateKeyPath = encryptionConfiguration.privateKeyPath();
    }

    public KeyPair getOrGenerateKeyPair() {
        // Both files must exist; if only one is present, a new pair is generated and written over
        // it.
        if (keyFilesExist()) {
            log.debug("Existing source encryption keys found.");
            return keysFromFile();
        }

        return generateKey();
    }

    private KeyPair generateKey() {
        log.info("Generating new source encryption keys.");

        KeyPair keysFromJava = RSA_ALGORITHM.generateKey();
        try {
            // Parent directories are created first so writing the key files does not fail on a
            // fresh install.
            Files.createDirectories(this.publicKeyPath.getParent());
            Files.createDirectories(this.privateKeyPath.getParent());
            keysFromJava.publicKey().toFile(this.publicKeyPath);
            // privateKey() is an Optional, and get() relies on a freshly generated pair always
            // including its private key.
            keysFromJava.privateKey().get().toFile(this.privateKeyPath);

            return keysFromJava;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private boolean keyFilesExist() {
        return privateKeyPath.toFile().exists() && publicKeyPath.toFile().exists();
    }

    public KeyPair keysFromFile() {
        // Public entry point, so it re-checks that both files exist and fails with
        // IllegalStateException otherwise.
        Preconditions.checkState(keyFilesExist(), "Private and public key files should exist already");

        KeyWithAlgorithm publicKey;
        KeyWithAlgorithm privateKey;
        try {
            publicKey = KeyWithAlgorithm.fromPath(this.publicKeyPath);
            privateKey = KeyWithAlgorithm.fromPath(this.privateKeyPath);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        // Runs before the pair is returned, so a mismatched or corrupt pair fails at load time
        // rather than on first use.
        smokeTest(publicKey, privateKey);

        return KeyPair.of(publicKey, privateKey);
    }

    /**
     * Encrypts a fixed string with the public key and decrypts it with the private key; any
     * runtime failure becomes an IllegalStateException naming both files to delete.
     */
    private void smokeTest(final KeyWithAlgorithm publicKey, final KeyWithAlgorithm privateKey) {
        // test if public key and private key pair are working
        EncryptedValue encryptedValue = RSA_ALGORITHM.getEncryptedValue("text", publicKey);
        try {
            RSA_ALGORITHM.getDecryptedString(encryptedValue, privateKey);
        } catch (RuntimeException exception) {
            throw new IllegalStateException("Saved public and private key pair don't work together." + " Please delete "
                    + publicKeyPath
                    + " and "
                    + privateKeyPath
                    + " and restart so that these can be regenerated.", exception);
        }
    }
}
