/*
 * Carries one page of driver manifests and an optional token for fetching the next page. The
 * Builder accumulates the driver list, either replacing it or appending to it. build hands the
 * list and the token to the constructor, which checks them for null and stores the list wrapped by
 * ConjureCollections.unmodifiableList. Hash codes are cached in memoizedHashCode after first use,
 * and equalTo compares the cached values before comparing fields.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PagedDriverVersionsResponse.Builder.class)
public final class PagedDriverVersionsResponse {
    private final Optional<PageToken> nextPageToken;

    private final List<MagritteProvidedDriverManifest> drivers;

    private PagedDriverVersionsResponse(
            Optional<PageToken> nextPageToken, List<MagritteProvidedDriverManifest> drivers) {
        validateFields(nextPageToken, drivers);

        this.nextPageToken = nextPageToken;
        this.drivers = ConjureCollections.unmodifiableList(drivers);
    }

    @JsonProperty("nextPageToken")
    public Optional<PageToken> getNextPageToken() {
        return nextPageToken;
    }

    @JsonProperty("drivers")
    public List<MagritteProvidedDriverManifest> getDrivers() {
        return drivers;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PagedDriverVersionsResponse
                        && equalTo((PagedDriverVersionsResponse) other));
    }

    private boolean equalTo(PagedDriverVersionsResponse other) {
        // This can only prove inequality, and only when both sides have non-zero cached hashes,
        // since zero means not yet computed.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return nextPageToken.equals(other.nextPageToken) && drivers.equals(other.drivers);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The result is 961 + 31 * (token hash) + (list hash). List hash codes and List.equals
            // depend on element order, so the same manifests in a different order normally count
            // as a different response.
            hash = 31 * hash + nextPageToken.hashCode();

            hash = 31 * hash + drivers.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PagedDriverVersionsResponse{"
                + "nextPageToken: " + nextPageToken
                + ", drivers: " + drivers
                + "}";
    }

    /**
     * Requires a non-null token. For a response without a next token, use the builder and leave
     * nextPageToken unset.
     */
    public static PagedDriverVersionsResponse of(
            PageToken nextPageToken, List<MagritteProvidedDriverManifest> drivers) {
        return builder()
                .nextPageToken(Optional.of(nextPageToken))
                .drivers(drivers)
                .build();
    }

    private static void validateFields(
            Optional<PageToken> nextPageToken, List<MagritteProvidedDriverManifest> drivers) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, nextPageToken, "nextPageToken");
        // Built through the Builder, both values are non-null because the fields have defaults and
        // every replacing setter rejects null.
        missingFields = addFieldIfMissing(missingFields, drivers, "drivers");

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
        private Optional<PageToken> nextPageToken = Optional.empty();

        /**
         * Starts as an empty mutable list, so the single-item drivers overload and addAllDrivers
         * can append without a prior replace. JSON without "drivers" therefore yields an empty
         * list.
         */
        private List<MagritteProvidedDriverManifest> drivers = ConjureCollections.newList();

        private Builder() {}

        public Builder from(PagedDriverVersionsResponse other) {
            checkNotBuilt();
            nextPageToken(other.getNextPageToken());
            drivers(other.getDrivers());
            return this;
        }

        @JsonSetter(
            value = "nextPageToken",
            nulls = Nulls.SKIP)
        public Builder nextPageToken(@Nonnull Optional<PageToken> nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null");
            return this;
        }

        public Builder nextPageToken(@Nonnull PageToken nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Optional.of(Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null"));
            return this;
        }

        /**
         * Replaces the accumulated list with one built by ConjureCollections.newList from the
         * argument, discarding earlier additions. A JSON null is skipped and keeps what the
         * builder already had.
         */
        @JsonSetter(
            value = "drivers",
            nulls = Nulls.SKIP)
        public Builder drivers(@Nonnull Iterable<MagritteProvidedDriverManifest> drivers) {
            checkNotBuilt();
            this.drivers = ConjureCollections.newList(Preconditions.checkNotNull(drivers, "drivers cannot be null"));
            return this;
        }

        /**
         * Appends to the current list, so call order matters. For example, addAllDrivers([a])
         * followed by drivers([b]) ends with [b], while the reverse order ends with [b, a].
         */
        public Builder addAllDrivers(@Nonnull Iterable<MagritteProvidedDriverManifest> drivers) {
            checkNotBuilt();
            ConjureCollections.addAll(this.drivers, Preconditions.checkNotNull(drivers, "drivers cannot be null"));
            return this;
        }

        /**
         * Despite sharing its name with the Iterable overload, this appends one manifest to the
         * end instead of replacing the list.
         */
        public Builder drivers(MagritteProvidedDriverManifest drivers) {
            checkNotBuilt();
            this.drivers.add(drivers);
            return this;
        }

        @CheckReturnValue
        public PagedDriverVersionsResponse build() {
            checkNotBuilt();
            // The builder is marked used before construction, so the accumulated list cannot be
            // changed through it once build has been called.
            _buildInvoked = true;
            return new PagedDriverVersionsResponse(nextPageToken, drivers);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
