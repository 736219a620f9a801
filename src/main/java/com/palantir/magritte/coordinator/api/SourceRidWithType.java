/*
 * Immutable value pairing a source resource identifier with two forms of the source type: a
 * redacted form annotated @Safe for logging and a full form annotated @Unsafe. Instances come from
 * of(), the nested Builder, or Jackson deserialization through that builder, and all of these end
 * in the private constructor, which reports every null field at once. The builder is single-use,
 * guarded by _buildInvoked, and equality and hashing cover all three fields with a cached hash.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SourceRidWithType.Builder.class)
public final class SourceRidWithType {
    private final ResourceIdentifier sourceRid;

    private final String redactedSourceType;

    private final String sourceType;

    private SourceRidWithType(
            ResourceIdentifier sourceRid, String redactedSourceType, String sourceType) {
        validateFields(sourceRid, redactedSourceType, sourceType);
        this.sourceRid = sourceRid;
        this.redactedSourceType = redactedSourceType;
        this.sourceType = sourceType;
    }

    @Safe
    @JsonProperty("sourceRid")
    public ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @Safe
    @JsonProperty("redactedSourceType")
    public String getRedactedSourceType() {
        return redactedSourceType;
    }

    @Unsafe
    @JsonProperty("sourceType")
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceRidWithType && equalTo((SourceRidWithType) other));
    }

    private boolean equalTo(SourceRidWithType other) {
        // Cached hashes that are both non-zero and differ prove inequality, which skips the field
        // comparisons.
        if (memoizedHashCode != 0
                        && other.memoizedHashCode != 0
                        && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceRid.equals(other.sourceRid)
                && redactedSourceType.equals(other.redactedSourceType)
                && sourceType.equals(other.sourceType);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes r, p, s this yields 29791 + 961r + 31p + s in int arithmetic; a
            // result of exactly 0 is never cached and is recomputed on each call.
            int hash = 1;
            hash = 31 * hash + sourceRid.hashCode();
            hash = 31 * hash + redactedSourceType.hashCode();
            hash = 31 * hash + sourceType.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "SourceRidWithType{"
                + "sourceRid: "
                + sourceRid
                + ", redactedSourceType: "
                + redactedSourceType
                + ", sourceType: "
                + sourceType
                + "}";
    }

    /**
     * Shortcut for the builder with all three fields set; a null argument fails at its setter's
     * null check before build() runs.
     */
    public static SourceRidWithType of(
            @Safe ResourceIdentifier sourceRid,
            @Safe String redactedSourceType,
            @Unsafe String sourceType) {
        return builder()
                .sourceRid(sourceRid)
                .redactedSourceType(redactedSourceType)
                .sourceType(sourceType)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier sourceRid, String redactedSourceType, String sourceType) {
        // A builder with only sourceRid set fails here with missingFields [redactedSourceType,
        // sourceType], listed in declaration order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields =
                addFieldIfMissing(missingFields, redactedSourceType, "redactedSourceType");
        missingFields = addFieldIfMissing(missingFields, sourceType, "sourceType");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Passes prev through for non-null values, otherwise appends the name, creating the list with
     * capacity for the three fields on first use.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped, so payloads with extra fields still deserialize.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier sourceRid;

        @Safe
        private String redactedSourceType;

        @Unsafe
        private String sourceType;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through the checked setters; because other passed constructor
         * validation, none of these null checks can fail.
         */
        public Builder from(SourceRidWithType other) {
            checkNotBuilt();
            sourceRid(other.getSourceRid());
            redactedSourceType(other.getRedactedSourceType());
            sourceType(other.getSourceType());
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Safe @Nonnull ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter("redactedSourceType")
        public Builder redactedSourceType(@Safe @Nonnull String redactedSourceType) {
            checkNotBuilt();
            this.redactedSourceType =
                    Preconditions.checkNotNull(
                            redactedSourceType, "redactedSourceType cannot be null");
            return this;
        }

        @JsonSetter("sourceType")
        public Builder sourceType(@Unsafe @Nonnull String sourceType) {
            checkNotBuilt();
            this.sourceType = Preconditions.checkNotNull(sourceType, "sourceType cannot be null");
            return this;
        }

        @CheckReturnValue
        public SourceRidWithType build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new SourceRidWithType(sourceRid, redactedSourceType, sourceType);
        }

        /**
         * Fails through logsafe Preconditions.checkState once build() has run on this builder.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
