/*
 * Immutable error value carrying the message, SQL state and vendor error code of a failed query,
 * built through a single-use Builder that also serves Jackson deserialization. message and
 * sqlState are Optionals that default to empty, while vendorCode is a primitive int whose presence
 * is tracked by a separate flag in the builder. build() first checks that flag, then the private
 * constructor checks the reference fields for null, each failure raising one exception that lists
 * the missing names. Equality compares all three fields, and the hash is cached after first use.
 */
package com.palantir.magritte.explorer.jdbc;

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

/** A query failed. Equivalent to a {@link java.sql.SQLException}. */
@Unsafe
@JsonDeserialize(builder = SqlQueryError.Builder.class)
public final class SqlQueryError {
    private final Optional<String> message;
    private final Optional<String> sqlState;
    private final int vendorCode;

    /**
     * Only the two Optionals are checked here; an int cannot be null, so vendorCode is checked in
     * the builder instead.
     */
    private SqlQueryError(Optional<String> message, Optional<String> sqlState, int vendorCode) {
        validateFields(message, sqlState);
        this.message = message;
        this.sqlState = sqlState;
        this.vendorCode = vendorCode;
    }

    /**
     * From {@link java.sql.SQLException#getMessage()}.
     */
    @JsonProperty(value = "message")
    public @Unsafe Optional<String> getMessage() {
        return message;
    }

    /**
     * From {@link java.sql.SQLException#getSQLState()}.
     */
    @JsonProperty(value = "sqlState")
    public @Unsafe Optional<String> getSqlState() {
        return sqlState;
    }

    /**
     * From {@link java.sql.SQLException#getErrorCode()}.
     */
    @JsonProperty(value = "vendorCode")
    public @Unsafe int getVendorCode() {
        return vendorCode;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SqlQueryError && equalTo((SqlQueryError) other));
    }

    /**
     * Unequal cached hashes, when both are computed, prove the errors differ; equal or uncomputed
     * hashes fall through to the full comparison.
     */
    private boolean equalTo(SqlQueryError other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return message.equals(other.message)
                && sqlState.equals(other.sqlState)
                && vendorCode == other.vendorCode;
    }

    /**
     * Zero doubles as "not computed", so an error whose hash is genuinely zero recomputes it on
     * each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // With both Optionals empty (each hashing to 0) and vendorCode 5: h = 31, then 31*31 =
        // 961, then 961*31 + 5 = 29796.
        if (result == 0) {
            int h = 1;
            h = 31 * h + message.hashCode();
            h = 31 * h + sqlState.hashCode();
            h = 31 * h + vendorCode;
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SqlQueryError{"
                + "message: "
                + message
                + ", sqlState: "
                + sqlState
                + ", vendorCode: "
                + vendorCode
                + "}";
    }

    public static SqlQueryError of(
            @Unsafe String message, @Unsafe String sqlState, @Unsafe int vendorCode) {
        // Optional.of throws on null, so this shortcut cannot create an error with an absent
        // message or state; use the builder to leave them empty.
        return builder().message(Optional.of(message)).sqlState(Optional.of(sqlState)).vendorCode(vendorCode).build();
    }

    private static void validateFields(
            Optional<String> message, Optional<String> sqlState) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, sqlState, "sqlState");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A query failed. Equivalent to a {@link java.sql.SQLException}. */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<@Unsafe String> message = Optional.empty();
        private Optional<@Unsafe String> sqlState = Optional.empty();

        /**
         * Zero is the default and also a valid code, so the value alone cannot show whether it was
         * set; _vendorCodeInitialized records that.
         */
        private @Unsafe int vendorCode;
        private boolean _vendorCodeInitialized = false;

        private Builder() {}

        /**
         * Copying through vendorCode() also sets the initialized flag, so a builder filled from an
         * existing error passes the primitive check.
         */
        public Builder from(SqlQueryError other) {
            checkNotBuilt();
            message(other.getMessage());
            sqlState(other.getSqlState());
            vendorCode(other.getVendorCode());
            return this;
        }

        /**
         * From {@link java.sql.SQLException#getMessage()}.
         */
        @JsonSetter(value = "message", nulls = Nulls.SKIP)
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            // Nulls.SKIP on this setter means a JSON null never gets here; the field keeps its
            // empty default.
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * From {@link java.sql.SQLException#getMessage()}.
         */
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        /**
         * From {@link java.sql.SQLException#getSQLState()}.
         */
        @JsonSetter(value = "sqlState", nulls = Nulls.SKIP)
        public Builder sqlState(@Nonnull Optional<@Unsafe String> sqlState) {
            checkNotBuilt();
            this.sqlState = Preconditions.checkNotNull(sqlState, "sqlState cannot be null");
            return this;
        }

        /**
         * From {@link java.sql.SQLException#getSQLState()}.
         */
        public Builder sqlState(@Nonnull @Unsafe String sqlState) {
            checkNotBuilt();
            this.sqlState = Optional.of(Preconditions.checkNotNull(sqlState, "sqlState cannot be null"));
            return this;
        }

        /**
         * From {@link java.sql.SQLException#getErrorCode()}.
         */
        @JsonSetter(value = "vendorCode")
        public Builder vendorCode(@Unsafe int vendorCode) {
            // Calling this even with 0 marks the code as provided; a builder that never calls it
            // fails in build().
            checkNotBuilt();
            this.vendorCode = vendorCode;
            _vendorCodeInitialized = true;
            return this;
        }

        /**
         * Runs inside build() before the constructor, so a missing vendorCode is reported before
         * the reference fields are checked.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;

            missingFields = addFieldIfMissing(missingFields, _vendorCodeInitialized, "vendorCode");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * This boolean overload inside Builder hides the outer Object version for calls made here,
         * so the flag is tested for false rather than being boxed and tested for null, which would
         * never fail.
         */
        private static List<String> addFieldIfMissing(
                List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public SqlQueryError build() {
            checkNotBuilt();
            // Set before validation, so a build that fails for a missing vendorCode still spends
            // the builder; start a new one with builder() to retry.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new SqlQueryError(
                    message, sqlState, vendorCode);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
