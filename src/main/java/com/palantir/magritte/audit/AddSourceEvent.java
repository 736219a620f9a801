/*
 * Immutable audit record wrapping one required source description. Jackson writes it through the
 * getter and reads it through the nested Builder. Instances come only from Builder.build: the
 * setter rejects null immediately, and the constructor reports a description that was never set.
 * Equality and hashing delegate entirely to the description, and each builder produces at most one
 * instance.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceDescription;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The whole record is marked Unsafe, and toString embeds the description's own string form.
 */
@Unsafe
@JsonDeserialize(builder = AddSourceEvent.Builder.class)
public final class AddSourceEvent {
    private final SourceDescription description;

    /**
     * A null here can only mean the builder's description setter was never called.
     */
    private AddSourceEvent(SourceDescription description) {
        validateFields(description);

        this.description = description;
    }

    @JsonProperty("description")
    public SourceDescription getDescription() {
        return description;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddSourceEvent && equalTo((AddSourceEvent) other));
    }

    private boolean equalTo(AddSourceEvent other) {
        return this.description.equals(other.description);
    }

    @Override
    public int hashCode() {
        // Uncached. It reuses the description's hash, matching equalTo, which compares only the
        // description.
        return description.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "AddSourceEvent{"
                + "description: " + description + "}";
    }

    /**
     * Null is caught by the setter's null check before build, so this never reaches the
     * missing-field path with null.
     */
    public static AddSourceEvent of(SourceDescription description) {
        return builder().description(description).build();
    }

    private static void validateFields(SourceDescription description) {
        List<String> missingFields = null;
        // Yields either null, meaning nothing is missing, or the one-element list [description].
        missingFields = addFieldIfMissing(missingFields, description, "description");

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
        private SourceDescription description;

        /**
         * Set once by build, so further calls to from, description or build fail the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the setter, so the copied description goes through the same null and state
         * checks.
         */
        public Builder from(AddSourceEvent other) {
            checkNotBuilt();
            description(other.getDescription());
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull SourceDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        @CheckReturnValue
        public AddSourceEvent build() {
            checkNotBuilt();
            // Marked before the constructor, so a build that fails validation still leaves the
            // builder unusable.
            _buildInvoked = true;
            return new AddSourceEvent(description);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
