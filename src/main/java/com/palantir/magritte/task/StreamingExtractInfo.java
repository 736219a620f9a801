/*
 * Carries a single required ResourceIdentifier, read and written as the JSON property "id", in an
 * immutable value whose accessor and toString are marked @Safe for logging. Builder is the only
 * route to an instance: of(), direct builder use and Jackson deserialization all finish in
 * build(). The private constructor then checks that id was set. After build() the builder refuses
 * further use. equals and hashCode compare and hash only the id.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = StreamingExtractInfo.Builder.class)
public final class StreamingExtractInfo {

    private final ResourceIdentifier id;

    /**
     * Reached only from Builder.build(). validateFields throws SafeIllegalArgumentException with
     * missingFields ["id"] when the builder never received an id, for example from JSON with no
     * "id" property.
     */
    private StreamingExtractInfo(ResourceIdentifier id) {
        validateFields(id);
        this.id = id;
    }

    @JsonProperty("id")
    @Safe
    public ResourceIdentifier getId() {
        return id;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof StreamingExtractInfo && equalTo((StreamingExtractInfo) other));
    }

    private boolean equalTo(StreamingExtractInfo other) {
        return id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractInfo{id: " + id + "}";
    }

    public static StreamingExtractInfo of(@Safe ResourceIdentifier id) {
        return builder().id(id).build();
    }

    /**
     * Builds the list through addFieldIfMissing, which leaves it null while every field is
     * present, so a null result here means the object is complete.
     */
    private static void validateFields(ResourceIdentifier id) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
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
                missingFields = new ArrayList<>(1);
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

        boolean _buildInvoked;
        @Safe
        private ResourceIdentifier id;

        private Builder() {}

        /**
         * Routes through id() so that the same null check and spent-builder check apply as for a
         * direct call.
         */
        public Builder from(StreamingExtractInfo other) {
            checkNotBuilt();
            id(other.getId());
            return this;
        }

        @JsonSetter("id")
        public Builder id(@Nonnull @Safe ResourceIdentifier id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        @CheckReturnValue
        public StreamingExtractInfo build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new StreamingExtractInfo(id);
        }

        /**
         * Shared guard for every method that mutates or builds; it throws once _buildInvoked is
         * true.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
