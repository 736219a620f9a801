/*
 * Holds an immutable value with one required start time, created only through a nested one-shot
 * builder that JSON deserialization also uses. The builder's setter rejects null, build() marks
 * the builder spent, and the private constructor's validateFields throws a
 * SafeIllegalArgumentException naming initiated if it was never set. Both equals and hashCode work
 * on the instant, so the offset is ignored consistently.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = Starting.Builder.class)
public final class Starting {
    /**
     * Required and never null after construction; unlike the optional fields elsewhere, no default
     * exists.
     */
    private final OffsetDateTime initiated;
    /**
     * Zero means not yet computed; hashCode caches its result here on first call.
     */
    private int memoizedHashCode;

    private Starting(OffsetDateTime initiated) {
        validateFields(initiated);
        this.initiated = initiated;
    }

    @JsonProperty("initiated")
    @Safe
    public OffsetDateTime getInitiated() {
        return initiated;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Starting && equalTo((Starting) other);
    }

    private boolean equalTo(Starting other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Compares the instant, ignoring the offset
        return initiated.isEqual(other.initiated);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Hashing the Instant keeps hashCode consistent with isEqual: 10:00+02:00 and 08:00Z
            // are the same Instant, so they compare equal and hash alike.
            result = initiated.toInstant().hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Starting{initiated: " + initiated + "}";
    }

    public static Starting of(@Safe OffsetDateTime initiated) {
        // The builder setter's null check rejects a null time before build() runs.
        return builder().initiated(initiated).build();
    }

    private static void validateFields(OffsetDateTime initiated) {
        List<String> missingFields = null;
        // The builder field starts null, so building without calling initiated gives missingFields
        // = [initiated] and an exception.
        missingFields = addFieldIfMissing(missingFields, initiated, "initiated");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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
        /**
         * Set by build(); every setter and build check it, so the builder cannot be reused.
         */
        boolean _buildInvoked;
        @Safe
        private OffsetDateTime initiated;

        private Builder() {}

        /**
         * Goes through the setter, so a copied value passes the same checks as a direct call.
         */
        public Builder from(Starting other) {
            checkNotBuilt();
            initiated(other.getInitiated());
            return this;
        }

        /**
         * Without Nulls.SKIP, Jackson's default null handling passes a JSON null to this setter,
         * where the null check rejects it.
         */
        @JsonSetter("initiated")
        public Builder initiated(@Nonnull @Safe OffsetDateTime initiated) {
            checkNotBuilt();
            this.initiated = Preconditions.checkNotNull(initiated, "initiated cannot be null");
            return this;
        }

        @CheckReturnValue
        public Starting build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Starting(initiated);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
