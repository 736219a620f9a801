/*
 * Holds one required Attribution as an immutable value that Jackson reads through the nested
 * Builder and writes through the annotated getter. The constructor is private and only
 * Builder.build calls it, so both the static of factory and deserialization pass through
 * validateFields, and no instance can exist without an attribution. A Builder yields at most one
 * object, because build sets _buildInvoked and every later setter or build call then fails its
 * state check. Equality and hashing depend on the attribution alone.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.resource.metadata.Attribution;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = AutomatedEventTrigger.Builder.class)
public final class AutomatedEventTrigger {
    private final Attribution attribution;

    private AutomatedEventTrigger(Attribution attribution) {
        // Validation runs before the assignment, so a missing attribution throws before any object
        // is created. Since the builder setter already rejects null, this fires only when build is
        // called without ever calling attribution(...).
        validateFields(attribution);
        this.attribution = attribution;
    }

    @JsonProperty("attribution")
    public Attribution getAttribution() {
        return attribution;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The instanceof test is false for null, so equals(null) returns false without reaching
        // equalTo.
        return this == other
                || (other instanceof AutomatedEventTrigger && equalTo((AutomatedEventTrigger) other));
    }

    private boolean equalTo(AutomatedEventTrigger other) {
        // No null guard is needed: the constructor has already rejected a null attribution.
        return attribution.equals(other.attribution);
    }

    @Override
    public int hashCode() {
        return attribution.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AutomatedEventTrigger{"
                + "attribution: " + attribution
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in the setter's checkNotNull before
     * validation is reached.
     */
    public static AutomatedEventTrigger of(Attribution attribution) {
        return builder()
                .attribution(attribution)
                .build();
    }

    /**
     * The list stays null while nothing is missing, so the success path allocates nothing. For a
     * null attribution the exception carries missingFields = [attribution] as a safe argument.
     */
    private static void validateFields(Attribution attribution) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, attribution, "attribution");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Returns prev unchanged for a non-null value. Otherwise it creates the list lazily, sized 1
     * for the single required field.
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

    /**
     * @return a new AutomatedEventTrigger builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * With ignoreUnknown, JSON that has extra properties still deserializes, and those properties
     * are dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Attribution attribution;

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the public setter, so the same null and state checks apply and any
         * attribution set earlier is overwritten.
         */
        public Builder from(AutomatedEventTrigger other) {
            checkNotBuilt();
            attribution(other.getAttribution());
            return this;
        }

        @JsonSetter("attribution")
        public Builder attribution(@Nonnull Attribution attribution) {
            checkNotBuilt();
            this.attribution = Preconditions.checkNotNull(attribution, "attribution cannot be null");
            return this;
        }

        /**
         * The builder is marked used before the constructor runs, so even if validation throws,
         * the same builder cannot be retried.
         */
        @CheckReturnValue
        public AutomatedEventTrigger build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new AutomatedEventTrigger(attribution);
        }

        /**
         * Throws an illegal-state exception once build has run, which makes each builder
         * single-use.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
