/*
 * Holds one page of stored extract history as an immutable map from ExtractVersionNumber to
 * StoredExtractVersion, read and written as JSON through Jackson. Callers or Jackson fill a
 * Builder, and build() hands its map to the private constructor, which checks it and wraps it
 * read-only. Each Builder builds once: build() sets a flag, and every mutator checks that flag
 * first. The hash code is computed lazily and cached, and equals uses the cached value to reject
 * unequal pages early.
 */
package com.palantir.magritte.store.extract.api;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = StoredExtractHistoryPage.Builder.class)
public final class StoredExtractHistoryPage {
    /**
     * An unmodifiable view over the builder's LinkedHashMap, so iteration follows insertion order.
     * Nothing else writes to that map, because every builder mutator refuses to run once build()
     * has been called.
     */
    private final Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories;

    /**
     * Zero means not computed yet. A map whose real hash is 0 is therefore rehashed on every call,
     * which gives the same result.
     */
    private int memoizedHashCode;

    private StoredExtractHistoryPage(Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories) {
        validateFields(storedExtractHistories);
        this.storedExtractHistories = Collections.unmodifiableMap(storedExtractHistories);
    }

    @JsonProperty("storedExtractHistories")
    public Map<ExtractVersionNumber, StoredExtractVersion> getStoredExtractHistories() {
        return storedExtractHistories;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof StoredExtractHistoryPage && equalTo((StoredExtractHistoryPage) other));
    }

    private boolean equalTo(StoredExtractHistoryPage other) {
        // Cheap rejection when both hashes are already cached and differ. If either hash is still
        // 0, the maps are compared in full.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return storedExtractHistories.equals(other.storedExtractHistories);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // The race between threads is harmless here, since every thread computes the same value
        // from the immutable map.
        if (result == 0) {
            result = storedExtractHistories.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "StoredExtractHistoryPage{" + "storedExtractHistories: " + storedExtractHistories + "}";
    }

    /**
     * Goes through the builder, so the caller's map is copied into a new LinkedHashMap and later
     * changes to it do not reach the page.
     */
    public static StoredExtractHistoryPage of(Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories) {
        return builder().storedExtractHistories(storedExtractHistories).build();
    }

    private static void validateFields(
            Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories) {
        // The list stays null unless a field is missing, so the common valid path allocates
        // nothing.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, storedExtractHistories, "storedExtractHistories");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    /**
     * JSON properties other than storedExtractHistories are ignored rather than failing
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty rather than null, so a builder that never sets the map builds a page with
         * no entries.
         */
        private Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories = new LinkedHashMap<>();

        /**
         * Once true, every further call on this builder fails with an IllegalStateException.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(StoredExtractHistoryPage other) {
            checkNotBuilt();
            storedExtractHistories(other.getStoredExtractHistories());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, so the map stays as it was,
         * empty by default.
         */
        @JsonSetter(value = "storedExtractHistories", nulls = Nulls.SKIP)
        public Builder storedExtractHistories(
                @Nonnull Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories) {
            checkNotBuilt();
            // Replaces any entries added before, and copies the argument so the caller keeps no
            // handle on the builder's map.
            this.storedExtractHistories = new LinkedHashMap<>(Preconditions.checkNotNull(
                    storedExtractHistories, "storedExtractHistories cannot be null"));
            return this;
        }

        public Builder putAllStoredExtractHistories(
                @Nonnull Map<ExtractVersionNumber, StoredExtractVersion> storedExtractHistories) {
            checkNotBuilt();
            // Merges into the current entries. On a key that is already present, the new value
            // overwrites the old one.
            this.storedExtractHistories.putAll(Preconditions.checkNotNull(
                    storedExtractHistories, "storedExtractHistories cannot be null"));
            return this;
        }

        public Builder storedExtractHistories(ExtractVersionNumber key, StoredExtractVersion value) {
            checkNotBuilt();
            this.storedExtractHistories.put(key, value);
            return this;
        }

        @CheckReturnValue
        public StoredExtractHistoryPage build() {
            checkNotBuilt();
            // Set before construction, so even if validation throws, this builder cannot be
            // reused.
            _buildInvoked = true;
            return new StoredExtractHistoryPage(storedExtractHistories);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
