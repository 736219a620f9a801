/*
 * Pairs a resource identifier with a DeleteResultCode. Instances come only from Builder, which
 * Jackson also uses to deserialize. Its setters reject null at once, and it can build only once.
 * The constructor checks that both fields were set and reports every missing name in one
 * exception. The hash code is cached after the first call, so equals can reject unequal objects
 * early.
 */
package com.palantir.magritte.delete.callback.api;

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
@JsonDeserialize(builder = DeleteResult.Builder.class)
public final class DeleteResult {
    private final ResourceIdentifier rid;
    private final DeleteResultCode type;

    /**
     * Zero means not yet computed, and hashCode fills it in. A real hash of 0 is simply recomputed
     * on each call, and threads that race compute the same value.
     */
    private int memoizedHashCode;

    private DeleteResult(ResourceIdentifier rid, DeleteResultCode type) {
        validateFields(rid, type);
        this.rid = rid;
        this.type = type;
    }

    @Unsafe
    @JsonProperty("rid")
    public ResourceIdentifier getRid() {
        return rid;
    }

    @JsonProperty("type")
    public DeleteResultCode getType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof DeleteResult && equalTo((DeleteResult) other);
    }

    private boolean equalTo(DeleteResult other) {
        // Differing memoized hash codes mean the objects cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is still uncached or both match, so the fields are compared
        // directly.
        return rid.equals(other.rid) && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        int hashCode = memoizedHashCode;
        if (hashCode == 0) {
            // Combines the fields with multiplier 31: a rid hash of 5 and a type hash of 7 give 31
            // * (31 * 1 + 5) + 7 = 1123.
            int h = 1;
            h = 31 * h + rid.hashCode();
            h = 31 * h + type.hashCode();
            hashCode = h;
            memoizedHashCode = hashCode;
        }
        return hashCode;
    }

    @Unsafe
    @Override
    public String toString() {
        return "DeleteResult{rid: " + rid + ", type: " + type + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in the setter's null check rather than in
     * validateFields.
     */
    public static DeleteResult of(@Unsafe ResourceIdentifier rid, DeleteResultCode type) {
        return builder().rid(rid).type(type).build();
    }

    private static void validateFields(ResourceIdentifier rid, DeleteResultCode type) {
        // Collects the names of all unset fields before failing, so a build with neither setter
        // called reports [rid, type] together.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, type, "type");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @Nullable
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(2);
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
         * Set by build; from then on every setter, from and build fail through checkState.
         */
        boolean _buildInvoked;

        @Unsafe
        private ResourceIdentifier rid;
        private DeleteResultCode type;

        private Builder() {}

        public Builder from(DeleteResult other) {
            checkNotBuilt();
            rid(other.getRid());
            type(other.getType());
            return this;
        }

        @JsonSetter("rid")
        public Builder rid(@Nonnull @Unsafe ResourceIdentifier rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @JsonSetter("type")
        public Builder type(@Nonnull DeleteResultCode type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        /**
         * The flag is set before the constructor validates, so even a build that throws for
         * missing fields leaves the builder unusable.
         */
        @CheckReturnValue
        public DeleteResult build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DeleteResult(rid, type);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
