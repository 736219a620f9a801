/*
 * Holds an immutable update request with an optional credential, a set of secret names to remove,
 * an optional replacement set of egress policy ids, and optional cloud identity and OIDC runtime
 * updates. Instances come only from the nested Builder, whether built in code or by Jackson, which
 * deserializes through the builder's @JsonSetter methods and serializes through the @JsonProperty
 * getters. build() hands the collected values to the private constructor, which rejects any null
 * field before storing them. Equality compares all five fields, and the hash code is cached after
 * its first computation.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Requests of this type are not logged.
 */
@DoNotLog
@JsonDeserialize(builder = UpdateCloudRuntimePlatformRequest.Builder.class)
@SuppressWarnings("checkstyle:all")
public final class UpdateCloudRuntimePlatformRequest {
    /**
     * Empty unless a credential is supplied; an omitted JSON property or an explicit JSON null
     * leaves the builder's empty default in place.
     */
    private final Optional<Credential> credentialsToUpdate;

    /**
     * Never null once constructed; the builder starts it as an empty set, so an omitted property
     * yields an empty set rather than a failure.
     */
    private final Set<SecretName> removedSecrets;

    /**
     * Wrapping the set in an Optional lets an absent value be told apart from a present but empty
     * set.
     */
    private final Optional<Set<NetworkEgressPolicyId>> updatedEgressPolicies;

    private final Optional<UpdatedCloudIdentity> updatedCloudIdentity;

    private final Optional<UpdatedOidcRuntime> updatedOidcRuntime;

    /**
     * Cached result of hashCode(); 0 means not yet computed, so a hash that really is 0 is
     * recomputed on each call.
     */
    private int memoizedHashCode;

    private UpdateCloudRuntimePlatformRequest(
            Optional<Credential> credentialsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<NetworkEgressPolicyId>> updatedEgressPolicies,
            Optional<UpdatedCloudIdentity> updatedCloudIdentity,
            Optional<UpdatedOidcRuntime> updatedOidcRuntime) {
        // Validation runs before any field is assigned, so a null argument fails construction and
        // every missing name is reported in one exception.
        validateFields(
                credentialsToUpdate, removedSecrets, updatedEgressPolicies, updatedCloudIdentity, updatedOidcRuntime);
        this.credentialsToUpdate = credentialsToUpdate;
        // Wraps the builder's set in a read-only view instead of copying it; the builder cannot
        // change it afterwards because each of its mutators calls checkNotBuilt, which fails once
        // build has run.
        this.removedSecrets = Collections.unmodifiableSet(removedSecrets);
        this.updatedEgressPolicies = updatedEgressPolicies;
        this.updatedCloudIdentity = updatedCloudIdentity;
        this.updatedOidcRuntime = updatedOidcRuntime;
    }

    @JsonProperty("credentialsToUpdate")
    public Optional<Credential> getCredentialsToUpdate() {
        return credentialsToUpdate;
    }

    @JsonProperty("removedSecrets")
    public Set<SecretName> getRemovedSecrets() {
        return removedSecrets;
    }

    @JsonProperty("updatedEgressPolicies")
    public Optional<Set<NetworkEgressPolicyId>> getUpdatedEgressPolicies() {
        return updatedEgressPolicies;
    }

    @JsonProperty("updatedCloudIdentity")
    public Optional<UpdatedCloudIdentity> getUpdatedCloudIdentity() {
        return updatedCloudIdentity;
    }

    @JsonProperty("updatedOidcRuntime")
    public Optional<UpdatedOidcRuntime> getUpdatedOidcRuntime() {
        return updatedOidcRuntime;
    }

    /**
     * instanceof is false for null, so equals(null) returns false without a separate null check.
     */
    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof UpdateCloudRuntimePlatformRequest
                        && equalTo((UpdateCloudRuntimePlatformRequest) other));
    }

    private boolean equalTo(UpdateCloudRuntimePlatformRequest other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field comparison is skipped; a cached 0 counts as not computed and disables this
        // shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credentialsToUpdate.equals(other.credentialsToUpdate)
                && removedSecrets.equals(other.removedSecrets)
                && updatedEgressPolicies.equals(other.updatedEgressPolicies)
                && updatedCloudIdentity.equals(other.updatedCloudIdentity)
                && updatedOidcRuntime.equals(other.updatedOidcRuntime);
    }

    /**
     * Combines the field hashes with multiplier 31 in declaration order. Example: a request built
     * from all defaults has five fields hashing to 0 (an empty Optional and an empty set both hash
     * to 0), so result goes 1, 31, 961, 29791, 923521, 28629151.
     */
    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + credentialsToUpdate.hashCode();
            result = 31 * result + removedSecrets.hashCode();
            result = 31 * result + updatedEgressPolicies.hashCode();
            result = 31 * result + updatedCloudIdentity.hashCode();
            result = 31 * result + updatedOidcRuntime.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * The string contains the credential and all other field values, and it carries the same
     * do-not-log marker as the class.
     */
    @DoNotLog
    @java.lang.Override
    public String toString() {
        return "UpdateCloudRuntimePlatformRequest{" + "credentialsToUpdate: "
                + credentialsToUpdate + ", removedSecrets: "
                + removedSecrets + ", updatedEgressPolicies: "
                + updatedEgressPolicies + ", updatedCloudIdentity: "
                + updatedCloudIdentity + ", updatedOidcRuntime: "
                + updatedOidcRuntime + "}";
    }

    /**
     * Gathers the name of every null argument, then throws once with the whole list as a safe
     * argument; when none is null, no list is allocated and nothing is thrown.
     */
    private static void validateFields(
            Optional<Credential> credentialsToUpdate,
            Set<SecretName> removedSecrets,
            Optional<Set<NetworkEgressPolicyId>> updatedEgressPolicies,
            Optional<UpdatedCloudIdentity> updatedCloudIdentity,
            Optional<UpdatedOidcRuntime> updatedOidcRuntime) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credentialsToUpdate, "credentialsToUpdate");
        missingFields = addFieldIfMissing(missingFields, removedSecrets, "removedSecrets");
        missingFields = addFieldIfMissing(missingFields, updatedEgressPolicies, "updatedEgressPolicies");
        missingFields = addFieldIfMissing(missingFields, updatedCloudIdentity, "updatedCloudIdentity");
        missingFields = addFieldIfMissing(missingFields, updatedOidcRuntime, "updatedOidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, sized for the five fields, only at the first null value;
     * otherwise prev is returned unchanged and may still be null.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Every builder field starts non-null, so build() passes validation even when a field is
         * never set.
         */
        private Optional<Credential> credentialsToUpdate = Optional.empty();

        private Set<SecretName> removedSecrets = ConjureCollections.newSet();

        private Optional<Set<NetworkEgressPolicyId>> updatedEgressPolicies = Optional.empty();

        private Optional<UpdatedCloudIdentity> updatedCloudIdentity = Optional.empty();

        private Optional<UpdatedOidcRuntime> updatedOidcRuntime = Optional.empty();

        /**
         * Set by build(); once true, every mutator and any further build() fail through
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all five builder fields from an existing request; removedSecrets is replaced,
         * not merged, because it goes through the Iterable setter.
         */
        public Builder from(UpdateCloudRuntimePlatformRequest other) {
            checkNotBuilt();
            credentialsToUpdate(other.getCredentialsToUpdate());
            removedSecrets(other.getRemovedSecrets());
            updatedEgressPolicies(other.getUpdatedEgressPolicies());
            updatedCloudIdentity(other.getUpdatedCloudIdentity());
            updatedOidcRuntime(other.getUpdatedOidcRuntime());
            return this;
        }

        /**
         * With Nulls.SKIP, Jackson skips this setter for an explicit JSON null, so the field keeps
         * its empty default; a Java caller passing null instead fails in checkNotNull.
         */
        @JsonSetter(
                value = "credentialsToUpdate",
                nulls = Nulls.SKIP)
        public Builder credentialsToUpdate(@Nonnull Optional<Credential> credentialsToUpdate) {
            checkNotBuilt();
            this.credentialsToUpdate =
                    Preconditions.checkNotNull(credentialsToUpdate, "credentialsToUpdate cannot be null");
            return this;
        }

        /**
         * Overload for a present value: wraps the non-null credential in Optional.of.
         */
        public Builder credentialsToUpdate(@Nonnull Credential credentialsToUpdate) {
            checkNotBuilt();
            this.credentialsToUpdate =
                    Optional.of(Preconditions.checkNotNull(credentialsToUpdate, "credentialsToUpdate cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "removedSecrets",
                nulls = Nulls.SKIP)
        public Builder removedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            // Replaces the whole set with one built from the iterable, discarding anything added
            // earlier.
            this.removedSecrets =
                    ConjureCollections.newSet(Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it; names already present by equals stay as
         * a single entry.
         */
        public Builder addAllRemovedSecrets(@Nonnull Iterable<SecretName> removedSecrets) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.removedSecrets, Preconditions.checkNotNull(removedSecrets, "removedSecrets cannot be null"));
            return this;
        }

        /**
         * Adds a single name to the current set, keeping earlier entries.
         */
        public Builder removedSecrets(SecretName removedSecrets) {
            checkNotBuilt();
            this.removedSecrets.add(removedSecrets);
            return this;
        }

        @JsonSetter(
                value = "updatedEgressPolicies",
                nulls = Nulls.SKIP)
        public Builder updatedEgressPolicies(
                @Nonnull Optional<? extends Set<NetworkEgressPolicyId>> updatedEgressPolicies) {
            checkNotBuilt();
            // map(Function.identity()) turns an Optional of some Set subtype into
            // Optional<Set<NetworkEgressPolicyId>> to match the field type; the contained set is
            // stored as given.
            this.updatedEgressPolicies = Preconditions.checkNotNull(updatedEgressPolicies, "updatedEgressPolicies cannot be null")
                    .map(Function.identity());
            return this;
        }

        /**
         * Stores the given set inside Optional.of, so passing an empty set records a present empty
         * value, unlike the absent default.
         */
        public Builder updatedEgressPolicies(@Nonnull Set<NetworkEgressPolicyId> updatedEgressPolicies) {
            checkNotBuilt();
            this.updatedEgressPolicies =
                    Optional.of(Preconditions.checkNotNull(updatedEgressPolicies, "updatedEgressPolicies cannot be null"));
            return this;
        }

        /**
         * Same null handling as the other Optional setters: a JSON null is skipped and keeps the
         * default.
         */
        @JsonSetter(
                value = "updatedCloudIdentity",
                nulls = Nulls.SKIP)
        public Builder updatedCloudIdentity(@Nonnull Optional<UpdatedCloudIdentity> updatedCloudIdentity) {
            checkNotBuilt();
            this.updatedCloudIdentity =
                    Preconditions.checkNotNull(updatedCloudIdentity, "updatedCloudIdentity cannot be null");
            return this;
        }

        /**
         * Wraps a non-null identity update in Optional.of.
         */
        public Builder updatedCloudIdentity(@Nonnull UpdatedCloudIdentity updatedCloudIdentity) {
            checkNotBuilt();
            this.updatedCloudIdentity =
                    Optional.of(Preconditions.checkNotNull(updatedCloudIdentity, "updatedCloudIdentity cannot be null"));
            return this;
        }

        /**
         * A JSON null is skipped by Jackson; a Java null fails checkNotNull.
         */
        @JsonSetter(
                value = "updatedOidcRuntime",
                nulls = Nulls.SKIP)
        public Builder updatedOidcRuntime(@Nonnull Optional<UpdatedOidcRuntime> updatedOidcRuntime) {
            checkNotBuilt();
            this.updatedOidcRuntime =
                    Preconditions.checkNotNull(updatedOidcRuntime, "updatedOidcRuntime cannot be null");
            return this;
        }

        /**
         * Wraps a non-null OIDC runtime update in Optional.of.
         */
        public Builder updatedOidcRuntime(@Nonnull UpdatedOidcRuntime updatedOidcRuntime) {
            checkNotBuilt();
            this.updatedOidcRuntime =
                    Optional.of(Preconditions.checkNotNull(updatedOidcRuntime, "updatedOidcRuntime cannot be null"));
            return this;
        }

        /**
         * Callers that discard the built request are flagged by static analysis.
         */
        @CheckReturnValue
        public UpdateCloudRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so if validation throws, this builder
            // is still spent and a retry fails in checkNotBuilt.
            _buildInvoked = true;
            return new UpdateCloudRuntimePlatformRequest(
                    credentialsToUpdate,
                    removedSecrets,
                    updatedEgressPolicies,
                    updatedCloudIdentity,
                    updatedOidcRuntime);
        }

        /**
         * Guards every mutator and build(), so a builder yields at most one request and cannot
         * alter the removedSecrets view it handed over.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
