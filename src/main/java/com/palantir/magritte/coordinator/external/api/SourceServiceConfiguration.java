/*
 * Holds an immutable list of URI strings, built through the nested Builder or by Jackson
 * deserialization. Builder setters collect values into a mutable list. build() marks the builder
 * as used and passes that list to the private constructor, which rejects a null list and stores an
 * unmodifiable view of it. Any builder call after build() throws, so the list that was handed over
 * is not changed by the builder later. Equality compares the lists, using a cached hash as a
 * shortcut.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SourceServiceConfiguration.Builder.class)
@Unsafe
public final class SourceServiceConfiguration {
    private final List<String> uris;

    /**
     * Cached hash, where 0 means not yet computed. A list whose hash really is 0 is therefore
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private SourceServiceConfiguration(List<String> uris) {
        validateFields(uris);
        this.uris = ConjureCollections.unmodifiableList(uris);

    }

    @JsonProperty("uris")    @Unsafe
    public List<String> getUris() {
        return uris;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceServiceConfiguration && equalTo((SourceServiceConfiguration) other));
    }

    private boolean equalTo(SourceServiceConfiguration other) {
        // The lists can be skipped only when both hashes are already cached and they differ. A 0
        // on either side falls through to the full list comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return uris.equals(other.uris);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = uris.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SourceServiceConfiguration{"
                + "uris: " + uris
        + "}";
    }

    public static SourceServiceConfiguration of(@Unsafe List<String> uris) {
        return builder()
                .uris(uris)
                .build();
    }

    private static void validateFields(List<String> uris) {
        List<String> missingFields = null;
        // Every null field name is gathered into one list, so the single exception reports all
        // missing fields at once.
        missingFields = addFieldIfMissing(missingFields, uris, "uris");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a builder that never sets uris builds with an empty list instead of
         * failing.
         */
        private List<@Unsafe String> uris = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {

        }

        public Builder from(SourceServiceConfiguration other) {
            checkNotBuilt();
            uris(other.getUris());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null for uris leave the current list as it is, instead of
         * calling this setter with null.
         */
        @JsonSetter(value = "uris", nulls = Nulls.SKIP)
        public Builder uris(@Nonnull Iterable<@Unsafe String> uris) {
            checkNotBuilt();
            // Replaces whatever was collected before. addAllUris and the single-string overload
            // append instead.
            this.uris = ConjureCollections.newList(Preconditions.checkNotNull(uris, "uris cannot be null"));
            return this;
        }

        public Builder addAllUris(@Nonnull Iterable<@Unsafe String> uris) {
            checkNotBuilt();
            ConjureCollections.addAll(this.uris, Preconditions.checkNotNull(uris, "uris cannot be null"));
            return this;
        }

        public Builder uris(@Unsafe String uris) {
            checkNotBuilt();
            this.uris.add(uris);
            return this;
        }

        @CheckReturnValue
        public SourceServiceConfiguration build() {
            checkNotBuilt();
            // The flag is set before construction, so even a build that throws leaves this builder
            // unusable.
            _buildInvoked = true;
            return new SourceServiceConfiguration(uris);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
