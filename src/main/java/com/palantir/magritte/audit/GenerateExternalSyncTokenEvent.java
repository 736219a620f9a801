/*
 * Holds, as an audit event, a stack resource identifier, a dataset resource identifier and a
 * branch name, all required. Jackson and the static of() both fill the nested Builder and call
 * build(), which hands the fields to the private constructor. There, validateFields rejects any
 * field left null. Instances are immutable; hashCode caches its result in memoizedHashCode, and
 * equalTo uses the cached values of both sides to reject unequal pairs early. Each builder allows
 * one build(), after which every setter and build() itself fail.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = GenerateExternalSyncTokenEvent.Builder.class)
public final class GenerateExternalSyncTokenEvent {
    private final ResourceIdentifier stackRid;

    private final ResourceIdentifier datasetRid;

    private final String branch;

    /**
     * Lazily filled by hashCode, with 0 meaning not yet computed; an event whose true hash is 0
     * therefore recomputes on every call.
     */
    private int memoizedHashCode;

    private GenerateExternalSyncTokenEvent(ResourceIdentifier stackRid, ResourceIdentifier datasetRid, String branch) {
        // Checked before assignment, so a constructed event never holds a null field.
        validateFields(stackRid, datasetRid, branch);
        this.stackRid = stackRid;
        this.datasetRid = datasetRid;
        this.branch = branch;
    }

    @JsonProperty("stackRid")
    @Safe
    public ResourceIdentifier getStackRid() {
        return stackRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @JsonProperty("branch")
    @Unsafe
    public String getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GenerateExternalSyncTokenEvent && equalTo((GenerateExternalSyncTokenEvent) other));
    }

    private boolean equalTo(GenerateExternalSyncTokenEvent other) {
        // Different cached hashes on both sides prove the events differ, which saves comparing the
        // branch string and both identifiers.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return stackRid.equals(other.stackRid)
                && datasetRid.equals(other.datasetRid)
                && branch.equals(other.branch);
        
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Order-dependent combination: with field hashes s, d, b the result is ((31 + s) * 31
            // + d) * 31 + b in int arithmetic. Swapping the stack and dataset identifiers
            // therefore generally gives a different hash.
            hash = 31 * hash + stackRid.hashCode();
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + branch.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the unsafe branch value, hence @Unsafe on this method.
        return "GenerateExternalSyncTokenEvent{"
                + "stackRid: " + stackRid
                + ", datasetRid: " + datasetRid
                + ", branch: " + branch
                + "}";
    }

    /**
     * Each setter rejects null at once, so of() with a null argument fails at the first such
     * setter instead of listing all missing fields together.
     */
    public static GenerateExternalSyncTokenEvent of(
            @Safe ResourceIdentifier stackRid,
            @Safe ResourceIdentifier datasetRid,
            @Unsafe String branch) {
        return builder()
                .stackRid(stackRid)
                .datasetRid(datasetRid)
                .branch(branch)
                .build();
    }

    private static void validateFields(ResourceIdentifier stackRid, ResourceIdentifier datasetRid, String branch) {
        List<String> missingFields = null;
        // Fields are checked in declaration order, so a builder given only stackRid fails with
        // missingFields [datasetRid, branch].
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 equals the number of required fields.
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
        /**
         * Single-use flag, set by build() and checked by every setter and by build().
         */
        boolean _buildInvoked;
        @Safe
        private ResourceIdentifier stackRid;

        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private String branch;

        private Builder() {}

        /**
         * Copies all three fields through the public setters, so each copied value is null-checked
         * again and can be overridden before build().
         */
        public Builder from(GenerateExternalSyncTokenEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            datasetRid(other.getDatasetRid());
            branch(other.getBranch());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter("branch")
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            // A null branch fails here with a message naming the field, rather than reaching
            // validateFields.
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        @CheckReturnValue
        public GenerateExternalSyncTokenEvent build() {
            checkNotBuilt();
            // Flag is set before the constructor runs, so a failed validation still leaves the
            // builder spent.
            this._buildInvoked = true;
            return new GenerateExternalSyncTokenEvent(stackRid, datasetRid, branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
