package com.palantir.magritte.credential.encryption;

/** Contract for the encryption and decryption of raw values into encrypted values. */
public interface EncryptionManager<Raw, Encrypted> {

    /**
     * Implementations pair encrypt and decrypt so that decrypt(encrypt(x)) returns x.
     */
    Encrypted encrypt(Raw raw);

    Raw decrypt(Encrypted encrypted);
}
