/*
 * Holds an immutable list of AgentBannedInfo entries for JSON transfer. Callers or Jackson fill a
 * single-use Builder, and build() hands the builder's list to the private constructor. The
 * constructor rejects a null list and keeps an unmodifiable view of it. Equality compares the
 * lists, and a lazily cached hash code lets unequal pairs be rejected early.
 */
package com.palantir.magritte.multiple.api;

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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson deserializes through the Builder's setters and then build(), so JSON input passes the
 * same constructor validation as code-built values.
 */
@JsonDeserialize(builder = BannedStatusByAgentIdResponse.Builder.class)
public final class BannedStatusByAgentIdResponse {
    private final List<AgentBannedInfo> bannedInfo;

    private BannedStatusByAgentIdResponse(List<AgentBannedInfo> bannedInfo) {
        // Validation runs before the field is assigned, so a null list throws
        // SafeIllegalArgumentException and no partly built instance is ever returned.
        this.validateFields(bannedInfo);
        this.bannedInfo = ConjureCollections.unmodifiableList(bannedInfo);
    }

    @JsonProperty("bannedInfo")
    public List<AgentBannedInfo> getBannedInfo() {
        return this.bannedInfo;
    }

    public boolean equals(@Nullable Object other) {
        return this == other
                ? true
                : other instanceof BannedStatusByAgentIdResponse
                        && this.equalTo((BannedStatusByAgentIdResponse) other);
    }

    private boolean equalTo(BannedStatusByAgentIdResponse other) {
        // Cached hashes are compared only when both are nonzero, meaning both have been computed.
        // Differing cached hashes prove inequality without walking the lists; in every other case
        // the full list comparison decides.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        } else {
            return this.bannedInfo.equals(other.bannedInfo);
        }
    }

    /**
     * Zero is the "not yet computed" marker, so a list whose real hash is 0 is rehashed on every
     * call.
     */
    private int memoizedHashCode;

    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            result = this.bannedInfo.hashCode();
            this.memoizedHashCode = result;
        }

        return result;
    }

    public String toString() {
        return "BannedStatusByAgentIdResponse{bannedInfo: " + this.bannedInfo + "}";
    }

    /**
     * A null list fails the setter's null check with a precondition error, before the
     * constructor's missing-field validation is reached.
     */
    public static BannedStatusByAgentIdResponse of(List<AgentBannedInfo> bannedInfo) {
        return builder().bannedInfo(bannedInfo).build();
    }

    private static void validateFields(List<AgentBannedInfo> bannedInfo) {
        List<String> missingFields = null;
        // missingFields stays null while every field is present, so the normal path allocates
        // nothing and skips the throw.
        missingFields = addFieldIfMissing(missingFields, bannedInfo, "bannedInfo");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Returns prev unchanged when the value is non-null. Otherwise it appends fieldName, creating
     * the list on first use, so several missing fields accumulate into one report.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static BannedStatusByAgentIdResponse.Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so calling build() with no setter produces a response with an empty list
         * rather than a validation failure.
         */
        private List<AgentBannedInfo> bannedInfo = ConjureCollections.newList();
        /**
         * Set by build(); every mutator checks it through checkNotBuilt, so the builder can
         * produce at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public BannedStatusByAgentIdResponse.Builder from(BannedStatusByAgentIdResponse other) {
            this.checkNotBuilt();
            this.bannedInfo(other.getBannedInfo());
            return this;
        }

        /**
         * Replaces whatever was collected so far. Because nulls are skipped, a JSON null for
         * bannedInfo leaves the current list in place instead of failing the null check.
         */
        @JsonSetter(value = "bannedInfo",
                nulls = Nulls.SKIP)
        public BannedStatusByAgentIdResponse.Builder bannedInfo(@Nonnull Iterable<AgentBannedInfo> bannedInfo) {
            this.checkNotBuilt();
            this.bannedInfo = ConjureCollections.newList(
                    Preconditions.checkNotNull(bannedInfo, "bannedInfo cannot be null"));
            return this;
        }

        /**
         * Appends to the entries already collected rather than replacing them, unlike the Iterable
         * overload of bannedInfo.
         */
        public BannedStatusByAgentIdResponse.Builder addAllBannedInfo(@Nonnull Iterable<AgentBannedInfo> bannedInfo) {
            this.checkNotBuilt();
            ConjureCollections.addAll(this.bannedInfo, Preconditions.checkNotNull(bannedInfo, "bannedInfo cannot be null"));
            return this;
        }

        /**
         * Single-element overload that appends one entry to the current list.
         */
        public BannedStatusByAgentIdResponse.Builder bannedInfo(AgentBannedInfo bannedInfo) {
            this.checkNotBuilt();
            this.bannedInfo.add(bannedInfo);
            return this;
        }

        @CheckReturnValue
        public BannedStatusByAgentIdResponse build() {
            this.checkNotBuilt();
            // The flag is set before construction, so even if the constructor throws, the builder
            // cannot be reused.
            this._buildInvoked = true;
            return new BannedStatusByAgentIdResponse(this.bannedInfo);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
