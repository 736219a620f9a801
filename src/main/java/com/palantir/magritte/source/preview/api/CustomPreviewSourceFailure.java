/*
 * Immutable failure value holding a required short error message and an optional longer one. It is
 * built through the nested Builder or the of() shortcut, and Jackson builds it from JSON through
 * the same Builder. Setters reject null and refuse to run after build(). build() hands the fields
 * to the private constructor, which reports every null field in one exception. Equality compares
 * both messages and uses the lazily cached hash code to reject mismatches early.
 */
package com.palantir.magritte.source.preview.api;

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
@JsonDeserialize(builder = CustomPreviewSourceFailure.Builder.class)
public final class CustomPreviewSourceFailure {
    private final String shortErrorMessage;
    private final Optional<String> longErrorMessage;

    /**
     * Lazily filled by hashCode(); 0 stands for not yet computed.
     */
    private int memoizedHashCode;

    private CustomPreviewSourceFailure(String shortErrorMessage, Optional<String> longErrorMessage) {
        validateFields(shortErrorMessage, longErrorMessage);
        this.shortErrorMessage = shortErrorMessage;
        this.longErrorMessage = longErrorMessage;
    }

    @JsonProperty("shortErrorMessage")
    @Unsafe
    public String getShortErrorMessage() {
        return shortErrorMessage;
    }

    @JsonProperty("longErrorMessage")
    @Unsafe
    public Optional<String> getLongErrorMessage() {
        return longErrorMessage;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CustomPreviewSourceFailure
                        && equalTo((CustomPreviewSourceFailure) other));
    }

    private boolean equalTo(CustomPreviewSourceFailure other) {
        // Cached hashes only prove inequality when both are non-zero and different; otherwise the
        // messages are compared directly.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return shortErrorMessage.equals(other.shortErrorMessage)
                && longErrorMessage.equals(other.longErrorMessage);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // A 31-based combination starting from 1, so the result is
            // 31*(31+hash(short))+hash(long), with int overflow wrapping.
            hash = 31 * hash + shortErrorMessage.hashCode();
            hash = 31 * hash + longErrorMessage.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "CustomPreviewSourceFailure{"
                + "shortErrorMessage: " + shortErrorMessage + ", "
                + "longErrorMessage: " + longErrorMessage
                + "}";
    }

    /**
     * Always produces a present long message: Optional.of throws NullPointerException on a null
     * longErrorMessage before the builder sees it, while a null shortErrorMessage fails the
     * setter's non-null check.
     */
    public static CustomPreviewSourceFailure of(@Unsafe String shortErrorMessage, @Unsafe String longErrorMessage) {
        return builder()
                .shortErrorMessage(shortErrorMessage)
                .longErrorMessage(Optional.of(longErrorMessage))
                .build();
    }

    private static void validateFields(String shortErrorMessage, Optional<String> longErrorMessage) {
        List<String> missingFields = null;
        missingFields =
                addFieldIfMissing(missingFields, shortErrorMessage, "shortErrorMessage");
        missingFields =
                addFieldIfMissing(missingFields, longErrorMessage, "longErrorMessage");
        // Through the builder only shortErrorMessage can be missing here, because longErrorMessage
        // starts as Optional.empty and its setters reject null; build() with nothing set throws
        // with missingFields = [shortErrorMessage].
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
                // Sized for the two fields, the most that can be missing.
                missingFields = new ArrayList<>(2);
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
        @Unsafe
        private String shortErrorMessage;
        /**
         * Defaults to empty, and Nulls.SKIP on its JSON setter leaves it empty when the JSON value
         * is null.
         */
        private Optional<@Unsafe String> longErrorMessage = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the setters, so copying keeps the non-null checks and is refused once this
         * builder has built.
         */
        public Builder from(CustomPreviewSourceFailure other) {
            checkNotBuilt();
            shortErrorMessage(other.getShortErrorMessage());
            longErrorMessage(other.getLongErrorMessage());
            return this;
        }

        @JsonSetter("shortErrorMessage")
        public Builder shortErrorMessage(@Nonnull @Unsafe String shortErrorMessage) {
            checkNotBuilt();
            this.shortErrorMessage =
                    Preconditions.checkNotNull(shortErrorMessage, "shortErrorMessage cannot be null");
            return this;
        }

        @JsonSetter(value = "longErrorMessage", nulls = Nulls.SKIP)
        public Builder longErrorMessage(@Nonnull Optional<@Unsafe String> longErrorMessage) {
            checkNotBuilt();
            this.longErrorMessage =
                    Preconditions.checkNotNull(longErrorMessage, "longErrorMessage cannot be null");
            return this;
        }

        /**
         * Overload for a plain string; it can only set a value, never clear one.
         */
        public Builder longErrorMessage(@Nonnull @Unsafe String longErrorMessage) {
            checkNotBuilt();
            this.longErrorMessage =
                    Optional.of(Preconditions.checkNotNull(longErrorMessage, "longErrorMessage cannot be null"));
            return this;
        }

        @CheckReturnValue
        public CustomPreviewSourceFailure build() {
            checkNotBuilt();
            // Marked before construction, so a failed validation still uses up the builder; a
            // fresh builder is needed to retry.
            this._buildInvoked = true;
            return new CustomPreviewSourceFailure(shortErrorMessage, longErrorMessage);
        }

        /**
         * Guard called first in every mutator and in build(), making the builder single-use.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
