package com.palantir.magritte.source.datamodel.api;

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

/**
 * Metadata about this link type.
 */
@Unsafe
@JsonDeserialize(builder = DiscoveredLinkTypeMetadata.Builder.class)
public final class DiscoveredLinkTypeMetadata {

    /**
     * Display metadata about this link type for a UI.
     */
    private final DiscoveredLinkTypeDisplayMetadata displayMetadata;

    /**
     * The single required field is validated in the same way as in the classes with several
     * fields, so missing fields are reported uniformly.
     */
    private DiscoveredLinkTypeMetadata(DiscoveredLinkTypeDisplayMetadata displayMetadata) {
        validateFields(displayMetadata);

        this.displayMetadata = displayMetadata;
    }

    @JsonProperty("displayMetadata")
    public DiscoveredLinkTypeDisplayMetadata getDisplayMetadata() {
        return displayMetadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof DiscoveredLinkTypeMetadata && equalTo((DiscoveredLinkTypeMetadata) other);
    }

    /**
     * Unlike the sibling classes there is no cached hash here, so every call compares
     * displayMetadata directly.
     */
    private boolean equalTo(DiscoveredLinkTypeMetadata other) {
        return displayMetadata.equals(other.displayMetadata);
    }

    /**
     * Not memoized; it delegates to displayMetadata, whose own hash is cached, so repeated calls
     * stay cheap.
     */
    @Override
    public int hashCode() {
        return displayMetadata.hashCode();
    }

    @SuppressWarnings("checkstyle:redundantmodifier")
    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredLinkTypeMetadata{displayMetadata: " + displayMetadata + "}";
    }

    public static DiscoveredLinkTypeMetadata of(DiscoveredLinkTypeDisplayMetadata displayMetadata) {
        return builder()
                .displayMetadata(displayMetadata)
                .build();
    }

    private static void validateFields(DiscoveredLinkTypeDisplayMetadata displayMetadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, displayMetadata, "displayMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 because there is only one required field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

        /**
         * Creates a builder for {@link DiscoveredLinkTypeMetadata DiscoveredLinkTypeMetadata}.
         * @return A new builder.
         */
    public static Builder builder() {
        return new Builder();
    }

        /**
         * Builder for {@link DiscoveredLinkTypeMetadata DiscoveredLinkTypeMetadata}.
         */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private DiscoveredLinkTypeDisplayMetadata displayMetadata;
        /**
         * Set by build; after that, every setter and a second build throw an illegal-state error.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DiscoveredLinkTypeMetadata} instance.
         * @param other The instance from which to copy values
         * @return This builder for use in a chained invocation
         */
        public Builder from(DiscoveredLinkTypeMetadata other) {
            checkNotBuilt();
            displayMetadata(other.getDisplayMetadata());
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredLinkTypeMetadata#getDisplayMetadata() displayMetadata} attribute.
         * @param displayMetadata The value for displayMetadata 
         * @return This {@code Builder} object
         */
        @JsonSetter("displayMetadata")
        public Builder displayMetadata(@Nonnull DiscoveredLinkTypeDisplayMetadata displayMetadata) {
            checkNotBuilt();
            // Rejects null at once, so a missing value can only come from never calling this
            // setter, which build then reports.
            this.displayMetadata = Preconditions.checkNotNull(displayMetadata, "displayMetadata cannot be null");
            return this;
        }

        /**
         * Builds a new {@link DiscoveredLinkTypeMetadata DiscoveredLinkTypeMetadata}.
         * @return An immutable instance of DiscoveredLinkTypeMetadata
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DiscoveredLinkTypeMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DiscoveredLinkTypeMetadata(displayMetadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
