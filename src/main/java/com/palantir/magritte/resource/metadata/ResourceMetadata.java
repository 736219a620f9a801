/*
 * Groups three optional parts of a resource's metadata: the creation and last-modification
 * attributions and the display options. The nested Builder starts every part as Optional.empty, so
 * parts missing from JSON or never set stay empty rather than failing. Each part has one setter
 * taking an Optional, used by Jackson, and one taking the bare value, which wraps it. build passes
 * the three Optionals to the private constructor, after which the builder rejects further calls.
 * Equality compares the Optionals, deferring to the equals of the contained values, and the hash
 * is cached after first use.
 */
package com.palantir.magritte.resource.metadata;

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

/**
 * Metadata shared by resources.
 */
@JsonDeserialize(builder = ResourceMetadata.Builder.class)
public final class ResourceMetadata {
    /**
     * Never null: the builder's defaults and setters always supply an Optional, possibly empty.
     */
    private final Optional<Attribution> created;

    private final Optional<Attribution> lastModified;

    private final Optional<DisplayOptions> displayOptions;

    private int memoizedHashCode;

    private ResourceMetadata(
            Optional<Attribution> created,
            Optional<Attribution> lastModified,
            Optional<DisplayOptions> displayOptions) {
        // Checks that the Optional references themselves are non-null; an empty Optional counts as
        // present.
        validateFields(created, lastModified, displayOptions);
        this.created = created;
        this.lastModified = lastModified;
        this.displayOptions = displayOptions;
    }

    @JsonProperty("created")
    public Optional<Attribution> getCreated() {
        return created;
    }

    @JsonProperty("lastModified")
    public Optional<Attribution> getLastModified() {
        return lastModified;
    }

    @JsonProperty("displayOptions")
    public Optional<DisplayOptions> getDisplayOptions() {
        return displayOptions;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (
                (other instanceof ResourceMetadata)
                        && equalTo((ResourceMetadata) other));
    }

    private boolean equalTo(ResourceMetadata other) {
        // Differing cached hashes prove inequality and skip the field comparison, but only when
        // both hashes are already computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals defers to Attribution.equals, so attributions at the same instant with
        // different offsets compare equal.
        return this.created.equals(other.created)
                && this.lastModified.equals(other.lastModified)
                && this.displayOptions.equals(other.displayOptions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Empty Optionals hash to 0, so an all-empty instance hashes to 31*(31*(31*1+0)+0)+0 =
            // 29791, which is nonzero and therefore stays cached.
            hash = 31 * hash + created.hashCode();
            hash = 31 * hash + lastModified.hashCode();
            hash = 31 * hash + displayOptions.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ResourceMetadata{"
                + "created: " + created
                + ", lastModified: " + lastModified
                + ", displayOptions: " + displayOptions
                + "}";
    }

    /**
     * Requires all three parts, since Optional.of throws NullPointerException on a null argument;
     * use the builder to leave a part empty.
     */
    public static ResourceMetadata of(
            Attribution created,
            Attribution lastModified,
            DisplayOptions displayOptions) {
        return builder()
                .created(Optional.of(created))
                .lastModified(Optional.of(lastModified))
                .displayOptions(Optional.of(displayOptions))
                .build();
    }

    private static void validateFields(Optional<Attribution> created, Optional<Attribution> lastModified, Optional<DisplayOptions> displayOptions) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, created, "created");
        missingFields = addFieldIfMissing(missingFields, lastModified, "lastModified");
        missingFields = addFieldIfMissing(missingFields, displayOptions, "displayOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns null until the first missing field, so a non-null list means validation must fail.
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

    /**
     * Metadata shared by resources.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private Optional<Attribution> created = Optional.empty();

        private Optional<Attribution> lastModified = Optional.empty();

        private Optional<DisplayOptions> displayOptions = Optional.empty();

        /**
         * Set by build; afterwards checkNotBuilt makes every setter, from and build throw.
         */
        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Copies each Optional as is, so an empty part in other also clears that part here.
         */
        public Builder from(ResourceMetadata other) {
            checkNotBuilt();
            created(other.getCreated());
            lastModified(other.getLastModified());
            displayOptions(other.getDisplayOptions());
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when JSON holds null, since a null Optional would
         * fail the not-null check below.
         */
        @JsonSetter(
                value = "created",
                nulls = Nulls.SKIP
        )
        public Builder created(@Nonnull Optional<Attribution> created) {
            checkNotBuilt();
            this.created = Preconditions.checkNotNull(created, "created cannot be null");
            return this;
        }

        /**
         * Wraps a bare value, and passing null throws instead of clearing the part; to clear it,
         * pass Optional.empty to the Optional overload.
         */
        public Builder created(@Nonnull Attribution created) {
            checkNotBuilt();
            this.created = Optional.of(Preconditions.checkNotNull(created, "created cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "lastModified",
                nulls = Nulls.SKIP
        )
        public Builder lastModified(@Nonnull Optional<Attribution> lastModified) {
            checkNotBuilt();
            this.lastModified = Preconditions.checkNotNull(lastModified, "lastModified cannot be null");
            return this;
        }

        /**
         * Same pattern as created: wraps a non-null value and replaces any earlier setting.
         */
        public Builder lastModified(@Nonnull Attribution lastModified) {
            checkNotBuilt();
            this.lastModified = Optional.of(Preconditions.checkNotNull(lastModified, "lastModified cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "displayOptions",
                nulls = Nulls.SKIP
        )
        public Builder displayOptions(@Nonnull Optional<DisplayOptions> displayOptions) {
            checkNotBuilt();
            this.displayOptions = Preconditions.checkNotNull(displayOptions, "displayOptions cannot be null");
            return this;
        }

        /**
         * Wraps the value; the DisplayOptions instance is stored as given, not copied.
         */
        public Builder displayOptions(@Nonnull DisplayOptions displayOptions) {
            checkNotBuilt();
            this.displayOptions = Optional.of(Preconditions.checkNotNull(displayOptions, "displayOptions cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ResourceMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Hands over the current Optionals; the constructor's validation rejects only null
            // references, which the setters already prevent.
            return new ResourceMetadata(created, lastModified, displayOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
