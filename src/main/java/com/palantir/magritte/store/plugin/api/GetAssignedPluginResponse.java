/*
 * Holds one required driver file name as an immutable value, which Jackson builds from JSON
 * through the nested Builder while ignoring unknown properties. Callers get an instance either
 * from of or from a builder chain ending in build. The private constructor is where a name that
 * was never set is caught and reported by field name. A builder produces at most one object, and
 * after that every setter and build fail the state check.
 */
package com.palantir.magritte.store.plugin.api;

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

@Unsafe
@JsonDeserialize(builder = GetAssignedPluginResponse.Builder.class)
public final class GetAssignedPluginResponse {
    private final String driverFileName;

    /**
     * Reached only from Builder.build, so this validation is what catches a builder on which
     * driverFileName was never set.
     */
    private GetAssignedPluginResponse(String driverFileName) {
        validateFields(driverFileName);
        this.driverFileName = driverFileName;
    }

    /**
     * The file name of the associated driver binary.
     */
    @JsonProperty("driverFileName")
    @Unsafe
    public String getDriverFileName() {
        return driverFileName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetAssignedPluginResponse && equalTo((GetAssignedPluginResponse) other));
    }

    private boolean equalTo(GetAssignedPluginResponse other) {
        // driverFileName cannot be null here because the constructor rejects null, so no null
        // guard is needed.
        return driverFileName.equals(other.driverFileName);
    }

    @Override
    public int hashCode() {
        return driverFileName.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetAssignedPluginResponse{" + "driverFileName: " + driverFileName + "}";
    }

    /**
     * Constructs a new instance of the {@link GetAssignedPluginResponse} object.
     *
     * @param driverFileName The file name of the associated driver binary.
     * @return a new GetAssignedPluginResponse object
     */
    public static GetAssignedPluginResponse of(@Unsafe String driverFileName) {
        // Goes through the builder, so a null name fails the builder's not-null check before the
        // constructor's missing-field check runs.
        return builder()
                .driverFileName(driverFileName)
                .build();
    }

    /**
     * The list stays null while every field is present, so the normal path allocates nothing. For
     * example, build() on an untouched builder gives missingFields [driverFileName], and the
     * exception carries that list.
     */
    private static void validateFields(String driverFileName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverFileName, "driverFileName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. Otherwise it creates the list on first
     * need and appends fieldName, which lets validateFields chain calls by reassigning the result.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private @Unsafe String driverFileName;
        /**
         * Set by the first build and checked by every setter and by build, so one builder yields
         * at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the normal setter, so the copy gets the same built-state and null checks
         * as a direct call.
         */
        public Builder from(GetAssignedPluginResponse other) {
            checkNotBuilt();
            driverFileName(other.getDriverFileName());
            return this;
        }

        /**
         * The file name of the associated driver binary.
         */
        @JsonSetter("driverFileName")
        public Builder driverFileName(@Nonnull @Unsafe String driverFileName) {
            checkNotBuilt();
            // Rejects null at once, so an explicit JSON null for this property fails during
            // deserialization instead of at build.
            this.driverFileName = Preconditions.checkNotNull(driverFileName, "driverFileName cannot be null");
            return this;
        }

        /**
         * Builds a new instance of {@link GetAssignedPluginResponse}.
         */
        @CheckReturnValue
        public GetAssignedPluginResponse build() {
            checkNotBuilt();
            // The flag is raised before the constructor validates, so a build that throws still
            // leaves this builder unusable.
            _buildInvoked = true;
            return new GetAssignedPluginResponse(driverFileName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
