/*
 * Immutable JSON response wrapping one required updatedSource, created only through its Builder,
 * whether used directly, through of, or by Jackson deserialization. build hands the Builder's
 * field to the private constructor, whose validateFields rejects a missing value. Each Builder can
 * build only once.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = PatchSourceResponse.Builder.class)
public final class PatchSourceResponse {
    private final SourceResponse updatedSource;

    private PatchSourceResponse(SourceResponse updatedSource) {
        validateFields(updatedSource);
        this.updatedSource = updatedSource;
    }

    @JsonProperty("updatedSource")
    public SourceResponse getUpdatedSource() {
        return updatedSource;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PatchSourceResponse && equalTo((PatchSourceResponse) other));
    }

    private boolean equalTo(PatchSourceResponse other) {
        return updatedSource.equals(other.updatedSource);
    }

    @Override
    public int hashCode() {
        // Delegates straight to updatedSource with no caching or mixing, so a response hashes the
        // same as the source it wraps.
        return updatedSource.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        return "PatchSourceResponse{" + "updatedSource: " + updatedSource + "}";
    }

    public static PatchSourceResponse of(SourceResponse updatedSource) {
        return builder().updatedSource(updatedSource).build();
    }

    /**
     * Fails when build runs before updatedSource was set, since the Builder field starts null. The
     * exception names "updatedSource" as missing.
     */
    private static void validateFields(SourceResponse updatedSource) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, updatedSource, "updatedSource");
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
        /**
         * Starts null with no default, so updatedSource must be set before build.
         */
        private SourceResponse updatedSource;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PatchSourceResponse other) {
            checkNotBuilt();
            updatedSource(other.getUpdatedSource());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null reaches this setter and its null check
         * throws. An absent property instead leaves the field null, and build then fails in
         * validateFields.
         */
        @JsonSetter("updatedSource")
        public Builder updatedSource(@Nonnull SourceResponse updatedSource) {
            checkNotBuilt();
            this.updatedSource = Preconditions.checkNotNull(updatedSource, "updatedSource cannot be null");
            return this;
        }

        @CheckReturnValue
        public PatchSourceResponse build() {
            checkNotBuilt();
            // The Builder is marked spent before construction, so a failed build cannot be retried
            // on the same Builder.
            _buildInvoked = true;
            return new PatchSourceResponse(this.updatedSource);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
