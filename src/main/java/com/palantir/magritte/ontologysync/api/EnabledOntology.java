/*
 * Pairs an ontology rid with the set of discovered object type ids enabled for it. Instances are
 * built through the Builder, directly or from JSON. The builder can replace the set, add several
 * ids or add one id at a time. build() then requires a rid and wraps the set read-only. The hash
 * code is cached, and equals uses the cached values to reject mismatches early. The set starts
 * empty, so omitting objectTypes is allowed, while ontologyRid must always be given.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.source.datamodel.api.DiscoveredObjectTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson deserializes through the Builder, so JSON input gets the same null checks and defaults
 * as code that calls the builder.
 */
@JsonDeserialize(
        builder = EnabledOntology.Builder.class)
public final class EnabledOntology {
    private final OntologyRid ontologyRid;

    private final Set<DiscoveredObjectTypeId> objectTypes;

    private EnabledOntology(
            OntologyRid ontologyRid,
            Set<DiscoveredObjectTypeId> objectTypes) {
        validateFields(ontologyRid, objectTypes);
        this.ontologyRid = ontologyRid;
        // The read-only view wraps the builder's set, which the builder stops changing once
        // build() has run.
        this.objectTypes = Collections.unmodifiableSet(objectTypes);
    }

    @JsonProperty("ontologyRid")
    public OntologyRid getOntologyRid() {
        return ontologyRid;
    }

    @JsonProperty("objectTypes")
    public Set<DiscoveredObjectTypeId> getObjectTypes() {
        return objectTypes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof EnabledOntology && equalTo((EnabledOntology) other));
    }

    private boolean equalTo(EnabledOntology other) {
        // Skips the set comparison when both cached hashes exist and differ; 0 means not computed,
        // so the full check runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return ontologyRid.equals(other.ontologyRid)
                && objectTypes.equals(other.objectTypes);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // 0 marks an uncached hash; a genuine hash of 0 is recomputed on each call, with the same
        // result.
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + ontologyRid.hashCode();
            hash = 31 * hash + objectTypes.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "EnabledOntology{"
                + "ontologyRid: " + ontologyRid
                + ", objectTypes: " + objectTypes
                + '}';
    }

    /**
     * Goes through the builder, so the given set is copied and a null rid or set is rejected.
     */
    public static EnabledOntology of(OntologyRid ontologyRid, Set<DiscoveredObjectTypeId> objectTypes) {
        return builder()
                .ontologyRid(ontologyRid)
                .objectTypes(objectTypes)
                .build();
    }

    private static void validateFields(
            OntologyRid ontologyRid,
            Set<DiscoveredObjectTypeId> objectTypes) {
        List<String> missingFields = null;
        // The rid has no default, so a builder that never set it fails here with ["ontologyRid"];
        // objectTypes can only be missing if it was bypassed.
        missingFields = addFieldIfMissing(missingFields, ontologyRid, "ontologyRid");
        missingFields = addFieldIfMissing(missingFields, objectTypes, "objectTypes");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
        private OntologyRid ontologyRid;

        /**
         * Defaults to an empty set, so JSON without objectTypes yields an ontology with no enabled
         * types.
         */
        private Set<DiscoveredObjectTypeId> objectTypes = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Replaces both fields through the setters; it is not a merge with values set earlier.
         */
        public Builder from(EnabledOntology other) {
            checkNotBuilt();
            ontologyRid(other.getOntologyRid());
            objectTypes(other.getObjectTypes());
            return this;
        }

        @JsonSetter("ontologyRid")
        public Builder ontologyRid(@Nonnull OntologyRid ontologyRid) {
            checkNotBuilt();
            this.ontologyRid = Preconditions.checkNotNull(ontologyRid, "ontologyRid cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the current set when the JSON value is null; otherwise the set is
         * replaced by a new one built from the iterable.
         */
        @JsonSetter(
                value = "objectTypes",
                nulls = Nulls.SKIP)
        public Builder objectTypes(
                @Nonnull Iterable<? extends DiscoveredObjectTypeId> objectTypes) {
            checkNotBuilt();
            this.objectTypes = ConjureCollections.newSet(
                    Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Adds to the existing set; ids already present are not duplicated, because the collection
         * is a Set.
         */
        public Builder addAllObjectTypes(
                @Nonnull Iterable<? extends DiscoveredObjectTypeId> objectTypes) {
            checkNotBuilt();
            ConjureCollections.addAll(this.objectTypes, Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Adds a single id despite the plural parameter name; adding an id twice leaves one copy.
         */
        public Builder objectTypes(DiscoveredObjectTypeId objectTypes) {
            checkNotBuilt();
            this.objectTypes.add(objectTypes);
            return this;
        }

        @CheckReturnValue
        public EnabledOntology build() {
            // Sets the flag before constructing, so a missing rid still leaves this builder
            // unusable afterwards.
            checkNotBuilt();
            this._buildInvoked = true;
            return new EnabledOntology(
                    this.ontologyRid,
                    this.objectTypes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
