/*
 * Holds an immutable pair of an optional deployed object type id and a required object type sync
 * state. Instances are made through a single-use Builder, which Jackson also uses to deserialize
 * them. The builder defaults the id to Optional.empty() and leaves the sync state null. build()
 * hands both to the private constructor, whose validateFields throws a
 * SafeIllegalArgumentException naming each field that is still null. The hash code is computed on
 * first use and cached, and equals checks the cached values before it compares fields.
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
 * Unsafe for logging because toString prints both field values; Jackson builds instances through
 * Builder.
 */
@Unsafe
@JsonDeserialize(builder = DeployedObjectTypeState.Builder.class)
public final class DeployedObjectTypeState {
    private final Optional<DeployedObjectTypeId> deployedObjectTypeId;
    private final ObjectTypeSyncState syncState;

    /**
     * Holds 0 until hashCode runs; equalTo only trusts it when it is non-zero.
     */
    private int memoizedHashCode;

    private DeployedObjectTypeState(
            Optional<DeployedObjectTypeId> deployedObjectTypeId,
            ObjectTypeSyncState syncState) {
        validateFields(deployedObjectTypeId, syncState);
        this.deployedObjectTypeId = deployedObjectTypeId;
        this.syncState = syncState;
    }


    @JsonProperty("deployedObjectTypeId")
    public Optional<DeployedObjectTypeId> getDeployedObjectTypeId() {
        return deployedObjectTypeId;
    }

    @JsonProperty("syncState")
    public ObjectTypeSyncState getSyncState() {
        return syncState;
    }



    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeployedObjectTypeState && equalTo((DeployedObjectTypeState) other));
    }

    private boolean equalTo(DeployedObjectTypeState other) {
        // Differing cached hashes prove the objects differ; in every other case the fields decide.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return deployedObjectTypeId.equals(other.deployedObjectTypeId)
                && syncState.equals(other.syncState);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        // If the computed hash is itself 0, it is never cached and is recomputed on each call.
        if (result == 0) {
            int hash = 1;
            // For id hash a and state hash b this gives 961 + 31a + b; a = 0 (empty Optional) and
            // b = 5 give 966.
            hash = 31 * hash + deployedObjectTypeId.hashCode();
            hash = 31 * hash + syncState.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DeployedObjectTypeState{"
                + "deployedObjectTypeId: " + deployedObjectTypeId
                + ", syncState: " + syncState
                + "}";
    }

    /**
     * Optional.of throws NullPointerException for a null id, and the builder throws for a null
     * syncState.
     */
    public static DeployedObjectTypeState of(DeployedObjectTypeId deployedObjectTypeId, ObjectTypeSyncState syncState) {
            return builder()
                    .deployedObjectTypeId(Optional.of(deployedObjectTypeId))
                    .syncState(syncState)
                    .build();
    }

    private static void validateFields(
            Optional<DeployedObjectTypeId> deployedObjectTypeId,
            ObjectTypeSyncState syncState) {
        // Stays null unless a field is missing, which is the signal for throwing below.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, deployedObjectTypeId, "deployedObjectTypeId");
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
                // Sized for the two fields this class validates.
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
        private Optional<DeployedObjectTypeId> deployedObjectTypeId = Optional.empty();
        private ObjectTypeSyncState syncState;

        /**
         * Flipped by build so that the builder produces at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * A built source always has a non-null sync state and a non-null Optional, so copying
         * through the setters cannot fail their null checks.
         */
        public Builder from(DeployedObjectTypeState other) {
            checkNotBuilt();
            deployedObjectTypeId(other.getDeployedObjectTypeId());
            syncState(other.getSyncState());
            return this;
        }

        @JsonSetter(value = "deployedObjectTypeId", nulls = Nulls.SKIP)
        public Builder deployedObjectTypeId(@Nonnull Optional<DeployedObjectTypeId> deployedObjectTypeId) {
            // Nulls.SKIP on this setter keeps a JSON null from replacing the empty default.
            checkNotBuilt();
            this.deployedObjectTypeId =
                    Preconditions.checkNotNull(deployedObjectTypeId, "deployedObjectTypeId cannot be null");
            return this;
        }

        /**
         * <p>
         * Initializes the optional value {@link DeployedObjectTypeState#getDeployedObjectTypeId() deployedObjectTypeId} to deployedObjectTypeId.
         * <p>
         * The underlying {@link java.util.Optional Optional} of the {@code deployedObjectTypeId} attribute must be {@code present}
         * @return {@code this} builder for chained invocation
         */
        public Builder deployedObjectTypeId(@Nonnull DeployedObjectTypeId deployedObjectTypeId) {
            checkNotBuilt();
            this.deployedObjectTypeId =
                    Optional.of(Preconditions.checkNotNull(deployedObjectTypeId, "deployedObjectTypeId cannot be null"));
            return this;
        }

        @JsonSetter("syncState")
        public Builder syncState(@Nonnull ObjectTypeSyncState syncState) {
            // A JSON null for syncState reaches this check and fails, because this setter does not
            // skip nulls.
            checkNotBuilt();
            this.syncState = Preconditions.checkNotNull(syncState, "syncState cannot be null");
            return this;
        }

        @CheckReturnValue
        public DeployedObjectTypeState build() {
            checkNotBuilt();
            // Set before validation runs, so a failed build also consumes the builder.
            _buildInvoked = true;
            return new DeployedObjectTypeState(
                    deployedObjectTypeId,
                    syncState);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
