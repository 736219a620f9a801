/*
 * Immutable value for one property recommendation: its RecommendationType, a key, an optional
 * value, a list of known values, an optional docs link and an encryption flag, read from and
 * written to JSON through Jackson. Builder gathers the fields, and build() validates in two
 * stages: first that the primitive shouldBeEncrypted was set explicitly, then, in the private
 * constructor, that no object field is null. recommendationType, key and shouldBeEncrypted have no
 * usable default and must be set, while the optionals and the list start out empty. Equality
 * covers all six fields, and the hash is cached after first computation.
 */
package com.palantir.magritte.coordinator.api.drivers;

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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = PropertyRecommendation.Builder.class)
public final class PropertyRecommendation {
    private final RecommendationType recommendationType;

    private final @Safe String key;

    private final Optional<@Safe String> value;

    private final List<@Safe String> knownValues;

    private final Optional<@Safe String> docsLink;

    /**
     * Primitive, so a null check cannot detect it as unset; the Builder tracks that with a
     * separate flag.
     */
    private final boolean shouldBeEncrypted;

    /**
     * Cached hash, 0 until first computed; an object whose real hash is 0 recomputes it on each
     * call.
     */
    private int memoizedHashCode;

    private PropertyRecommendation(
            RecommendationType recommendationType,
            String key,
            Optional<String> value,
            List<String> knownValues,
            Optional<String> docsLink,
            boolean shouldBeEncrypted) {
        // Reports every null among the five object fields in one exception; shouldBeEncrypted is
        // left to the Builder's own check, since a boolean cannot be null.
        validateFields(recommendationType, key, value, knownValues, docsLink);
        this.recommendationType = recommendationType;
        this.key = key;
        this.value = value;
        this.knownValues = ConjureCollections.unmodifiableList(knownValues);
        this.docsLink = docsLink;
        this.shouldBeEncrypted = shouldBeEncrypted;
    }

    @JsonProperty("recommendationType")
    public RecommendationType getRecommendationType() {
        return recommendationType;
    }

    @JsonProperty("key")
    public @Safe String getKey() {
        return key;
    }

    @JsonProperty("value")
    public @Safe Optional<String> getValue() {
        return value;
    }

    @JsonProperty("knownValues")
    public @Safe List<String> getKnownValues() {
        return knownValues;
    }

    @JsonProperty("docsLink")
    public @Safe Optional<String> getDocsLink() {
        return docsLink;
    }

    @JsonProperty("shouldBeEncrypted")
    public @Safe boolean getShouldBeEncrypted() {
        return shouldBeEncrypted;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PropertyRecommendation && equalTo((PropertyRecommendation) other));
    }

    private boolean equalTo(PropertyRecommendation other) {
        // Two cached hashes that differ prove inequality without comparing fields, because equal
        // objects always hash alike; a 0 on either side falls through.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return recommendationType.equals(other.recommendationType)
                && key.equals(other.key)
                && value.equals(other.value)
                && knownValues.equals(other.knownValues)
                && docsLink.equals(other.docsLink)
                && shouldBeEncrypted == other.shouldBeEncrypted;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + recommendationType.hashCode();
            hash = 31 * hash + key.hashCode();
            hash = 31 * hash + value.hashCode();
            hash = 31 * hash + knownValues.hashCode();
            hash = 31 * hash + docsLink.hashCode();
            // Boolean.hashCode gives 1231 for true and 1237 for false, so two recommendations
            // differing only in the flag hash differently.
            hash = 31 * hash + Boolean.hashCode(shouldBeEncrypted);
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "PropertyRecommendation{"
                + "recommendationType: " + recommendationType + ", key: " + key + ", value: " + value
                + ", knownValues: " + knownValues + ", docsLink: " + docsLink + ", shouldBeEncrypted: "
                + shouldBeEncrypted + "}";
    }

    private static void validateFields(
            RecommendationType recommendationType,
            String key,
            Optional<String> value,
            List<String> knownValues,
            Optional<String> docsLink) {
        // Example: a Builder given only shouldBeEncrypted leaves recommendationType and key null,
        // while value, knownValues and docsLink keep their empty defaults, so this throws with
        // missingFields [recommendationType, key].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, recommendationType, "recommendationType");
        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, value, "value");
        missingFields = addFieldIfMissing(missingFields, knownValues, "knownValues");
        missingFields = addFieldIfMissing(missingFields, docsLink, "docsLink");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the five object fields that can be reported.
                missingFields = new ArrayList<>(5);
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
         * No default: stays null until set, so build() fails unless recommendationType and key
         * were both given.
         */
        private RecommendationType recommendationType;

        private @Safe String key;

        private Optional<@Safe String> value = Optional.empty();

        private List<@Safe String> knownValues = ConjureCollections.newList();

        private Optional<@Safe String> docsLink = Optional.empty();

        private @Safe boolean shouldBeEncrypted;

        boolean _buildInvoked;

        /**
         * Tells an explicit false apart from never having been set, since shouldBeEncrypted holds
         * false in both cases.
         */
        private boolean _shouldBeEncryptedInitialized = false;

        private Builder() {}

        /**
         * Copies each field through the public setters, so copying the boolean also sets
         * _shouldBeEncryptedInitialized and the copy passes build()'s checks.
         */
        public Builder from(PropertyRecommendation other) {
            checkNotBuilt();
            recommendationType(other.getRecommendationType());
            key(other.getKey());
            value(other.getValue());
            knownValues(other.getKnownValues());
            docsLink(other.getDocsLink());
            shouldBeEncrypted(other.getShouldBeEncrypted());
            return this;
        }

        /**
         * Unlike the optional fields there is no Nulls.SKIP here, so a null handed to this setter
         * fails checkNotNull instead of being ignored.
         */
        @JsonSetter("recommendationType")
        public Builder recommendationType(@Nonnull RecommendationType recommendationType) {
            checkNotBuilt();
            this.recommendationType =
                    Preconditions.checkNotNull(recommendationType, "recommendationType cannot be null");
            return this;
        }

        @JsonSetter("key")
        public Builder key(@Nonnull @Safe String key) {
            checkNotBuilt();
            this.key = Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        @JsonSetter(value = "value", nulls = Nulls.SKIP)
        public Builder value(@Nonnull Optional<@Safe String> value) {
            checkNotBuilt();
            this.value = Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        public Builder value(@Nonnull @Safe String value) {
            checkNotBuilt();
            this.value = Optional.of(Preconditions.checkNotNull(value, "value cannot be null"));
            return this;
        }

        /**
         * Replaces the list with a new list of the given values; addAllKnownValues and
         * knownValues(String) append to it instead.
         */
        @JsonSetter(value = "knownValues", nulls = Nulls.SKIP)
        public Builder knownValues(@Nonnull Iterable<@Safe String> knownValues) {
            checkNotBuilt();
            this.knownValues =
                    ConjureCollections.newList(Preconditions.checkNotNull(knownValues, "knownValues cannot be null"));
            return this;
        }

        public Builder addAllKnownValues(@Nonnull Iterable<@Safe String> knownValues) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.knownValues, Preconditions.checkNotNull(knownValues, "knownValues cannot be null"));
            return this;
        }

        /**
         * Adds one value to the end of the current list rather than replacing it.
         */
        public Builder knownValues(@Safe String knownValues) {
            checkNotBuilt();
            this.knownValues.add(knownValues);
            return this;
        }

        @JsonSetter(value = "docsLink", nulls = Nulls.SKIP)
        public Builder docsLink(@Nonnull Optional<@Safe String> docsLink) {
            checkNotBuilt();
            this.docsLink = Preconditions.checkNotNull(docsLink, "docsLink cannot be null");
            return this;
        }

        public Builder docsLink(@Nonnull @Safe String docsLink) {
            checkNotBuilt();
            this.docsLink = Optional.of(Preconditions.checkNotNull(docsLink, "docsLink cannot be null"));
            return this;
        }

        @JsonSetter("shouldBeEncrypted")
        public Builder shouldBeEncrypted(@Safe boolean shouldBeEncrypted) {
            checkNotBuilt();
            this.shouldBeEncrypted = shouldBeEncrypted;
            _shouldBeEncryptedInitialized = true;
            return this;
        }

        /**
         * Runs before the constructor's null checks, so when shouldBeEncrypted was never set it is
         * reported alone, even if object fields are also missing.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _shouldBeEncryptedInitialized, "shouldBeEncrypted");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Variant for primitive fields: it takes the initialized flag rather than the value, since
         * a boolean has no null to test.
         */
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
        public PropertyRecommendation build() {
            checkNotBuilt();
            // Flagged before validation, so a build() that throws still locks this builder, and a
            // retry needs a new builder.
            this._buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PropertyRecommendation(
                    recommendationType, key, value, knownValues, docsLink, shouldBeEncrypted);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
