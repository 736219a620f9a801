package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.immutables.value.Value;

/**
 * A key's encoded bytes together with the name of its algorithm. On disk it is one line,
 * "algorithm:base64 key", the same form as multiple.api.RsaPublicKey.
 */
@Value.Immutable
public abstract class KeyWithAlgorithm {

    private static final String SEPARATOR = ":";

    public abstract String getAlgorithm();

    public abstract byte[] getKey();

    /** Reads a key written by {@link #toFile}; a file without the separator is rejected. */
    public static KeyWithAlgorithm fromPath(Path path) throws IOException {
        // Trimming drops a trailing newline or spaces around the line. Base64 decoding rejects
        // whitespace, so without it a hand-edited file would fail.
        String contents = Files.readString(path, StandardCharsets.UTF_8).trim();
        // Splits at the first colon. Base64 never contains one, so only the algorithm name may not
        // include a colon.
        int separator = contents.indexOf(SEPARATOR);
        if (separator < 0) {
            throw new IOException("Key file " + path + " is not in the format <algorithm>:<key in base64>");
        }
        // Bad base64 after the colon throws IllegalArgumentException from decode, not the
        // IOException declared here.
        return ImmutableKeyWithAlgorithm.builder()
                .algorithm(contents.substring(0, separator))
                .key(BaseEncoding.base64().decode(contents.substring(separator + 1)))
                .build();
    }

    /**
     * Writes no trailing newline. fromPath trims either way, so files with or without one read
     * back the same.
     */
    public void toFile(Path path) throws IOException {
        Files.writeString(
                path, getAlgorithm() + SEPARATOR + BaseEncoding.base64().encode(getKey()), StandardCharsets.UTF_8);
    }

    /** Names the algorithm only, so a private key never reaches a log. */
    @Override
    public String toString() {
        return "KeyWithAlgorithm{algorithm=" + getAlgorithm() + "}";
    }
}
