/*
 * Immutable request carrying one required PageProperties, written to JSON through its getter and
 * read from JSON through the nested Builder. The private constructor is called only from
 * Builder.build, so every instance, including those made by of and by Jackson, passes through
 * validateFields, which rejects a field the builder never received. The setter rejects null up
 * front. A builder builds at most once, and any call after build fails its state check.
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

@Safe
@SuppressWarnings({"unused", "checkstyle:all", "deprecation"})
@JsonDeserialize(builder = PagedGetReverseTransactionsRequest.Builder.class)
public final class PagedGetReverseTransactionsRequest {
    // Never null once constructed, because validateFields runs before this field is assigned.
    private final PageProperties pageProperties;

    private PagedGetReverseTransactionsRequest(PageProperties pageProperties) {
        // Validating before the assignment means a Builder that never set pageProperties fails
        // here with a SafeIllegalArgumentException naming "pageProperties". Without it, the
        // instance would be created and equals or hashCode would fail later.
        validateFields(pageProperties);
        this.pageProperties = pageProperties;
    }

    @JsonProperty(value = "pageProperties")
    public PageProperties getPageProperties() {
        return pageProperties;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Because the class is final, instanceof matches only this exact class, so equality stays
        // symmetric.
        return this == other
                || (other instanceof PagedGetReverseTransactionsRequest
                        && equalTo((PagedGetReverseTransactionsRequest) other));
    }

    private boolean equalTo(PagedGetReverseTransactionsRequest other) {
        return pageProperties.equals(other.pageProperties);
    }

    @Override
    public int hashCode() {
        // Delegates to the single field, so equal requests hash alike; the value is recomputed on
        // every call.
        return pageProperties.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "PagedGetReverseTransactionsRequest{" + "pageProperties: " + pageProperties + "}";
    }

    // Goes through the builder, so a null argument fails in the setter with "pageProperties cannot
    // be null" before build runs.
    public static PagedGetReverseTransactionsRequest of(PageProperties pageProperties) {
        return builder().pageProperties(pageProperties).build();
    }

    private static void validateFields(PageProperties pageProperties) {
        // Stays null unless a field is missing, so a valid request allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pageProperties, "pageProperties");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Appends fieldName only when fieldValue is null, creating the list on first need; otherwise
    // returns prev unchanged. Example: prev null and a null value returns ["pageProperties"].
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

    // Unknown JSON properties are skipped instead of failing deserialization.
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private PageProperties pageProperties;

        /**
         * Once true, every setter and build fail their checkNotBuilt call.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PagedGetReverseTransactionsRequest other) {
            checkNotBuilt();
            pageProperties(other.getPageProperties());
            return this;
        }

        @JsonSetter(
                value = "pageProperties")
        public Builder pageProperties(@Nonnull PageProperties pageProperties) {
            checkNotBuilt();
            // A null value is rejected here, so build can only see null when this setter was never
            // called.
            this.pageProperties = Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null");
            return this;
        }

        @CheckReturnValue
        public PagedGetReverseTransactionsRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, this builder is
            // spent.
            _buildInvoked = true;
            return new PagedGetReverseTransactionsRequest(pageProperties);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
