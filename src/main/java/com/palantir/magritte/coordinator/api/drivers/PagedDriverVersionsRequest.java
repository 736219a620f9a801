/*
 * Holds a paged request for the versions of one driver: a required DriverIdentifier plus optional
 * PageProperties. Callers and Jackson fill a single-use Builder, and build passes both fields to
 * the constructor, which throws if driver was never set. The hash code is computed on first use
 * and cached in memoizedHashCode. equalTo then uses the cached hashes to reject unequal pairs
 * before comparing fields.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PagedDriverVersionsRequest.Builder.class)
public final class PagedDriverVersionsRequest {
    private final Optional<PageProperties> pageProperties;

    private final DriverIdentifier driver;

    private PagedDriverVersionsRequest(Optional<PageProperties> pageProperties, DriverIdentifier driver) {
        validateFields(pageProperties, driver);

        this.pageProperties = pageProperties;
        this.driver = driver;
    }

    @JsonProperty("pageProperties")
    public Optional<PageProperties> getPageProperties() {
        return pageProperties;
    }

    @JsonProperty("driver")
    public DriverIdentifier getDriver() {
        return driver;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PagedDriverVersionsRequest && equalTo((PagedDriverVersionsRequest) other));
    }

    private boolean equalTo(PagedDriverVersionsRequest other) {
        // Zero means the hash has not been computed yet, so this shortcut applies only when both
        // sides already hold non-zero cached hashes. Even then it can only prove inequality;
        // matching hashes still fall through to the full field comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return pageProperties.equals(other.pageProperties) && driver.equals(other.driver);
    }

    /**
     * Zero marks "not yet computed", so a hash that really comes out as zero is simply recomputed
     * on every call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With a as the pageProperties hash and b as the driver hash, the result is 31 * (31 *
            // 1 + a) + b = 961 + 31a + b, wrapping on int overflow.
            hash = 31 * hash + pageProperties.hashCode();

            hash = 31 * hash + driver.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PagedDriverVersionsRequest{"
                + "pageProperties: " + pageProperties
                + ", driver: " + driver
                + "}";
    }

    /**
     * Always produces a present Optional. To leave page properties empty, use builder() and skip
     * the pageProperties setters; Optional.of throws on a null argument.
     */
    public static PagedDriverVersionsRequest of(PageProperties pageProperties, DriverIdentifier driver) {
        return builder()
                .pageProperties(Optional.of(pageProperties))
                .driver(driver)
                .build();
    }

    private static void validateFields(Optional<PageProperties> pageProperties, DriverIdentifier driver) {
        List<String> missingFields = null;

        // Through the Builder the pageProperties check cannot trip, because that field starts as
        // Optional.empty and both setters reject null. The driver field stays null when build runs
        // without driver having been set, which yields missingFields ["driver"].
        missingFields = addFieldIfMissing(missingFields, pageProperties, "pageProperties");
        missingFields = addFieldIfMissing(missingFields, driver, "driver");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
         * Defaulting to empty lets JSON without "pageProperties" still build.
         */
        private Optional<PageProperties> pageProperties = Optional.empty();

        private DriverIdentifier driver;

        private Builder() {}

        public Builder from(PagedDriverVersionsRequest other) {
            checkNotBuilt();
            pageProperties(other.getPageProperties());
            driver(other.getDriver());
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null leave the field at its Optional.empty default
         * instead of calling this setter with null.
         */
        @JsonSetter(
            value = "pageProperties",
            nulls = Nulls.SKIP)
        public Builder pageProperties(@Nonnull Optional<PageProperties> pageProperties) {
            checkNotBuilt();
            this.pageProperties = Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null");
            return this;
        }

        /**
         * This overload always stores a present value, so clearing the field needs the Optional
         * overload with Optional.empty().
         */
        public Builder pageProperties(@Nonnull PageProperties pageProperties) {
            checkNotBuilt();
            this.pageProperties = Optional.of(Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null"));
            return this;
        }

        @JsonSetter("driver")
        public Builder driver(@Nonnull DriverIdentifier driver) {
            checkNotBuilt();
            this.driver = Preconditions.checkNotNull(driver, "driver cannot be null");
            return this;
        }

        @CheckReturnValue
        public PagedDriverVersionsRequest build() {
            checkNotBuilt();
            // The builder is marked used before the constructor validates. If validation then
            // throws, this builder still cannot be retried, and a new one is needed.
            _buildInvoked = true;
            return new PagedDriverVersionsRequest(pageProperties, driver);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
