package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value wrapper around a single required adapter, deserialized through its builder.
 */
@JsonDeserialize(builder = CdcStreamingExtractConfig.Builder.class)
public final class CdcStreamingExtractConfig {
    private final CdcStreamingSourceAdapter cdcStreamingSourceAdapter;

    /**
     * Throws SafeIllegalArgumentException listing the field if the adapter is null. The builder's
     * setter already rejects null, so this can only trigger when the builder is built without ever
     * setting it.
     */
    private CdcStreamingExtractConfig(CdcStreamingSourceAdapter cdcStreamingSourceAdapter) {
        validateFields(cdcStreamingSourceAdapter);
        this.cdcStreamingSourceAdapter = cdcStreamingSourceAdapter;
    }

    @JsonProperty("cdcStreamingSourceAdapter")
    public CdcStreamingSourceAdapter getCdcStreamingSourceAdapter() {
        return cdcStreamingSourceAdapter;
    }

    /**
     * This instance is equal to all instances of {@code CdcStreamingExtractConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CdcStreamingExtractConfig
                        && equalTo((CdcStreamingExtractConfig) other);
    }

    /**
     * There is no hash shortcut here. With one field, its own equals is the whole comparison.
     */
    private boolean equalTo(CdcStreamingExtractConfig other) {
        return cdcStreamingSourceAdapter.equals(other.cdcStreamingSourceAdapter);
    }

    /**
     * Computes a hash code from attributes: {@code cdcStreamingSourceAdapter}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // This delegates directly to the adapter, so it equals the adapter's cached hash.
        return cdcStreamingSourceAdapter.hashCode();
    }

    /**
     * Prints the immutable value {@code CdcStreamingExtractConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "CdcStreamingExtractConfig{cdcStreamingSourceAdapter: " + cdcStreamingSourceAdapter + "}";
    }

    /**
     * Construct a new immutable {@code CdcStreamingExtractConfig} instance.
     * @param cdcStreamingSourceAdapter The value for the {@code cdcStreamingSourceAdapter} attribute
     * @return An immutable CdcStreamingExtractConfig instance
     */
    public static CdcStreamingExtractConfig of(CdcStreamingSourceAdapter cdcStreamingSourceAdapter) {
        // Goes through the builder so the null check and validation apply. A null argument fails
        // in the setter with "cdcStreamingSourceAdapter cannot be null".
        return CdcStreamingExtractConfig.builder()
                .cdcStreamingSourceAdapter(cdcStreamingSourceAdapter)
                .build();
    }

    /**
     * Same missing-field reporting as the other value types, here with only one possible entry.
     */
    private static void validateFields(CdcStreamingSourceAdapter cdcStreamingSourceAdapter) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cdcStreamingSourceAdapter, "cdcStreamingSourceAdapter");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                new Arg[] {
                    SafeArg.of("missingFields", missingFields)
                });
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

    /**
     * Creates a builder for {@link CdcStreamingExtractConfig CdcStreamingExtractConfig}.
     * <pre>
     * CdcStreamingExtractConfig.builder()
     *    .cdcStreamingSourceAdapter(com.palantir.magritte.streaming.cdc.api.CdcStreamingSourceAdapter) // required {@link CdcStreamingExtractConfig#getCdcStreamingSourceAdapter() cdcStreamingSourceAdapter}
     *    .build();
     * </pre>
     * @return A new CdcStreamingExtractConfig builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link CdcStreamingExtractConfig CdcStreamingExtractConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance. A builder can only be built once.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once build() sets this flag, all further calls on the builder fail.
         */
        boolean _buildInvoked;
        private CdcStreamingSourceAdapter cdcStreamingSourceAdapter;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcStreamingExtractConfig} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(CdcStreamingExtractConfig instance) {
            checkNotBuilt();
            // This goes through the setter, so it fails if the builder was already built.
            cdcStreamingSourceAdapter(instance.getCdcStreamingSourceAdapter());
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingExtractConfig#getCdcStreamingSourceAdapter() cdcStreamingSourceAdapter} attribute.
         * @param cdcStreamingSourceAdapter The value for cdcStreamingSourceAdapter 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("cdcStreamingSourceAdapter")
        public Builder cdcStreamingSourceAdapter(@Nonnull CdcStreamingSourceAdapter cdcStreamingSourceAdapter) {
            checkNotBuilt();
            this.cdcStreamingSourceAdapter = Preconditions.checkNotNull(cdcStreamingSourceAdapter, "cdcStreamingSourceAdapter cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CdcStreamingExtractConfig CdcStreamingExtractConfig}.
         * @return An immutable instance of CdcStreamingExtractConfig
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcStreamingExtractConfig build() {
            // The built-check comes first, so a second build() throws before any new instance is
            // created.
            checkNotBuilt();
            _buildInvoked = true;
            return new CdcStreamingExtractConfig(cdcStreamingSourceAdapter);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
