package com.palantir.magritte.store.source.api;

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
@JsonDeserialize(builder = SourceDescription.Builder.class)
public final class SourceDescription {
    private final String name;
    private final String description;
    private final Optional<SourceApiName> apiName;
    /**
     * Lazily cached hash, 0 meaning not yet computed.
     */
    private int memoizedHashCode;

    private SourceDescription(String name, String description, Optional<SourceApiName> apiName) {
        validateFields(name, description, apiName);
        this.name = name;
        this.description = description;
        this.apiName = apiName;
    }

    @JsonProperty(value = "name")
    @Unsafe
    public String getName() {
        return name;
    }

    @JsonProperty(value = "description")
    @Unsafe
    public String getDescription() {
        return description;
    }

    @JsonProperty(value = "apiName")
    public Optional<SourceApiName> getApiName() {
        return apiName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceDescription && equalTo((SourceDescription) other));
    }

    private boolean equalTo(SourceDescription other) {
        // Equal values always have equal hashes, so differing cached hashes mean not equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && description.equals(other.description)
                && apiName.equals(other.apiName);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = 1;
            // Hash folds name, description and apiName in that order with multiplier 31.
            h = h * 31 + name.hashCode();
            h = h * 31 + description.hashCode();
            h = h * 31 + apiName.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code SourceDescription} with attribute values.
     */
    @Override
    @Unsafe
    public String toString() {
        return "SourceDescription{"
                + "name: " + name
                + ", description: " + description
                + ", apiName: " + apiName
                + "}";
    }

    /**
     * Creates a {@link SourceDescription} from the given values.
     */
    public static SourceDescription of(
            @Unsafe String name,
            @Unsafe String description,
            SourceApiName apiName) {
        // apiName is wrapped with Optional.of, so passing null throws rather than meaning no API
        // name.
        return builder()
                .name(name)
                .description(description)
                .apiName(Optional.of(apiName))
                .build();
    }

    /**
     * Name and description stay null unless set, so leaving either out makes build throw, listing
     * both if both are missing.
     */
    private static void validateFields(String name, String description, Optional<SourceApiName> apiName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, apiName, "apiName");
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
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link SourceDescription SourceDescription}.
     * @return A new SourceDescription builder
     */
    public static SourceDescription.Builder builder() {
        return new SourceDescription.Builder();
    }

    /**
     * Builds instances of type {@link SourceDescription SourceDescription}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Unsafe String name;
        private @Unsafe String description;
        private Optional<SourceApiName> apiName;
        boolean _buildInvoked;

        private Builder() {
            // apiName defaults to empty and is the only optional field.
            apiName = Optional.empty();
        }

        /**
         * Fill a builder with attribute values from the provided {@code SourceDescription} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param other The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(SourceDescription other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            apiName(other.getApiName());
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull @Unsafe String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when JSON sends null.
         */
        @JsonSetter(value = "apiName", nulls = Nulls.SKIP)
        public Builder apiName(@Nonnull Optional<SourceApiName> apiName) {
            checkNotBuilt();
            this.apiName = Preconditions.checkNotNull(apiName, "apiName cannot be null");
            return this;
        }

        public Builder apiName(@Nonnull SourceApiName apiName) {
            checkNotBuilt();
            this.apiName = Optional.of(Preconditions.checkNotNull(apiName, "apiName cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link SourceDescription SourceDescription}.
         * @return An immutable instance of SourceDescription
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public SourceDescription build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The constructor validates; _buildInvoked is already true, so a failed build cannot
            // be retried on this builder.
            return new SourceDescription(name, description, apiName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
