/*
 * Immutable JSON response wrapping a single required PreviewResults, created through of or the
 * Builder, which Jackson also uses to deserialize. The builder starts with preview null, so a
 * build without a preview fails in the constructor's field check with a
 * SafeIllegalArgumentException naming "preview". equals and hashCode delegate to the preview, and
 * the hash is cached after first use.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PreviewQueryResponse.Builder.class)
public final class PreviewQueryResponse {
    /**
     * Never null once constructed, because validateFields throws before the assignment.
     */
    private final PreviewResults preview;

    private int memoizedHashCode;

    private PreviewQueryResponse(PreviewResults preview) {
        validateFields(preview);
        this.preview = preview;
    }

    @JsonProperty("preview")
    public PreviewResults getPreview() {
        return preview;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewQueryResponse && equalTo((PreviewQueryResponse) other));
    }

    private boolean equalTo(PreviewQueryResponse other) {
        // If the two cached hashes are both set and differ, inequality is settled without
        // comparing the previews' rows.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return preview.equals(other.preview);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With one field the hash is 31 + preview.hashCode(); a result of 0 is recomputed on
            // each call, since 0 marks "not cached".
            hash = 31 * hash + preview.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PreviewQueryResponse{"
                + "preview: " + preview
                + "}";
    }

    public static PreviewQueryResponse of(PreviewResults preview) {
        return builder()
                .preview(preview)
                .build();
    }

    private static void validateFields(PreviewResults preview) {
        List<String> missingFields = null;
        // Because the setter already rejects null, a null preview here comes from a builder whose
        // preview was never set, and the list then holds only "preview".
        missingFields = addFieldIfMissing(missingFields, preview, "preview");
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
        private PreviewResults preview;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PreviewQueryResponse other) {
            checkNotBuilt();
            preview(other.getPreview());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null for preview reaches this setter and fails
         * its null check instead of being skipped.
         */
        @JsonSetter("preview")
        public Builder preview(@Nonnull PreviewResults preview) {
            checkNotBuilt();
            this.preview = Preconditions.checkNotNull(preview, "preview cannot be null");
            return this;
        }

        @CheckReturnValue
        public PreviewQueryResponse build() {
            checkNotBuilt();
            // The builder is marked built before the constructor validates, so even a failed build
            // leaves this builder unusable.
            this._buildInvoked = true;
            return new PreviewQueryResponse(preview);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
