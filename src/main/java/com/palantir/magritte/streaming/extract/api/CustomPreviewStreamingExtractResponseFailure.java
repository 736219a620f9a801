/*
 * Holds a failure reply as a required short error message and an optional long one, kept in an
 * immutable object with a memoized hash. Instances come only from the nested Builder, either
 * through of or through Jackson, which deserializes via the builder's annotated setters. build
 * passes the builder's fields to the private constructor, which rejects the object if any field is
 * null and lists every missing field at once. A builder can build only once, and after that every
 * setter throws.
 */
package com.palantir.magritte.streaming.extract.api;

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
@JsonDeserialize(
        builder = CustomPreviewStreamingExtractResponseFailure.Builder.class)
public final class CustomPreviewStreamingExtractResponseFailure {
    @Unsafe
    private final String shortErrorMessage;

    /**
     * Absence is stored as Optional.empty, never null, so equalTo and hashCode can call methods on
     * it directly.
     */
    @Unsafe
    private final Optional<String> longErrorMessage;

    /**
     * Zero means the hash has not been computed yet. If the real hash is 0, it is recomputed on
     * each call, which gives the same value because the fields are final.
     */
    private int memoizedHashCode;

    private CustomPreviewStreamingExtractResponseFailure(
            @Unsafe String shortErrorMessage,
            @Unsafe Optional<String> longErrorMessage) {
        // Checks run before assignment, so an object with a null field never exists. For example,
        // a builder with no short message fails with missingFields = [shortErrorMessage].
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
                || (other instanceof CustomPreviewStreamingExtractResponseFailure
                        && equalTo((CustomPreviewStreamingExtractResponseFailure) other));
    }

    private boolean equalTo(CustomPreviewStreamingExtractResponseFailure other) {
        // Two different hashes prove the objects differ, so the field comparison is skipped. The
        // shortcut applies only when both hashes are nonzero, because 0 means not yet computed.
        if (memoizedHashCode != ((int) 0)
                && other.memoizedHashCode != ((int) 0)
                && memoizedHashCode != other.memoizedHashCode) {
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
            // The result is 31 * (31 * 1 + a) + b = 961 + 31a + b, where a and b are the field
            // hashes. For a = 2 and b = 5 that gives 1028.
            hash = 31 * hash + shortErrorMessage.hashCode();
            hash = 31 * hash + longErrorMessage.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        // The output includes the raw message text, which is why the method carries the Unsafe
        // marker.
        return "CustomPreviewStreamingExtractResponseFailure{" + "shortErrorMessage: "
                + shortErrorMessage + ", " + "longErrorMessage: "
                + longErrorMessage + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null long message before the builder runs. To
     * leave the long message absent, use the builder instead.
     */
    public static CustomPreviewStreamingExtractResponseFailure of(
            @Unsafe String shortErrorMessage,
            @Unsafe String longErrorMessage) {
        return builder()
                .shortErrorMessage(shortErrorMessage)
                .longErrorMessage(Optional.of(longErrorMessage))
                .build();
    }

    private static void validateFields(
            @Unsafe String shortErrorMessage,
            @Unsafe Optional<String> longErrorMessage) {
        List<String> missingFields = null;
        // The order of these calls sets the order of the names in the error's missingFields list.
        missingFields = addFieldIfMissing(missingFields, shortErrorMessage, "shortErrorMessage");
        missingFields = addFieldIfMissing(missingFields, longErrorMessage, "longErrorMessage");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The list is created only when the first null is found, so null afterwards means
                // nothing is missing. The capacity of 2 matches the two checked fields.
                missingFields = new ArrayList<>(2);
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
         * This field starts as null, so build fails unless the short message has been set.
         */
        @Unsafe
        private String shortErrorMessage;
        /**
         * This field defaults to empty, so leaving it unset yields an absent long message rather
         * than a failure.
         */
        @Unsafe
        private Optional<@Unsafe String> longErrorMessage = Optional.empty();

        private Builder() {}

        /**
         * Fills the values of the fields of the given instance onto this builder, overwriting any previous values.
         */
        public final Builder from(CustomPreviewStreamingExtractResponseFailure instance) {
            checkNotBuilt();
            // Values go through the public setters, so their null checks apply and the copy fails
            // on a builder that has already built.
            shortErrorMessage(instance.getShortErrorMessage());
            longErrorMessage(instance.getLongErrorMessage());
            return this;
        }

        /**
         * Initializes the value for the {@link CustomPreviewStreamingExtractResponseFailure#getShortErrorMessage() shortErrorMessage} attribute.
         * @param shortErrorMessage The value for shortErrorMessage 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("shortErrorMessage")
        public final Builder shortErrorMessage(@Nonnull @Unsafe String shortErrorMessage) {
            checkNotBuilt();
            // This JSON setter has no null-skip option, so a JSON null reaches this check and
            // fails here.
            this.shortErrorMessage = Preconditions.checkNotNull(shortErrorMessage, "shortErrorMessage cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link CustomPreviewStreamingExtractResponseFailure#getLongErrorMessage() longErrorMessage} to longErrorMessage.
         * @param longErrorMessage The value for longErrorMessage
         * @return {@code this} builder for chained invocation
         */
        @JsonSetter(
                value = "longErrorMessage",
                nulls = Nulls.SKIP)
        public final Builder longErrorMessage(@Nonnull @Unsafe Optional<@Unsafe String> longErrorMessage) {
            checkNotBuilt();
            // With Nulls.SKIP, a JSON null never reaches this method and the field keeps its empty
            // default.
            this.longErrorMessage = Preconditions.checkNotNull(longErrorMessage, "longErrorMessage cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link CustomPreviewStreamingExtractResponseFailure#getLongErrorMessage() longErrorMessage} to longErrorMessage.
         * @param longErrorMessage The value for longErrorMessage
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder longErrorMessage(@Nonnull @Unsafe String longErrorMessage) {
            checkNotBuilt();
            this.longErrorMessage = Optional.of(Preconditions.checkNotNull(longErrorMessage, "longErrorMessage cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link CustomPreviewStreamingExtractResponseFailure CustomPreviewStreamingExtractResponseFailure}.
         * @return An immutable instance of CustomPreviewStreamingExtractResponseFailure
         */
        @CheckReturnValue
        public CustomPreviewStreamingExtractResponseFailure build() {
            checkNotBuilt();
            // The flag is set before construction, so even when validation throws, this builder
            // stays unusable.
            _buildInvoked = true;
            return new CustomPreviewStreamingExtractResponseFailure(shortErrorMessage, longErrorMessage);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * This field is package-private and starts false; only build sets it.
         */
        boolean _buildInvoked;
    }
}
