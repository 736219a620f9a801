/*
 * Immutable JSON response that carries one required source id. Jackson deserializes it through the
 * nested Builder, and the static of method also goes through the builder. Every instance passes
 * validateFields in the private constructor. Equality, hash code and the string form all depend on
 * that single field.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CreateMagritteSourceForExternalStackResponse.Builder.class)
public final class CreateMagritteSourceForExternalStackResponse {
    private final com.palantir.magritte.store.source.api.SourceId magritteSourceId;

    private CreateMagritteSourceForExternalStackResponse(com.palantir.magritte.store.source.api.SourceId magritteSourceId) {
        // Validation runs before assignment, so calling build() on a builder whose setter was
        // never called (field still null) throws SafeIllegalArgumentException listing
        // "magritteSourceId" instead of creating an object with a null id.
        validateFields(magritteSourceId);
        this.magritteSourceId = magritteSourceId;
    }

    /**
     * The id of the created source.
     */
    @JsonProperty("magritteSourceId")
    public com.palantir.magritte.store.source.api.SourceId getMagritteSourceId() {
        return magritteSourceId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateMagritteSourceForExternalStackResponse
                        && equalTo((CreateMagritteSourceForExternalStackResponse) other));
    }

    private boolean equalTo(CreateMagritteSourceForExternalStackResponse other) {
        // No null check is needed here because the constructor rejects a null id.
        return magritteSourceId.equals(other.magritteSourceId);
    }

    @Override
    public int hashCode() {
        // The hash is the id's own hash, which matches equalTo comparing only that field.
        return magritteSourceId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CreateMagritteSourceForExternalStackResponse{magritteSourceId: " + magritteSourceId + "}";
    }

    public static CreateMagritteSourceForExternalStackResponse of(
            com.palantir.magritte.store.source.api.SourceId magritteSourceId) {
        // Goes through the builder, so a null argument fails in the setter's checkNotNull
        // ("magritteSourceId cannot be null") before validateFields is reached.
        return builder().magritteSourceId(magritteSourceId).build();
    }

    private static void validateFields(com.palantir.magritte.store.source.api.SourceId magritteSourceId) {
        // missingFields stays null until a field is found missing, so when every field is present
        // no list is allocated.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, magritteSourceId, "magritteSourceId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null. Otherwise it creates the list on first
     * need (capacity 1, the number of fields checked) and appends fieldName, so callers must
     * reassign the result.
     */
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
        private com.palantir.magritte.store.source.api.SourceId magritteSourceId;

        private Builder() {}

        /**
         * Copies the other instance's id; the constructor guarantees that id is non-null, so the
         * setter's null check passes.
         */
        public Builder from(CreateMagritteSourceForExternalStackResponse other) {
            checkNotBuilt();
            magritteSourceId(other.getMagritteSourceId());
            return this;
        }

        /**
         * The id of the created source.
         * <p>
         * Initializes the value for the {@link CreateMagritteSourceForExternalStackResponse#getMagritteSourceId()
         * magritteSourceId} attribute.
         */
        @JsonSetter("magritteSourceId")
        public Builder magritteSourceId(@Nonnull com.palantir.magritte.store.source.api.SourceId magritteSourceId) {
            // Every mutator first checks that the builder is unused, so a builder yields at most
            // one object and cannot be changed after build.
            checkNotBuilt();
            this.magritteSourceId =
                    Preconditions.checkNotNull(magritteSourceId, "magritteSourceId cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateMagritteSourceForExternalStackResponse build() {
            checkNotBuilt();
            // The flag is set before construction, so even if the constructor throws for a missing
            // field, this builder cannot be retried.
            _buildInvoked = true;
            return new CreateMagritteSourceForExternalStackResponse(magritteSourceId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private and false by default until build() sets it.
         */
        boolean _buildInvoked;
    }
}
