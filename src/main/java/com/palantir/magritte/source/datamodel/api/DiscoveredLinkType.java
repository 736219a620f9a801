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
 * Representation of a discovered link type that will be used to define that link type.
 */
@Unsafe
@JsonDeserialize(builder = DiscoveredLinkType.Builder.class)
public final class DiscoveredLinkType {

    /**
     * The ID that will be associated with this link type.
     */
    private final DiscoveredLinkTypeId linkTypeId;

    /**
     * The definition of the link.
     */
    private final DiscoveredLinkDefinition definition;

    /**
     * Both fields are checked together so a single exception lists every missing name rather than
     * failing on the first.
     */
    private DiscoveredLinkType(
            DiscoveredLinkTypeId linkTypeId,
            DiscoveredLinkDefinition definition) {
        validateFields(linkTypeId, definition);

        this.linkTypeId = linkTypeId;
        this.definition = definition;
    }

    @JsonProperty("linkTypeId")
    public DiscoveredLinkTypeId getLinkTypeId() {
        return linkTypeId;
    }

    @JsonProperty("definition")
    public DiscoveredLinkDefinition getDefinition() {
        return definition;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof DiscoveredLinkType && equalTo((DiscoveredLinkType) other);
    }

    private boolean equalTo(DiscoveredLinkType other) {
        // Two cached, nonzero hashes that differ prove inequality without comparing fields; a zero
        // cache means not yet computed, so the shortcut is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return linkTypeId.equals(other.linkTypeId)
                && definition.equals(other.definition);
    }

    /**
     * Zero means not yet computed. A real hash of zero is recomputed on every call, which costs
     * time but stays correct because the fields never change.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        // The field is read once into a local so a concurrent write between check and return
        // cannot change the result. Racing threads compute the same value, so no locking is
        // needed.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Each field adds to a running total that is multiplied by 31 before the next field,
            // so swapping field values changes the hash. For example, hashes 2 and 3 give
            // (1*31+2)*31+3 = 1026.
            h = h * 31 + linkTypeId.hashCode();
            h = h * 31 + definition.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredLinkType{linkTypeId: " + linkTypeId + ", definition: " + definition + "}";
    }

    /**
     * Goes through the builder, so null arguments fail there with a null-check message before
     * construction runs.
     */
    @SuppressWarnings("checkstyle:redundantmodifier")
    public static DiscoveredLinkType of(
            DiscoveredLinkTypeId linkTypeId,
            DiscoveredLinkDefinition definition) {
        return builder()
                .linkTypeId(linkTypeId)
                .definition(definition)
                .build();
    }

    private static void validateFields(
            DiscoveredLinkTypeId linkTypeId,
            DiscoveredLinkDefinition definition) {
        // The list stays null until a field is missing, so a valid object allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, linkTypeId, "linkTypeId");
        missingFields = addFieldIfMissing(missingFields, definition, "definition");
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
                // Capacity 2 because at most two fields can be missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

        /**
         * Creates a builder for {@link DiscoveredLinkType DiscoveredLinkType}.
         * @return A new builder.
         */
    public static Builder builder() {
        return new Builder();
    }

        /**
         * Builder for {@link DiscoveredLinkType DiscoveredLinkType}.
         */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private DiscoveredLinkTypeId linkTypeId;
        private DiscoveredLinkDefinition definition;
        /**
         * Once set, every setter and build throws, so one builder yields at most one instance and
         * cannot change it afterwards.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DiscoveredLinkType} instance.
         * @param other The instance from which to copy values
         * @return This builder for use in a chained invocation
         */
        public Builder from(DiscoveredLinkType other) {
            checkNotBuilt();
            linkTypeId(other.getLinkTypeId());
            definition(other.getDefinition());
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredLinkType#getLinkTypeId() linkTypeId} attribute.
         * @param linkTypeId The value for linkTypeId 
         * @return This {@code Builder} object
         */
        @JsonSetter("linkTypeId")
        public Builder linkTypeId(@Nonnull DiscoveredLinkTypeId linkTypeId) {
            checkNotBuilt();
            // A null fails here at once; a field never set stays null and is reported as missing
            // only at build.
            this.linkTypeId = Preconditions.checkNotNull(linkTypeId, "linkTypeId cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredLinkType#getDefinition() definition} attribute.
         * @param definition The value for definition 
         * @return This {@code Builder} object
         */
        @JsonSetter("definition")
        public Builder definition(@Nonnull DiscoveredLinkDefinition definition) {
            checkNotBuilt();
            this.definition = Preconditions.checkNotNull(definition, "definition cannot be null");
            return this;
        }

        /**
         * Builds a new {@link DiscoveredLinkType DiscoveredLinkType}.
         * @return An immutable instance of DiscoveredLinkType
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DiscoveredLinkType build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DiscoveredLinkType(linkTypeId, definition);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
