/*
 * Models an error payload that names one dataset by identifier, kept immutable and read by Jackson
 * through the nested Builder while written through getDatasetRid. Values come either from of() or
 * from deserialization; both fill Builder.datasetRid and call build(), which passes the field to
 * the private constructor. The constructor runs validateFields, so a builder that never received
 * datasetRid fails at build() with a SafeIllegalArgumentException listing "datasetRid". A builder
 * builds once only, and equality and hashing use datasetRid alone.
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

/** The extract output dataset at rid {datasetRid} has a column with an empty name. */
@Safe
@JsonDeserialize(builder = ExtractOutputDatasetHasEmptyColumnName.Builder.class)
public final class ExtractOutputDatasetHasEmptyColumnName {
    private final ResourceIdentifier datasetRid;

    private ExtractOutputDatasetHasEmptyColumnName(ResourceIdentifier datasetRid) {
        // The check lives in the constructor so that every path to an instance, including a
        // builder never given datasetRid, is covered.
        validateFields(datasetRid);
        this.datasetRid = datasetRid;
    }

    @JsonProperty(value = "datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same object returns true at once; null and other types fail the instanceof test
        // before the cast.
        return this == other || (other instanceof ExtractOutputDatasetHasEmptyColumnName
                && equalTo((ExtractOutputDatasetHasEmptyColumnName) other));
    }

    private boolean equalTo(ExtractOutputDatasetHasEmptyColumnName other) {
        return datasetRid.equals(other.datasetRid);
    }

    @Override
    public int hashCode() {
        // Matches equalTo, which compares only datasetRid, so equal values always share a hash
        // code.
        return datasetRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "ExtractOutputDatasetHasEmptyColumnName{datasetRid: " + datasetRid + "}";
    }

    public static ExtractOutputDatasetHasEmptyColumnName of(@Safe ResourceIdentifier datasetRid) {
        return builder().datasetRid(datasetRid).build();
    }

    private static void validateFields(ResourceIdentifier datasetRid) {
        // With one required field the result is either null, meaning nothing missing, or a
        // one-element list holding "datasetRid".
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        // The list is allocated only on the first missing field, with capacity 1 since at most one
        // name is added here.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier datasetRid;

        private Builder() {}

        public Builder from(ExtractOutputDatasetHasEmptyColumnName other) {
            checkNotBuilt();
            // Copies through the setter rather than the field, so a builder already built still
            // throws instead of being silently changed.
            datasetRid(other.getDatasetRid());
            return this;
        }

        @JsonSetter(value = "datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            // The setter fails immediately on null, so a non-null datasetRid in the builder is
            // guaranteed once this returns.
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        /**
         * @return a new ExtractOutputDatasetHasEmptyColumnName
         * @throws IllegalArgumentException if any required fields are missing
         */
        @CheckReturnValue
        public ExtractOutputDatasetHasEmptyColumnName build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails validation still marks
            // the builder as used, and a retry fails the state check.
            _buildInvoked = true;
            return new ExtractOutputDatasetHasEmptyColumnName(datasetRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private, starts false, and becomes true on the first build(); checkNotBuilt
         * reads it before any change.
         */
        boolean _buildInvoked;
    }
}
