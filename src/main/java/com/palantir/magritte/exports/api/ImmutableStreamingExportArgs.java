package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.foundry.schemas.api.types.FoundrySchema;
import com.palantir.magritte.config.KerberosConfig;
import com.palantir.magritte.config.data.DataDirectories;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.util.streaming.records.RecordReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "StreamingExportArgs",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableStreamingExportArgs implements StreamingExportArgs {
    private final SecurityConfig securityConfig;
    @Nullable
    private final KerberosConfig kerberosConfig;
    private final DataDirectories dataDirectories;
    private final Metrics metrics;
    private final RecordReader recordReader;
    private final FoundrySchema foundrySchema;

    private ImmutableStreamingExportArgs(
            SecurityConfig securityConfig,
            @Nullable KerberosConfig kerberosConfig,
            DataDirectories dataDirectories,
            Metrics metrics,
            RecordReader recordReader,
            FoundrySchema foundrySchema) {
        this.securityConfig = securityConfig;
        this.kerberosConfig = kerberosConfig;
        this.dataDirectories = dataDirectories;
        this.metrics = metrics;
        this.recordReader = recordReader;
        this.foundrySchema = foundrySchema;
    }

    /**
     * @return The value of the {@code securityConfig} attribute
     */
    @JsonProperty("securityConfig")
    @Override
    public SecurityConfig securityConfig() {
        return securityConfig;
    }

    /**
     * @return The value of the {@code kerberosConfig} attribute
     */
    @JsonProperty("kerberosConfig")
    @Override
    public Optional<KerberosConfig> kerberosConfig() {
        return Optional.ofNullable(kerberosConfig);
    }

    /**
     * @return The value of the {@code dataDirectories} attribute
     */
    @JsonProperty("dataDirectories")
    @Override
    public DataDirectories dataDirectories() {
        return dataDirectories;
    }

    /**
     * @return The value of the {@code metrics} attribute
     */
    @JsonProperty("metrics")
    @Override
    public Metrics metrics() {
        return metrics;
    }

    /**
     * @return The value of the {@code recordReader} attribute
     */
    @JsonProperty("recordReader")
    @Override
    public RecordReader recordReader() {
        return recordReader;
    }

    /**
     * @return The value of the {@code foundrySchema} attribute
     */
    @JsonProperty("foundrySchema")
    @Override
    public FoundrySchema foundrySchema() {
        return foundrySchema;
    }

    /**
     * Copy the current immutable object with a value for {@link StreamingExportArgs#securityConfig() securityConfig}
     * attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for securityConfig
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStreamingExportArgs withSecurityConfig(SecurityConfig value) {
        if (this.securityConfig == value) {
            return this;
        }
        SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
        return new ImmutableStreamingExportArgs(
                newValue,
                this.kerberosConfig,
                this.dataDirectories,
                this.metrics,
                this.recordReader,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with a present value for {@link StreamingExportArgs#kerberosConfig()
     * kerberosConfig} attribute.
     *
     * @param value A new value for kerberosConfig
     * @return A modified copy of {@code this} object
     */
    public final ImmutableStreamingExportArgs withKerberosConfig(KerberosConfig value) {
        KerberosConfig newValue = Objects.requireNonNull(value, "kerberosConfig");
        if (this.kerberosConfig == newValue) {
            return this;
        }
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                newValue,
                this.dataDirectories,
                this.metrics,
                this.recordReader,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with an optional value for {@link StreamingExportArgs#kerberosConfig()
     * kerberosConfig} attribute.
     * A reference check is used on the inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for kerberosConfig
     * @return A modified copy of {@code this} object
     */
    public final ImmutableStreamingExportArgs withKerberosConfig(Optional<? extends KerberosConfig> optional) {
        KerberosConfig value = optional.orElse(null);
        if (this.kerberosConfig == value) {
            return this;
        }
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                value,
                this.dataDirectories,
                this.metrics,
                this.recordReader,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with a value for {@link StreamingExportArgs#dataDirectories()
     * dataDirectories} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for dataDirectories
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStreamingExportArgs withDataDirectories(DataDirectories value) {
        if (this.dataDirectories == value) {
            return this;
        }
        DataDirectories newValue = Objects.requireNonNull(value, "dataDirectories");
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                this.kerberosConfig,
                newValue,
                this.metrics,
                this.recordReader,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with a value for {@link StreamingExportArgs#metrics() metrics} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for metrics
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStreamingExportArgs withMetrics(Metrics value) {
        if (this.metrics == value) {
            return this;
        }
        Metrics newValue = Objects.requireNonNull(value, "metrics");
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                this.kerberosConfig,
                this.dataDirectories,
                newValue,
                this.recordReader,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with a value for {@link StreamingExportArgs#recordReader() recordReader}
     * attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for recordReader
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStreamingExportArgs withRecordReader(RecordReader value) {
        if (this.recordReader == value) {
            return this;
        }
        RecordReader newValue = Objects.requireNonNull(value, "recordReader");
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                this.kerberosConfig,
                this.dataDirectories,
                this.metrics,
                newValue,
                this.foundrySchema);
    }

    /**
     * Copy the current immutable object with a value for {@link StreamingExportArgs#foundrySchema() foundrySchema}
     * attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for foundrySchema
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStreamingExportArgs withFoundrySchema(FoundrySchema value) {
        if (this.foundrySchema == value) {
            return this;
        }
        FoundrySchema newValue = Objects.requireNonNull(value, "foundrySchema");
        return new ImmutableStreamingExportArgs(
                this.securityConfig,
                this.kerberosConfig,
                this.dataDirectories,
                this.metrics,
                this.recordReader,
                newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableStreamingExportArgs} that have equal attribute
     * values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableStreamingExportArgs
                && equalTo(0, (ImmutableStreamingExportArgs) another);
    }

    private boolean equalTo(int synthetic, ImmutableStreamingExportArgs another) {
        return securityConfig.equals(another.securityConfig)
                && Objects.equals(kerberosConfig, another.kerberosConfig)
                && dataDirectories.equals(another.dataDirectories)
                && metrics.equals(another.metrics)
                && recordReader.equals(another.recordReader)
                && foundrySchema.equals(another.foundrySchema);
    }

    /**
     * Computes a hash code from attributes: {@code securityConfig}, {@code kerberosConfig}, {@code dataDirectories},
     * {@code metrics}, {@code recordReader}, {@code foundrySchema}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + securityConfig.hashCode();
        h += (h << 5) + Objects.hashCode(kerberosConfig);
        h += (h << 5) + dataDirectories.hashCode();
        h += (h << 5) + metrics.hashCode();
        h += (h << 5) + recordReader.hashCode();
        h += (h << 5) + foundrySchema.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code StreamingExportArgs} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("StreamingExportArgs")
                .omitNullValues()
                .add("securityConfig", securityConfig)
                .add("kerberosConfig", kerberosConfig)
                .add("dataDirectories", dataDirectories)
                .add("metrics", metrics)
                .add("recordReader", recordReader)
                .add("foundrySchema", foundrySchema)
                .toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "StreamingExportArgs", generator = "Immutables")
    static final class Json implements StreamingExportArgs {
        @Nullable
        SecurityConfig securityConfig;
        @Nullable
        Optional<KerberosConfig> kerberosConfig = Optional.empty();
        @Nullable
        DataDirectories dataDirectories;
        @Nullable
        Metrics metrics;
        @Nullable
        RecordReader recordReader;
        @Nullable
        FoundrySchema foundrySchema;

        @JsonProperty("securityConfig")
        public void setSecurityConfig(SecurityConfig securityConfig) {
            this.securityConfig = securityConfig;
        }

        @JsonProperty("kerberosConfig")
        public void setKerberosConfig(Optional<KerberosConfig> kerberosConfig) {
            this.kerberosConfig = kerberosConfig;
        }

        @JsonProperty("dataDirectories")
        public void setDataDirectories(DataDirectories dataDirectories) {
            this.dataDirectories = dataDirectories;
        }

        @JsonProperty("metrics")
        public void setMetrics(Metrics metrics) {
            this.metrics = metrics;
        }

        @JsonProperty("recordReader")
        public void setRecordReader(RecordReader recordReader) {
            this.recordReader = recordReader;
        }

        @JsonProperty("foundrySchema")
        public void setFoundrySchema(FoundrySchema foundrySchema) {
            this.foundrySchema = foundrySchema;
        }

        @Override
        public SecurityConfig securityConfig() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<KerberosConfig> kerberosConfig() {
            throw new UnsupportedOperationException();
        }

        @Override
        public DataDirectories dataDirectories() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Metrics metrics() {
            throw new UnsupportedOperationException();
        }

        @Override
        public RecordReader recordReader() {
            throw new UnsupportedOperationException();
        }

        @Override
        public FoundrySchema foundrySchema() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableStreamingExportArgs fromJson(Json json) {
        ImmutableStreamingExportArgs.Builder builder = ImmutableStreamingExportArgs.builder();
        if (json.securityConfig != null) {
            builder.securityConfig(json.securityConfig);
        }
        if (json.kerberosConfig != null) {
            builder.kerberosConfig(json.kerberosConfig);
        }
        if (json.dataDirectories != null) {
            builder.dataDirectories(json.dataDirectories);
        }
        if (json.metrics != null) {
            builder.metrics(json.metrics);
        }
        if (json.recordReader != null) {
            builder.recordReader(json.recordReader);
        }
        if (json.foundrySchema != null) {
            builder.foundrySchema(json.foundrySchema);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link StreamingExportArgs} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable StreamingExportArgs instance
     */
    public static ImmutableStreamingExportArgs copyOf(StreamingExportArgs instance) {
        if (instance instanceof ImmutableStreamingExportArgs) {
            return (ImmutableStreamingExportArgs) instance;
        }
        return ImmutableStreamingExportArgs.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableStreamingExportArgs ImmutableStreamingExportArgs}.
     * <pre>
     * ImmutableStreamingExportArgs.builder()
     *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // required {@link StreamingExportArgs#securityConfig() securityConfig}
     *    .kerberosConfig(com.palantir.magritte.config.KerberosConfig) // optional {@link StreamingExportArgs#kerberosConfig() kerberosConfig}
     *    .dataDirectories(com.palantir.magritte.config.data.DataDirectories) // required {@link StreamingExportArgs#dataDirectories() dataDirectories}
     *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link StreamingExportArgs#metrics() metrics}
     *    .recordReader(com.palantir.magritte.util.streaming.records.RecordReader) // required {@link StreamingExportArgs#recordReader() recordReader}
     *    .foundrySchema(com.palantir.foundry.schemas.api.types.FoundrySchema) // required {@link StreamingExportArgs#foundrySchema() foundrySchema}
     *    .build();
     * </pre>
     * @return A new ImmutableStreamingExportArgs builder
     */
    public static ImmutableStreamingExportArgs.Builder builder() {
        return new ImmutableStreamingExportArgs.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableStreamingExportArgs ImmutableStreamingExportArgs}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "StreamingExportArgs", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_SECURITY_CONFIG = 0x1L;
        private static final long INIT_BIT_DATA_DIRECTORIES = 0x2L;
        private static final long INIT_BIT_METRICS = 0x4L;
        private static final long INIT_BIT_RECORD_READER = 0x8L;
        private static final long INIT_BIT_FOUNDRY_SCHEMA = 0x10L;
        private long initBits = 0x1f;

        @Nullable
        private SecurityConfig securityConfig;
        @Nullable
        private KerberosConfig kerberosConfig;
        @Nullable
        private DataDirectories dataDirectories;
        @Nullable
        private Metrics metrics;
        @Nullable
        private RecordReader recordReader;
        @Nullable
        private FoundrySchema foundrySchema;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code StreamingExportArgs} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(StreamingExportArgs instance) {
            Objects.requireNonNull(instance, "instance");
            securityConfig(instance.securityConfig());
            Optional<KerberosConfig> kerberosConfigOptional = instance.kerberosConfig();
            if (kerberosConfigOptional.isPresent()) {
                kerberosConfig(kerberosConfigOptional);
            }
            dataDirectories(instance.dataDirectories());
            metrics(instance.metrics());
            recordReader(instance.recordReader());
            foundrySchema(instance.foundrySchema());
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExportArgs#securityConfig() securityConfig} attribute.
         * @param securityConfig The value for securityConfig
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("securityConfig")
        @CanIgnoreReturnValue
        public final Builder securityConfig(SecurityConfig securityConfig) {
            this.securityConfig = Objects.requireNonNull(securityConfig, "securityConfig");
            initBits &= ~INIT_BIT_SECURITY_CONFIG;
            return this;
        }

        /**
         * Initializes the optional value {@link StreamingExportArgs#kerberosConfig() kerberosConfig} to kerberosConfig.
         * @param kerberosConfig The value for kerberosConfig
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder kerberosConfig(KerberosConfig kerberosConfig) {

            this.kerberosConfig = Objects.requireNonNull(kerberosConfig, "kerberosConfig");

            return this;
        }

        /**
         * Initializes the optional value {@link StreamingExportArgs#kerberosConfig() kerberosConfig} to kerberosConfig.
         * An absent value clears any previously set kerberosConfig.
         * @param kerberosConfig The value for kerberosConfig
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("kerberosConfig")
        @CanIgnoreReturnValue
        public final Builder kerberosConfig(Optional<? extends KerberosConfig> kerberosConfig) {
            this.kerberosConfig = kerberosConfig.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExportArgs#dataDirectories() dataDirectories} attribute.
         * @param dataDirectories The value for dataDirectories
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("dataDirectories")
        @CanIgnoreReturnValue
        public final Builder dataDirectories(DataDirectories dataDirectories) {
            this.dataDirectories = Objects.requireNonNull(dataDirectories, "dataDirectories");
            initBits &= ~INIT_BIT_DATA_DIRECTORIES;
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExportArgs#metrics() metrics} attribute.
         * @param metrics The value for metrics
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("metrics")
        @CanIgnoreReturnValue
        public final Builder metrics(Metrics metrics) {
            this.metrics = Objects.requireNonNull(metrics, "metrics");
            initBits &= ~INIT_BIT_METRICS;
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExportArgs#recordReader() recordReader} attribute.
         * @param recordReader The value for recordReader
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("recordReader")
        @CanIgnoreReturnValue
        public final Builder recordReader(RecordReader recordReader) {
            this.recordReader = Objects.requireNonNull(recordReader, "recordReader");
            initBits &= ~INIT_BIT_RECORD_READER;
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExportArgs#foundrySchema() foundrySchema} attribute.
         * @param foundrySchema The value for foundrySchema
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("foundrySchema")
        @CanIgnoreReturnValue
        public final Builder foundrySchema(FoundrySchema foundrySchema) {
            this.foundrySchema = Objects.requireNonNull(foundrySchema, "foundrySchema");
            initBits &= ~INIT_BIT_FOUNDRY_SCHEMA;
            return this;
        }

        /**
         * Builds a new {@link ImmutableStreamingExportArgs ImmutableStreamingExportArgs}.
         * @return An immutable instance of StreamingExportArgs
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableStreamingExportArgs build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableStreamingExportArgs(
                    securityConfig,
                    kerberosConfig,
                    dataDirectories,
                    metrics,
                    recordReader,
                    foundrySchema);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_SECURITY_CONFIG) != 0) {
                attributes.add("securityConfig");
            }
            if ((initBits & INIT_BIT_DATA_DIRECTORIES) != 0) {
                attributes.add("dataDirectories");
            }
            if ((initBits & INIT_BIT_METRICS) != 0) {
                attributes.add("metrics");
            }
            if ((initBits & INIT_BIT_RECORD_READER) != 0) {
                attributes.add("recordReader");
            }
            if ((initBits & INIT_BIT_FOUNDRY_SCHEMA) != 0) {
                attributes.add("foundrySchema");
            }
            return "Cannot build StreamingExportArgs, some of required attributes are not set " + attributes;
        }
    }
}
