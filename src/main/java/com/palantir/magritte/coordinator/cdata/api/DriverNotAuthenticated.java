package com.palantir.magritte.coordinator.cdata.api;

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

/**
 * Immutable value holding a required reason; Jackson builds it through the Builder, so a JSON body
 * without "reason" fails in build() rather than yielding a null field.
 */
@Safe
@JsonDeserialize(builder = DriverNotAuthenticated.Builder.class)
public final class DriverNotAuthenticated {
    private final NotAuthenticatedReason reason;

    private DriverNotAuthenticated(NotAuthenticatedReason reason) {
        // Checked here as well as in the builder, because build() passes the field as-is and an
        // unset reason reaches this point as null.
        validateFields(reason);
        this.reason = reason;
    }

    @JsonProperty("reason")
    public NotAuthenticatedReason getReason() {
        return reason;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || another instanceof DriverNotAuthenticated && equalTo((DriverNotAuthenticated) another);
    }

    private boolean equalTo(DriverNotAuthenticated other) {
        // reason is never null after construction, so no null guard is needed.
        return reason.equals(other.reason);
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DriverNotAuthenticated{"
                + "reason: " + reason
                + "}";
    }

    public static DriverNotAuthenticated of(NotAuthenticatedReason reason) {
        return builder().reason(reason).build();
    }

    private static void validateFields(NotAuthenticatedReason reason) {
        // Stays null until a field is missing, so the common all-present path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, reason, "reason");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of("missingFields", missingFields));
        }
    }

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

    /**
     * Creates a builder for {@link DriverNotAuthenticated DriverNotAuthenticated}.
     * @return A new DriverNotAuthenticated builder
     */
    public static DriverNotAuthenticated.Builder builder() {
        return new DriverNotAuthenticated.Builder();
    }

    /**
     * Builds instances of type {@link DriverNotAuthenticated DriverNotAuthenticated}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once set, every setter and build() throw IllegalStateException, so a builder yields at
         * most one instance.
         */
        boolean _buildInvoked;
        private NotAuthenticatedReason reason;

        private Builder() {
            super();
        }

        /**
         * Fill a builder with attribute values from the provided {@code DriverNotAuthenticated} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public DriverNotAuthenticated.Builder from(DriverNotAuthenticated instance) {
            checkNotBuilt();
            reason(instance.getReason());
            return this;
        }

        /**
         * Initializes the value for the {@link DriverNotAuthenticated#getReason() reason} attribute.
         * @param reason The value for reason
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("reason")
        public DriverNotAuthenticated.Builder reason(@Nonnull NotAuthenticatedReason reason) {
            checkNotBuilt();
            // A null argument is rejected at once; leaving reason unset is only caught later, in
            // build().
            this.reason = Preconditions.checkNotNull(reason, "reason cannot be null");
            return this;
        }

        /**
         * Builds a new {@link DriverNotAuthenticated DriverNotAuthenticated}.
         * @return An immutable instance of DriverNotAuthenticated
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DriverNotAuthenticated build() {
            checkNotBuilt();
            // Set before the constructor runs, so a build() that throws for a missing field still
            // uses up this builder.
            _buildInvoked = true;
            return new DriverNotAuthenticated(reason);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
