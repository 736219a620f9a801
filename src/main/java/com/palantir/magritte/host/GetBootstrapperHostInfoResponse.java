/*
 * Holds an immutable record of a host's names, IP addresses, disks, operating system, Java
 * details, bootstrapper details and the time it was taken, and Jackson reads and writes it as
 * JSON. Instances come only from the nested one-shot Builder, which Jackson also uses when
 * deserializing. build passes the collected values to the private constructor, whose
 * validateFields call turns any null values into one exception that names every one of them. Sets
 * are exposed as unmodifiable views, and the hash is cached in memoizedHashCode, which equalTo
 * also reads to reject unequal objects early.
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
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetBootstrapperHostInfoResponse.Builder.class)
public final class GetBootstrapperHostInfoResponse {
    private final Set<Hostname> hostnames;
    private final Set<IpAddress> ipAddresses;
    private final Set<Disk> disks;
    private final OperatingSystem operatingSystem;
    private final JavaInfo javaInfo;
    private final BootstrapperInfo bootstrapperInfo;
    private final OffsetDateTime updateTime;
    /**
     * Cached result of hashCode, where 0 means not yet computed; a hash that really works out to 0
     * is therefore recomputed on every call.
     */
    private int memoizedHashCode;

    private GetBootstrapperHostInfoResponse(
            Set<Hostname> hostnames,
            Set<IpAddress> ipAddresses,
            Set<Disk> disks,
            OperatingSystem operatingSystem,
            JavaInfo javaInfo,
            BootstrapperInfo bootstrapperInfo,
            OffsetDateTime updateTime) {
        // Validation runs before wrapping because Collections.unmodifiableSet throws a bare
        // NullPointerException on null, which would hide the full list of missing fields.
        validateFields(
                hostnames, ipAddresses, disks, operatingSystem, javaInfo, bootstrapperInfo, updateTime);
        // The view wraps the builder's own set rather than copying it; the builder refuses all
        // changes after build, so the contents cannot shift underneath this object.
        this.hostnames = Collections.unmodifiableSet(hostnames);
        this.ipAddresses = Collections.unmodifiableSet(ipAddresses);
        this.disks = Collections.unmodifiableSet(disks);
        this.operatingSystem = operatingSystem;
        this.javaInfo = javaInfo;
        this.bootstrapperInfo = bootstrapperInfo;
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

    @JsonProperty("bootstrapperInfo")
    public BootstrapperInfo getBootstrapperInfo() {
        return bootstrapperInfo;
    }

    @JsonProperty("updateTime")
    @Safe
    public OffsetDateTime getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetBootstrapperHostInfoResponse
                        && equalTo((GetBootstrapperHostInfoResponse) other));
    }

    private boolean equalTo(GetBootstrapperHostInfoResponse other) {
        // Shortcut: once both objects have cached a nonzero hash, differing hashes prove
        // inequality without comparing fields; a 0 on either side means not computed, so the full
        // comparison runs.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // updateTime is compared with isEqual, which compares instants, so 12:00+01:00 and 11:00Z
        // are equal even though OffsetDateTime.equals would call them different.
        return hostnames.equals(other.hostnames)
                && ipAddresses.equals(other.ipAddresses)
                && disks.equals(other.disks)
                && operatingSystem.equals(other.operatingSystem)
                && javaInfo.equals(other.javaInfo)
                && bootstrapperInfo.equals(other.bootstrapperInfo)
                && updateTime.isEqual(other.updateTime);
    }

    @Override
    public int hashCode() {
        // The same 31-multiplier fold is used in both classes; only a result of 0 triggers
        // computation, and the result is stored for later calls and for equalTo.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + hostnames.hashCode();
            hash = 31 * hash + ipAddresses.hashCode();
            hash = 31 * hash + disks.hashCode();
            hash = 31 * hash + operatingSystem.hashCode();
            hash = 31 * hash + javaInfo.hashCode();
            hash = 31 * hash + bootstrapperInfo.hashCode();
            // Hashing the instant rather than the OffsetDateTime keeps hashCode consistent with
            // the isEqual test in equalTo: 12:00+01:00 and 11:00Z give the same hash.
            hash = 31 * hash + updateTime.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetBootstrapperHostInfoResponse{"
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
                + ", bootstrapperInfo: "
                + bootstrapperInfo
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
            BootstrapperInfo bootstrapperInfo,
            OffsetDateTime updateTime) {
        // Stays null while every field is present, so the common case allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hostnames, "hostnames");
        missingFields = addFieldIfMissing(missingFields, ipAddresses, "ipAddresses");
        missingFields = addFieldIfMissing(missingFields, disks, "disks");
        missingFields = addFieldIfMissing(missingFields, operatingSystem, "operatingSystem");
        missingFields = addFieldIfMissing(missingFields, javaInfo, "javaInfo");
        missingFields = addFieldIfMissing(missingFields, bootstrapperInfo, "bootstrapperInfo");
        missingFields = addFieldIfMissing(missingFields, updateTime, "updateTime");
        // One exception lists every missing field at once; with javaInfo and updateTime both null,
        // missingFields is [javaInfo, updateTime].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; on the first null value it creates a list
     * sized for all seven fields, then appends the name, so the caller must reassign the result
     * each time.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(7);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build; makes the builder single-use, which is what protects the sets shared with
         * the built object.
         */
        boolean _buildInvoked;

        /**
         * Collections start empty, so a JSON document that omits them still builds; the four
         * single-valued fields start null and must be set or build fails.
         */
        private Set<Hostname> hostnames = ConjureCollections.newSet();

        private Set<IpAddress> ipAddresses = ConjureCollections.newSet();

        private Set<Disk> disks = ConjureCollections.newSet();

        private OperatingSystem operatingSystem;

        private JavaInfo javaInfo;

        private BootstrapperInfo bootstrapperInfo;

        @Safe
        private OffsetDateTime updateTime;

        private Builder() {}

        /**
         * Copies through the public setters, so each value is null-checked again and each set is
         * rebuilt into a fresh builder set rather than shared with other.
         */
        public Builder from(GetBootstrapperHostInfoResponse other) {
            checkNotBuilt();
            hostnames(other.getHostnames());
            ipAddresses(other.getIpAddresses());
            disks(other.getDisks());
            operatingSystem(other.getOperatingSystem());
            javaInfo(other.getJavaInfo());
            bootstrapperInfo(other.getBootstrapperInfo());
            updateTime(other.getUpdateTime());
            return this;
        }

        /**
         * Replaces the current set with a new one built from the iterable; Nulls.SKIP means a JSON
         * null leaves the existing (initially empty) set in place.
         */
        @JsonSetter(value = "hostnames", nulls = Nulls.SKIP)
        public Builder hostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            this.hostnames = ConjureCollections.newSet(Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Unlike hostnames(Iterable), keeps the elements already collected and appends the new
         * ones.
         */
        public Builder addAllHostnames(@Nonnull Iterable<Hostname> hostnames) {
            checkNotBuilt();
            ConjureCollections.addAll(this.hostnames, Preconditions.checkNotNull(hostnames, "hostnames cannot be null"));
            return this;
        }

        /**
         * Single-element overload, adding to the current set without replacing it.
         */
        public Builder hostnames(Hostname hostnames) {
            checkNotBuilt();
            this.hostnames.add(hostnames);
            return this;
        }

        @JsonSetter(value = "ipAddresses", nulls = Nulls.SKIP)
        public Builder ipAddresses(@Nonnull Iterable<IpAddress> ipAddresses) {
            checkNotBuilt();
            this.ipAddresses =
                    ConjureCollections.newSet(Preconditions.checkNotNull(ipAddresses, "ipAddresses cannot be null"));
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
         * No null-skip rule here, so a null that reaches this setter fails the check instead of
         * leaving the field unset.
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

        @JsonSetter("bootstrapperInfo")
        public Builder bootstrapperInfo(@Nonnull BootstrapperInfo bootstrapperInfo) {
            checkNotBuilt();
            this.bootstrapperInfo = Preconditions.checkNotNull(bootstrapperInfo, "bootstrapperInfo cannot be null");
            return this;
        }

        @JsonSetter("updateTime")
        public Builder updateTime(@Nonnull @Safe OffsetDateTime updateTime) {
            checkNotBuilt();
            this.updateTime = Preconditions.checkNotNull(updateTime, "updateTime cannot be null");
            return this;
        }

        /**
         * The flag is set before the constructor validates, so even a build that throws for
         * missing fields leaves this builder unusable.
         */
        @CheckReturnValue
        public GetBootstrapperHostInfoResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetBootstrapperHostInfoResponse(
                    hostnames, ipAddresses, disks, operatingSystem, javaInfo, bootstrapperInfo, updateTime);
        }

        /**
         * Every mutator and build call this first, so any use after build throws an illegal-state
         * exception.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
