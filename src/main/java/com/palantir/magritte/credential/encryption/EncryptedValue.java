package com.palantir.magritte.credential.encryption;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

import org.immutables.value.Value;

/** Represents a base64-encoded value that was encrypted. */
@Value.Immutable
public abstract class EncryptedValue {

    /**
     * Serialised form is "enc:" followed by base64; toString and of must stay symmetric for JSON
     * round trips.
     */
    private static final String PREFIX = "enc:";

    public abstract String encryptedValue();

    /**
     * Runs on every build, so no instance exists whose value is not valid base64.
     */
    @Value.Check
    protected final void checkEncryptedValueIsValid() {
        Base64Utils.checkIsBase64(encryptedValue());
    }

    @Override
    @JsonValue
    public final String toString() {
        // Used as the JSON value, so changing it changes the stored and wire format.
        return PREFIX + encryptedValue();
    }

    /** Creates an {@link EncryptedValue} from a string with the "enc:" prefix. */
    @JsonCreator
    public static EncryptedValue of(String encryptedValue) {
        // The prefix is required here, but fromEncryptedString accepts the bare value without it.
        Preconditions.checkArgument(
                encryptedValue.startsWith(PREFIX),
                "encrypted value must begin with %s but is %s",
                PREFIX,
                encryptedValue);
        return fromEncryptedString(encryptedValue.substring(PREFIX.length()));
    }

    /** Creates an {@link EncryptedValue} from a plain base64-encoded string. */
    public static EncryptedValue fromEncryptedString(String encryptedString) {
        return ImmutableEncryptedValue.builder().encryptedValue(encryptedString).build();
    }
}
