/*
 * Holds a required updatedServiceConfigs value and an optional previousServiceConfigs value as an
 * immutable object that Jackson reads through the nested Builder. The builder defaults
 * previousServiceConfigs to Optional.empty() and skips JSON nulls for it, so only
 * updatedServiceConfigs has to be supplied. The private constructor validates before assigning,
 * and each builder can build once. Equality compares both fields after a quick check of cached
 * hashes, and hashCode is computed on first use and stored in memoizedHashCode.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = BootvisorConfigurationChangeEventUnsafeParams.Builder.class)
public final class BootvisorConfigurationChangeEventUnsafeParams {
    private final ServiceConfigs updatedServiceConfigs;
    private final Optional<ServiceConfigs> previousServiceConfigs;

    /**
     * A stored 0 means "not computed", so a genuine hash of 0 is recalculated every time it is
     * requested.
     */
    private int memoizedHashCode;

    private BootvisorConfigurationChangeEventUnsafeParams(
            ServiceConfigs updatedServiceConfigs, Optional<ServiceConfigs> previousServiceConfigs) {
        // Runs before the fields are set, so a missing updatedServiceConfigs throws before the
        // object is ever observable.
        validateFields(updatedServiceConfigs, previousServiceConfigs);
        this.updatedServiceConfigs = updatedServiceConfigs;
        this.previousServiceConfigs = previousServiceConfigs;
    }

    @JsonProperty("updatedServiceConfigs")
    public ServiceConfigs getUpdatedServiceConfigs() {
        return updatedServiceConfigs;
    }

    @JsonProperty("previousServiceConfigs")
    public Optional<ServiceConfigs> getPreviousServiceConfigs() {
        return previousServiceConfigs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BootvisorConfigurationChangeEventUnsafeParams
                        && equalTo((BootvisorConfigurationChangeEventUnsafeParams) other));
    }

    private boolean equalTo(BootvisorConfigurationChangeEventUnsafeParams other) {
        // Differing cached hashes prove inequality without touching the fields. A zero on either
        // side only means no hash was cached, so the comparison falls through to the fields.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals treats two empty Optionals as equal, and treats an empty one as unequal
        // to any present one.
        return updatedServiceConfigs.equals(other.updatedServiceConfigs)
                && previousServiceConfigs.equals(other.previousServiceConfigs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Example: with updated hash U and previous hash P, the result is 31 * (31 + U) + P =
            // 961 + 31U + P, wrapping on int overflow.
            h = 31 * h + updatedServiceConfigs.hashCode();
            h = 31 * h + previousServiceConfigs.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "BootvisorConfigurationChangeEventUnsafeParams{"
                + "updatedServiceConfigs: " + updatedServiceConfigs
                + ", previousServiceConfigs: " + previousServiceConfigs
                + "}";
    }

    /**
     * Always wraps the second argument with Optional.of, so this factory cannot express an absent
     * previous value. A null second argument throws NullPointerException there.
     */
    public static BootvisorConfigurationChangeEventUnsafeParams of(
            ServiceConfigs updatedServiceConfigs, ServiceConfigs previousServiceConfigs) {
        return builder()
                .updatedServiceConfigs(updatedServiceConfigs)
                .previousServiceConfigs(Optional.of(previousServiceConfigs))
                .build();
    }

    /**
     * Because the builder keeps previousServiceConfigs non-null (default empty, both setters
     * reject null), only updatedServiceConfigs can end up in the list. Example: building a fresh
     * builder throws with missingFields = [updatedServiceConfigs].
     */
    private static void validateFields(
            ServiceConfigs updatedServiceConfigs, Optional<ServiceConfigs> previousServiceConfigs) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, updatedServiceConfigs, "updatedServiceConfigs");
        missingFields = addFieldIfMissing(missingFields, previousServiceConfigs, "previousServiceConfigs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Allocates the list only on the first missing field, sized 2 for the two fields checked.
     * Later misses append to the same list, which is returned each time.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * @return a new BootvisorConfigurationChangeEventUnsafeParams builder
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private ServiceConfigs updatedServiceConfigs;
        /**
         * The empty default is what makes the previous value optional both for callers and for
         * JSON that omits it.
         */
        private Optional<ServiceConfigs> previousServiceConfigs = Optional.empty();

        /**
         * Once build sets this flag, checkNotBuilt rejects all further use of the builder.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies both values through the setters, so the result matches other, including an empty
         * previousServiceConfigs, and it overwrites anything set before.
         */
        public Builder from(BootvisorConfigurationChangeEventUnsafeParams other) {
            checkNotBuilt();
            updatedServiceConfigs(other.getUpdatedServiceConfigs());
            previousServiceConfigs(other.getPreviousServiceConfigs());
            return this;
        }

        @JsonSetter("updatedServiceConfigs")
        public Builder updatedServiceConfigs(@Nonnull ServiceConfigs updatedServiceConfigs) {
            checkNotBuilt();
            this.updatedServiceConfigs = Preconditions.checkNotNull(
                    updatedServiceConfigs, "updatedServiceConfigs cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP means a JSON null keeps the empty default rather than reaching checkNotNull
         * and failing.
         */
        @JsonSetter(value = "previousServiceConfigs", nulls = Nulls.SKIP)
        public Builder previousServiceConfigs(
                @Nonnull Optional<ServiceConfigs> previousServiceConfigs) {
            checkNotBuilt();
            this.previousServiceConfigs = Preconditions.checkNotNull(
                    previousServiceConfigs, "previousServiceConfigs cannot be null");
            return this;
        }

        /**
         * Convenience overload that stores a present Optional after the null check. Resetting to
         * empty requires the Optional overload.
         */
        public Builder previousServiceConfigs(@Nonnull ServiceConfigs previousServiceConfigs) {
            checkNotBuilt();
            this.previousServiceConfigs = Optional.of(Preconditions.checkNotNull(
                    previousServiceConfigs, "previousServiceConfigs cannot be null"));
            return this;
        }

        @CheckReturnValue
        public BootvisorConfigurationChangeEventUnsafeParams build() {
            // Marks the builder used before constructing, so a validation failure cannot be
            // retried on the same builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new BootvisorConfigurationChangeEventUnsafeParams(
                    updatedServiceConfigs, previousServiceConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
