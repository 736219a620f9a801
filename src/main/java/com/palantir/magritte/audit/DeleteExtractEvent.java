/*
 * Immutable value carrying one required resource identifier. Jackson writes it through the getter
 * and reads it through the nested Builder. Instances come from of(...) or from builder(), a setter
 * call and a single build(), after which the builder rejects further use. The private constructor
 * then checks that the identifier is non-null. Equality and hashing delegate straight to the
 * identifier, with no caching.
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

@JsonDeserialize(builder = DeleteExtractEvent.Builder.class)
@Safe
public final class DeleteExtractEvent {

    @Nonnull
    private final com.palantir.ri.ResourceIdentifier extractId;

    private DeleteExtractEvent(ResourceIdentifier extractId) {
        // Runs on the builder's raw field, which is still null if the setter was never called.
        validateFields(extractId);
        this.extractId = extractId;
    }

    @JsonProperty(value = "extractId")
    @Nonnull
    @Safe
    public com.palantir.ri.ResourceIdentifier getExtractId() {
        return extractId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeleteExtractEvent
                        && equalTo(((DeleteExtractEvent) other)));
    }

    private boolean equalTo(DeleteExtractEvent other) {
        // There is no cached-hash shortcut here; the result is the identifier's own equals.
        return extractId.equals(other.extractId);
    }

    @Override
    public int hashCode() {
        // The hash is exactly the identifier's hash, recomputed on each call.
        return extractId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteExtractEvent{"
                + "extractId: "
                + extractId
                + "}";
    }

    @Nonnull
    public static DeleteExtractEvent of(@Nonnull @Safe ResourceIdentifier extractId) {
        // A null argument is rejected by the setter's null check, before validateFields runs.
        return builder().extractId(extractId).build();
    }

    private static void validateFields(@Nonnull ResourceIdentifier extractId) {
        List<String> missingFields = null;

        // For example, builder().build() with no setter call leaves extractId null, so the list
        // becomes ["extractId"] and the exception below is thrown.
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");

        if (null != missingFields) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                // Capacity 1 matches the single field, so the list never grows.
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
         * Null until a setter or from runs. There is no default, so build() without either fails
         * validation.
         */
        @Safe
        @Nonnull
        private com.palantir.ri.ResourceIdentifier extractId;

        /**
         * Flipped by build; checkNotBuilt then makes from, the setter and build throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(DeleteExtractEvent other) {
            checkNotBuilt();
            extractId(other.getExtractId());

            return this;
        }

        /**
         * There is no nulls=SKIP here, so a JSON null is handed to this setter and fails its null
         * check.
         */
        @JsonSetter(value = "extractId")
        public Builder extractId(@Nonnull @Safe com.palantir.ri.ResourceIdentifier extractId) {
            checkNotBuilt();
            this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        @Nonnull
        @CheckReturnValue
        public DeleteExtractEvent build() {
            checkNotBuilt();
            // Marked spent before construction, so a failed validation still consumes the builder.
            this._buildInvoked = true;
            return new DeleteExtractEvent(this.extractId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
