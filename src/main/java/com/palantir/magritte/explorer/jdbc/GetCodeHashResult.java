/*
 * Pairs one table locator with its code-hash result as an immutable value that Jackson can read
 * and write. Both fields are required. The nested Builder starts them as null, its setters reject
 * null arguments, and the private constructor reports any field still unset when build() runs.
 * Equality compares both fields, and the hash is computed once and cached for later calls and for
 * the early exit in equals.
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
@JsonDeserialize(builder = GetCodeHashResult.Builder.class)
public final class GetCodeHashResult {
    private final TableLocator locator;

    private final CodeHashResult codeHash;

    private int memoizedHashCode;

    /**
     * Reached only through Builder.build(). Validation runs first, so a partly filled builder
     * never produces an instance.
     */
    private GetCodeHashResult(TableLocator locator, CodeHashResult codeHash) {
        validateFields(locator, codeHash);
        this.locator = locator;
        this.codeHash = codeHash;
        this.memoizedHashCode = 0;
    }

    @JsonProperty("locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty("codeHash")
    public CodeHashResult getCodeHash() {
        return codeHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof GetCodeHashResult && equalTo((GetCodeHashResult) other));
    }

    private boolean equalTo(GetCodeHashResult other) {
        // Two cached hashes that differ prove the objects differ, so the field comparisons are
        // skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locator.equals(other.locator) && codeHash.equals(other.codeHash);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Combines as 31 * (31 + locator hash) + codeHash hash. For example, locator hash 1
            // and codeHash hash 2 give 31 * 32 + 2 = 994.
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + codeHash.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetCodeHashResult{" + "locator: " + locator + ", codeHash: " + codeHash + "}";
    }

    public static GetCodeHashResult of(TableLocator locator, CodeHashResult codeHash) {
        return builder().locator(locator).codeHash(codeHash).build();
    }

    /**
     * Checks both fields before throwing, so one error lists every missing name.
     */
    private static void validateFields(TableLocator locator, CodeHashResult codeHash) {
        List<String> missingFields = null;
        // For example, build() on a fresh builder arrives here with both fields null and throws
        // with missingFields [locator, codeHash].
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, codeHash, "codeHash");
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
         * Null until locator() is called. There is no default, so a build without it fails
         * validation.
         */
        private TableLocator locator;

        private CodeHashResult codeHash;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetCodeHashResult other) {
            checkNotBuilt();
            locator(other.getLocator());
            codeHash(other.getCodeHash());
            return this;
        }

        /**
         * No nulls = SKIP here, so a JSON null reaches this setter and the null check rejects it.
         */
        @JsonSetter(value = "locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        @JsonSetter(value = "codeHash")
        public Builder codeHash(@Nonnull CodeHashResult codeHash) {
            checkNotBuilt();
            this.codeHash = Preconditions.checkNotNull(codeHash, "codeHash cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetCodeHashResult build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a failed validation makes this builder
            // single-use.
            _buildInvoked = true;
            return new GetCodeHashResult(locator, codeHash);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
