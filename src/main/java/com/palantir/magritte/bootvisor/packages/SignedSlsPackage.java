/*
 * Pairs Maven coordinates with a package signature as an immutable value. Jackson reads and writes
 * it through ImmutableSignedSlsPackage, whose builder requires both fields before build succeeds.
 */
package com.palantir.magritte.bootvisor.packages;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.bootvisor.MavenCoordinates;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableSignedSlsPackage.class)
@JsonSerialize(as = ImmutableSignedSlsPackage.class)
public abstract class SignedSlsPackage {
    public abstract MavenCoordinates coordinates();
    public abstract PackageSignature signature();

    public static ImmutableSignedSlsPackage.Builder builder() {
        return ImmutableSignedSlsPackage.builder();
    }
}
