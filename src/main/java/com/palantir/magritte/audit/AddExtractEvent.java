/*
 * Immutable audit record tying an extract name to a source identifier and a dataset identifier.
 * Jackson writes it through the annotated getters and reads it back through the nested Builder.
 * Every instance comes from Builder.build, whether through of, builder() or Jackson, and the
 * constructor then rejects any field that was never set. A builder is single-use. The hash is
 * computed lazily, cached, and also lets equals reject a mismatch early.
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
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = AddExtractEvent.Builder.class)
public final class AddExtractEvent {
    private final String extractName;
    private final ResourceIdentifier sourceRid;
    private final ResourceIdentifier datasetRid;
    /**
     * Cached hashCode, where 0 means not yet computed; a combination that truly hashes to 0 is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    /**
     * Runs after the setters' null checks, so it only catches fields that were never set on the
     * builder.
     */
    private AddExtractEvent(String extractName, ResourceIdentifier sourceRid, ResourceIdentifier datasetRid) {
        validateFields(extractName, sourceRid, datasetRid);

        this.extractName = extractName;
        this.sourceRid = sourceRid;
        this.datasetRid = datasetRid;
    }

    @JsonProperty("extractName")
    @Unsafe
    public String getExtractName() {
        return extractName;
    }

    @JsonProperty("sourceRid")
    @Safe
    public ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddExtractEvent && equalTo((AddExtractEvent) other));
    }

    private boolean equalTo(AddExtractEvent other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // three field comparisons are skipped. This relies on each field's hashCode agreeing with
        // its equals.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return this.extractName.equals(other.extractName)
                && this.sourceRid.equals(other.sourceRid)
                && this.datasetRid.equals(other.datasetRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Expands to 29791 + 961*h(extractName) + 31*h(sourceRid) + h(datasetRid), with int
            // overflow wrapping. For example, field hashes 1, 2 and 3 give 29791 + 961 + 62 + 3 =
            // 30817.
            int hash = 1;
            hash *= 31;
            hash += this.extractName.hashCode();
            hash *= 31;
            hash += this.sourceRid.hashCode();
            hash *= 31;
            hash += this.datasetRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Embeds extractName, which is marked Unsafe, so this method carries the Unsafe marker
        // too.
        return "AddExtractEvent{"
                + "extractName: " + extractName + ", sourceRid: " + sourceRid + ", datasetRid: " + datasetRid + "}";
    }

    /**
     * Goes through the builder, so a null argument fails a setter's null check before the
     * constructor's missing-field check is reached.
     */
    public static AddExtractEvent of(@Unsafe String extractName, @Safe ResourceIdentifier sourceRid, @Safe ResourceIdentifier datasetRid) {
        return builder().extractName(extractName).sourceRid(sourceRid).datasetRid(datasetRid).build();
    }

    private static void validateFields(String extractName, ResourceIdentifier sourceRid, ResourceIdentifier datasetRid) {
        // Stays null while nothing is missing. After all three checks, a non-null list names every
        // absent field, e.g. [sourceRid, datasetRid], in a single exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractName, "extractName");
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, sized for all three, and otherwise
     * returns prev unchanged.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        @Unsafe
        private String extractName;
        @Safe
        private ResourceIdentifier sourceRid;
        @Safe
        private ResourceIdentifier datasetRid;

        /**
         * Set by build and never reset, so after build any from, setter or build call fails the
         * state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the copy passes the same null and state checks.
         * Later setter calls may still overwrite single fields before build.
         */
        public Builder from(AddExtractEvent other) {
            checkNotBuilt();
            extractName(other.getExtractName());
            sourceRid(other.getSourceRid());
            datasetRid(other.getDatasetRid());
            return this;
        }

        @JsonSetter("extractName")
        public Builder extractName(@Nonnull @Unsafe String extractName) {
            checkNotBuilt();
            this.extractName = Preconditions.checkNotNull(extractName, "extractName cannot be null");
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull @Safe ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public AddExtractEvent build() {
            checkNotBuilt();
            // Flagged before construction, so even if the constructor throws for a missing field
            // this builder cannot be retried.
            _buildInvoked = true;
            return new AddExtractEvent(extractName, sourceRid, datasetRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
