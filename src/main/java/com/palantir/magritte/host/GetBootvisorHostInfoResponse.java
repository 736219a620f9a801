/*
 * Holds an immutable record of a host's names, IP addresses, disks, operating system, Java
 * details, an optional runtime user name, bootvisor details and the time the record was taken,
 * mapped to and from JSON through Jackson. Construction goes only through the nested single-use
 * Builder: setters gather values, build hands them to the private constructor, and validateFields
 * rejects any null value with one exception naming all of them. Sets are stored as unmodifiable
 * views of the builder's sets, the user name is an Optional that defaults to empty, and hashCode
 * caches its result in memoizedHashCode, which equalTo reads to skip field comparison when the
 * cached hashes differ.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetBootvisorHostInfoResponse.Builder.class)
public final class GetBootvisorHostInfoResponse {
    private final Set<Hostname> hostnames;
    private final Set<IpAddress> ipAddresses;
    private final Set<Disk> disks;
    private final OperatingSystem operatingSystem;
    private final JavaInfo javaInfo;
    /**
     * Never null once built; absence is Optional.empty, which is what the builder starts with.
     */
    private final Optional<RuntimeUsername> runtimeUsername;
    private final BootvisorInfo bootvisorInfo;
    private final OffsetDateTime updateTime;
    /**
     * Lazily filled by hashCode; 0 doubles as the not-yet-computed marker, so an object whose hash
     * truly is 0 recomputes it each time.
     */
    private int memoizedHashCode;

    private GetBootvisorHostInfoResponse(
            Set<Hostname> hostnames,
            Set<IpAddress> ipAddresses,
            Set<Disk> disks,
            OperatingSystem operatingSystem,
            JavaInfo javaInfo,
            Optional<RuntimeUsername> runtimeUsername,
            BootvisorInfo bootvisorInfo,
            OffsetDateTime updateTime) {
        // Must precede the unmodifiableSet calls, which would otherwise throw a plain
        // NullPointerException on a null set before the missing fields could all be reported.
        validateFields(
                hostnames,
                ipAddresses,
                disks,
                operatingSystem,
                javaInfo,
                runtimeUsername,
                bootvisorInfo,
                updateTime);
        // A wrapper around the builder's set, not a copy; it stays fixed only because the builder
        // rejects every change after build.
        this.hostnames = Collections.unmodifiableSet(hostnames);
        this.ipAddresses = Collections.unmodifiableSet(ipAddresses);
        this.disks = Collections.unmodifiableSet(disks);
        this.operatingSystem = operatingSystem;
        this.javaInfo = javaInfo;
        // Stored as given; the Optional wrapper was checked non-null by validateFields, though it
        // may be empty.
        this.runtimeUsername = runtimeUsername;
        this.bootvisorInfo = bootvisorInfo;
        this.updateTime = updateTime;
    }

    @JsonProperty("hostnames")
    public Set<Hostname> getHostnames() {
        return hostnames;
    }

    @JsonProperty("ipAddresses")
    public Set<IpAddress> getIpAddresses() {
        return ipAddresses;
    }

    @JsonProperty("disks")
    public Set<Disk> getDisks() {
        return disks;
    }

    @JsonProperty("operatingSystem")
    public OperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    @JsonProperty("javaInfo")
    public JavaInfo getJavaInfo() {
        return javaInfo;
    }

    @JsonProperty("runtimeUsername")
    public Optional<RuntimeUsername> getRuntimeUsername() {
        return runtimeUsername;
    }

    @JsonProperty("bootvisorInfo")
    public BootvisorInfo getBootvisorInfo() {
        return bootvisorInfo;
    }

    @JsonProperty("updateTime")
    @Safe
    public OffsetDateTime getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetBootvisorHostInfoResponse
                        && equalTo((GetBootvisorHostInfoResponse) other));
    }

    private boolean equalTo(GetBootvisorHostInfoResponse other) {
        // Two cached, nonzero, differing hashes prove the objects differ, so the field comparison
        // is skipped; if either hash is still 0 the check falls through.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // An empty and a present runtimeUsername are unequal; updateTime matches by instant
        // through isEqual, so 12:00+01:00 equals 11:00Z.
        return hostnames.equals(other.hostnames)
                && ipAddresses.equals(other.ipAddresses)
                && disks.equals(other.disks)
                && operatingSystem.equals(other.operatingSystem)
                && javaInfo.equals(other.javaInfo)
                && runtimeUsername.equals(other.runtimeUsername)
                && bootvisorInfo.equals(other.bootvisorInfo)
                && updateTime.isEqual(other.updateTime);
    }

    @Override
    public int hashCode() {
        // Computes the hash only when the cache holds 0, folding each field with the multiplier 31
        // starting from 1, then stores it for later calls and for equalTo.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + hostnames.hashCode();
            hash = 31 * hash + ipAddresses.hashCode();
            hash = 31 * hash + disks.hashCode();
            hash = 31 * hash + operatingSystem.hashCode();
            hash = 31 * hash + javaInfo.hashCode();
            hash = 31 * hash + runtimeUsername.hashCode();
            hash = 31 * hash + bootvisorInfo.hashCode();
            // The instant's hash, not the OffsetDateTime's, keeps equal-by-isEqual times hashing
            // alike, matching equalTo.
            hash = 31 * hash + updateTime.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints every field, including the user name and host details, which is why the method
     * carries the unsafe-to-log marker.
     */
    @Override
    @Unsafe
    public String toString() {
        return "GetBootvisorHostInfoResponse{"
                + "hostnames: "
                + hostnames
                + ", ipAddresses: "
                + ipAddresses
                + ", disks: "
                + disks
                + ", operatingSystem: "
                + operatingSystem
                + ", javaInfo: "
                + javaInfo
                + ", runtimeUsername: "
                + runtimeUsername
                + ", bootvisorInfo: "
                + bootvisorInfo
                + ", updateTime: "
                + updateTime
                + "}";
    }

    private static void validateFields(
            Set<Hostname> hostnames,
            Set<IpAddress> ipAddresses,
            Set<Disk> disks,
            OperatingSystem operatingSystem,
            JavaInfo javaInfo,
            Optional<RuntimeUsername> runtimeUsername,
            BootvisorInfo bootvisorInfo,
            OffsetDateTime updateTime) {
        // Null until the first missing field is found, so nothing is allocated when all values are
        // present.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hostnames, "hostnames");
        missingFields = addFieldIfMissing(missingFields, ipAddresses, "ipAddresses");
        missingFields = addFieldIfMissing(missingFields, disks, "disks");
        missingFields = addFieldIfMissing(missingFields, operatingSystem, "operatingSystem");
        missingFields = addFieldIfMissing(missingFields, javaInfo, "javaInfo");
        // Reachable only when a caller passes null Optional into the constructor path; the
        // builder's default of Optional.empty keeps this from firing when the user name is simply
        // never set.
        missingFields = addFieldIfMissing(missingFields, runtimeUsername, "runtimeUsername");
        missingFields = addFieldIfMissing(missingFields, bootvisorInfo, "bootvisorInfo");
        missingFields = addFieldIfMissing(missingFields, updateTime, "updateTime");
        // A single exception carries all names; if operatingSystem, bootvisorInfo and updateTime
        // are null, missingFields is [operatingSystem, bootvisorInfo, updateTime].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Leaves prev untouched for present values; for the first null it allocates a list with room
     * for all eight fields and appends the name, so callers must keep the returned list.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(8);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * JSON properties this class does not know are ignored rather than rejected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Flips to true in build and is checked by every mutator, making each builder usable for
         * exactly one object.
         */
        boolean _buildInvoked;

        /**
         * Sets default to empty so absent JSON arrays still yield a valid object; operatingSystem,
         * javaInfo, bootvisorInfo and updateTime default to null and must be supplied.
         */
        private Set<Hostname> hostnames = ConjureCollections.newSet();

        private Set<IpAddress> ipAddresses = ConjureCollections.newSet();

        private Set<Disk> disks = ConjureCollections.newSet();

        private OperatingSystem operatingSystem;

        private JavaInfo javaInfo;

        /**
         * Starts empty, so leaving the user name unset builds fine and does not count as a missing
         * field.
         */
        private Optional<RuntimeUsername> runtimeUsername = Optional.empty();

        private BootvisorInfo bootvisorInfo;

        @Safe
        private OffsetDateTime updateTime;

        private Builder() {}

        /**
         * Routes each value through its setter, re-running the null checks and copying each set
         * into a new builder-owned set instead of sharing other's views.
         */
        public Builder from(GetBootvisorHostInfoResponse other) {
            checkNotBuilt();
            hostnames(other.getHostnames());
            ipAddresses(other.getIpAddresses());
            disks(other.getDisks());
            operatingSystem(other.getOperatingSystem());
            javaInfo(other.getJavaInfo());
            runtimeUsername(other.getRuntimeUsername());
            bootvisorInfo(other.getBootvisorInfo());
            updateTime(other.getUpdateTime());
            return this;
        }

        /**
         * Builds a fresh set from the iterable, discarding earlier additions; with Nulls.SKIP a
         * JSON null keeps whatever set is already held.
         */
        @JsonSetter(value = "hostnames", nulls = Nulls.SKIP)
        public Builder hostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            this.hostnames = ConjureCollections.newSet(Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Appends to the set already collected instead of replacing it.
         */
        public Builder addAllHostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            ConjureCollections.addAll(this.hostnames, Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Adds one element to the current set without resetting it.
         */
        public Builder hostnames(Hostname hostnames) {
            checkNotBuilt();
            this.hostnames.add(hostnames);
            return this;
        }

        @JsonSetter(value = "ipAddresses", nulls = Nulls.SKIP)
        public Builder ipAddresses(@Nonnull Iterable<IpAddress> ipAddresses) {
            checkNotBuilt();
            this.ipAddresses = ConjureCollections.newSet(
                    Preconditions.checkNotNull(ipAddresses, "ipAddresses cannot be null"));
            return this;
        }

        public Builder addAllIpAddresses(@Nonnull Iterable<IpAddress> ipAddresses) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.ipAddresses, Preconditions.checkNotNull(ipAddresses, "ipAddresses cannot be null"));
            return this;
        }

        public Builder ipAddresses(IpAddress ipAddresses) {
            checkNotBuilt();
            this.ipAddresses.add(ipAddresses);
            return this;
        }

        @JsonSetter(value = "disks", nulls = Nulls.SKIP)
        public Builder disks(@Nonnull Iterable<Disk> disks) {
            checkNotBuilt();
            this.disks = ConjureCollections.newSet(Preconditions.checkNotNull(disks, "disks cannot be null"));
            return this;
        }

        public Builder addAllDisks(@Nonnull Iterable<Disk> disks) {
            checkNotBuilt();
            ConjureCollections.addAll(this.disks, Preconditions.checkNotNull(disks, "disks cannot be null"));
            return this;
        }

        public Builder disks(Disk disks) {
            checkNotBuilt();
            this.disks.add(disks);
            return this;
        }

        /**
         * Without a null-skip rule, a null that reaches this setter fails the check rather than
         * silently leaving the field unset.
         */
        @JsonSetter("operatingSystem")
        public Builder operatingSystem(@Nonnull OperatingSystem operatingSystem) {
            checkNotBuilt();
            this.operatingSystem = Preconditions.checkNotNull(operatingSystem, "operatingSystem cannot be null");
            return this;
        }

        @JsonSetter("javaInfo")
        public Builder javaInfo(@Nonnull JavaInfo javaInfo) {
            checkNotBuilt();
            this.javaInfo = Preconditions.checkNotNull(javaInfo, "javaInfo cannot be null");
            return this;
        }

        /**
         * Jackson uses this Optional overload; Nulls.SKIP means a JSON null leaves the default
         * Optional.empty in place.
         */
        @JsonSetter(value = "runtimeUsername", nulls = Nulls.SKIP)
        public Builder runtimeUsername(@Nonnull Optional<RuntimeUsername> runtimeUsername) {
            checkNotBuilt();
            this.runtimeUsername = Preconditions.checkNotNull(runtimeUsername, "runtimeUsername cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present value in Optional.of after the null check; use
         * the Optional overload to set it back to empty.
         */
        public Builder runtimeUsername(@Nonnull RuntimeUsername runtimeUsername) {
            checkNotBuilt();
            this.runtimeUsername =
                    Optional.of(Preconditions.checkNotNull(runtimeUsername, "runtimeUsername cannot be null"));
            return this;
        }

        @JsonSetter("bootvisorInfo")
        public Builder bootvisorInfo(@Nonnull BootvisorInfo bootvisorInfo) {
            checkNotBuilt();
            this.bootvisorInfo = Preconditions.checkNotNull(bootvisorInfo, "bootvisorInfo cannot be null");
            return this;
        }

        @JsonSetter("updateTime")
        public Builder updateTime(@Nonnull @Safe OffsetDateTime updateTime) {
            checkNotBuilt();
            this.updateTime = Preconditions.checkNotNull(updateTime, "updateTime cannot be null");
            return this;
        }

        /**
         * The flag is raised before the constructor validates, so a build that fails for missing
         * fields still retires this builder.
         */
        @CheckReturnValue
        public GetBootvisorHostInfoResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetBootvisorHostInfoResponse(
                    hostnames,
                    ipAddresses,
                    disks,
                    operatingSystem,
                    javaInfo,
                    runtimeUsername,
                    bootvisorInfo,
                    updateTime);
        }

        /**
         * Guards all mutators and build, so any call after build throws an illegal-state
         * exception.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
