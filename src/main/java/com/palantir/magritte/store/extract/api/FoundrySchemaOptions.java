/*
 * Wraps a required TimestampOptions value in an immutable object that Jackson maps to and from
 * JSON under "timestampOptions". Creation always goes through the single-use Builder, whether via
 * of(), direct builder calls or Jackson deserialization. build() passes the stored value to the
 * private constructor, which throws a SafeIllegalArgumentException naming the field if it was
 * never set. Equality and hashing depend only on the wrapped value.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = FoundrySchemaOptions.Builder.class
)
public final class FoundrySchemaOptions {
    private final TimestampOptions timestampOptions;

    private FoundrySchemaOptions(TimestampOptions timestampOptions) {
        // The setter already refuses null, so this check only fires when build() runs before
        // timestampOptions() was called.
        validateFields(timestampOptions);
        this.timestampOptions = timestampOptions;
    }

    @JsonProperty("timestampOptions")
    public TimestampOptions getTimestampOptions() {
        return this.timestampOptions;
    }

    public boolean equals(@Nullable Object other) {
        // instanceof is false for null and for other types, so equalTo always receives a non-null
        // FoundrySchemaOptions.
        return this == other || other instanceof FoundrySchemaOptions && this.equalTo((FoundrySchemaOptions) other);
    }

    private boolean equalTo(FoundrySchemaOptions other) {
        return this.timestampOptions.equals(other.timestampOptions);
    }

    public int hashCode() {
        return this.timestampOptions.hashCode();
    }

    public String toString() {
        return "FoundrySchemaOptions{"
                + "timestampOptions: "
                + this.timestampOptions
                + "}";
    }

    public static FoundrySchemaOptions of(TimestampOptions timestampOptions) {
        return builder().timestampOptions(timestampOptions).build();
    }

    private static void validateFields(TimestampOptions timestampOptions) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, timestampOptions, "timestampOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the list unchanged when the value is present and creates it only for the first
     * missing field; a null result means nothing is missing.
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
     * Lets deserialization tolerate extra JSON properties by ignoring them.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private TimestampOptions timestampOptions;
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Goes through the setter, so it also fails once this Builder has built.
         */
        public Builder from(FoundrySchemaOptions other) {
            checkNotBuilt();
            this.timestampOptions(other.getTimestampOptions());
            return this;
        }

        @JsonSetter("timestampOptions")
        public Builder timestampOptions(@Nonnull TimestampOptions timestampOptions) {
            checkNotBuilt();
            this.timestampOptions =
                    Preconditions.checkNotNull(timestampOptions, "timestampOptions cannot be null");
            return this;
        }

        @CheckReturnValue
        public FoundrySchemaOptions build() {
            checkNotBuilt();
            // Set before construction, so even a failed build leaves the Builder unusable; calling
            // build() again gives a state error, not a second object.
            this._buildInvoked = true;
            return new FoundrySchemaOptions(timestampOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(
                    !this._buildInvoked, "Build has already been called");
        }
    }
}
