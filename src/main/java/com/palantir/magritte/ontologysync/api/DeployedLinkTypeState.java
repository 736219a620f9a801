/*
 * Holds an immutable pair of an optional deployed link type id and a required link type sync
 * state. Instances are made through a single-use Builder, which Jackson also uses to deserialize
 * them. The builder starts with an empty id and no sync state. build() passes both to the private
 * constructor, where validateFields rejects a missing sync state with a
 * SafeIllegalArgumentException that lists the missing field names. Each instance caches its hash
 * code lazily, and equals uses that cache to reject unequal pairs before comparing fields.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked unsafe for logging because toString embeds both field values; Jackson deserializes
 * through Builder rather than a constructor.
 */
@Unsafe
@JsonDeserialize(builder = DeployedLinkTypeState.Builder.class)
public final class DeployedLinkTypeState {
    private final Optional<DeployedLinkTypeId> deployedLinkTypeId;
    private final LinkTypeSyncState syncState;

    /**
     * Zero means not yet computed; hashCode fills it and equalTo reads it as a shortcut.
     */
    private int memoizedHashCode;

    private DeployedLinkTypeState(
            Optional<DeployedLinkTypeId> deployedLinkTypeId,
            LinkTypeSyncState syncState) {
        validateFields(deployedLinkTypeId, syncState);
        this.deployedLinkTypeId = deployedLinkTypeId;
        this.syncState = syncState;
    }

    @JsonProperty("deployedLinkTypeId")
    public Optional<DeployedLinkTypeId> getDeployedLinkTypeId() {
        return deployedLinkTypeId;
    }

    @JsonProperty("syncState")
    public LinkTypeSyncState getSyncState() {
        return syncState;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeployedLinkTypeState && equalTo((DeployedLinkTypeState) other));
    }

    private boolean equalTo(DeployedLinkTypeState other) {
        // Cached hashes can only prove inequality when both are already computed; equal or
        // uncomputed hashes fall through to the field comparison.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return deployedLinkTypeId.equals(other.deployedLinkTypeId)
                && syncState.equals(other.syncState);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        // A combination that happens to equal 0 looks the same as "not computed", so it is
        // recomputed on every call.
        if (result == 0) {
            int hash = 1;
            // With id hash a and state hash b the result is 31 * (31 + a) + b; for example a = 1
            // and b = 2 give 31 * 32 + 2 = 994.
            hash = 31 * hash + deployedLinkTypeId.hashCode();
            hash = 31 * hash + syncState.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DeployedLinkTypeState{"
                + "deployedLinkTypeId: " + deployedLinkTypeId
                + ", syncState: " + syncState
                + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null id before the builder is reached, and the
     * builder's setter rejects a null syncState.
     */
    public static DeployedLinkTypeState of(DeployedLinkTypeId deployedLinkTypeId, LinkTypeSyncState syncState) {
        return builder()
                .deployedLinkTypeId(Optional.of(deployedLinkTypeId))
                .syncState(syncState)
                .build();
    }

    private static void validateFields(
            Optional<DeployedLinkTypeId> deployedLinkTypeId,
            LinkTypeSyncState syncState) {
        // The list stays null until some field is missing, so a valid instance allocates nothing
        // here.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, deployedLinkTypeId, "deployedLinkTypeId");
        missingFields = addFieldIfMissing(missingFields, syncState, "syncState");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields that can be reported.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<DeployedLinkTypeId> deployedLinkTypeId = Optional.empty();
        private LinkTypeSyncState syncState;

        /**
         * Set once by build; after that every setter, from and build fail through checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the public setters, so the same null checks apply; a built source always
         * holds a non-null sync state.
         */
        public Builder from(DeployedLinkTypeState other) {
            checkNotBuilt();
            deployedLinkTypeId(other.getDeployedLinkTypeId());
            syncState(other.getSyncState());
            return this;
        }

        /**
         * <p>
         * Initializes the value for the {@link DeployedLinkTypeState#getDeployedLinkTypeId() deployedLinkTypeId} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DeployedLinkTypeState#getDeployedLinkTypeId() deployedLinkTypeId}.</em>
         */
        @JsonSetter(value = "deployedLinkTypeId", nulls = Nulls.SKIP)
        public Builder deployedLinkTypeId(@Nonnull Optional<DeployedLinkTypeId> deployedLinkTypeId) {
            // Because of Nulls.SKIP, a JSON null never reaches this setter, and the empty default
            // stays in place.
            checkNotBuilt();
            this.deployedLinkTypeId =
                    Preconditions.checkNotNull(deployedLinkTypeId, "deployedLinkTypeId cannot be null");
            return this;
        }

        /**
         * <p>
         * Initializes the optional value {@link DeployedLinkTypeState#getDeployedLinkTypeId() deployedLinkTypeId} to deployedLinkTypeId.
         * <p>
         * The underlying {@link java.util.Optional Optional} of the {@code deployedLinkTypeId} attribute must be {@code present}
         * @return {@code this} builder for chained invocation
         */
        public Builder deployedLinkTypeId(@Nonnull DeployedLinkTypeId deployedLinkTypeId) {
            checkNotBuilt();
            this.deployedLinkTypeId =
                    Optional.of(Preconditions.checkNotNull(deployedLinkTypeId, "deployedLinkTypeId cannot be null"));
            return this;
        }

        /**
         * This setter has no nulls setting, so an explicit JSON null is passed in and rejected by
         * the null check.
         */
        @JsonSetter("syncState")
        public Builder syncState(@Nonnull LinkTypeSyncState syncState) {
            checkNotBuilt();
            this.syncState = Preconditions.checkNotNull(syncState, "syncState cannot be null");
            return this;
        }

        @CheckReturnValue
        public DeployedLinkTypeState build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build that throws for a
            // missing sync state still leaves this builder unusable.
            _buildInvoked = true;
            return new DeployedLinkTypeState(
                    deployedLinkTypeId,
                    syncState);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
