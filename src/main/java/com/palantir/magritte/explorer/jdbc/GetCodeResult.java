/*
 * Pairs a table locator with its code result as an immutable value that Jackson deserializes
 * through the nested Builder. The Builder keeps both fields null until they are set, and its
 * setters refuse null arguments. build() may run only once and passes both fields to the private
 * constructor, which throws if either is still missing. equals and hashCode cover both fields, and
 * the hash is cached after its first computation.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetCodeResult.Builder.class)
public final class GetCodeResult {
    private final TableLocator locator;

    private final CodeResult code;

    private int memoizedHashCode;

    /**
     * Only Builder.build() calls this. Validation comes first, so no instance ever holds a null
     * field.
     */
    private GetCodeResult(TableLocator locator, CodeResult code) {
        validateFields(locator, code);
        this.locator = locator;
        this.code = code;
        this.memoizedHashCode = 0;
    }

    @JsonProperty("locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty("code")
    public CodeResult getCode() {
        return code;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof GetCodeResult && equalTo((GetCodeResult) other));
    }

    private boolean equalTo(GetCodeResult other) {
        // If both hashes are already cached and differ, the objects are unequal and no field
        // comparison is needed. Otherwise both fields are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locator.equals(other.locator) && code.equals(other.code);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Yields 961 + 31 * locator hash + code hash. For example, 4 and 5 give 961 + 124 + 5
            // = 1090.
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + code.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetCodeResult{" + "locator: " + locator + ", code: " + code + "}";
    }

    public static GetCodeResult of(TableLocator locator, CodeResult code) {
        return builder().locator(locator).code(code).build();
    }

    private static void validateFields(TableLocator locator, CodeResult code) {
        List<String> missingFields = null;
        // Both checks run before any throw, so a builder with neither field set reports [locator,
        // code] together.
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, code, "code");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Left null until locator() is called, which makes it a required field.
         */
        private TableLocator locator;

        private CodeResult code;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetCodeResult other) {
            checkNotBuilt();
            locator(other.getLocator());
            code(other.getCode());
            return this;
        }

        /**
         * A JSON null for "locator" is passed to this setter, and the null check rejects it.
         */
        @JsonSetter(value = "locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        @JsonSetter(value = "code")
        public Builder code(@Nonnull CodeResult code) {
            checkNotBuilt();
            this.code = Preconditions.checkNotNull(code, "code cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetCodeResult build() {
            checkNotBuilt();
            // Flagged before the constructor, so this builder cannot be reused even when
            // validation throws.
            _buildInvoked = true;
            return new GetCodeResult(locator, code);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
