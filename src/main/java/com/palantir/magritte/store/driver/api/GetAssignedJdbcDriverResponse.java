/*
 * Holds one required driver file name as an immutable value that Jackson reads through the nested
 * Builder and writes through the annotated getter. Every path to an instance, whether of(), direct
 * builder use or deserialization, ends in build(), which hands the builder's field to the private
 * constructor, where validateFields rejects a missing name. The builder is single-use: once
 * build() has run, every later setter, from() or build() call fails its state check.
 */
package com.palantir.magritte.store.driver.api;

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

/**
 * Marked Unsafe for logging because the file name is, and the builder annotation makes Jackson
 * deserialize through Builder instead of through a constructor.
 */
@Unsafe
@JsonDeserialize(builder = GetAssignedJdbcDriverResponse.Builder.class)
public final class GetAssignedJdbcDriverResponse {
    private final @Unsafe String driverFileName;

    /**
     * Runs only from Builder.build(), so a name never set on the builder arrives here as null and
     * becomes a SafeIllegalArgumentException listing driverFileName.
     */
    private GetAssignedJdbcDriverResponse(@Unsafe String driverFileName) {
        validateFields(driverFileName);
        this.driverFileName = driverFileName;
    }

    /**
    * tells the file name of the JDBC Driver
    */
    @JsonProperty("driverFileName")
    @Unsafe
    public String getDriverFileName() {
        return driverFileName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity check first, then a field comparison; the class is final, so instanceof is
        // enough to keep equals symmetric.
        return this == other || (other instanceof GetAssignedJdbcDriverResponse && equalTo((GetAssignedJdbcDriverResponse) other));
    }

    private boolean equalTo(GetAssignedJdbcDriverResponse other) {
        return driverFileName.equals(other.driverFileName);
    }

    @Override
    public int hashCode() {
        return driverFileName.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints the raw file name, which is why this method carries the Unsafe mark.
        return "GetAssignedJdbcDriverResponse{driverFileName: " + driverFileName + "}";
    }

    public static GetAssignedJdbcDriverResponse of(@Unsafe String driverFileName) {
        return builder().driverFileName(driverFileName).build();
    }

    private static void validateFields(@Unsafe String driverFileName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverFileName, "driverFileName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created lazily, so it stays null while every field is present and nothing is
     * allocated on the normal path; on the first null it is created with room for this type's
     * single field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set by build() before the constructor validates, so even a build that throws on a
         * missing name leaves the builder unusable.
         */
        boolean _buildInvoked;

        /**
         * Has no default and stays null until the setter runs, so omitting it makes build() throw.
         */
        private @Unsafe String driverFileName;

        private Builder() {

        }

        public Builder from(GetAssignedJdbcDriverResponse other) {
            checkNotBuilt();
            driverFileName(other.getDriverFileName());
            return this;
        }

        /**
         * There is no null-skipping here, so a JSON null for driverFileName reaches this setter
         * and is rejected by the null check.
         */
        @JsonSetter("driverFileName")
        public Builder driverFileName(@Nonnull @Unsafe String driverFileName) {
            checkNotBuilt();
            this.driverFileName = Preconditions.checkNotNull(driverFileName, "driverFileName cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetAssignedJdbcDriverResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetAssignedJdbcDriverResponse(driverFileName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
