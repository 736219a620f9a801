/*
 * Holds the timestamp settings of an extract as an immutable value: an optional precision, a
 * required boolean flag and optional handling for timestamps without a time zone. Instances are
 * made only through the nested Builder, which Jackson also uses to read JSON. The builder's
 * build() checks that the boolean was set and then passes all three values to the private
 * constructor, which checks that neither Optional reference is null. Equality and hashing cover
 * all three fields; the hash is cached after its first computation, and equals reuses it to reject
 * unequal pairs early.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonDeserialize(builder = TimestampOptions.Builder.class)
public final class TimestampOptions {
    private final Optional<TimestampPrecision> timestampPrecision;

    private final boolean useTimestampType;

    private final Optional<TimestampWithoutTzOptions> timestampWithoutTzOptions;

    private TimestampOptions(
            Optional<TimestampPrecision> timestampPrecision,
            boolean useTimestampType,
            Optional<TimestampWithoutTzOptions> timestampWithoutTzOptions) {
        // Only null references fail here, while empty Optionals pass. The builder starts both
        // fields at Optional.empty() and its setters reject null, so values built through it reach
        // this check non-null.
        validateFields(timestampPrecision, timestampWithoutTzOptions);
        this.timestampPrecision = timestampPrecision;
        this.useTimestampType = useTimestampType;
        this.timestampWithoutTzOptions = timestampWithoutTzOptions;
    }

    @SuppressWarnings("checkstyle:all")
    @JsonProperty("timestampPrecision")
    public Optional<TimestampPrecision> getTimestampPrecision() {
        return timestampPrecision;
    }

    /**
     *
     * Primitive type for Timestamps without a timezone can be adjusted with TimestampWithoutTzOptions.
     *
     */
    @SuppressWarnings("checkstyle:all")
    @JsonProperty("useTimestampType")
    @Deprecated
    @Safe
    public boolean getUseTimestampType() {
        return useTimestampType;
    }

    @SuppressWarnings("checkstyle:all")
    @JsonProperty("timestampWithoutTzOptions")
    public Optional<TimestampWithoutTzOptions> getTimestampWithoutTzOptions() {
        return timestampWithoutTzOptions;
    }

    @Override
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other || (other instanceof TimestampOptions && equalTo((TimestampOptions) other));
    }

    /**
     * Zero means the hash has not been computed yet, and hashCode fills it in lazily. A real hash
     * of zero is recomputed on every call, which gives the same result each time because the
     * fields are final.
     */
    private int memoizedHashCode;

    private boolean equalTo(TimestampOptions other) {
        // When both hashes are already cached and they differ, the objects cannot be equal, so the
        // field comparison is skipped. A zero on either side forces the full comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return timestampPrecision.equals(other.timestampPrecision)
                && useTimestampType == other.useTimestampType
                && timestampWithoutTzOptions.equals(other.timestampWithoutTzOptions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts from 1 and folds in each field hash with multiplier 31. For example, with
            // both Optionals empty (hash 0) and the flag false (Boolean.hashCode gives 1237):
            // 31*1+0 = 31, then 31*31+1237 = 2198, then 31*2198+0 = 68138. Overflow wraps as
            // normal int arithmetic.
            int hash = 1;
            hash = 31 * hash + timestampPrecision.hashCode();
            hash = 31 * hash + Boolean.hashCode(useTimestampType);
            hash = 31 * hash + timestampWithoutTzOptions.hashCode();
            result = hash;
            // Threads that race here all write the same value, since it is derived only from final
            // fields.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TimestampOptions{timestampPrecision: " + timestampPrecision + ", useTimestampType: " + useTimestampType
                + ", timestampWithoutTzOptions: " + timestampWithoutTzOptions + "}";
    }

    /**
     * Use this when all three values are known. Optional.of throws NullPointerException for a null
     * precision or null without-time-zone options, so absent values need the builder instead.
     */
    public static TimestampOptions of(
            TimestampPrecision timestampPrecision,
            @Safe boolean useTimestampType,
            TimestampWithoutTzOptions timestampWithoutTzOptions) {
        return builder()
                .timestampPrecision(Optional.of(timestampPrecision))
                .useTimestampType(useTimestampType)
                .timestampWithoutTzOptions(Optional.of(timestampWithoutTzOptions))
                .build();
    }

    private static void validateFields(
            Optional<TimestampPrecision> timestampPrecision,
            Optional<TimestampWithoutTzOptions> timestampWithoutTzOptions) {
        // The list is created only when a field is missing, so the success path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, timestampPrecision, "timestampPrecision");
        missingFields = addFieldIfMissing(missingFields, timestampWithoutTzOptions, "timestampWithoutTzOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when the value is null, creating the list on first use. It returns the
     * possibly new list so that validateFields can chain the calls.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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

    /**
     * Unknown JSON properties are ignored during deserialization instead of failing it.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by the first build(). After that, every mutator and any second build() fail through
         * checkNotBuilt, so one builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Optional<TimestampPrecision> timestampPrecision = Optional.empty();

        @Safe
        private boolean useTimestampType;

        private Optional<TimestampWithoutTzOptions> timestampWithoutTzOptions = Optional.empty();

        private Builder() {}

        /**
         * Jackson calls this overload. With Nulls.SKIP, an explicit JSON null leaves the field at
         * Optional.empty() instead of passing null.
         */
        @JsonSetter(
                value = "timestampPrecision",
                nulls = Nulls.SKIP)
        public Builder timestampPrecision(@javax.annotation.Nonnull Optional<TimestampPrecision> timestampPrecision) {
            checkNotBuilt();
            this.timestampPrecision = com.palantir.logsafe.Preconditions.checkNotNull(
                    timestampPrecision, "timestampPrecision cannot be null");
            return this;
        }

        /**
         * Overload for callers that hold a raw value; it wraps a non-null precision as present.
         */
        public Builder timestampPrecision(@javax.annotation.Nonnull TimestampPrecision timestampPrecision) {
            checkNotBuilt();
            this.timestampPrecision = Optional.of(com.palantir.logsafe.Preconditions.checkNotNull(
                    timestampPrecision, "timestampPrecision cannot be null"));
            return this;
        }

        /**
         *
         * Primitive type for Timestamps without a timezone can be adjusted with TimestampWithoutTzOptions.
         *
         */
        @SuppressWarnings("checkstyle:all")
        @Deprecated
        @JsonSetter("useTimestampType")
        public Builder useTimestampType(@Safe boolean useTimestampType) {
            checkNotBuilt();
            this.useTimestampType = useTimestampType;
            // Records that the primitive was set, because its default of false cannot be told
            // apart from an explicit false. build() fails if this flag stays unset, so JSON that
            // omits useTimestampType does not deserialize.
            _useTimestampTypeInitialized = true;
            return this;
        }

        /**
         * As with timestampPrecision, a JSON null is skipped and the field stays empty.
         */
        @JsonSetter(
                value = "timestampWithoutTzOptions",
                nulls = Nulls.SKIP)
        public Builder timestampWithoutTzOptions(
                @javax.annotation.Nonnull Optional<TimestampWithoutTzOptions> timestampWithoutTzOptions) {
            checkNotBuilt();
            this.timestampWithoutTzOptions = com.palantir.logsafe.Preconditions.checkNotNull(
                    timestampWithoutTzOptions, "timestampWithoutTzOptions cannot be null");
            return this;
        }

        public Builder timestampWithoutTzOptions(
                @javax.annotation.Nonnull TimestampWithoutTzOptions timestampWithoutTzOptions) {
            checkNotBuilt();
            this.timestampWithoutTzOptions = Optional.of(com.palantir.logsafe
                    .Preconditions.checkNotNull(timestampWithoutTzOptions, "timestampWithoutTzOptions cannot be null"));
            return this;
        }

        private boolean _useTimestampTypeInitialized = false;

        /**
         * Copies every field of other and marks useTimestampType as set, so build() can succeed
         * with no further calls. Setter calls made afterwards override the copied values.
         */
        public Builder from(TimestampOptions other) {
            checkNotBuilt();
            timestampPrecision(other.getTimestampPrecision());
            useTimestampType(other.getUseTimestampType());
            timestampWithoutTzOptions(other.getTimestampWithoutTzOptions());
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _useTimestampTypeInitialized, "useTimestampType");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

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
        public TimestampOptions build() {
            checkNotBuilt();
            // The flag is set before validation, so a build that throws for a missing
            // useTimestampType still leaves this builder unusable.
            this._buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new TimestampOptions(timestampPrecision, useTimestampType, timestampWithoutTzOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
