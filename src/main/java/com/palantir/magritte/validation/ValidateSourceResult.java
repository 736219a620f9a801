/*
 * Holds an immutable set of source-validation errors, built through a single-use Builder that
 * Jackson also uses to deserialize it. The builder collects errors into a set, so equal errors
 * collapse to one entry. build() hands that set to the private constructor, which checks it for
 * null and wraps it read-only. Equality compares the error sets, and the hash is computed lazily
 * and cached so that equals can reject unequal objects early once both sides have been hashed.
 */
package com.palantir.magritte.validation;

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
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** A {@code ValidateSourceResult} contains the errors found when validating a source. */
@Unsafe
@JsonDeserialize(builder = ValidateSourceResult.Builder.class)
public final class ValidateSourceResult {
    private final Set<ValidateSourceError> errors;

    /**
     * Cached hash, where 0 means not yet computed; a set whose real hash is 0 is simply recomputed
     * on each call.
     */
    private int memoizedHashCode;

    private ValidateSourceResult(Set<ValidateSourceError> errors) {
        validateFields(errors);
        // The wrapped set is the builder's own instance; it stays fixed afterwards only because
        // every builder method refuses to run once build has been called.
        this.errors = Collections.unmodifiableSet(errors);
    }

    @JsonProperty("errors")
    public Set<ValidateSourceError> getErrors() {
        return errors;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ValidateSourceResult && equalTo((ValidateSourceResult) other));
    }

    private boolean equalTo(ValidateSourceResult other) {
        // Shortcut: two cached, differing hashes prove inequality, while a zero on either side
        // means that side has not been hashed yet, so the full comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return errors.equals(other.errors);
    }

    @Override
    public int hashCode() {
        // Reads the field once into a local; concurrent callers may both compute the hash, but
        // they store the same value, so no locking is needed.
        int result = memoizedHashCode;
        if (result == 0) {
            result =  errors.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "ValidateSourceResult{"
                + "errors: " + errors + "}";
    }

    /**
     * Goes through the builder, so the result holds a fresh copy of the given set, and a null
     * argument fails in errors() before any result is made.
     */
    public static ValidateSourceResult of(Set<ValidateSourceError> errors) {
        return builder()
                .errors(errors)
                .build();
    }

    private static void validateFields(Set<ValidateSourceError> errors) {
        // The list of missing names is created only on the first miss, so the usual case with
        // nothing missing allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, errors, "errors");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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
         * Starts empty, so a builder given no errors still builds a valid result holding an empty
         * set.
         */
        private Set<ValidateSourceError> errors = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ValidateSourceResult other) {
            checkNotBuilt();
            errors(other.getErrors());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for errors leaves the default empty set instead of calling
         * this setter.
         */
        @JsonSetter(value = "errors", nulls = Nulls.SKIP)
        public Builder errors(@Nonnull Iterable<ValidateSourceError> errors) {
            checkNotBuilt();
            // Replaces the whole set with a copy of the iterable, discarding anything added
            // earlier; addAllErrors appends instead.
            this.errors = ConjureCollections.newSet(Preconditions.checkNotNull(errors, "errors cannot be null"));
            return this;
        }

        public Builder addAllErrors(@Nonnull Iterable<ValidateSourceError> errors) {
            checkNotBuilt();
            ConjureCollections.addAll(this.errors, Preconditions.checkNotNull(errors, "errors cannot be null"));
            return this;
        }

        /**
         * Adds one error to the current set; an error equal to one already present leaves the set
         * unchanged.
         */
        public Builder errors(ValidateSourceError errors) {
            checkNotBuilt();
            this.errors.add(errors);
            return this;
        }

        @CheckReturnValue
        public ValidateSourceResult build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, the builder stays
            // spent and later calls fail.
            _buildInvoked = true;
            return new ValidateSourceResult(errors);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
