/*
 * Holds the display texts of a discovered object type as an immutable value: a required display
 * name plus an optional description and plural display name. Values come from Builder, by hand,
 * through of, or by Jackson reading JSON into the @JsonSetter methods before calling build. Both
 * optional fields default to empty, so only an unset display name makes build fail. A builder
 * builds at most once; equals and hashCode cover all three fields and share one cached hash.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DiscoveredObjectTypeDisplayMetadata.Builder.class)
public final class DiscoveredObjectTypeDisplayMetadata {
    private final Optional<String> description;

    private final String displayName;

    private final Optional<String> pluralDisplayName;

    /**
     * 0 means not yet computed, so a real hash of 0 is recomputed on every call.
     */
    private int memoizedHashCode;

    private DiscoveredObjectTypeDisplayMetadata(
            Optional<String> description, String displayName, Optional<String> pluralDisplayName) {
        // Builder defaults and null checks mean only displayName can reach here as null.
        validateFields(description, displayName, pluralDisplayName);
        this.description = description;
        this.displayName = displayName;
        this.pluralDisplayName = pluralDisplayName;
    }

    @Unsafe
    @JsonProperty("description")
    public Optional<String> getDescription() {
        return description;
    }

    @Unsafe
    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @Unsafe
    @JsonProperty("pluralDisplayName")
    public Optional<String> getPluralDisplayName() {
        return pluralDisplayName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredObjectTypeDisplayMetadata
                        && equalTo((DiscoveredObjectTypeDisplayMetadata) other));
    }

    /**
     * Both hashes cached and different proves inequality without comparing strings; otherwise all
     * three fields are compared, an empty Optional matching only another empty one.
     */
    private boolean equalTo(DiscoveredObjectTypeDisplayMetadata other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return description.equals(other.description)
                && displayName.equals(other.displayName)
                && pluralDisplayName.equals(other.pluralDisplayName);
    }

    @Override
    public int hashCode() {
        // With field hashes a, b, c this yields 29791 + 961a + 31b + c; an empty Optional hashes
        // to 0, so a display name hashing to 5 with no description or plural gives 29791 + 155 =
        // 29946.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + displayName.hashCode();
            hash = 31 * hash + pluralDisplayName.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "DiscoveredObjectTypeDisplayMetadata{"
                + "description: " + description
                + ", displayName: " + displayName
                + ", pluralDisplayName: " + pluralDisplayName
                + "}";
    }

    /**
     * Sets all three fields as present; Optional.of throws NullPointerException on a null
     * description or plural name, so this factory cannot leave either of them empty.
     */
    public static DiscoveredObjectTypeDisplayMetadata of(
            @Unsafe String description,
            @Unsafe String displayName,
            @Unsafe String pluralDisplayName) {
        return builder()
                .description(Optional.of(description))
                .displayName(displayName)
                .pluralDisplayName(Optional.of(pluralDisplayName))
                .build();
    }

    private static void validateFields(
            Optional<String> description, String displayName, Optional<String> pluralDisplayName) {
        // Every missing name is collected before throwing, so one exception lists them all.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
        missingFields = addFieldIfMissing(missingFields, pluralDisplayName, "pluralDisplayName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three fields and allocated only once a null is found; otherwise
                // null is returned.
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
        /**
         * Both optional fields start empty, so they may be left unset; a JSON null for them is
         * skipped and keeps the empty value.
         */
        private Optional<@Unsafe String> description = Optional.empty();

        @Unsafe
        private String displayName;

        private Optional<@Unsafe String> pluralDisplayName = Optional.empty();

        /**
         * Set by build and checked by every mutator, so each builder yields at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three fields through the setters, so the copy can be changed further before
         * build.
         */
        public Builder from(DiscoveredObjectTypeDisplayMetadata other) {
            checkNotBuilt();
            description(other.getDescription());
            displayName(other.getDisplayName());
            pluralDisplayName(other.getPluralDisplayName());
            return this;
        }

        @JsonSetter(
                value = "description",
                nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Wraps a plain string as present; only the Optional overload can set the field back to
         * empty.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter("displayName")
        public Builder displayName(@Nonnull @Unsafe String displayName) {
            checkNotBuilt();
            this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        @JsonSetter(
                value = "pluralDisplayName",
                nulls = Nulls.SKIP)
        public Builder pluralDisplayName(@Nonnull Optional<@Unsafe String> pluralDisplayName) {
            checkNotBuilt();
            this.pluralDisplayName = Preconditions.checkNotNull(pluralDisplayName, "pluralDisplayName cannot be null");
            return this;
        }

        /**
         * Same as the description overload: the string becomes a present Optional, and passing
         * null fails the check.
         */
        public Builder pluralDisplayName(@Nonnull @Unsafe String pluralDisplayName) {
            checkNotBuilt();
            this.pluralDisplayName =
                    Optional.of(Preconditions.checkNotNull(pluralDisplayName, "pluralDisplayName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public DiscoveredObjectTypeDisplayMetadata build() {
            checkNotBuilt();
            // Flagged before construction, so the builder is spent even if validation then fails.
            _buildInvoked = true;
            return new DiscoveredObjectTypeDisplayMetadata(description, displayName, pluralDisplayName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
