/*
 * Holds one required dataset resource identifier as an immutable value, created through of() or
 * the nested single-use Builder, which Jackson also uses to deserialize it. The Builder's setter
 * stores the identifier, build() marks the builder spent and calls the private constructor, and
 * the constructor rejects a null identifier with a SafeIllegalArgumentException listing the
 * missing field. Equality, hash code and toString all derive from that one identifier.
 */
package com.palantir.magritte.marketplace.api;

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
    builder = ExtractOutputDatasetNotFoundInCompass.Builder.class)
public final class ExtractOutputDatasetNotFoundInCompass {
    private final ResourceIdentifier datasetRid;

    private ExtractOutputDatasetNotFoundInCompass(ResourceIdentifier datasetRid) {
        // Runs before assignment, so a Builder whose datasetRid setter was never called fails here
        // instead of yielding an instance with a null field.
        validateFields(datasetRid);
        this.datasetRid = datasetRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits; otherwise only another instance of this final class can match,
        // and the identifiers decide.
        return this == other
                || (other instanceof ExtractOutputDatasetNotFoundInCompass
                        && equalTo((ExtractOutputDatasetNotFoundInCompass) other));
    }

    private boolean equalTo(ExtractOutputDatasetNotFoundInCompass other) {
        return datasetRid.equals(other.datasetRid);
    }

    @Override
    public int hashCode() {
        return datasetRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "ExtractOutputDatasetNotFoundInCompass{datasetRid: " + datasetRid + "}";
    }

    public static ExtractOutputDatasetNotFoundInCompass of(@Safe ResourceIdentifier datasetRid) {
        return builder()
                .datasetRid(datasetRid)
                .build();
    }

    private static void validateFields(ResourceIdentifier datasetRid) {
        // Stays null unless a field is missing, so a valid call allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use; with prev null
     * and a null value it returns ["datasetRid"], otherwise it returns prev unchanged.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
        @Safe
        private ResourceIdentifier datasetRid;
        /**
         * Once true, from(), the setter and build() all fail the state check, so one builder
         * yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExtractOutputDatasetNotFoundInCompass other) {
            checkNotBuilt();
            datasetRid(other.getDatasetRid());
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            // A null argument fails here immediately, whereas never calling this setter only fails
            // later, in build().
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExtractOutputDatasetNotFoundInCompass build() {
            checkNotBuilt();
            // Set before construction, so even a build() that throws on a missing field leaves the
            // builder unusable.
            _buildInvoked = true;
            return new ExtractOutputDatasetNotFoundInCompass(datasetRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
