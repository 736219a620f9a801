package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * A file belonging to the custom codelet's home directory.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableManagedFile.class)
@JsonDeserialize(as = ImmutableManagedFile.class)
public interface ManagedFile {
    /**
     * The relative path where this file should be stored inside the launch directory.
     */
    RelativePath relativePath();

    /**
     * The Base64-encoded contents of the managed file.
     */
    Base64String contents();

    /**
     * Exposes the generated builder so callers need not name the Immutable type.
     */
    static ImmutableManagedFile.Builder builder() {
        return ImmutableManagedFile.builder();
    }

    /**
     * Both arguments are required; a null throws NullPointerException and nothing is defaulted.
     */
    static ManagedFile of(RelativePath relativePath, Base64String contents) {
        return builder().relativePath(relativePath).contents(contents).build();
    }
}
