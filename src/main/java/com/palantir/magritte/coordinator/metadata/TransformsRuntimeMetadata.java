/*
 * Holds an immutable pairing of one runner bundle coordinate with a set of user bundle
 * coordinates. Instances come only from the nested Builder, which Jackson also uses to
 * deserialize. Builder methods fill a mutable set, and build() hands it to the private
 * constructor, which rejects nulls and wraps it read-only. After build() has run, every public
 * builder method throws, so the wrapped set cannot change afterward.
 */
package com.palantir.magritte.coordinator.metadata;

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
import com.palantir.artifacts.api.maven.MavenCoordinate;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = TransformsRuntimeMetadata.Builder.class)
public final class TransformsRuntimeMetadata {
    private final MavenCoordinate transformsRunnerBundle;

    private final Set<MavenCoordinate> userBundles;

    /**
     * The set is wrapped, not copied; the builder's checkNotBuilt guard is what keeps it from
     * changing after construction.
     */
    private TransformsRuntimeMetadata(MavenCoordinate transformsRunnerBundle, Set<MavenCoordinate> userBundles) {
        validateFields(transformsRunnerBundle, userBundles);
        this.transformsRunnerBundle = transformsRunnerBundle;
        this.userBundles = Collections.unmodifiableSet(userBundles);
    }

    @JsonProperty("transformsRunnerBundle")
    public MavenCoordinate getTransformsRunnerBundle() {
        return transformsRunnerBundle;
    }

    @JsonProperty("userBundles")
    public Set<MavenCoordinate> getUserBundles() {
        return userBundles;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return (this == other) || ((other instanceof TransformsRuntimeMetadata) && equalTo((TransformsRuntimeMetadata) other));
    }

    private boolean equalTo(TransformsRuntimeMetadata other) {
        // Cached hashes that are both set and differ settle inequality early. Otherwise the fields
        // are compared, and set equality ignores iteration order.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return transformsRunnerBundle.equals(other.transformsRunnerBundle)
                && userBundles.equals(other.userBundles);
    }

    /**
     * Zero marks "not computed", so a combined hash that really is zero is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With runner hash a and set hash b, the result is 31*(31 + a) + b. For example, a=5,
            // b=7 gives 31*36 + 7 = 1123.
            hash = 31 * hash + transformsRunnerBundle.hashCode();
            hash = 31 * hash + userBundles.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Safe
    public String toString() {
        return "TransformsRuntimeMetadata{transformsRunnerBundle: " + transformsRunnerBundle + ", userBundles: " + userBundles + "}";
    }

    /**
     * Routes through the builder, so a null runner or set throws from its setter, and the set is
     * copied into a new one.
     */
    public static TransformsRuntimeMetadata of(MavenCoordinate transformsRunnerBundle, Set<MavenCoordinate> userBundles) {
        return builder()
                .transformsRunnerBundle(transformsRunnerBundle)
                .userBundles(userBundles)
                .build();
    }

    /**
     * Reports all null fields in one exception. From the builder only transformsRunnerBundle can
     * be missing, because userBundles starts as an empty set and its setters reject null.
     */
    private static void validateFields(MavenCoordinate transformsRunnerBundle, Set<MavenCoordinate> userBundles) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, transformsRunnerBundle, "transformsRunnerBundle");
        missingFields = addFieldIfMissing(missingFields, userBundles, "userBundles");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so extra fields in stored metadata do not break
     * deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private MavenCoordinate transformsRunnerBundle;

        /**
         * Starts empty, so a document without userBundles still builds. Because it is a set,
         * duplicate coordinates collapse to one entry.
         */
        private Set<MavenCoordinate> userBundles = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Goes through the setters, so this builder gets a new mutable set rather than the
         * source's read-only view, and later add calls do not throw.
         */
        public Builder from(TransformsRuntimeMetadata other) {
            checkNotBuilt();
            transformsRunnerBundle(other.getTransformsRunnerBundle());
            userBundles(other.getUserBundles());
            return this;
        }

        @JsonSetter("transformsRunnerBundle")
        public Builder transformsRunnerBundle(@Nonnull MavenCoordinate transformsRunnerBundle) {
            checkNotBuilt();
            this.transformsRunnerBundle = Preconditions.checkNotNull(transformsRunnerBundle, "transformsRunnerBundle cannot be null");
            return this;
        }

        /**
         * Replaces the whole set with a new one built from the iterable. Nulls.SKIP keeps the
         * empty default when the JSON value is null, while transformsRunnerBundle has no default
         * and a missing value fails in build().
         */
        @JsonSetter(
                value = "userBundles",
                nulls = Nulls.SKIP
        )
        public Builder userBundles(@Nonnull Iterable<MavenCoordinate> userBundles) {
            checkNotBuilt();
            this.userBundles = ConjureCollections.newSet(Preconditions.checkNotNull(userBundles, "userBundles cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it; coordinates already present are not
         * added twice.
         */
        public Builder addAllUserBundles(@Nonnull Iterable<MavenCoordinate> userBundles) {
            checkNotBuilt();
            ConjureCollections.addAll(this.userBundles, Preconditions.checkNotNull(userBundles, "userBundles cannot be null"));
            return this;
        }

        /**
         * Adds one coordinate to the current set, leaving earlier entries in place.
         */
        public Builder userBundles(MavenCoordinate userBundles) {
            checkNotBuilt();
            this.userBundles.add(userBundles);
            return this;
        }

        @CheckReturnValue
        public TransformsRuntimeMetadata build() {
            checkNotBuilt();
            // Marked built before the constructor runs, so a validation failure still leaves the
            // builder unusable.
            _buildInvoked = true;
            return new TransformsRuntimeMetadata(transformsRunnerBundle, userBundles);
        }

        /**
         * Guards every mutator and build() itself. The built object shares this builder's set, so
         * any change after build() would alter it.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
