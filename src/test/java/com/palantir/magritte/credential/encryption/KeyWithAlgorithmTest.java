package com.palantir.magritte.credential.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyWithAlgorithmTest {

    @Test
    void readsBackTheFileItWrote(@TempDir Path dir) throws Exception {
        KeyWithAlgorithm key = new RsaAlgorithm().generateKey().privateKey().get();
        Path file = dir.resolve("source-encryption-key.private");

        key.toFile(file);

        assertEquals(key, KeyWithAlgorithm.fromPath(file));
    }
}
