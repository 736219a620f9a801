/*
 * Holds one required resource identifier as an immutable value, which Jackson reads through the
 * nested Builder and writes through the annotated getter. Every path to an instance, of() and JSON
 * deserialization included, goes through a builder setter, then build(), then the private
 * constructor, which rejects a missing field with SafeIllegalArgumentException. Each builder
 * yields at most one object, because build() sets a flag that makes any later setter or build call
 * fail.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = MigrateResourceRequest.Builder.class)
public final class MigrateResourceRequest {
    private final ResourceIdentifier parentRid;

    private MigrateResourceRequest(ResourceIdentifier parentRid) {
        this.validateFields(parentRid);
        this.parentRid = parentRid;
    }

    @JsonProperty("parentRid")
    @Unsafe
    public ResourceIdentifier getParentRid() {
        return this.parentRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality and hashCode rest on parentRid alone, so two requests with equal identifiers
        // are interchangeable as map or set keys.
        return this == other || other instanceof MigrateResourceRequest && this.equalTo((MigrateResourceRequest) other);
    }

    private boolean equalTo(MigrateResourceRequest other) {
        return this.parentRid.equals(other.parentRid);
    }

    @Override
    public int hashCode() {
        return parentRid.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "MigrateResourceRequest{" + "parentRid: " + parentRid + "}";
    }

    public static MigrateResourceRequest of(@Unsafe ResourceIdentifier parentRid) {
        return builder().parentRid(parentRid).build();
    }

    /**
     * This only trips when build() runs without parentRid ever being set, because the builder
     * setter already refuses null; the exception names the unset fields under the missingFields
     * argument.
     */
    private static void validateFields(ResourceIdentifier parentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, so a null result means nothing is missing;
     * the list is created lazily, with room for the single checked field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static MigrateResourceRequest.Builder builder() {
        return new MigrateResourceRequest.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private ResourceIdentifier parentRid;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setter, so the same null check and built-state check apply as
         * for hand-set values.
         */
        public MigrateResourceRequest.Builder from(MigrateResourceRequest other) {
            this.checkNotBuilt();
            this.parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("parentRid")
        public MigrateResourceRequest.Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            this.checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public MigrateResourceRequest build() {
            this.checkNotBuilt();
            // The flag is set before the constructor validates, so a builder stays unusable even
            // after a build call that throws.
            this._buildInvoked = true;
            return new MigrateResourceRequest(this.parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
