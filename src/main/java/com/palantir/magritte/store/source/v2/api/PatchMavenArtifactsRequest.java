/*
 * Immutable request holding one optional field, the Maven coordinates to set. It is created
 * through the nested Builder or the of() shortcut, and Jackson binds it from JSON through that
 * builder. The builder starts with an empty Optional and its setters reject null. build() passes
 * the value to the private constructor, which checks that it is non-null before storing it. A
 * builder can build once, and after that every call on it throws; equality and hashing delegate to
 * the Optional.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonDeserialize(builder = PatchMavenArtifactsRequest.Builder.class)
public final class PatchMavenArtifactsRequest {
    /**
     * Empty when no coordinates were given. The reference itself is non-null once construction
     * succeeds, because validation rejects null.
     */
    private final Optional<MavenCoordinates> updatedMavenCoordinates;

    private PatchMavenArtifactsRequest(Optional<MavenCoordinates> updatedMavenCoordinates) {
        validateFields(updatedMavenCoordinates);
        this.updatedMavenCoordinates = updatedMavenCoordinates;
    }

    @JsonProperty("updatedMavenCoordinates")
    public Optional<MavenCoordinates> getUpdatedMavenCoordinates() {
        return updatedMavenCoordinates;
    }

    @java.lang.Override
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other
                || (other instanceof PatchMavenArtifactsRequest && equalTo((PatchMavenArtifactsRequest) other));
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private boolean equalTo(PatchMavenArtifactsRequest other) {
        return updatedMavenCoordinates.equals(other.updatedMavenCoordinates);
    }

    @java.lang.Override
    public int hashCode() {
        // Delegates to Optional.hashCode, which is the coordinates' hash when present and 0 when
        // empty; this stays consistent with equalTo.
        return updatedMavenCoordinates.hashCode();
    }

    @java.lang.Override
    public String toString() {
        return "PatchMavenArtifactsRequest{" + "updatedMavenCoordinates: " + updatedMavenCoordinates + "}";
    }

    /**
     * Shortcut that always yields a present value. Optional.of throws on null, so of(null) fails
     * before the builder is reached.
     */
    public static PatchMavenArtifactsRequest of(MavenCoordinates updatedMavenCoordinates) {
        return builder().updatedMavenCoordinates(Optional.of(updatedMavenCoordinates))
                .build();
    }

    private static void validateFields(Optional<MavenCoordinates> updatedMavenCoordinates) {
        List<String> missingFields = null;
        // With one field, the list holds at most one name, and it stays null when the value is
        // present.
        missingFields = addFieldIfMissing(missingFields, updatedMavenCoordinates, "updatedMavenCoordinates");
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
     * Extra JSON properties are ignored instead of failing the bind.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<MavenCoordinates> updatedMavenCoordinates = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PatchMavenArtifactsRequest other) {
            checkNotBuilt();
            updatedMavenCoordinates(other.getUpdatedMavenCoordinates());
            return this;
        }

        /**
         * A JSON null is skipped, leaving Optional.empty() rather than failing the null check.
         */
        @JsonSetter(
                value = "updatedMavenCoordinates",
                nulls = Nulls.SKIP)
        public Builder updatedMavenCoordinates(
                @javax.annotation.Nonnull Optional<MavenCoordinates> updatedMavenCoordinates) {
            checkNotBuilt();
            this.updatedMavenCoordinates = Preconditions.checkNotNull(
                    updatedMavenCoordinates, "updatedMavenCoordinates cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a required value; only the Optional overload can reset
         * the field to empty.
         */
        public Builder updatedMavenCoordinates(@javax.annotation.Nonnull MavenCoordinates updatedMavenCoordinates) {
            checkNotBuilt();
            this.updatedMavenCoordinates = Optional.of(
                    Preconditions.checkNotNull(updatedMavenCoordinates, "updatedMavenCoordinates cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchMavenArtifactsRequest build() {
            checkNotBuilt();
            // Marked built before the constructor runs, so even a failed validation ends this
            // builder's use.
            _buildInvoked = true;
            return new PatchMavenArtifactsRequest(updatedMavenCoordinates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
