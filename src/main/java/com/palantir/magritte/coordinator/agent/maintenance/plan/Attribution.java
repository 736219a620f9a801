package com.palantir.magritte.coordinator.agent.maintenance.plan;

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

/** Attribution of an operation to a user id. */
@Safe
@JsonDeserialize(builder = Attribution.Builder.class)
public final class Attribution {
    /**
     * Never null once constructed, because the constructor rejects a null userId before assigning
     * it.
     */
    private final String userId;

    private Attribution(String userId) {
        // Validation runs before assignment, so a builder that never had userId set fails here
        // with the field name listed rather than later with a NullPointerException.
        validateFields(userId);
        this.userId = userId;
    }

    /**
     * @return The value of the {@code userId} attribute
     */
    @JsonProperty("userId")
    @Safe
    public String getUserId() {
        return userId;
    }

    /**
     * This instance is equal to all instances of {@code Attribution} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // Equality rests on userId alone; two attributions for the same user are interchangeable
        // as map keys.
        return another instanceof Attribution && equalTo((Attribution) another);
    }

    private boolean equalTo(Attribution other) {
        return userId.equals(other.userId);
    }

    /**
     * Computes a hash code from attributes: {@code userId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only userId, which the constructor guarantees is
        // non-null.
        return userId.hashCode();
    }

    /**
     * Prints the immutable value {@code Attribution} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        // The class is marked safe, so the user id is printed as-is in logs and messages.
        return "Attribution{userId: " + userId + "}";
    }

    /**
     * Construct a new immutable {@code Attribution} instance.
     * @param userId The value for the {@code userId} attribute
     * @return An immutable Attribution instance
     */
    public static Attribution of(@Safe String userId) {
        return builder().userId(userId).build();
    }

    private static void validateFields(String userId) {
        // Stays null when every field is present, so the success path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, userId, "userId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the list it was given, or a new one holding fieldName when fieldValue is null;
     * callers must reassign the result.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            // Instantiates dynamic list lazily.
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@code Attribution}.
     * @return A new Attribution builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link Attribution Attribution}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once set, every setter and a second build throw, so one builder yields at most one
         * instance.
         */
        boolean _buildInvoked;

        private @Safe String userId;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code Attribution} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(Attribution instance) {
            checkNotBuilt();
            // Goes through the checked setter, so copying from an instance still fails after
            // build.
            userId(instance.getUserId());
            return this;
        }

        @JsonSetter("userId")
        public Builder userId(@Nonnull @Safe String userId) {
            checkNotBuilt();
            // Null is rejected at set time; a field left unset reaches build as null and is
            // reported by validateFields instead.
            this.userId = Preconditions.checkNotNull(userId, "userId cannot be null");
            return this;
        }

        /**
         * Initializes a new instance with the current builder attributes.
         * @return An immutable instance of Attribution
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if some required attributes are missing
         */
        @CheckReturnValue
        public Attribution build() {
            checkNotBuilt();
            this._buildInvoked = true;
            // Throws SafeIllegalArgumentException if userId was never set, but the builder is
            // already marked as used and cannot be retried.
            return new Attribution(userId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
