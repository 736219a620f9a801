/*
 * Wraps the resource identifier produced by deploying a portable extract, as an immutable value
 * that Jackson reads and writes as JSON. The static of() and Jackson both go through the nested
 * single-use Builder. Its build() passes the identifier to the private constructor, which checks
 * it for null. Equality, hashing and toString all delegate to that one identifier, so two results
 * are equal exactly when their identifiers are.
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = DeployPortableExtractResult.Builder.class)
public final class DeployPortableExtractResult {
    private final ResourceIdentifier deployedRid;

    private DeployPortableExtractResult(ResourceIdentifier deployedRid) {
        validateFields(deployedRid);
        this.deployedRid = deployedRid;
    }

    @JsonProperty("deployedRid")
    @Safe
    public ResourceIdentifier getDeployedRid() {
        return deployedRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DeployPortableExtractResult && equalTo((DeployPortableExtractResult) other));
    }

    private boolean equalTo(DeployPortableExtractResult other) {
        // Compares the single field directly; unlike the multi-field events in this package, there
        // is no cached hash to consult first.
        return deployedRid.equals(other.deployedRid);
        
    }

    @Override
    public int hashCode() {
        // Not cached: returns the identifier's own hash on every call.
        return deployedRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DeployPortableExtractResult{"
                + "deployedRid: " + deployedRid
                + "}";
    }

    /**
     * A null argument throws from the setter's null check before build() is reached.
     */
    public static DeployPortableExtractResult of(@Safe ResourceIdentifier deployedRid) {
        return builder()
                .deployedRid(deployedRid)
                .build();
    }

    private static void validateFields(ResourceIdentifier deployedRid) {
        List<String> missingFields = null;
        // This check only fails when build() runs without any deployedRid call, because the setter
        // itself refuses null.
        missingFields = addFieldIfMissing(missingFields, deployedRid, "deployedRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1, since only one field can be missing.
                missingFields = new ArrayList<>(1);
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
         * Records that build() has run; after that, checkNotBuilt makes from, the setter and
         * build() throw.
         */
        boolean _buildInvoked;
        @Safe
        private ResourceIdentifier deployedRid;

        private Builder() {}

        public Builder from(DeployPortableExtractResult other) {
            checkNotBuilt();
            // Reads the value through the getter, so the copied value passes the same null check
            // as a direct call.
            deployedRid(other.getDeployedRid());
            return this;
        }

        @JsonSetter("deployedRid")
        public Builder deployedRid(@Nonnull @Safe ResourceIdentifier deployedRid) {
            checkNotBuilt();
            this.deployedRid = Preconditions.checkNotNull(deployedRid, "deployedRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public DeployPortableExtractResult build() {
            checkNotBuilt();
            // Set before construction, so the builder stays spent even if validation throws.
            this._buildInvoked = true;
            return new DeployPortableExtractResult(deployedRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
