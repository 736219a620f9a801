/*
 * Carries one required ServiceConfigs value as the single field of the command object, an
 * immutable value that Jackson reads through the nested builder. Construction goes through of() or
 * the builder, and the private constructor refuses a null ServiceConfigs. Because of that, equals,
 * hashCode and toString call straight into the wrapped value, and their results depend entirely on
 * how ServiceConfigs implements those methods.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.config.ServiceConfigs;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data object for command to validate service configurations.
 */
@Unsafe
@JsonDeserialize(builder = ValidateServiceConfigsCommand.Builder.class)
public final class ValidateServiceConfigsCommand {
    private final ServiceConfigs serviceConfigs;

    private ValidateServiceConfigsCommand(
            ServiceConfigs serviceConfigs) {
        // Reached with null only when build() runs before serviceConfigs(...) was called, e.g.
        // JSON without a "serviceConfigs" key; the exception then lists ["serviceConfigs"].
        validateFields(serviceConfigs);
        this.serviceConfigs = serviceConfigs;
    }

    @JsonProperty("serviceConfigs")
    public ServiceConfigs getServiceConfigs() {
        return serviceConfigs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two commands are equal exactly when their ServiceConfigs are equal; identity
        // short-circuits first.
        return this == other
                || (other instanceof ValidateServiceConfigsCommand
                        && equalTo((ValidateServiceConfigsCommand) other));
    }

    private boolean equalTo(ValidateServiceConfigsCommand other) {
        return serviceConfigs.equals(other.serviceConfigs);
    }

    @Override
    public int hashCode() {
        return ((this.serviceConfigs.hashCode()));
    }

    @Unsafe
    @Override
    public String toString() {
        // The output includes the ServiceConfigs' own toString text in full and is annotated
        // @Unsafe for logging.
        return "ValidateServiceConfigsCommand" + "{"
                + "serviceConfigs: " + serviceConfigs
            + "}";
    }

    public static ValidateServiceConfigsCommand of(
            ServiceConfigs serviceConfigs) {
        return builder()
                .serviceConfigs(serviceConfigs)
                .build();
    }

    private static void validateFields(ServiceConfigs serviceConfigs) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, serviceConfigs, "serviceConfigs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; on the first missing value it makes a list
     * sized for the one field of this class.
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
     * Extra JSON properties beside serviceConfigs are ignored rather than rejected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private ServiceConfigs serviceConfigs;

        private Builder() {}

        public Builder from(ValidateServiceConfigsCommand other) {
            checkNotBuilt();

            // Goes through the public setter, so the copy gets the same null check and built-state
            // check as a direct call.
            serviceConfigs(other.getServiceConfigs());
            return this;
        }

        @JsonSetter("serviceConfigs")
        public Builder serviceConfigs(@Nonnull ServiceConfigs serviceConfigs) {
            checkNotBuilt();
            this.serviceConfigs = Preconditions.checkNotNull(serviceConfigs,
                    "serviceConfigs cannot be null");
            return this;
        }

        @CheckReturnValue
        public ValidateServiceConfigsCommand build() {
            checkNotBuilt();
            // Flagged before construction: once build() has been called, whether or not it threw,
            // further calls on this builder fail.
            _buildInvoked = true;
            return new ValidateServiceConfigsCommand(
                    serviceConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
