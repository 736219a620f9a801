/*
 * Describes a Foundry input by a required resource identifier, an optional branch name and an
 * optional set of provenance resource identifiers. Objects come only from Builder, used directly,
 * through of, or by Jackson, which sends each JSON property to the matching setter and then calls
 * build. Only inputRid has no default, so build fails unless it was set. Equality and hashing
 * cover all three fields, and the hash is cached.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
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
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = FoundryInput.Builder.class)
public final class FoundryInput {

    private final ResourceIdentifier inputRid;
    private final Optional<String> branch;
    private final Optional<Set<ResourceIdentifier>> provenanceRids;

    /**
     * Cached hash where 0 means not yet computed, so a real hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private FoundryInput(
            ResourceIdentifier inputRid, Optional<String> branch, Optional<Set<ResourceIdentifier>> provenanceRids) {
        // Here only inputRid can be null, because branch and provenanceRids start as
        // Optional.empty() and their setters refuse null. A builder on which inputRid was never
        // set fails with missingFields = [inputRid].
        validateFields(inputRid, branch, provenanceRids);
        this.inputRid = inputRid;
        this.branch = branch;
        // The set inside provenanceRids is kept as passed, without copying or wrapping.
        this.provenanceRids = provenanceRids;
    }

    /** Resource Identifier of the Foundry input. */
    @JsonProperty("inputRid")
    @Safe
    public ResourceIdentifier getInputRid() {
        return inputRid;
    }

    /** Branch of the Foundry input. */
    @JsonProperty("branch")
    @Unsafe
    public Optional<String> getBranch() {
        return branch;
    }

    /** Provenance Resource Identifiers of the input. */
    @JsonProperty("provenanceRids")
    @Safe
    public Optional<Set<ResourceIdentifier>> getProvenanceRids() {
        return provenanceRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof FoundryInput && equalTo((FoundryInput) other));
    }

    private boolean equalTo(FoundryInput other) {
        // When both hashes are cached and differ, the objects are unequal and the field comparison
        // is skipped. A zero on either side means not computed, and the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return inputRid.equals(other.inputRid)
                && branch.equals(other.branch)
                && provenanceRids.equals(other.provenanceRids);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = 31 * h + inputRid.hashCode();
            h = 31 * h + branch.hashCode();
            h = 31 * h + provenanceRids.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        // The output includes the branch, which the Unsafe markers flag as not safe to log.
        return "FoundryInput{"
                + "inputRid: " + inputRid
                + ", branch: " + branch
                + ", provenanceRids: " + provenanceRids + "}";
    }

    /**
     * Optional.of throws NullPointerException if branch or provenanceRids is null. Use the builder
     * to leave either of them empty.
     */
    public static FoundryInput of(
            @Safe ResourceIdentifier inputRid,
            @Unsafe String branch,
            @Safe Set<ResourceIdentifier> provenanceRids) {
        return builder()
                .inputRid(inputRid)
                .branch(Optional.of(branch))
                .provenanceRids(Optional.of(provenanceRids))
                .build();
    }

    private static void validateFields(
            ResourceIdentifier inputRid, Optional<String> branch, Optional<Set<ResourceIdentifier>> provenanceRids) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, inputRid, "inputRid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, provenanceRids, "provenanceRids");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only when the first null field is found and is sized for the three
     * fields checked.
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

        /**
         * This field has no default, unlike the other two, so it is the one field build can report
         * as missing.
         */
        private @Safe ResourceIdentifier inputRid;
        private Optional<@Unsafe String> branch = Optional.empty();
        private Optional<Set<@Safe ResourceIdentifier>> provenanceRids = Optional.empty();

        private Builder() {}

        /**
         * Copies all three fields through the setters. A built object always has a non-null
         * inputRid, so that setter's null check passes.
         */
        public Builder from(FoundryInput other) {
            _checkNotBuilt();
            inputRid(other.getInputRid());
            branch(other.getBranch());
            provenanceRids(other.getProvenanceRids());
            return this;
        }

        /** Resource Identifier of the Foundry input. */
        @JsonSetter("inputRid")
        public Builder inputRid(@Nonnull @Safe ResourceIdentifier inputRid) {
            _checkNotBuilt();
            this.inputRid = Preconditions.checkNotNull(inputRid, "inputRid cannot be null");
            return this;
        }

        /** Branch of the Foundry input. */
        @JsonSetter(
                value = "branch",
                nulls = Nulls.SKIP)
        public Builder branch(@Nonnull Optional<@Unsafe String> branch) {
            // Jackson uses this setter. With Nulls.SKIP, a JSON null branch keeps the empty
            // default instead of failing the null check.
            _checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        /** Branch of the Foundry input. */
        public Builder branch(@Nonnull @Unsafe String branch) {
            _checkNotBuilt();
            this.branch = Optional.of(Preconditions.checkNotNull(branch, "branch cannot be null"));
            return this;
        }

        /** Provenance Resource Identifiers of the input. */
        @JsonSetter(
                value = "provenanceRids",
                nulls = Nulls.SKIP)
        public Builder provenanceRids(@Nonnull Optional<? extends Set<@Safe ResourceIdentifier>> provenanceRids) {
            _checkNotBuilt();
            // Mapping through identity only widens Optional<? extends Set<...>> to the field's
            // Optional<Set<...>> type. The contained set is the same object.
            this.provenanceRids = Preconditions.checkNotNull(provenanceRids, "provenanceRids cannot be null")
                    .map(Function.<Set<@Safe ResourceIdentifier>>identity());
            return this;
        }

        /** Provenance Resource Identifiers of the input. */
        public Builder provenanceRids(@Nonnull Set<@Safe ResourceIdentifier> provenanceRids) {
            _checkNotBuilt();
            this.provenanceRids =
                    Optional.of(Preconditions.checkNotNull(provenanceRids, "provenanceRids cannot be null"));
            return this;
        }

        @CheckReturnValue
        public FoundryInput build() {
            _checkNotBuilt();
            // Marks the builder as used, so any later setter or build call throws.
            _buildInvoked = true;
            return new FoundryInput(inputRid, branch, provenanceRids);
        }

        boolean _buildInvoked;

        private void _checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
