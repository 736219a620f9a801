/*
 * Immutable value carrying one required source resource identifier. Jackson writes it through the
 * getter and reads it through the nested Builder. Instances come from of(...) or from builder(), a
 * setter call and a single build(). The builder then refuses further calls, and the private
 * constructor checks the identifier is non-null. Equality and hashing defer directly to the
 * identifier, without caching.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = DeleteSourceEvent.Builder.class)
@Safe
public final class DeleteSourceEvent {

    @Nonnull
    private final com.palantir.ri.ResourceIdentifier sourceRid;

    private DeleteSourceEvent(ResourceIdentifier sourceRid) {
        // Checks the builder's field, which is still null if sourceRid was never set.
        validateFields(sourceRid);
        this.sourceRid = sourceRid;
    }

    @JsonProperty(value = "sourceRid")
    @Nonnull
    @Safe
    public com.palantir.ri.ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeleteSourceEvent
                        && equalTo(((DeleteSourceEvent) other)));
    }

    private boolean equalTo(DeleteSourceEvent other) {
        // Plain identifier comparison, with no cached-hash pre-check.
        return sourceRid.equals(other.sourceRid);
    }

    @Override
    public int hashCode() {
        // Recomputed on every call from the identifier's own hash.
        return sourceRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteSourceEvent{"
                + "sourceRid: "
                + sourceRid
                + "}";
    }

    @Nonnull
    public static DeleteSourceEvent of(@Nonnull @Safe ResourceIdentifier sourceRid) {
        // A null argument is caught by the setter's null check, before validation.
        return builder().sourceRid(sourceRid).build();
    }

    private static void validateFields(@Nonnull ResourceIdentifier sourceRid) {
        List<String> missingFields = null;

        // For example, builder().build() with nothing set makes the list ["sourceRid"], and the
        // exception below is thrown.
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");

        if (null != missingFields) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                // Capacity 1 matches the single field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {

        /**
         * No default value, so build() requires a prior setter or from call.
         */
        @Safe
        @Nonnull
        private com.palantir.ri.ResourceIdentifier sourceRid;

        /**
         * Set by build; afterwards every setter, from and build throw through checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(DeleteSourceEvent other) {
            checkNotBuilt();
            sourceRid(other.getSourceRid());

            return this;
        }

        /**
         * A JSON null is passed to this setter and rejected, because no null-skipping is
         * configured.
         */
        @JsonSetter(value = "sourceRid")
        public Builder sourceRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @Nonnull
        @CheckReturnValue
        public DeleteSourceEvent build() {
            checkNotBuilt();
            // Marked spent first, so a failed validation still consumes the builder.
            this._buildInvoked = true;
            return new DeleteSourceEvent(this.sourceRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
