/*
 * Holds an immutable request to migrate a source to the cloud: the source id, a representative
 * agent id, a set of egress policy ids and an optional JDBC driver id. Values flow into the nested
 * builder, from code or from Jackson through the annotated setters, and build() hands them to the
 * private constructor, which rejects any null field and wraps the set as unmodifiable. The builder
 * is single-use. equals and hashCode cover all four fields, and hashCode caches its result in a
 * field that equalTo also consults.
 */
package com.palantir.magritte.source.migration.api;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.store.driver.api.JdbcDriverId;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SourceCloudMigrationV2Request.Builder.class)
public final class SourceCloudMigrationV2Request {
    private final SourceId sourceId;
    private final AgentId representativeAgentId;
    private final Set<NetworkEgressPolicyId> egressPolicies;
    private final Optional<JdbcDriverId> driver;
    /**
     * Zero means not yet computed; a request whose real hash happens to be 0 recomputes on every
     * call but stays correct.
     */
    private int memoizedHashCode;

    private SourceCloudMigrationV2Request(SourceId sourceId, AgentId representativeAgentId,
            Set<NetworkEgressPolicyId> egressPolicies, Optional<JdbcDriverId> driver) {
        validateFields(sourceId, representativeAgentId, egressPolicies, driver);
        this.sourceId = sourceId;
        this.representativeAgentId = representativeAgentId;
        // This wraps the builder's own set rather than copying it; the builder can no longer
        // change it because its mutators fail once build() has run.
        this.egressPolicies = Collections.unmodifiableSet(egressPolicies);
        this.driver = driver;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    @JsonProperty("representativeAgentId")
    public AgentId getRepresentativeAgentId() {
        return representativeAgentId;
    }

    @JsonProperty("egressPolicies")
    public Set<NetworkEgressPolicyId> getEgressPolicies() {
        return egressPolicies;
    }

    @JsonProperty("driver")
    public Optional<JdbcDriverId> getDriver() {
        return driver;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof SourceCloudMigrationV2Request && equalTo((SourceCloudMigrationV2Request) other);
    }

    private boolean equalTo(SourceCloudMigrationV2Request other) {
        // Differing cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are dereferenced without null checks because the constructor guarantees none is
        // null; Set equality ignores order and Optional equality compares contents.
        return sourceId.equals(other.sourceId) && representativeAgentId.equals(other.representativeAgentId)
                && egressPolicies.equals(other.egressPolicies) && driver.equals(other.driver);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the four fields in declaration order with multiplier 31; if each field hashed
            // to 0 the steps would be 1, 31, 961, 29791, 923521.
            int hash = 1;
            hash = 31 * hash + sourceId.hashCode();
            hash = 31 * hash + representativeAgentId.hashCode();
            hash = 31 * hash + egressPolicies.hashCode();
            hash = 31 * hash + driver.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "SourceCloudMigrationV2Request{sourceId: " + sourceId + ", representativeAgentId: "
                + representativeAgentId + ", egressPolicies: " + egressPolicies + ", driver: " + driver + "}";
    }

    private static void validateFields(SourceId sourceId, AgentId representativeAgentId,
            Set<NetworkEgressPolicyId> egressPolicies, Optional<JdbcDriverId> driver) {
        // Collects every null field before throwing, so one exception lists them all; for example
        // a builder given only sourceId fails with missingFields [representativeAgentId]. The set
        // and driver start from non-null defaults in the builder, so an unset id is what normally
        // triggers this.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, representativeAgentId, "representativeAgentId");
        missingFields = addFieldIfMissing(missingFields, egressPolicies, "egressPolicies");
        missingFields = addFieldIfMissing(missingFields, driver, "driver");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 4 fits the case where all four fields are missing.
                missingFields = new ArrayList<>(4);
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
        boolean _buildInvoked;
        private SourceId sourceId;
        private AgentId representativeAgentId;
        /**
         * Defaults to an empty set, so a payload without egressPolicies builds with no policies
         * instead of failing validation.
         */
        private Set<NetworkEgressPolicyId> egressPolicies = ConjureCollections.newSet();
        private Optional<JdbcDriverId> driver = Optional.empty();

        private Builder() {}

        /**
         * Copies all four fields through the public setters, so their null checks and set
         * conversion apply to the copied values.
         */
        public Builder from(SourceCloudMigrationV2Request other) {
            checkNotBuilt();
            sourceId(other.getSourceId());
            representativeAgentId(other.getRepresentativeAgentId());
            egressPolicies(other.getEgressPolicies());
            driver(other.getDriver());
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("representativeAgentId")
        public Builder representativeAgentId(@Nonnull AgentId representativeAgentId) {
            checkNotBuilt();
            this.representativeAgentId =
                    Preconditions.checkNotNull(representativeAgentId, "representativeAgentId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore an explicit JSON null, leaving the current set;
         * otherwise this call replaces any policies added earlier.
         */
        @JsonSetter(value = "egressPolicies", nulls = Nulls.SKIP)
        public Builder egressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> egressPolicies) {
            checkNotBuilt();
            this.egressPolicies = ConjureCollections.newSet(
                    Preconditions.checkNotNull(egressPolicies, "egressPolicies cannot be null"));
            return this;
        }

        /**
         * Appends to the current set instead of replacing it; ids already present are not
         * duplicated.
         */
        public Builder addAllEgressPolicies(@Nonnull Iterable<NetworkEgressPolicyId> egressPolicies) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.egressPolicies, Preconditions.checkNotNull(egressPolicies, "egressPolicies cannot be null"));
            return this;
        }

        public Builder egressPolicies(NetworkEgressPolicyId egressPolicies) {
            checkNotBuilt();
            this.egressPolicies.add(egressPolicies);
            return this;
        }

        /**
         * A JSON null for driver is skipped, leaving Optional.empty().
         */
        @JsonSetter(value = "driver", nulls = Nulls.SKIP)
        public Builder driver(@Nonnull Optional<? extends JdbcDriverId> driver) {
            checkNotBuilt();
            // map(Function.identity()) turns Optional<? extends JdbcDriverId> into
            // Optional<JdbcDriverId> without unwrapping; an empty Optional stays empty.
            this.driver = Preconditions.checkNotNull(driver, "driver cannot be null").map(Function.identity());
            return this;
        }

        public Builder driver(@Nonnull JdbcDriverId driver) {
            checkNotBuilt();
            this.driver = Optional.of(Preconditions.checkNotNull(driver, "driver cannot be null"));
            return this;
        }

        @CheckReturnValue
        public SourceCloudMigrationV2Request build() {
            checkNotBuilt();
            // Marked built before the constructor validates, so a build() that fails on a missing
            // field still consumes the builder.
            _buildInvoked = true;
            return new SourceCloudMigrationV2Request(sourceId, representativeAgentId, egressPolicies, driver);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
