package com.palantir.magritte.webhooks.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value built only through Builder, which Jackson also uses to deserialize. All four
 * fields are Optional: absent keys become Optional.empty(), never null, so a null reaching the
 * constructor can only come from misuse.
 */
@Unsafe
@JsonDeserialize(builder = WebhookTaskFailure.Builder.class)
@SuppressWarnings({"checkstyle:DesignForExtension", "checkstyle:HideUtilityClassConstructor", "checkstyle:TypeName"})
public final class WebhookTaskFailure {
    private final Optional<Boolean> isRetryable;
    private final Optional<Boolean> externalSystemDataHasBeenPossiblyChangedByThisTask;
    private final Optional<String> safeErrorMessage;
    private final Optional<String> unsafeErrorMessage;

    // Zero means "not yet computed". A real hash of zero is recomputed on every call but stays
    // correct. The field is not volatile: racing threads may each compute the same value, which is
    // harmless since the fields never change.
    private int memoizedHashCode;

    private WebhookTaskFailure(
            Optional<Boolean> isRetryable,
            Optional<Boolean> externalSystemDataHasBeenPossiblyChangedByThisTask,
            Optional<String> safeErrorMessage,
            Optional<String> unsafeErrorMessage) {
        // The check runs before any field is assigned, so an instance with a null field is never
        // created. It fails on nulls only, not on empty Optionals.
        this.validateFields(
                isRetryable,
                externalSystemDataHasBeenPossiblyChangedByThisTask,
                safeErrorMessage,
                unsafeErrorMessage);

        this.isRetryable = isRetryable;
        this.externalSystemDataHasBeenPossiblyChangedByThisTask =
                externalSystemDataHasBeenPossiblyChangedByThisTask;
        this.safeErrorMessage = safeErrorMessage;
        this.unsafeErrorMessage = unsafeErrorMessage;
    }

    /**
     * @return (Optional) Whether a task can be retried.
     */
    @JsonProperty("isRetryable")
    @Safe
    public Optional<Boolean> getIsRetryable() {
        return isRetryable;
    }

    /**
     * @return (Optional) Whether the external system data may have been changed by this task.
     */
    @JsonProperty("externalSystemDataHasBeenPossiblyChangedByThisTask")
    @Safe
    public Optional<Boolean> getExternalSystemDataHasBeenPossiblyChangedByThisTask() {
        return externalSystemDataHasBeenPossiblyChangedByThisTask;
    }

    /**
     * @return (Optional) A safe error message detailing why the task failed.
     */
    @JsonProperty("safeErrorMessage")
    @Safe
    public Optional<String> getSafeErrorMessage() {
        return safeErrorMessage;
    }

    /**
     * @return (Optional) An unsafe error message detailing why the task failed.
     */
    @JsonProperty("unsafeErrorMessage")
    @Unsafe
    public Optional<String> getUnsafeErrorMessage() {
        return unsafeErrorMessage;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof WebhookTaskFailure && this.equalTo((WebhookTaskFailure)
                other));
    }

    // Two objects with different cached hashes cannot be equal, so this shortcut returns early.
    // Equal hashes still fall through to the field comparison.
    private boolean equalTo(WebhookTaskFailure other) {
        // Use memoized hash codes, if available, as a sufficient check for inequality.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other
                .memoizedHashCode) {
            return false;
        }
        // Order matters only for speed. Any field added later must also join hashCode, or equal
        // objects could hash differently.
        return isRetryable.equals(other.isRetryable)
                && externalSystemDataHasBeenPossiblyChangedByThisTask.equals(
                other.externalSystemDataHasBeenPossiblyChangedByThisTask)
                && safeErrorMessage.equals(other.safeErrorMessage)
                && unsafeErrorMessage.equals(other.unsafeErrorMessage);
    }

    @Override
    public int hashCode() {
        // Reading into a local means one read of the shared field, so a concurrent write cannot
        // change the value between the check and the return.
        int hashCode = this.memoizedHashCode;
        if (hashCode == 0) {
            // This is the standard 31-multiplier fold, seeded with 1, in field order. Overflow
            // wraps silently, which is expected. If every field is empty, each Optional.empty()
            // hashes to 0, giving 923521 (31^4).
            int h = 1;
            h *= 31;
            h += isRetryable.hashCode();
            h *= 31;
            h += externalSystemDataHasBeenPossiblyChangedByThisTask.hashCode();
            h *= 31;
            h += safeErrorMessage.hashCode();
            h *= 31;
            h += unsafeErrorMessage.hashCode();
            hashCode = h;
            this.memoizedHashCode = h;
        }
        return hashCode;
    }

    // Marked @Unsafe because it includes unsafeErrorMessage verbatim. It must not be logged as a
    // safe argument.
    @Override
    @Unsafe
    public String toString() {
        StringBuilder builder = new StringBuilder("WebhookTaskFailure{");
        builder.append("isRetryable: ").append(isRetryable);
        builder.append(", ");
        builder.append("externalSystemDataHasBeenPossiblyChangedByThisTask: ").append(externalSystemDataHasBeenPossiblyChangedByThisTask);
        builder.append(", ");
        builder.append("safeErrorMessage: ").append(safeErrorMessage);
        builder.append(", ");
        builder.append("unsafeErrorMessage: ").append(unsafeErrorMessage);
        builder.append("}");
        return builder.toString();
    }

    // Collects every null field name, not just the first, so a single exception reports all of
    // them.
    private static void validateFields(
            Optional<Boolean> isRetryable,
            Optional<Boolean> externalSystemDataHasBeenPossiblyChangedByThisTask,
            Optional<String> safeErrorMessage,
            Optional<String> unsafeErrorMessage) {
        // The list stays null until a field is missing, so the common all-present path allocates
        // nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, isRetryable, "isRetryable");
        missingFields = addFieldIfMissing(
                missingFields,
                externalSystemDataHasBeenPossiblyChangedByThisTask,
                "externalSystemDataHasBeenPossiblyChangedByThisTask");
        missingFields = addFieldIfMissing(missingFields, safeErrorMessage, "safeErrorMessage");
        missingFields = addFieldIfMissing(missingFields, unsafeErrorMessage, "unsafeErrorMessage");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Returns prev unchanged when fieldValue is non-null. Otherwise it returns a list, created
    // lazily, with fieldName appended. Callers must reassign the result.
    private static List<String> addFieldIfMissing(
            List<String> prev
            , Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 4 matches the number of checked fields, so it never needs to grow.
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    // Unknown JSON properties are ignored so that payloads with extra keys still deserialize.
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<@Safe Boolean> isRetryable = Optional.empty();
        private Optional<@Safe Boolean> externalSystemDataHasBeenPossiblyChangedByThisTask = Optional.empty();
        private Optional<@Safe String> safeErrorMessage = Optional.empty();
        private Optional<@Unsafe String> unsafeErrorMessage = Optional.empty();
        /**
         * Each builder is single-use: after build(), every setter and build() throw
         * IllegalStateException.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all four fields, overwriting anything already set. It fails if this builder has
         * already built.
         */
        public Builder from(WebhookTaskFailure other) {
            checkNotBuilt();
            isRetryable(other.getIsRetryable());
            externalSystemDataHasBeenPossiblyChangedByThisTask(
                    other.getExternalSystemDataHasBeenPossiblyChangedByThisTask());
            safeErrorMessage(other.getSafeErrorMessage());
            unsafeErrorMessage(other.getUnsafeErrorMessage());
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getIsRetryable() isRetryable} attribute.
         * @param safeIsRetryable The value for isRetryable (optional)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "isRetryable", nulls = Nulls.SKIP)
        public Builder isRetryable(@Nonnull Optional<@Safe Boolean> safeIsRetryable) {
            checkNotBuilt();
            this.isRetryable = Preconditions.checkNotNull(safeIsRetryable, "isRetryable cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getIsRetryable() isRetryable} attribute.
         * @param safeIsRetryable The value for isRetryable
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder isRetryable(@Safe boolean safeIsRetryable) {
            checkNotBuilt();
            this.isRetryable = Optional.of(safeIsRetryable);
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getExternalSystemDataHasBeenPossiblyChangedByThisTask()
         * externalSystemDataHasBeenPossiblyChangedByThisTask} attribute.
         * @param safeExternalSystemDataHasBeenPossiblyChangedByThisTask The value for externalSystemDataHasBeenPossiblyChangedByThisTask (optional)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "externalSystemDataHasBeenPossiblyChangedByThisTask", nulls = Nulls.SKIP)
        public Builder externalSystemDataHasBeenPossiblyChangedByThisTask(@Nonnull Optional<@Safe Boolean> safeExternalSystemDataHasBeenPossiblyChangedByThisTask) {
            checkNotBuilt();
            this.externalSystemDataHasBeenPossiblyChangedByThisTask =
                    Preconditions.checkNotNull(
                            safeExternalSystemDataHasBeenPossiblyChangedByThisTask,
                            "externalSystemDataHasBeenPossiblyChangedByThisTask cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getExternalSystemDataHasBeenPossiblyChangedByThisTask()
         * externalSystemDataHasBeenPossiblyChangedByThisTask} attribute.
         * @param safeExternalSystemDataHasBeenPossiblyChangedByThisTask The value for externalSystemDataHasBeenPossiblyChangedByThisTask
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder externalSystemDataHasBeenPossiblyChangedByThisTask(@Safe boolean safeExternalSystemDataHasBeenPossiblyChangedByThisTask) {
            checkNotBuilt();
            this.externalSystemDataHasBeenPossiblyChangedByThisTask = Optional.of(safeExternalSystemDataHasBeenPossiblyChangedByThisTask);
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getSafeErrorMessage() safeErrorMessage} attribute.
         * @param safeSafeErrorMessage The value for safeErrorMessage (optional)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "safeErrorMessage", nulls = Nulls.SKIP)
        public Builder safeErrorMessage(@Nonnull Optional<@Safe String> safeSafeErrorMessage) {
            checkNotBuilt();
            this.safeErrorMessage = Preconditions.checkNotNull(safeSafeErrorMessage, "safeErrorMessage cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getSafeErrorMessage() safeErrorMessage} attribute.
         * @param safeSafeErrorMessage The value for safeErrorMessage
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder safeErrorMessage(@Nonnull @Safe String safeSafeErrorMessage) {
            checkNotBuilt();
            // The value is null-checked before wrapping, so a null string fails here with a clear
            // message rather than inside Optional.of.
            this.safeErrorMessage =
                    Optional.of(Preconditions.checkNotNull(safeSafeErrorMessage, "safeErrorMessage cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getUnsafeErrorMessage() unsafeErrorMessage} attribute.
         * @param unsafeUnsafeErrorMessage The value for unsafeErrorMessage (optional)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "unsafeErrorMessage", nulls = Nulls.SKIP)
        public Builder unsafeErrorMessage(@Nonnull Optional<@Unsafe String> unsafeUnsafeErrorMessage) {
            checkNotBuilt();
            this.unsafeErrorMessage =
                    Preconditions.checkNotNull(unsafeUnsafeErrorMessage, "unsafeErrorMessage cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskFailure#getUnsafeErrorMessage() unsafeErrorMessage} attribute.
         * @param unsafeUnsafeErrorMessage The value for unsafeErrorMessage
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder unsafeErrorMessage(@Nonnull @Unsafe String unsafeUnsafeErrorMessage) {
            checkNotBuilt();
            this.unsafeErrorMessage =
                    Optional.of(Preconditions.checkNotNull(unsafeUnsafeErrorMessage, "unsafeErrorMessage cannot be null"));
            return this;
        }

        @CheckReturnValue
        public WebhookTaskFailure build() {
            checkNotBuilt();
            // The flag is set before construction. If validation throws, the builder is still
            // marked as used and cannot be retried.
            _buildInvoked = true;
            return new WebhookTaskFailure(
                    isRetryable,
                    externalSystemDataHasBeenPossiblyChangedByThisTask,
                    safeErrorMessage,
                    unsafeErrorMessage);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
