/*
 * Models an error payload carrying one required dataset identifier as an immutable value that
 * Jackson reads through the nested Builder and writes through getDatasetRid. Both of() and
 * deserialization flow through Builder.datasetRid and then build(), which hands the field to the
 * private constructor. The constructor checks again for null, so a builder whose setter was never
 * called fails at build() with a SafeIllegalArgumentException naming "datasetRid". Each builder is
 * single-use, and equality and hashing depend only on datasetRid.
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

/** Permission was denied for packaging the dataset. */
@Safe
@JsonDeserialize(builder = DatasetPackagingPermissionDenied.Builder.class)
public final class DatasetPackagingPermissionDenied {
    private final ResourceIdentifier datasetRid;

    private DatasetPackagingPermissionDenied(ResourceIdentifier datasetRid) {
        // Runs on every construction, so a builder built without datasetRid throws here instead of
        // producing an instance with a null field.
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
        // The identity check comes first, and instanceof is false for null, so equals(null)
        // returns false without reaching equalTo.
        return this == other || (other instanceof DatasetPackagingPermissionDenied
                && equalTo((DatasetPackagingPermissionDenied) other));
    }

    private boolean equalTo(DatasetPackagingPermissionDenied other) {
        // datasetRid is never null once constructed, so this call cannot dereference null.
        return datasetRid.equals(other.datasetRid);
    }

    @Override
    public int hashCode() {
        return datasetRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DatasetPackagingPermissionDenied{datasetRid: " + datasetRid + "}";
    }

    public static DatasetPackagingPermissionDenied of(@Safe ResourceIdentifier datasetRid) {
        return builder().datasetRid(datasetRid).build();
    }

    private static void validateFields(ResourceIdentifier datasetRid) {
        // The list starts as null so nothing is allocated when all fields are present; with one
        // required field it ends as either null or ["datasetRid"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        // Creates the list on the first missing field and appends that field's name; a present
        // value returns prev unchanged.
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

        public Builder from(DatasetPackagingPermissionDenied other) {
            checkNotBuilt();
            // Goes through the setter, so the single-use check and the null check apply to copied
            // values too.
            datasetRid(other.getDatasetRid());
            return this;
        }

        @JsonSetter(value = "datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            // Null is rejected as soon as it is set; validateFields only catches the case where
            // this setter was never called.
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        /**
         * @return a new DatasetPackagingPermissionDenied
         * @throws IllegalArgumentException if any required fields are missing
         */
        @CheckReturnValue
        public DatasetPackagingPermissionDenied build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even a build that throws for a
            // missing field leaves this builder unusable.
            _buildInvoked = true;
            return new DatasetPackagingPermissionDenied(datasetRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private and false until build(); every setter, from() and build() check it
         * first.
         */
        boolean _buildInvoked;
    }
}
