/*
 * Holds one required dataset resource identifier as an immutable value, built through a nested
 * Builder that Jackson also uses or through the of() shortcut. The Builder's setter rejects null
 * at once, and the private constructor rejects a builder whose identifier was never set, listing
 * the field name in the exception. Each builder yields at most one instance; later calls on it
 * fail. Equality, hashing and toString all come from the identifier alone.
 */
package com.palantir.magritte.marketplace.api;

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

@Safe
@JsonDeserialize(builder = StreamingNotSupportedWithFilesDatasource.Builder.class)
public final class StreamingNotSupportedWithFilesDatasource {

    private final @Safe ResourceIdentifier datasetRid;

    private StreamingNotSupportedWithFilesDatasource(@Safe ResourceIdentifier datasetRid) {
        // Checked before assignment, so an unset identifier yields an exception naming
        // "datasetRid" rather than an object holding null.
        validateFields(datasetRid);
        this.datasetRid = datasetRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof StreamingNotSupportedWithFilesDatasource
                        && equalTo((StreamingNotSupportedWithFilesDatasource) other));
    }

    private boolean equalTo(StreamingNotSupportedWithFilesDatasource other) {
        // Only the identifier is compared; two instances wrapping equal identifiers are equal.
        return datasetRid.equals(other.datasetRid);
    }

    @Override
    public int hashCode() {
        // Uses the identifier's own hash so it agrees with equalTo().
        return datasetRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // The identifier's string form appears in the output as is.
        return "StreamingNotSupportedWithFilesDatasource{" + "datasetRid: " + datasetRid + "}";
    }

    public static StreamingNotSupportedWithFilesDatasource of(@Safe ResourceIdentifier datasetRid) {
        // Passing null fails in the setter before build() runs.
        return builder().datasetRid(datasetRid).build();
    }

    private static void validateFields(ResourceIdentifier datasetRid) {
        List<String> missingFields = null;
        // The list stays null when the identifier is present, so nothing is allocated on success.
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the single field this type can report.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Extra JSON properties are skipped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier datasetRid;

        private Builder() {}

        public Builder from(StreamingNotSupportedWithFilesDatasource other) {
            checkNotBuilt();
            // Reuses the setter, so the copy is null-checked again and blocked once this builder
            // has built.
            datasetRid(other.getDatasetRid());
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public StreamingNotSupportedWithFilesDatasource build() {
            checkNotBuilt();
            // Marked before the constructor validates, so a failed build leaves the builder spent
            // as well.
            _buildInvoked = true;
            return new StreamingNotSupportedWithFilesDatasource(datasetRid);
        }

        private void checkNotBuilt() {
            // Guards every setter, from() and build() against use after a build.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
