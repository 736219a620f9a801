/*
 * Request body for a paged fetch of export job history, holding one required PageProperties. It is
 * created through the Builder, of, or JSON deserialization via the builder. The setter rejects
 * null, and the constructor rejects a build where the field was never set. equals and hashCode
 * delegate to PageProperties, so two requests are equal exactly when their page settings are.
 */
package com.palantir.magritte.exports.api;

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

@JsonDeserialize(builder = PagedGetExportJobHistoryRequest.Builder.class)
@Safe
public final class PagedGetExportJobHistoryRequest {
    private final PageProperties pageProperties;

    private PagedGetExportJobHistoryRequest(
            PageProperties pageProperties) {
        // The builder field starts as null, so a build() without a pageProperties() call fails
        // here and reports "pageProperties" as missing.
        validateFields(pageProperties);
        this.pageProperties = pageProperties;
    }

    @JsonProperty("pageProperties")
    public PageProperties getPageProperties() {
        return pageProperties;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PagedGetExportJobHistoryRequest && equalTo((PagedGetExportJobHistoryRequest) other));
    }

    private boolean equalTo(PagedGetExportJobHistoryRequest other) {
        return pageProperties.equals(other.pageProperties);
    }

    @Override
    public int hashCode() {
        // Delegating reuses the hash that PageProperties caches.
        return pageProperties.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "PagedGetExportJobHistoryRequest{pageProperties: " + pageProperties + "}";
    }

    /**
     * Shorthand for a one-field builder; a null argument fails the setter's null check.
     */
    public static PagedGetExportJobHistoryRequest of(
            PageProperties pageProperties) {
        return PagedGetExportJobHistoryRequest.builder()
                .pageProperties(pageProperties)
                .build();
    }

    private static void validateFields(
            PageProperties pageProperties) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pageProperties, "pageProperties");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only when a null field is found, so a null result means all required fields
     * are present.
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set by build; every setter and build check it, so one builder yields at most one
         * request.
         */
        boolean _buildInvoked;

        private PageProperties pageProperties;

        private Builder() {
        }

        /**
         * Reuses the same immutable PageProperties instance instead of rebuilding it.
         */
        public Builder from(PagedGetExportJobHistoryRequest other) {
            checkNotBuilt();
            pageProperties(other.getPageProperties());
            return this;
        }

        @JsonSetter("pageProperties")
        public Builder pageProperties(@Nonnull PageProperties pageProperties) {
            checkNotBuilt();
            this.pageProperties = Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null");
            return this;
        }

        @CheckReturnValue
        public PagedGetExportJobHistoryRequest build() {
            checkNotBuilt();
            // Marked before construction, so a build that fails validation still uses up the
            // builder.
            this._buildInvoked = true;
            return new PagedGetExportJobHistoryRequest(
                    pageProperties);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
