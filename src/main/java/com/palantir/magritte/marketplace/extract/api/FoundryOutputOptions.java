/*
 * Holds an immutable pair of a transaction type and optional schema options, read and written as
 * JSON by Jackson. Instances come only from the single-use Builder, whose build() passes both
 * fields to the private constructor, where validateFields rejects nulls. The builder starts
 * schemaOptions at Optional.empty() and its setters refuse null, so a missing transactionType is
 * in practice the only gap build() can report. Equality and hashing cover both fields, and the
 * hash is cached in the instance after first use.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.FoundrySchemaOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson deserialises through Builder, so JSON input gets the same null checks and defaults as
 * code that builds by hand.
 */
@JsonDeserialize(builder = FoundryOutputOptions.Builder.class)
public final class FoundryOutputOptions {
    private final TransactionType transactionType;

    private final Optional<FoundrySchemaOptions> schemaOptions;

    /**
     * Zero means not yet computed; a hash that really works out to zero is simply recomputed on
     * every call.
     */
    private int memoizedHashCode;

    private FoundryOutputOptions(
            TransactionType transactionType,
            Optional<FoundrySchemaOptions> schemaOptions) {
        validateFields(transactionType, schemaOptions);
        this.transactionType = transactionType;
        this.schemaOptions = schemaOptions;
    }

    @JsonProperty("transactionType")
    public TransactionType getTransactionType() {
        return transactionType;
    }

    @JsonProperty("schemaOptions")
    public Optional<FoundrySchemaOptions> getSchemaOptions() {
        return schemaOptions;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FoundryOutputOptions && equalTo((FoundryOutputOptions) other));
    }

    private boolean equalTo(FoundryOutputOptions other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field comparison is skipped; a zero on either side falls through to it.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return transactionType.equals(other.transactionType)
                && schemaOptions.equals(other.schemaOptions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With the seed of 1 this yields 961 + 31 * h(transactionType) + h(schemaOptions), so
            // swapping field order would change every hash.
            hash = 31 * hash + transactionType.hashCode();
            hash = 31 * hash + schemaOptions.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "FoundryOutputOptions{" + "transactionType: " + transactionType + ", schemaOptions: " + schemaOptions + "}";
    }

    /**
     * Shortcut for the case where schema options are present; Optional.of throws
     * NullPointerException on null, so an empty value needs the builder.
     */
    public static FoundryOutputOptions of(TransactionType transactionType, FoundrySchemaOptions schemaOptions) {
        return builder().transactionType(transactionType).schemaOptions(Optional.of(schemaOptions)).build();
    }

    private static void validateFields(
            TransactionType transactionType, Optional<FoundrySchemaOptions> schemaOptions) {
        // The list stays null until a field is found missing, so the valid path allocates nothing;
        // with transactionType null the exception carries missingFields = [transactionType].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, transactionType, "transactionType");
        missingFields = addFieldIfMissing(missingFields, schemaOptions, "schemaOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of fields that can be reported.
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
            ignoreUnknown = true
    )
    public static final class Builder {
        private TransactionType transactionType;

        /**
         * Defaults to empty so a builder that never sets schema options still passes
         * validateFields.
         */
        private Optional<FoundrySchemaOptions> schemaOptions = Optional.empty();

        /**
         * Set by build(); every setter and build itself check it, which makes each builder
         * single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the normal setters, so their null checks and the single-use
         * check still apply.
         */
        public Builder from(FoundryOutputOptions other) {
            checkNotBuilt();
            transactionType(other.getTransactionType());
            schemaOptions(other.getSchemaOptions());
            return this;
        }

        @JsonSetter("transactionType")
        public Builder transactionType(@Nonnull TransactionType transactionType) {
            checkNotBuilt();
            this.transactionType = Preconditions.checkNotNull(transactionType, "transactionType cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null for schemaOptions leave the empty default instead of
         * calling this setter with null, which it would reject.
         */
        @JsonSetter(
                value = "schemaOptions",
                nulls = Nulls.SKIP
        )
        public Builder schemaOptions(@Nonnull Optional<FoundrySchemaOptions> schemaOptions) {
            checkNotBuilt();
            this.schemaOptions = Preconditions.checkNotNull(schemaOptions, "schemaOptions cannot be null");
            return this;
        }

        public Builder schemaOptions(@Nonnull FoundrySchemaOptions schemaOptions) {
            checkNotBuilt();
            this.schemaOptions = Optional.of(Preconditions.checkNotNull(schemaOptions, "schemaOptions cannot be null"));
            return this;
        }

        @CheckReturnValue
        public FoundryOutputOptions build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a failed build still consumes
            // the builder and a second build() fails the state check, not the missing-fields
            // check.
            _buildInvoked = true;
            return new FoundryOutputOptions(transactionType, schemaOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
