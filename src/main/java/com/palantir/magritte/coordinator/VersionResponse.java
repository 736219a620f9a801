/*
 * Holds one required Version value, written and read as the JSON key "version" through Jackson.
 * Instances come only from the nested Builder, whose build passes the field to the private
 * constructor. That constructor runs validateFields and throws SafeIllegalArgumentException naming
 * each unset field. Each Builder is single-use: after build, every further call on it fails the
 * state check in checkNotBuilt.
 */
package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = VersionResponse.Builder.class)
public final class VersionResponse {
    private final Version version;

    private VersionResponse(Version version) {
        // Validation runs before the assignment, so no constructed object ever holds a null
        // version; a Builder whose version setter was never called fails here.
        validateFields(version);
        this.version = version;
    }

    @JsonProperty("version")
    public Version getVersion() {
        return version;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality and hashCode depend only on version, so two responses built from equal versions
        // compare equal.
        return this == other
                || other instanceof VersionResponse
                        && equalTo((VersionResponse) other);
    }

    private boolean equalTo(VersionResponse other) {
        return version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "VersionResponse{version: " + version + "}";
    }

    /**
     * A null argument is rejected by the setter's null check before build runs.
     */
    public static VersionResponse of(Version version) {
        return builder().version(version).build();
    }

    private static void validateFields(Version version) {
        // The list stays null until a field is found missing, so the path where every field is
        // present allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, version, "version");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use with capacity 1
     * (the number of checked fields), and returns the list, which may still be null.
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

    /**
     * Unknown JSON keys are ignored rather than failing; a missing "version" key leaves the field
     * null, so build throws.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private Version version;

        private Builder() {}

        /**
         * Copies the version through the setter, so the same null and already-built checks apply.
         */
        public Builder from(VersionResponse other) {
            checkNotBuilt();
            version(other.getVersion());
            return this;
        }

        @JsonSetter("version")
        public Builder version(@Nonnull Version version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        @CheckReturnValue
        public VersionResponse build() {
            checkNotBuilt();
            // The flag is set before construction, so even when validation throws, this Builder
            // cannot be reused.
            _buildInvoked = true;
            return new VersionResponse(version);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
