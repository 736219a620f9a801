/*
 * Locates the source encryption key pair. The public and private paths say where the key files
 * are, relative to the working directory by default. The two process-render paths say where copies
 * go inside a process's directory. By default both pairs use the same layout under var/data, and
 * the private key carries a ".private" suffix.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableEncryptionConfiguration.class)
@JsonDeserialize(as = ImmutableEncryptionConfiguration.class)
@Value.Immutable
public interface EncryptionConfiguration {

    /**
     * The JSON key is set explicitly; the same holds for the other three paths.
     */
    @JsonProperty("public-key")
    @Value.Default
    default Path publicKeyPath() {
        return Paths.get("var", "data", "source-encryption-key");
    }

    @JsonProperty("private-key")
    @Value.Default
    default Path privateKeyPath() {
        return Paths.get("var", "data", "source-encryption-key.private");
    }

    /**
     * Kept separate from publicKeyPath, so the location inside a process can differ from the
     * location on the host.
     */
    @JsonProperty("public-key-process-render-path")
    @Value.Default
    default RelativePath publicKeyProcessRenderPath() {
        return RelativePath.of(Paths.get("var", "data", "source-encryption-key"));
    }

    @JsonProperty("private-key-process-render-path")
    @Value.Default
    default RelativePath privateKeyProcessRenderPath() {
        return RelativePath.of(Paths.get("var", "data", "source-encryption-key.private"));
    }

    static ImmutableEncryptionConfiguration.Builder builder() {
        return ImmutableEncryptionConfiguration.builder();
    }
}
