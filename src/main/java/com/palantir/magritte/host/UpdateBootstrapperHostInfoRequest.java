/*
 * An immutable request carrying a host's hostnames, IP addresses, disks, operating system, Java
 * and bootstrapper details, created only through its nested Builder, which Jackson also uses to
 * deserialize JSON. The builder collects values, and build passes them to the private constructor,
 * which checks that every field is present and wraps the three sets in unmodifiable views. Once
 * build has run, the builder rejects any further call, which keeps those views from changing under
 * the built object. Equality compares all six fields, with a lazily cached hash code used as a
 * shortcut.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = UpdateBootstrapperHostInfoRequest.Builder.class
)
public final class UpdateBootstrapperHostInfoRequest {
    /**
     * The set fields are unmodifiable views over the builder's sets, not copies; they stay fixed
     * only because the builder refuses changes after build.
     */
    private final Set<Hostname> hostnames;

    private final Set<IpAddress> ipAddresses;

    private final Set<Disk> disks;

    private final OperatingSystem operatingSystem;

    private final JavaInfo javaInfo;

    private final BootstrapperInfo bootstrapperInfo;

    /**
     * Zero means not yet computed; a hash that really comes out as zero is recomputed on each
     * call. Racing threads compute the same value, so a lost write only costs a recomputation.
     */
    private int memoizedHashCode;

    private UpdateBootstrapperHostInfoRequest(
            Set<Hostname> hostnames,
            Set<IpAddress> ipAddresses,
            Set<Disk> disks,
            OperatingSystem operatingSystem,
            JavaInfo javaInfo,
            BootstrapperInfo bootstrapperInfo) {
        // Validation runs before wrapping because unmodifiableSet throws a NullPointerException on
        // a null set, which would hide the full list of missing fields.
        validateFields(hostnames, ipAddresses, disks, operatingSystem, javaInfo, bootstrapperInfo);
        this.hostnames = Collections.unmodifiableSet(hostnames);
        this.ipAddresses = Collections.unmodifiableSet(ipAddresses);
        this.disks = Collections.unmodifiableSet(disks);
        this.operatingSystem = operatingSystem;
        this.javaInfo = javaInfo;
        this.bootstrapperInfo = bootstrapperInfo;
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

    @JsonProperty("bootstrapperInfo")
    public BootstrapperInfo getBootstrapperInfo() {
        return bootstrapperInfo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateBootstrapperHostInfoRequest && this.equalTo((UpdateBootstrapperHostInfoRequest) other));
    }

    private boolean equalTo(UpdateBootstrapperHostInfoRequest other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field comparison is skipped; an uncached hash of 0 never short-circuits.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores iteration order, so two requests built from the same elements added
        // in different orders are equal.
        return hostnames.equals(other.hostnames) && ipAddresses.equals(other.ipAddresses) && disks.equals(other.disks) && operatingSystem.equals(other.operatingSystem) && javaInfo.equals(other.javaInfo) && bootstrapperInfo.equals(other.bootstrapperInfo);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields with multiplier 31 starting from 1; the field order is fixed, and
            // int overflow simply wraps.
            int hash = 1;
            hash = 31 * hash + hostnames.hashCode();
            hash = 31 * hash + ipAddresses.hashCode();
            hash = 31 * hash + disks.hashCode();
            hash = 31 * hash + operatingSystem.hashCode();
            hash = 31 * hash + javaInfo.hashCode();
            hash = 31 * hash + bootstrapperInfo.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every element of every field, which is why this method is marked Unsafe for
        // logging.
        return "UpdateBootstrapperHostInfoRequest{" + "hostnames: " + hostnames + ", ipAddresses: " + ipAddresses + ", disks: " + disks + ", operatingSystem: " + operatingSystem + ", javaInfo: " + javaInfo + ", bootstrapperInfo: " + bootstrapperInfo + "}";
    }

    private static void validateFields(Set<Hostname> hostnames, Set<IpAddress> ipAddresses, Set<Disk> disks, OperatingSystem operatingSystem, JavaInfo javaInfo, BootstrapperInfo bootstrapperInfo) {
        // The list is created only when a field is missing, so the all-present path allocates
        // nothing; every missing name is gathered before the single throw, e.g. a builder given
        // only hostnames reports operatingSystem, javaInfo and bootstrapperInfo together.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hostnames, "hostnames");
        missingFields = addFieldIfMissing(missingFields, ipAddresses, "ipAddresses");
        missingFields = addFieldIfMissing(missingFields, disks, "disks");
        missingFields = addFieldIfMissing(missingFields, operatingSystem, "operatingSystem");
        missingFields = addFieldIfMissing(missingFields, javaInfo, "javaInfo");
        missingFields = addFieldIfMissing(missingFields, bootstrapperInfo, "bootstrapperInfo");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 6 matches the number of fields checked, so the list never needs to
                // grow.
                missingFields = new ArrayList<>(6);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set by build; every mutator checks it, making the builder single-use.
         */
        boolean _buildInvoked;

        /**
         * Sets start empty, so a request with no hostnames, addresses or disks is valid; only the
         * three object fields start null and must be set before build.
         */
        private Set<Hostname> hostnames = ConjureCollections.newSet();

        private Set<IpAddress> ipAddresses = ConjureCollections.newSet();

        private Set<Disk> disks = ConjureCollections.newSet();

        private OperatingSystem operatingSystem;

        private JavaInfo javaInfo;

        private BootstrapperInfo bootstrapperInfo;

        private Builder() {}

        /**
         * Copies all six fields from an existing request through the normal setters, replacing any
         * sets already gathered here rather than merging into them.
         */
        public Builder from(UpdateBootstrapperHostInfoRequest other) {
            checkNotBuilt();
            hostnames(other.getHostnames());
            ipAddresses(other.getIpAddresses());
            disks(other.getDisks());
            operatingSystem(other.getOperatingSystem());
            javaInfo(other.getJavaInfo());
            bootstrapperInfo(other.getBootstrapperInfo());
            return this;
        }

        /**
         * Replaces the current set with one built from the argument; a JSON null is skipped by the
         * annotation, so the field keeps its current set.
         */
        @JsonSetter(
                value = "hostnames",
                nulls = Nulls.SKIP
        )
        public Builder hostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            this.hostnames = ConjureCollections.newSet(Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Adds to the existing set instead of replacing it; duplicates collapse because the target
         * is a set.
         */
        public Builder addAllHostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            ConjureCollections.addAll(this.hostnames, Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Adds a single element to the current set, keeping what was added before.
         */
        public Builder hostnames(Hostname hostnames) {
            checkNotBuilt();
            this.hostnames.add(hostnames);
            return this;
        }

        /**
         * Same replace, add-all and single-add behaviour as the hostnames setters, applied to the
         * address set.
         */
        @JsonSetter(
                value = "ipAddresses",
                nulls = Nulls.SKIP
        )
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

        /**
         * Same replace, add-all and single-add behaviour as the hostnames setters, applied to the
         * disk set.
         */
        @JsonSetter(
                value = "disks",
                nulls = Nulls.SKIP
        )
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
         * Without Nulls.SKIP, a JSON null reaches this setter and fails the null check instead of
         * leaving the field unset.
         */
        @JsonSetter(
                value = "operatingSystem"
        )
        public Builder operatingSystem(@Nonnull OperatingSystem operatingSystem) {
            checkNotBuilt();
            this.operatingSystem = Preconditions.checkNotNull(operatingSystem, "operatingSystem cannot be null");
            return this;
        }

        @JsonSetter(
                value = "javaInfo"
        )
        public Builder javaInfo(@Nonnull JavaInfo javaInfo) {
            checkNotBuilt();
            this.javaInfo = Preconditions.checkNotNull(javaInfo, "javaInfo cannot be null");
            return this;
        }

        @JsonSetter(
                value = "bootstrapperInfo"
        )
        public Builder bootstrapperInfo(@Nonnull BootstrapperInfo bootstrapperInfo) {
            checkNotBuilt();
            this.bootstrapperInfo = Preconditions.checkNotNull(bootstrapperInfo, "bootstrapperInfo cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpdateBootstrapperHostInfoRequest build() {
            // build also goes through the check, so a second call fails rather than returning
            // another object over the same sets.
            checkNotBuilt();
            _buildInvoked = true;
            return new UpdateBootstrapperHostInfoRequest(hostnames, ipAddresses, disks, operatingSystem, javaInfo, bootstrapperInfo);
        }

        private void checkNotBuilt() {
            // A call after build fails with an illegal-state exception from checkState carrying
            // "Build has already been called".
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
