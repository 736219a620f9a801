package com.palantir.magritte.credential.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AesEncryptionManagerTest {
    private final AesEncryptionManager manager = new AesEncryptionManager(new byte[32]);

    @Test
    void decryptsWhatItEncryptedAndRejectsATamperedValue() {
        EncryptedValue encrypted = manager.encrypt("secret");
        assertEquals("secret", manager.decrypt(EncryptedValue.of(encrypted.toString())));

        char[] chars = encrypted.encryptedValue().toCharArray();
        chars[20] = chars[20] == 'A' ? 'B' : 'A';
        assertThrows(IllegalArgumentException.class,
                () -> manager.decrypt(EncryptedValue.fromEncryptedString(new String(chars))));
    }
}
