/*
 * Immutable, JSON-serializable index record for one cached file: its path on disk as a string, and
 * the signature it was stored under, which later lookups compare against.
 */
package com.palantir.magritte.bootvisor.cache;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.bootvisor.packages.PackageSignature;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableDiskCacheEntry.class)
@JsonDeserialize(as = ImmutableDiskCacheEntry.class)
@Value.Immutable
public interface DiskCacheEntry {
    String path();

    PackageSignature signature();

    static ImmutableDiskCacheEntry.Builder builder() {
        return ImmutableDiskCacheEntry.builder();
    }
}
