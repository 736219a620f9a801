/*
 * Holds one required free-text search string as an immutable value that Jackson reads through the
 * nested Builder. The Builder collects the text, and build() passes it to the private constructor,
 * which rejects a null value. Equality, hashing and toString all depend on that single string. A
 * Builder can be used for one build() only.
 */
package com.palantir.magritte.coordinator.api.drivers;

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
@JsonDeserialize(builder = FreeTextSearchFilter.Builder.class)
public final class FreeTextSearchFilter {
    private final String searchText;

    private FreeTextSearchFilter(String searchText) {
        // A Builder whose searchText was never set reaches this point with null, so construction
        // throws SafeIllegalArgumentException with missingFields = ["searchText"].
        validateFields(searchText);
        this.searchText = searchText;
    }

    @JsonProperty("searchText")
    @Unsafe
    public String getSearchText() {
        return searchText;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A null argument fails the instanceof test, so equals(null) returns false without
        // reaching equalTo.
        return this == other || (other instanceof FreeTextSearchFilter && equalTo((FreeTextSearchFilter) other));
    }

    private boolean equalTo(FreeTextSearchFilter other) {
        return searchText.equals(other.searchText);
    }

    @Override
    public int hashCode() {
        return searchText.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // The raw search text goes into the string unredacted, which is why this method carries
        // @Unsafe too.
        return "FreeTextSearchFilter{"
                + "searchText: " + searchText
                + "}";
    }

    public static FreeTextSearchFilter of(@Unsafe String searchText) {
        return builder().searchText(searchText).build();
    }

    private static void validateFields(String searchText) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, searchText, "searchText");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is only allocated on the first null field, so a valid object allocates nothing
     * here.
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
        private @Unsafe String searchText;

        private Builder() {}

        public Builder from(FreeTextSearchFilter other) {
            checkNotBuilt();
            searchText(other.getSearchText());
            return this;
        }

        @JsonSetter("searchText")
        public Builder searchText(@Nonnull @Unsafe String searchText) {
            checkNotBuilt();
            // A JSON null for searchText also reaches this setter and throws here, because the
            // setter has no Nulls.SKIP.
            this.searchText = Preconditions.checkNotNull(searchText, "searchText cannot be null");
            return this;
        }

        @CheckReturnValue
        public FreeTextSearchFilter build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build() that throws still
            // leaves this Builder unusable.
            _buildInvoked = true;
            return new FreeTextSearchFilter(searchText);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
