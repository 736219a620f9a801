/*
 * Models an error payload holding one dataset name string, kept immutable and read by Jackson
 * through the nested Builder while written through getDatasetName. The name is marked @Unsafe, and
 * toString embeds it, so the string form carries the name itself. Both of() and deserialization
 * set the name on a Builder and call build(), whose private constructor rejects a missing name
 * with a SafeIllegalArgumentException. Only null counts as missing, so an empty name is accepted.
 * Each builder builds once.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The extract output dataset name is not unique. */
@Unsafe
@JsonDeserialize(builder = ExtractOutputDatasetNameNotUnique.Builder.class)
public final class ExtractOutputDatasetNameNotUnique {
    private final String datasetName;

    private ExtractOutputDatasetNameNotUnique(String datasetName) {
        // A builder whose datasetName setter was never called reaches here with null and throws,
        // naming "datasetName" in missingFields.
        validateFields(datasetName);
        this.datasetName = datasetName;
    }

    @JsonProperty(value = "datasetName")
    @Unsafe
    public String getDatasetName() {
        return datasetName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExtractOutputDatasetNameNotUnique
                && equalTo((ExtractOutputDatasetNameNotUnique) other));
    }

    private boolean equalTo(ExtractOutputDatasetNameNotUnique other) {
        // String equality is exact and case-sensitive, so "Sales" and "sales" give different
        // values.
        return datasetName.equals(other.datasetName);
    }

    @Override
    public int hashCode() {
        return datasetName.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // The name appears verbatim in the output, matching the @Unsafe marking on this method.
        return "ExtractOutputDatasetNameNotUnique{datasetName: " + datasetName + "}";
    }

    public static ExtractOutputDatasetNameNotUnique of(@Unsafe String datasetName) {
        return builder().datasetName(datasetName).build();
    }

    private static void validateFields(String datasetName) {
        List<String> missingFields = null;
        // Passes only null through as missing; the string's content, empty or not, is not checked.
        missingFields = addFieldIfMissing(missingFields, datasetName, "datasetName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        // Returns prev unchanged when the value is present, and otherwise creates the list if
        // needed and appends fieldName.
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
        @Unsafe
        private String datasetName;

        private Builder() {}

        public Builder from(ExtractOutputDatasetNameNotUnique other) {
            checkNotBuilt();
            // Uses the setter so the copied name gets the same not-built and non-null checks.
            datasetName(other.getDatasetName());
            return this;
        }

        @JsonSetter(value = "datasetName")
        public Builder datasetName(@Nonnull @Unsafe String datasetName) {
            checkNotBuilt();
            // Null is refused here, so validateFields only has to catch a builder whose setter was
            // never called.
            this.datasetName = Preconditions.checkNotNull(datasetName, "datasetName cannot be null");
            return this;
        }

        /**
         * @return a new ExtractOutputDatasetNameNotUnique
         * @throws IllegalArgumentException if any required fields are missing
         */
        @CheckReturnValue
        public ExtractOutputDatasetNameNotUnique build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a builder cannot be reused even
            // after a failed build.
            _buildInvoked = true;
            return new ExtractOutputDatasetNameNotUnique(datasetName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private and initially false; checkNotBuilt turns any setter, from() or build()
         * call after the first build() into an exception.
         */
        boolean _buildInvoked;
    }
}
