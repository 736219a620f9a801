/*
 * Wraps a Base64 text and decodes it on every construction, so any instance holds valid Base64.
 * Instances come from raw text (also the JSON form), from bytes, or from a whole file's bytes.
 * toBytes decodes the text back, and toString gives the raw text used as the JSON value.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.immutables.value.Value;

@Value.Immutable
public abstract class Base64String {
    @Value.Parameter
    protected abstract String string();

    @Value.Check
    protected void check() {
        // Decoding throws IllegalArgumentException on invalid Base64; the decoded bytes are
        // discarded, only the throw matters.
        Base64.getDecoder().decode(string());
    }

    @JsonValue
    @Override
    public String toString() {
        return string();
    }

    @JsonCreator
    public static Base64String fromString(String base64String) {
        return ImmutableBase64String.of(base64String);
    }

    public static Base64String fromBytes(byte[] binary) {
        return ImmutableBase64String.of(Base64.getEncoder().encodeToString(binary));
    }

    public static Base64String fromFile(Path path) throws IOException {
        byte[] bytes = Files.readAllBytes(path);
        return fromBytes(bytes);
    }

    public byte[] toBytes() {
        return Base64.getDecoder().decode(string());
    }
}
