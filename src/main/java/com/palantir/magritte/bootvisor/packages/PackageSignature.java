/*
 * Holds a package signature as one Base64String and converts it to and from raw bytes or text.
 * JSON carries it as the bare string from toString, and fromString reads it back.
 */
package com.palantir.magritte.bootvisor.packages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.magritte.bootvisor.files.Base64String;

import org.immutables.value.Value;

@Value.Immutable
public abstract class PackageSignature {
    /**
     * Marked as a parameter so ImmutablePackageSignature.of can take the value directly.
     */
    @Value.Parameter
    protected abstract Base64String base64();

    public byte[] toBytes() {
        return base64().toBytes();
    }

    @Override
    @JsonValue
    public String toString() {
        return base64().toString();
    }

    @JsonCreator
    public static PackageSignature fromString(String base64String) {
        return ImmutablePackageSignature.of(Base64String.fromString(base64String));
    }

    public static PackageSignature fromBytes(byte[] bytes) {
        return ImmutablePackageSignature.of(Base64String.fromBytes(bytes));
    }
}
