/*
 * Immutable JSON request to preview a table: a required TableLocator, a list of pre-query strings
 * and a required row limit. The Builder, also used by Jackson, tracks through a separate flag
 * whether maxRows was ever set, because an int field cannot be null. build checks that flag first;
 * the constructor then checks locator and preQueries for null before storing preQueries as an
 * unmodifiable list. Equality and the cached hash cover all three fields in declaration order.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewTableRequest.Builder.class)
public final class PreviewTableRequest {
    private final TableLocator locator;

    private final List<String> preQueries;

    /**
     * Any int is accepted, including 0 and negatives, and whether it was supplied is tracked only
     * in the builder.
     */
    private final int maxRows;

    private int memoizedHashCode;

    private PreviewTableRequest(TableLocator locator, List<String> preQueries, int maxRows) {
        validateFields(locator, preQueries);
        this.locator = locator;
        this.preQueries = ConjureCollections.unmodifiableList(preQueries);
        this.maxRows = maxRows;
    }

    @JsonProperty("locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty("preQueries")
    @Unsafe
    public List<String> getPreQueries() {
        return preQueries;
    }

    @JsonProperty("maxRows")
    @Safe
    public int getMaxRows() {
        return maxRows;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewTableRequest && equalTo((PreviewTableRequest) other));
    }

    private boolean equalTo(PreviewTableRequest other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // locator and preQueries are non-null from construction, so these equals calls never
        // dereference null.
        return locator.equals(other.locator)
                && preQueries.equals(other.preQueries)
                && maxRows == other.maxRows;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + preQueries.hashCode();
            // With L and P the hashes of locator and preQueries, the result is 31*(31*(31 + L) +
            // P) + maxRows.
            hash = 31 * hash + maxRows;
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PreviewTableRequest{"
                + "locator: " + locator
                + ", preQueries: " + preQueries
                + ", maxRows: " + maxRows
                + "}";
    }

    public static PreviewTableRequest of(
            TableLocator locator,
            @Unsafe List<String> preQueries,
            @Safe int maxRows) {
        return builder()
                .locator(locator)
                .preQueries(preQueries)
                .maxRows(maxRows)
                .build();
    }

    private static void validateFields(TableLocator locator, List<String> preQueries) {
        List<String> missingFields = null;
        // A builder that never received a locator fails here and lists "locator"; preQueries
        // starts as an empty list, so leaving it out means no pre-queries.
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, preQueries, "preQueries");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private TableLocator locator;

        private List<String> preQueries = ConjureCollections.newList();

        private int maxRows;

        /**
         * Needed because the default maxRows of 0 cannot be told apart from an explicit 0; only
         * maxRows(int) sets it.
         */
        private boolean _maxRowsInitialized = false;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PreviewTableRequest other) {
            checkNotBuilt();
            locator(other.getLocator());
            preQueries(other.getPreQueries());
            // Copying through the setter raises the flag, so a copied request with maxRows 0 still
            // builds.
            maxRows(other.getMaxRows());
            return this;
        }

        @JsonSetter("locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        /**
         * A JSON null or an absent preQueries keeps the empty default, while an absent maxRows
         * leaves its flag false, so build fails.
         */
        @JsonSetter(value = "preQueries", nulls = Nulls.SKIP)
        public Builder preQueries(@Nonnull Iterable<String> preQueries) {
            checkNotBuilt();
            this.preQueries = ConjureCollections.newList(
                    Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        public Builder addAllPreQueries(@Nonnull Iterable<String> preQueries) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.preQueries, Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        public Builder preQueries(String preQueries) {
            checkNotBuilt();
            this.preQueries.add(preQueries);
            return this;
        }

        @JsonSetter("maxRows")
        public Builder maxRows(@Safe int maxRows) {
            checkNotBuilt();
            this.maxRows = maxRows;
            this._maxRowsInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Inside Builder this name resolves to the Builder's own boolean version, which hides
            // the outer Object one; an unset maxRows yields ["maxRows"].
            missingFields = addFieldIfMissing(missingFields, _maxRowsInitialized, "maxRows");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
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
        public PreviewTableRequest build() {
            checkNotBuilt();
            // The flag is set before validation, so a build that fails on maxRows or locator still
            // leaves the builder spent, and a retry needs a new builder.
            this._buildInvoked = true;
            // maxRows is checked before the constructor's null checks, so a request missing both
            // maxRows and locator reports only maxRows.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PreviewTableRequest(locator, preQueries, maxRows);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
