/*
 * Holds one required timezone value as an immutable object that Jackson reads and writes under the
 * JSON key "timezone". Instances come only from the Builder, whether through of(), direct builder
 * calls or Jackson deserialization. build() hands the stored value to the private constructor,
 * whose validation rejects a missing value with a SafeIllegalArgumentException naming the field. A
 * Builder produces at most one object, and after that every call on it fails its state check.
 */
package com.palantir.magritte.store.extract.api;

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
@JsonDeserialize(
        builder = AssumeProvidedTimezone.Builder.class
)
public final class AssumeProvidedTimezone {
    private final ProvidedTimezone timezone;

    private AssumeProvidedTimezone(ProvidedTimezone timezone) {
        // Runs before assignment, so no instance exists with a null timezone; it is reached when
        // build() is called before timezone() was set.
        validateFields(timezone);
        this.timezone = timezone;
    }

    @JsonProperty("timezone")
    public ProvidedTimezone getTimezone() {
        return this.timezone;
    }

    public boolean equals(@Nullable Object other) {
        // Checks identity first, then type; instanceof is false for null, so null never reaches
        // equalTo.
        return this == other || other instanceof AssumeProvidedTimezone && this.equalTo((AssumeProvidedTimezone) other);
    }

    private boolean equalTo(AssumeProvidedTimezone other) {
        return this.timezone.equals(other.timezone);
    }

    public int hashCode() {
        // Delegates to the single field, so hashCode stays consistent with equalTo.
        return this.timezone.hashCode();
    }

    @Safe
    public String toString() {
        return "AssumeProvidedTimezone{"
                + "timezone: "
                + this.timezone
                + "}";
    }

    public static AssumeProvidedTimezone of(ProvidedTimezone timezone) {
        return builder().timezone(timezone).build();
    }

    private static void validateFields(ProvidedTimezone timezone) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, timezone, "timezone");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns null while nothing is missing and creates the list only on the first absent value;
     * callers read a null result as all fields present.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are skipped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private ProvidedTimezone timezone;
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the public setter, so the same null check and single-use check apply.
         */
        public Builder from(AssumeProvidedTimezone other) {
            this.checkNotBuilt();
            this.timezone(other.getTimezone());
            return this;
        }

        @JsonSetter("timezone")
        public Builder timezone(@Nonnull ProvidedTimezone timezone) {
            this.checkNotBuilt();
            // Null is rejected here when the field is set, so a missing timezone can only show up
            // later as an unset field in build().
            this.timezone =
                    Preconditions.checkNotNull(timezone, "timezone cannot be null");
            return this;
        }

        @CheckReturnValue
        public AssumeProvidedTimezone build() {
            this.checkNotBuilt();
            // Flagged before construction, so this Builder cannot be reused even if the
            // constructor throws for a missing timezone.
            this._buildInvoked = true;
            return new AssumeProvidedTimezone(this.timezone);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
