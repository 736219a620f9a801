package com.palantir.magritte.credential.encryption;

import java.util.Optional;

import org.immutables.value.Value;

/** A public key and, where this side holds it, the matching private key. */
@Value.Immutable
public abstract class KeyPair {

    public abstract KeyWithAlgorithm publicKey();

    public abstract Optional<KeyWithAlgorithm> privateKey();

    /**
     * Takes a non-optional private key, so a pair built here always holds both halves. A
     * public-only pair has to come from the generated builder.
     */
    public static KeyPair of(KeyWithAlgorithm publicKey, KeyWithAlgorithm privateKey) {
        return ImmutableKeyPair.builder().publicKey(publicKey).privateKey(privateKey).build();
    }
}
