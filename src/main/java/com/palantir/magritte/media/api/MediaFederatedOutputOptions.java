/*
 * Carries one optional flag for federated media output, ignoreItemsNotMatchingSchema, as an
 * immutable value mapped to and from JSON. Jackson and the static of() both build through the
 * nested Builder, which starts the flag as Optional.empty(), so leaving it unset gives an absent
 * value rather than an error. Each builder produces at most one instance; after build() every
 * setter and build call fails its state check. Equality, hash code and string form all delegate to
 * the wrapped Optional.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = MediaFederatedOutputOptions.Builder.class)
@Safe
public final class MediaFederatedOutputOptions {

    /**
     * Has three distinct states, empty, Optional.of(true) and Optional.of(false); empty is not
     * equal to false.
     */
    private final Optional<Boolean> ignoreItemsNotMatchingSchema;

    private MediaFederatedOutputOptions(Optional<Boolean> ignoreItemsNotMatchingSchema) {
        validateFields(ignoreItemsNotMatchingSchema);
        this.ignoreItemsNotMatchingSchema = ignoreItemsNotMatchingSchema;
    }

    @JsonProperty("ignoreItemsNotMatchingSchema")
    @Safe
    public Optional<Boolean> getIgnoreItemsNotMatchingSchema() {
        return ignoreItemsNotMatchingSchema;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MediaFederatedOutputOptions
                        && equalTo((MediaFederatedOutputOptions) other));
    }

    private boolean equalTo(MediaFederatedOutputOptions other) {
        return this.ignoreItemsNotMatchingSchema.equals(other.ignoreItemsNotMatchingSchema);
    }

    @Override
    public int hashCode() {
        // Uses Optional's hash: 0 when empty, otherwise the Boolean's hash, 1231 for true and 1237
        // for false.
        return ignoreItemsNotMatchingSchema.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // Renders, for example, MediaFederatedOutputOptions{ignoreItemsNotMatchingSchema:
        // Optional[true]}, or Optional.empty in place of Optional[true] when unset.
        return "MediaFederatedOutputOptions{" + "ignoreItemsNotMatchingSchema: "
                + ignoreItemsNotMatchingSchema + "}";
    }

    public static MediaFederatedOutputOptions of(@Safe boolean ignoreItemsNotMatchingSchema) {
        return builder()
                .ignoreItemsNotMatchingSchema(Optional.of(ignoreItemsNotMatchingSchema))
                .build();
    }

    private static void validateFields(Optional<Boolean> ignoreItemsNotMatchingSchema) {
        List<String> missingFields = null;
        // Fails only if the Optional reference itself is null; an absent flag is Optional.empty()
        // and passes.
        missingFields = addFieldIfMissing(missingFields, ignoreItemsNotMatchingSchema, "ignoreItemsNotMatchingSchema");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity one matches the single field this type validates.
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

        private Optional<@Safe Boolean> ignoreItemsNotMatchingSchema = Optional.empty();

        /**
         * Flipped by build() so the builder refuses any further use.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(MediaFederatedOutputOptions other) {
            checkNotBuilt();
            // Copies the other instance's Optional as it is, including an empty one.
            ignoreItemsNotMatchingSchema(other.getIgnoreItemsNotMatchingSchema());
            return this;
        }

        /**
         * With Nulls.SKIP, an explicit JSON null leaves the empty default instead of reaching this
         * setter, whose null check would otherwise throw.
         */
        @JsonSetter(
                value = "ignoreItemsNotMatchingSchema",
                nulls = Nulls.SKIP)
        public Builder ignoreItemsNotMatchingSchema(@Nonnull Optional<@Safe Boolean> ignoreItemsNotMatchingSchema) {
            checkNotBuilt();
            this.ignoreItemsNotMatchingSchema =
                    Preconditions.checkNotNull(ignoreItemsNotMatchingSchema, "ignoreItemsNotMatchingSchema cannot be null");
            return this;
        }

        /**
         * Primitive overload, so the value can never be null and is always wrapped as present.
         */
        public Builder ignoreItemsNotMatchingSchema(@Safe boolean ignoreItemsNotMatchingSchema) {
            checkNotBuilt();
            this.ignoreItemsNotMatchingSchema = Optional.of(ignoreItemsNotMatchingSchema);
            return this;
        }

        @CheckReturnValue
        public MediaFederatedOutputOptions build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MediaFederatedOutputOptions(ignoreItemsNotMatchingSchema);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
