/*
 * Carries the single required parent resource identifier for a source migration as an immutable
 * value. Callers and Jackson both fill the nested builder, which refuses null, marks itself spent
 * on build and hands the identifier to the private constructor, where an unset value fails
 * validation. Equality, hash code and string form all derive from parentRid alone.
 */
package com.palantir.magritte.store.source.api;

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

/**
 * Request type for migrating an existing source under a given parent resource.
 */
@Unsafe
@JsonDeserialize(builder = MigrateSourceRequest.Builder.class)
@SuppressWarnings({"CheckReturnValue", "checkstyle:FinalClass"})
public final class MigrateSourceRequest {
    // Required and never null in a built instance.
    private final ResourceIdentifier parentRid;

    private MigrateSourceRequest(ResourceIdentifier parentRid) {
        validateFields(parentRid);
        this.parentRid = parentRid;
    }

    /**
     * Desired parent resource identifier.
     */
    @JsonProperty("parentRid")
    @Unsafe
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MigrateSourceRequest && equalTo((MigrateSourceRequest) other));
    }

    private boolean equalTo(MigrateSourceRequest other) {
        return parentRid.equals(other.parentRid);
    }

    @Override
    public int hashCode() {
        return parentRid.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "MigrateSourceRequest{" + "parentRid: " + parentRid + "}";
    }

    // Shorthand for builder().parentRid(x).build(); a null argument fails in the setter's null
    // check.
    public static MigrateSourceRequest of(@Unsafe ResourceIdentifier parentRid) {
        return builder().parentRid(parentRid).build();
    }

    // Throws SafeIllegalArgumentException naming parentRid when build runs before the setter, the
    // only way this field can reach here as null.
    private static void validateFields(ResourceIdentifier parentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Allocates the list only on the first null value and otherwise returns prev unchanged, so
    // checks can chain.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts null, so a builder or JSON object that never sets it fails in build instead of
         * producing a request.
         */
        @Unsafe
        private ResourceIdentifier parentRid;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the other request's identifier into this builder, and fails if this builder was
         * already built.
         */
        public Builder from(MigrateSourceRequest other) {
            checkNotBuilt();
            parentRid(other.getParentRid());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null for parentRid is passed here and rejected by the null
         * check, whereas an absent key leaves the field unset and fails later in build.
         */
        @JsonSetter("parentRid")
        public Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public MigrateSourceRequest build() {
            // The check runs before the flag is set, so a second build call throws instead of
            // returning another request from the same builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new MigrateSourceRequest(parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
