/*
 * Immutable value for one disk: a name plus used and total byte counts as SafeLong, all required.
 * Instances come from of() or from a one-use Builder, which Jackson also uses for JSON. Setters
 * reject null, and the private constructor lists every unset field in one
 * SafeIllegalArgumentException, so all three fields are non-null in any instance. The hash code is
 * cached on first use and lets equals reject unequal pairs early. toString prints name, which is
 * marked @Unsafe, so it is marked @Unsafe too.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = Disk.Builder.class)
public final class Disk {
    private final String name;

    private final SafeLong usedBytes;

    private final SafeLong totalBytes;

    private Disk(String name, SafeLong usedBytes, SafeLong totalBytes) {
        validateFields(name, usedBytes, totalBytes);
        this.name = name;
        this.usedBytes = usedBytes;
        this.totalBytes = totalBytes;
    }

    @JsonProperty("name")
    @Unsafe
    public String getName() {
        return name;
    }

    @JsonProperty("usedBytes")
    @Safe
    public SafeLong getUsedBytes() {
        return usedBytes;
    }

    @JsonProperty("totalBytes")
    @Safe
    public SafeLong getTotalBytes() {
        return totalBytes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Disk && equalTo((Disk) other));
    }

    private boolean equalTo(Disk other) {
        // Shortcut: when both hashes are cached and differ, the disks cannot be equal; a hash of 0
        // means not yet computed, and then all three fields are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && usedBytes.equals(other.usedBytes)
                && totalBytes.equals(other.totalBytes);
    }

    /**
     * 0 means not yet computed; the fields are final, so a cached value never goes stale. It is
     * not volatile, so concurrent callers may each compute the hash, but they store the same
     * number.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the field hashes as result = 31*result + h, starting from 1; hashes 1, 2 and 3
            // for name, usedBytes and totalBytes give 32, then 994, then 30817.
            result = 1;
            result = 31 * result + name.hashCode();
            result = 31 * result + usedBytes.hashCode();
            result = 31 * result + totalBytes.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "Disk"
                + "{name: " + name
                + ", usedBytes: " + usedBytes
                + ", totalBytes: " + totalBytes
                + "}";
    }

    /**
     * Goes through the builder with arguments in the order name, usedBytes, totalBytes; a null
     * argument fails in its setter's checkNotNull.
     */
    public static Disk of(@Unsafe String name, @Safe SafeLong usedBytes, @Safe SafeLong totalBytes) {
        return builder().name(name).usedBytes(usedBytes).totalBytes(totalBytes).build();
    }

    /**
     * Throws once, listing every unset field; a builder with only name set fails with
     * missingFields [usedBytes, totalBytes].
     */
    private static void validateFields(String name, SafeLong usedBytes, SafeLong totalBytes) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, usedBytes, "usedBytes");
        missingFields = addFieldIfMissing(missingFields, totalBytes, "totalBytes");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, sized for all three fields; it stays null when nothing is
     * missing, which validateFields treats as success.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String name;

        @Safe
        private SafeLong usedBytes;

        @Safe
        private SafeLong totalBytes;

        /**
         * Set by build(); after that every setter, from() and build() fail in checkNotBuilt, so
         * one builder yields at most one Disk.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setters, so the not-built and null checks apply; a built Disk never
         * returns null from its getters.
         */
        public Builder from(Disk other) {
            checkNotBuilt();
            name(other.getName());
            usedBytes(other.getUsedBytes());
            totalBytes(other.getTotalBytes());
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull @Unsafe String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("usedBytes")
        public Builder usedBytes(@Nonnull @Safe SafeLong usedBytes) {
            checkNotBuilt();
            this.usedBytes = Preconditions.checkNotNull(usedBytes, "usedBytes cannot be null");
            return this;
        }

        @JsonSetter("totalBytes")
        public Builder totalBytes(@Nonnull @Safe SafeLong totalBytes) {
            checkNotBuilt();
            this.totalBytes = Preconditions.checkNotNull(totalBytes, "totalBytes cannot be null");
            return this;
        }

        @CheckReturnValue
        public Disk build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even when validation throws.
            _buildInvoked = true;
            return new Disk(name, usedBytes, totalBytes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
