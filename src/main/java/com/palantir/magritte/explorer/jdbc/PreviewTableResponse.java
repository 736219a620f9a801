/*
 * Wraps a single required PreviewResults as an immutable value, which Jackson reads through a
 * single-use Builder and which code can also create with of(). The builder's setter rejects null
 * directly, while the constructor catches the case where build() runs before any preview has been
 * set. Equality, hashing and toString all delegate to the wrapped preview, with no caching.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewTableResponse.Builder.class)
public final class PreviewTableResponse {
    private final PreviewResults preview;

    private PreviewTableResponse(PreviewResults preview) {
        // With no preview ever set, the builder passes null here, and this throws
        // SafeIllegalArgumentException listing [preview].
        validateFields(preview);
        this.preview = preview;
    }

    @JsonProperty("preview")
    public PreviewResults getPreview() {
        return preview;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PreviewTableResponse && equalTo((PreviewTableResponse) other));
    }

    private boolean equalTo(PreviewTableResponse other) {
        return preview.equals(other.preview);
    }

    @Override
    public int hashCode() {
        // Delegates directly, so two responses hash equally exactly when their previews do;
        // nothing is cached, since there is only one field.
        return preview.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "PreviewTableResponse{" + "preview: " + preview + '}';
    }

    /**
     * Shorthand for builder().preview(preview).build(); a null argument fails in the setter with
     * "preview cannot be null", before the constructor is reached.
     */
    public static PreviewTableResponse of(PreviewResults preview) {
        return builder().preview(preview).build();
    }

    private static void validateFields(PreviewResults preview) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, preview, "preview");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a non-null value; otherwise it appends the name to a list created
     * on first use.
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

    /**
     * Unknown JSON properties are ignored, so extra fields in the input do not fail
     * deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private PreviewResults preview;

        private Builder() {}

        public Builder from(PreviewTableResponse other) {
            checkNotBuilt();
            preview(other.getPreview());
            return this;
        }

        @JsonSetter("preview")
        public Builder preview(@Nonnull PreviewResults preview) {
            checkNotBuilt();
            this.preview = Preconditions.checkNotNull(preview, "preview cannot be null");
            return this;
        }

        @CheckReturnValue
        public PreviewTableResponse build() {
            // Marks the builder as used before constructing, so even a build() that throws for a
            // missing preview leaves the builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new PreviewTableResponse(preview);
        }

        /**
         * Called first by every mutator and by build(), so any use after build() fails with the
         * "Build has already been called" state error.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
