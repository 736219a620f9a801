/*
 * Immutable value that holds the set of code resource types listed as enabled. It is created
 * through a single-use Builder that Jackson also uses for deserialization, and unknown JSON
 * properties are ignored. build() passes the builder's set to the constructor, which rejects null
 * and exposes the set as an unmodifiable view. equals and hashCode use only that set, and the hash
 * is memoized.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SourceUsageRestrictions.Builder.class)
public final class SourceUsageRestrictions {
    private final Set<CodeResourceType> enabled;

    /**
     * Cached hash, 0 until first computed. The empty set hashes to 0 and so is never cached, which
     * costs only a recomputation.
     */
    private int memoizedHashCode;

    private SourceUsageRestrictions(Set<CodeResourceType> enabled) {
        validateFields(enabled);
        // Wraps the same set the builder was filling. It stays fixed only because the builder
        // refuses further changes once build() has run.
        this.enabled = Collections.unmodifiableSet(enabled);
    }

    @JsonProperty("enabled")
    public Set<CodeResourceType> getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceUsageRestrictions && equalTo((SourceUsageRestrictions) other));
    }

    private boolean equalTo(SourceUsageRestrictions other) {
        // Two cached hashes that differ prove inequality without looking at the sets; otherwise
        // the sets decide.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.enabled.equals(other.enabled);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = this.enabled.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "SourceUsageRestrictions{enabled: " + enabled + '}';
    }

    /**
     * A null input fails in the builder's checkNotNull with the message "enabled cannot be null",
     * not in validateFields.
     */
    public static SourceUsageRestrictions of(Set<CodeResourceType> enabled) {
        return builder().enabled(enabled).build();
    }

    /**
     * Collects the names of null required fields and throws one exception that lists them all.
     * With a single field, that list holds at most one entry.
     */
    private static void validateFields(Set<CodeResourceType> enabled) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, enabled, "enabled");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Starts empty, so a builder built with no calls yields an empty enabled set rather than
         * failing validation.
         */
        private Set<CodeResourceType> enabled = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(SourceUsageRestrictions other) {
            checkNotBuilt();
            enabled(other.getEnabled());
            return this;
        }

        /**
         * Discards earlier entries and starts a new set from the argument. A JSON null leaves the
         * current set in place.
         */
        @JsonSetter(value = "enabled", nulls = Nulls.SKIP)
        public Builder enabled(@Nonnull Iterable<CodeResourceType> enabled) {
            checkNotBuilt();
            this.enabled = ConjureCollections.newSet(Preconditions.checkNotNull(enabled, "enabled cannot be null"));
            return this;
        }

        /**
         * Unlike enabled(Iterable), this appends to what is already there; duplicates collapse
         * because the target is a set.
         */
        public Builder addAllEnabled(@Nonnull Iterable<CodeResourceType> enabled) {
            checkNotBuilt();
            ConjureCollections.addAll(this.enabled, Preconditions.checkNotNull(enabled, "enabled cannot be null"));
            return this;
        }

        public Builder enabled(CodeResourceType enabled) {
            checkNotBuilt();
            this.enabled.add(enabled);
            return this;
        }

        @CheckReturnValue
        public SourceUsageRestrictions build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new SourceUsageRestrictions(enabled);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
