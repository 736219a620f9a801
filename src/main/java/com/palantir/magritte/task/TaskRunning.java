/*
 * Immutable JSON-bound value carrying an optional message marked @Unsafe, so its text is not to be
 * treated as log-safe. Instances come only from the nested builder, which Jackson also uses to
 * deserialize. The builder starts with an empty Optional, and either setter replaces it; build()
 * then passes it to the private constructor. A missing or JSON-null "message" therefore yields
 * Optional.empty() instead of an error. Each builder builds once, and equality, hashing and
 * toString all use the Optional.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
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
@JsonDeserialize(builder = TaskRunning.Builder.class)
public final class TaskRunning {
    private final Optional<String> message;

    private TaskRunning(Optional<String> message) {
        // Checks the Optional reference for null, not whether it holds text, so an empty message
        // passes.
        validateFields(message);
        this.message = message;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<String> getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || (another instanceof TaskRunning && equalTo((TaskRunning) another));
    }

    private boolean equalTo(TaskRunning another) {
        return message.equals(another.message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "TaskRunning{" + "message: " + message + "}";
    }

    /**
     * Wraps a present message; a null string throws from Optional.of before the builder is
     * reached.
     */
    public static TaskRunning of(@Unsafe String message) {
        return builder().message(Optional.of(message)).build();
    }

    /**
     * The missing-field list stays null unless a field is absent; the exception names the absent
     * fields.
     */
    private static void validateFields(Optional<String> message) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, creating the list on first use and otherwise
     * returning prev as it was.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so a builder whose message is never set still builds.
         */
        private Optional<@Unsafe String> message = Optional.empty();

        /**
         * Flipped by build(); afterwards every setter, from and build itself fail the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the other instance's Optional as is, so an empty message stays empty.
         */
        public Builder from(TaskRunning other) {
            checkNotBuilt();
            message(other.getMessage());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this call for a JSON null, which keeps the empty default
         * instead of passing null to the check below.
         */
        @JsonSetter(
                value = "message",
                nulls = Nulls.SKIP)
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null string; for example, message("ok") stores
         * Optional.of("ok").
         */
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TaskRunning build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new TaskRunning(message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
