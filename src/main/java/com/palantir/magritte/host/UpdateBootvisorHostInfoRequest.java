/*
 * Immutable request value holding a host's hostnames, IP addresses, disks, operating system, Java
 * info, optional runtime username, bootvisor info and optional environment-variable flag, created
 * only through the nested Builder, which Jackson also uses to deserialize JSON. Builder setters
 * fill mutable state until build() sets a one-shot flag and hands every field to the private
 * constructor. The constructor rejects any null field via validateFields, naming all missing
 * fields in one exception, and then exposes the sets through unmodifiable views. hashCode is
 * computed lazily and cached, and equals uses the cached values to reject unequal pairs early.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Under logsafe the whole type is treated as unsafe to log, so its toString output must be handled
 * as unsafe; of the getters, only getHasEnvVariablesDefined is marked Safe.
 */
@Unsafe
@JsonDeserialize(builder = UpdateBootvisorHostInfoRequest.Builder.class)
public final class UpdateBootvisorHostInfoRequest {
    private final Set<Hostname> hostnames;

    private final Set<IpAddress> ipAddresses;

    private final Set<Disk> disks;

    private final OperatingSystem operatingSystem;

    private final JavaInfo javaInfo;

    private final Optional<RuntimeUsername> runtimeUsername;

    private final BootvisorInfo bootvisorInfo;

    private final Optional<Boolean> hasEnvVariablesDefined;

    /**
     * Zero means not yet computed; a field set whose real hash happens to be zero is simply
     * recomputed on every call, and concurrent first calls just store the same value twice.
     */
    private int memoizedHashCode;

    private UpdateBootvisorHostInfoRequest(Set<Hostname> hostnames, Set<IpAddress> ipAddresses, Set<Disk> disks, OperatingSystem operatingSystem, JavaInfo javaInfo, Optional<RuntimeUsername> runtimeUsername, BootvisorInfo bootvisorInfo, Optional<Boolean> hasEnvVariablesDefined) {
        // Validation runs before any assignment, so a missing field throws before the object holds
        // partial state.
        validateFields(hostnames, ipAddresses, disks, operatingSystem, javaInfo, runtimeUsername, bootvisorInfo, hasEnvVariablesDefined);
        // The builder's sets are wrapped rather than copied, which holds only because every
        // builder mutator calls checkNotBuilt and is blocked once build() has run.
        this.hostnames = Collections.unmodifiableSet(hostnames);
        this.ipAddresses = Collections.unmodifiableSet(ipAddresses);
        this.disks = Collections.unmodifiableSet(disks);
        this.operatingSystem = operatingSystem;
        this.javaInfo = javaInfo;
        this.runtimeUsername = runtimeUsername;
        this.bootvisorInfo = bootvisorInfo;
        this.hasEnvVariablesDefined = hasEnvVariablesDefined;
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

    @JsonProperty("hasEnvVariablesDefined")
    @Safe
    public Optional<Boolean> getHasEnvVariablesDefined() {
        return hasEnvVariablesDefined;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateBootvisorHostInfoRequest
                        && equalTo((UpdateBootvisorHostInfoRequest) other));
    }

    /**
     * Equal objects must have equal hashes, so two cached and different hashes prove inequality
     * without comparing fields; a zero on either side means not cached, so the full comparison
     * runs.
     */
    private boolean equalTo(UpdateBootvisorHostInfoRequest other) {
        // don't generate hashCode unless necessary
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores element order, so requests listing the same hostnames in a
        // different JSON order compare equal.
        return hostnames.equals(other.hostnames)
                && ipAddresses.equals(other.ipAddresses)
                && disks.equals(other.disks)
                && operatingSystem.equals(other.operatingSystem)
                && javaInfo.equals(other.javaInfo)
                && runtimeUsername.equals(other.runtimeUsername)
                && bootvisorInfo.equals(other.bootvisorInfo)
                && hasEnvVariablesDefined.equals(other.hasEnvVariablesDefined);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Standard 31-multiplier fold in field order: for example, with a hostnames hash of 2 and
        // an ipAddresses hash of 3, hash becomes 31*1+2=33, then 31*33+3=1026, and so on; int
        // overflow wraps silently.
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + hostnames.hashCode();
            hash = 31 * hash + ipAddresses.hashCode();
            hash = 31 * hash + disks.hashCode();
            hash = 31 * hash + operatingSystem.hashCode();
            hash = 31 * hash + javaInfo.hashCode();
            hash = 31 * hash + runtimeUsername.hashCode();
            hash = 31 * hash + bootvisorInfo.hashCode();
            hash = 31 * hash + hasEnvVariablesDefined.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field value, including hostnames and addresses, which is why the method
        // carries the Unsafe mark.
        return "UpdateBootvisorHostInfoRequest{hostnames: " + hostnames
                + ", ipAddresses: " + ipAddresses
                + ", disks: " + disks
                + ", operatingSystem: " + operatingSystem
                + ", javaInfo: " + javaInfo
                + ", runtimeUsername: " + runtimeUsername
                + ", bootvisorInfo: " + bootvisorInfo
                + ", hasEnvVariablesDefined: " + hasEnvVariablesDefined + "}";
    }

    private static void validateFields(Set<Hostname> hostnames, Set<IpAddress> ipAddresses, Set<Disk> disks, OperatingSystem operatingSystem, JavaInfo javaInfo, Optional<RuntimeUsername> runtimeUsername, BootvisorInfo bootvisorInfo, Optional<Boolean> hasEnvVariablesDefined) {
        // The list stays null until the first missing field is found, so a fully populated request
        // allocates nothing here.
        List<String> missingFields = null;
        // Every field is checked before throwing, so one exception names all gaps; for example,
        // with operatingSystem and javaInfo both null, missingFields becomes ["operatingSystem",
        // "javaInfo"].
        missingFields = addFieldIfMissing(missingFields, hostnames, "hostnames");
        missingFields = addFieldIfMissing(missingFields, ipAddresses, "ipAddresses");
        missingFields = addFieldIfMissing(missingFields, disks, "disks");
        // operatingSystem, javaInfo and bootvisorInfo have no builder default, so a build() that
        // never set them is reported here.
        missingFields = addFieldIfMissing(missingFields, operatingSystem, "operatingSystem");
        missingFields = addFieldIfMissing(missingFields, javaInfo, "javaInfo");
        missingFields = addFieldIfMissing(missingFields, runtimeUsername, "runtimeUsername");
        missingFields = addFieldIfMissing(missingFields, bootvisorInfo, "bootvisorInfo");
        missingFields = addFieldIfMissing(missingFields, hasEnvVariablesDefined, "hasEnvVariablesDefined");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, otherwise creates the list on first need
     * and appends the name; callers must reassign the result because the list may be new.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields =  prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 8 equals the number of checked fields, so the list never needs to grow.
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
     * JSON properties that have no matching setter are ignored instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Collection fields start empty, so omitting them in JSON or code yields an empty set
         * rather than a missing-field error.
         */
        private Set<Hostname> hostnames = ConjureCollections.newSet();

        private Set<IpAddress> ipAddresses = ConjureCollections.newSet();

        private Set<Disk> disks = ConjureCollections.newSet();

        private OperatingSystem operatingSystem;

        private JavaInfo javaInfo;

        private Optional<RuntimeUsername> runtimeUsername = Optional.empty();

        private BootvisorInfo bootvisorInfo;

        private Optional<@Safe Boolean> hasEnvVariablesDefined = Optional.empty();

        /**
         * Set by build() and read by checkNotBuilt, making each builder usable for exactly one
         * build.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the Iterable overloads replace any sets already
         * gathered in this builder instead of merging them.
         */
        public Builder from(UpdateBootvisorHostInfoRequest other) {
            checkNotBuilt();
            this.hostnames(other.getHostnames());
            this.ipAddresses(other.getIpAddresses());
            this.disks(other.getDisks());
            this.operatingSystem(other.getOperatingSystem());
            this.javaInfo(other.getJavaInfo());
            this.runtimeUsername(other.getRuntimeUsername());
            this.bootvisorInfo(other.getBootvisorInfo());
            this.hasEnvVariablesDefined(other.getHasEnvVariablesDefined());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current empty default in place instead of
         * reaching the null check and failing.
         */
        @JsonSetter(value = "hostnames", nulls = Nulls.SKIP)
        public Builder hostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            // Replaces the whole set with a new one; use addAllHostnames to merge, and duplicates
            // collapse under set semantics.
            this.hostnames = ConjureCollections.newSet(Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        public Builder addAllHostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            ConjureCollections.addAll(this.hostnames, Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Adds one element to the existing set, keeping earlier additions.
         */
        public Builder hostnames(Hostname hostnames) {
            checkNotBuilt();
            this.hostnames.add(hostnames);
            return this;
        }

        @JsonSetter(value = "ipAddresses", nulls = Nulls.SKIP)
        public Builder ipAddresses(@Nonnull Iterable<IpAddress> ipAddresses) {
            checkNotBuilt();
            this.ipAddresses = ConjureCollections.newSet(Preconditions.checkNotNull(ipAddresses, "ipAddresses cannot be null"));
            return this;
        }

        public Builder addAllIpAddresses(@Nonnull Iterable<IpAddress> ipAddresses) {
            checkNotBuilt();
            ConjureCollections.addAll(this.ipAddresses, Preconditions.checkNotNull(ipAddresses, "ipAddresses cannot be null"));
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
         * Without Nulls.SKIP, a JSON null is passed to this setter and rejected by checkNotNull.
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
         * A JSON null is skipped, so the field stays Optional.empty() and still passes validation.
         */
        @JsonSetter(value = "runtimeUsername", nulls = Nulls.SKIP)
        public Builder runtimeUsername(@Nonnull Optional<RuntimeUsername> runtimeUsername) {
            checkNotBuilt();
            this.runtimeUsername = Preconditions.checkNotNull(runtimeUsername, "runtimeUsername cannot be null");
            return this;
        }

        /**
         * Convenience overload wrapping a present value, so callers need not build the Optional
         * themselves.
         */
        public Builder runtimeUsername(@Nonnull RuntimeUsername runtimeUsername) {
            checkNotBuilt();
            this.runtimeUsername = Optional.of(Preconditions.checkNotNull(runtimeUsername, "runtimeUsername cannot be null"));
            return this;
        }

        @JsonSetter("bootvisorInfo")
        public Builder bootvisorInfo(@Nonnull BootvisorInfo bootvisorInfo) {
            checkNotBuilt();
            this.bootvisorInfo = Preconditions.checkNotNull(bootvisorInfo, "bootvisorInfo cannot be null");
            return this;
        }

        @JsonSetter(value = "hasEnvVariablesDefined", nulls = Nulls.SKIP)
        public Builder hasEnvVariablesDefined(@Nonnull Optional<@Safe Boolean> hasEnvVariablesDefined) {
            checkNotBuilt();
            this.hasEnvVariablesDefined = Preconditions.checkNotNull(hasEnvVariablesDefined, "hasEnvVariablesDefined cannot be null");
            return this;
        }

        /**
         * Primitive overload, so autoboxing cannot supply a null here.
         */
        public Builder hasEnvVariablesDefined(@Safe boolean hasEnvVariablesDefined) {
            checkNotBuilt();
            this.hasEnvVariablesDefined = Optional.of(hasEnvVariablesDefined);
            return this;
        }

        /**
         * A second call throws IllegalStateException from checkNotBuilt instead of returning
         * another instance that shares the same sets.
         */
        @CheckReturnValue
        public UpdateBootvisorHostInfoRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so even when validateFields throws for missing
            // fields this builder is spent and a fresh one is needed.
            this._buildInvoked = true;
            return new UpdateBootvisorHostInfoRequest(hostnames, ipAddresses, disks, operatingSystem, javaInfo, runtimeUsername, bootvisorInfo, hasEnvVariablesDefined);
        }

        private void checkNotBuilt() {
            // Every mutator and build() call this first, so no change reaches the sets already
            // wrapped by a built request.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
