/*
 * Holds an immutable value with one required stop-initiation time, built only through a nested
 * one-shot builder that JSON deserialization also uses. The setter refuses null, build() flags the
 * builder as used, and the private constructor calls validateFields, which throws a
 * SafeIllegalArgumentException naming initiated when it is null. Equality and hashing both go
 * through the instant, so values differing only in offset are treated as the same.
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
@JsonDeserialize(builder = Stopping.Builder.class)
public final class Stopping {
    /**
     * Required; no default is set in the builder, so it must be supplied before build().
     */
    private final OffsetDateTime initiated;
    /**
     * Zero means not yet computed; a cached nonzero value lets equalTo reject mismatches without
     * comparing times.
     */
    private int memoizedHashCode;

    private Stopping(OffsetDateTime initiated) {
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
        return this == other || other instanceof Stopping && equalTo((Stopping) other);
    }

    private boolean equalTo(Stopping other) {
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
            // Uses the Instant so the hash agrees with isEqual: 12:00+01:00 and 11:00Z hash
            // identically and compare equal.
            result = initiated.toInstant().hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Stopping{initiated: " + initiated + "}";
    }

    public static Stopping of(@Safe OffsetDateTime initiated) {
        // A null time is rejected by the builder setter's null check before build() is reached.
        return builder().initiated(initiated).build();
    }

    private static void validateFields(OffsetDateTime initiated) {
        List<String> missingFields = null;
        // If initiated was never set, the list becomes [initiated] and construction throws.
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
         * Set by build(); later setter or build calls fail the state check, so each builder
         * produces one instance.
         */
        boolean _buildInvoked;
        @Safe
        private OffsetDateTime initiated;

        private Builder() {}

        /**
         * Copies via the setter, so the source's time passes the usual null and state checks.
         */
        public Builder from(Stopping other) {
            checkNotBuilt();
            initiated(other.getInitiated());
            return this;
        }

        /**
         * A JSON null reaches this setter under Jackson's default null handling and fails the null
         * check, since no Nulls.SKIP is set.
         */
        @JsonSetter("initiated")
        public Builder initiated(@Nonnull @Safe OffsetDateTime initiated) {
            checkNotBuilt();
            this.initiated = Preconditions.checkNotNull(initiated, "initiated cannot be null");
            return this;
        }

        @CheckReturnValue
        public Stopping build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Stopping(initiated);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
