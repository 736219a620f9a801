package com.palantir.magritte.transforms.api;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.coordinator.api.foundry.files.cache.CoordinatorCacheConfiguration;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MagritteTransformsParameters}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMagritteTransformsParameters.builder()}.
 */
@Generated(from = "MagritteTransformsParameters", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMagritteTransformsParameters extends MagritteTransformsParameters {
    private final TransformsExtract transformsExtract;
    private final ResourceIdentifier datasetId;
    private final CoordinatorCacheConfiguration cacheConfiguration;
    private final TransformsUploadConfiguration uploadConfiguration;
    private final ImmutableMap<String, String> enabledFeatures;
    private final ImmutableSet<String> connectProxyEnabledSourceTypes;

    private ImmutableMagritteTransformsParameters(
            TransformsExtract transformsExtract,
            ResourceIdentifier datasetId,
            CoordinatorCacheConfiguration cacheConfiguration,
            TransformsUploadConfiguration uploadConfiguration,
            ImmutableMap<String, String> enabledFeatures,
            ImmutableSet<String> connectProxyEnabledSourceTypes) {
        this.transformsExtract = transformsExtract;
        this.datasetId = datasetId;
        this.cacheConfiguration = cacheConfiguration;
        this.uploadConfiguration = uploadConfiguration;
        this.enabledFeatures = enabledFeatures;
        this.connectProxyEnabledSourceTypes = connectProxyEnabledSourceTypes;
    }

    /**
     * @return The value of the {@code transformsExtract} attribute
     */
    @Override
    public TransformsExtract transformsExtract() {
        return transformsExtract;
    }

    /**
     * @return The value of the {@code datasetId} attribute
     */
    @Override
    public ResourceIdentifier datasetId() {
        return datasetId;
    }

    /**
     * @return The value of the {@code cacheConfiguration} attribute
     */
    @Override
    public CoordinatorCacheConfiguration cacheConfiguration() {
        return cacheConfiguration;
    }

    /**
     * @return The value of the {@code uploadConfiguration} attribute
     */
    @Override
    public TransformsUploadConfiguration uploadConfiguration() {
        return uploadConfiguration;
    }

    /**
     * @return The value of the {@code enabledFeatures} attribute
     */
    @Override
    public ImmutableMap<String, String> enabledFeatures() {
        return enabledFeatures;
    }

    /**
     * @return The value of the {@code connectProxyEnabledSourceTypes} attribute
     */
    @Override
    public ImmutableSet<String> connectProxyEnabledSourceTypes() {
        return connectProxyEnabledSourceTypes;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteTransformsParameters#transformsExtract() transformsExtract} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for transformsExtract
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withTransformsExtract(TransformsExtract value) {
        if (this.transformsExtract == value) return this;
        TransformsExtract newValue = Objects.requireNonNull(value, "transformsExtract");
        return new ImmutableMagritteTransformsParameters(newValue, this.datasetId, this.cacheConfiguration, this.uploadConfiguration, this.enabledFeatures, this.connectProxyEnabledSourceTypes);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteTransformsParameters#datasetId() datasetId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for datasetId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withDatasetId(ResourceIdentifier value) {
        if (this.datasetId == value) return this;
        ResourceIdentifier newValue = Objects.requireNonNull(value, "datasetId");
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, newValue, this.cacheConfiguration, this.uploadConfiguration, this.enabledFeatures, this.connectProxyEnabledSourceTypes);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteTransformsParameters#cacheConfiguration() cacheConfiguration} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for cacheConfiguration
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withCacheConfiguration(CoordinatorCacheConfiguration value) {
        if (this.cacheConfiguration == value) return this;
        CoordinatorCacheConfiguration newValue = Objects.requireNonNull(value, "cacheConfiguration");
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, this.datasetId, newValue, this.uploadConfiguration, this.enabledFeatures, this.connectProxyEnabledSourceTypes);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteTransformsParameters#uploadConfiguration() uploadConfiguration} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for uploadConfiguration
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withUploadConfiguration(TransformsUploadConfiguration value) {
        if (this.uploadConfiguration == value) return this;
        TransformsUploadConfiguration newValue = Objects.requireNonNull(value, "uploadConfiguration");
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, this.datasetId, this.cacheConfiguration, newValue, this.enabledFeatures, this.connectProxyEnabledSourceTypes);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the enabledFeatures map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withEnabledFeatures(Map<String, ? extends String> entries) {
        if (this.enabledFeatures == entries) return this;
        ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, this.datasetId, this.cacheConfiguration, this.uploadConfiguration, newValue, this.connectProxyEnabledSourceTypes);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes}.
     * @param elements The connectProxyEnabledSourceTypes elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withConnectProxyEnabledSourceTypes(String... elements) {
        ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, this.datasetId, this.cacheConfiguration, this.uploadConfiguration, this.enabledFeatures, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace all existing values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of connectProxyEnabledSourceTypes elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagritteTransformsParameters withConnectProxyEnabledSourceTypes(Iterable<String> elements) {
        if (this.connectProxyEnabledSourceTypes == elements) return this;
        ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
        return new ImmutableMagritteTransformsParameters(this.transformsExtract, this.datasetId, this.cacheConfiguration, this.uploadConfiguration, this.enabledFeatures, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableMagritteTransformsParameters} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableMagritteTransformsParameters
                && equalTo(0, (ImmutableMagritteTransformsParameters) another);
    }

    private boolean equalTo(int synthetic, ImmutableMagritteTransformsParameters another) {
        return transformsExtract.equals(another.transformsExtract)
                && datasetId.equals(another.datasetId)
                && cacheConfiguration.equals(another.cacheConfiguration)
                && uploadConfiguration.equals(another.uploadConfiguration)
                && enabledFeatures.equals(another.enabledFeatures)
                && connectProxyEnabledSourceTypes.equals(another.connectProxyEnabledSourceTypes);
    }

    /**
     * Computes a hash code from attributes: {@code transformsExtract}, {@code datasetId}, {@code cacheConfiguration}, {@code uploadConfiguration}, {@code enabledFeatures}, {@code connectProxyEnabledSourceTypes}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + transformsExtract.hashCode();
        h += (h << 5) + datasetId.hashCode();
        h += (h << 5) + cacheConfiguration.hashCode();
        h += (h << 5) + uploadConfiguration.hashCode();
        h += (h << 5) + enabledFeatures.hashCode();
        h += (h << 5) + connectProxyEnabledSourceTypes.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code MagritteTransformsParameters} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("MagritteTransformsParameters")
            .omitNullValues()
                .add("transformsExtract", transformsExtract)
                .add("datasetId", datasetId)
                .add("cacheConfiguration", cacheConfiguration)
                .add("uploadConfiguration", uploadConfiguration)
                .add("enabledFeatures", enabledFeatures)
                .add("connectProxyEnabledSourceTypes", connectProxyEnabledSourceTypes)
            .toString();
    }

    private static final long TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT = 0x1L;
    private transient volatile long lazyInitBitmap;

    private transient Map<String, Object> toTransformsParameters;

    /** {@inheritDoc} */
    @Override
    public Map<String, Object> toTransformsParameters() {
        if ((lazyInitBitmap & TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT) == 0) {
            synchronized (this) {
                if ((lazyInitBitmap & TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT) == 0) {
                    this.toTransformsParameters = Objects.requireNonNull(super.toTransformsParameters(), "toTransformsParameters");
                    lazyInitBitmap |= TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT;
                }
            }
        }
        return toTransformsParameters;
    }

    /**
     * Creates an immutable copy of a {@link MagritteTransformsParameters} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable MagritteTransformsParameters instance
     */
    public static ImmutableMagritteTransformsParameters copyOf(MagritteTransformsParameters instance) {
        if (instance instanceof ImmutableMagritteTransformsParameters) {
            return (ImmutableMagritteTransformsParameters) instance;
        }
        return ImmutableMagritteTransformsParameters.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableMagritteTransformsParameters MagritteTransformsParameters}.
     * <pre>
     * ImmutableMagritteTransformsParameters.builder()
     *    .transformsExtract(com.palantir.magritte.transforms.api.TransformsExtract) // required {@link MagritteTransformsParameters#transformsExtract() transformsExtract}
     *    .datasetId(com.palantir.ri.ResourceIdentifier) // required {@link MagritteTransformsParameters#datasetId() datasetId}
     *    .cacheConfiguration(com.palantir.magritte.coordinator.api.foundry.files.cache.CoordinatorCacheConfiguration) // required {@link MagritteTransformsParameters#cacheConfiguration() cacheConfiguration}
     *    .uploadConfiguration(com.palantir.magritte.transforms.api.TransformsUploadConfiguration) // required {@link MagritteTransformsParameters#uploadConfiguration() uploadConfiguration}
     *    .putEnabledFeatures|putAllEnabledFeatures(String =&gt; String) // {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures} mappings
     *    .addConnectProxyEnabledSourceTypes|addAllConnectProxyEnabledSourceTypes(String) // {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes} elements
     *    .build();
     * </pre>
     * @return A new ImmutableMagritteTransformsParameters builder
     */
    public static ImmutableMagritteTransformsParameters.Builder builder() {
        return new ImmutableMagritteTransformsParameters.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableMagritteTransformsParameters ImmutableMagritteTransformsParameters}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "MagritteTransformsParameters", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_TRANSFORMS_EXTRACT = 0x1L;
        private static final long INIT_BIT_DATASET_ID = 0x2L;
        private static final long INIT_BIT_CACHE_CONFIGURATION = 0x4L;
        private static final long INIT_BIT_UPLOAD_CONFIGURATION = 0x8L;
        private long initBits = 0xfL;

        private @Nullable TransformsExtract transformsExtract;
        private @Nullable ResourceIdentifier datasetId;
        private @Nullable CoordinatorCacheConfiguration cacheConfiguration;
        private @Nullable TransformsUploadConfiguration uploadConfiguration;
        private ImmutableMap.Builder<String, String> enabledFeatures = ImmutableMap.builder();
        private ImmutableSet.Builder<String> connectProxyEnabledSourceTypes = ImmutableSet.builder();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code MagritteTransformsParameters} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(MagritteTransformsParameters instance) {
            Objects.requireNonNull(instance, "instance");
            transformsExtract(instance.transformsExtract());
            datasetId(instance.datasetId());
            cacheConfiguration(instance.cacheConfiguration());
            uploadConfiguration(instance.uploadConfiguration());
            putAllEnabledFeatures(instance.enabledFeatures());
            addAllConnectProxyEnabledSourceTypes(instance.connectProxyEnabledSourceTypes());
            return this;
        }

        /**
         * Initializes the value for the {@link MagritteTransformsParameters#transformsExtract() transformsExtract} attribute.
         * @param transformsExtract The value for transformsExtract 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder transformsExtract(TransformsExtract transformsExtract) {
            this.transformsExtract = Objects.requireNonNull(transformsExtract, "transformsExtract");
            initBits &= ~INIT_BIT_TRANSFORMS_EXTRACT;
            return this;
        }

        /**
         * Initializes the value for the {@link MagritteTransformsParameters#datasetId() datasetId} attribute.
         * @param datasetId The value for datasetId 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder datasetId(ResourceIdentifier datasetId) {
            this.datasetId = Objects.requireNonNull(datasetId, "datasetId");
            initBits &= ~INIT_BIT_DATASET_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link MagritteTransformsParameters#cacheConfiguration() cacheConfiguration} attribute.
         * @param cacheConfiguration The value for cacheConfiguration 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder cacheConfiguration(CoordinatorCacheConfiguration cacheConfiguration) {
            this.cacheConfiguration = Objects.requireNonNull(cacheConfiguration, "cacheConfiguration");
            initBits &= ~INIT_BIT_CACHE_CONFIGURATION;
            return this;
        }

        /**
         * Initializes the value for the {@link MagritteTransformsParameters#uploadConfiguration() uploadConfiguration} attribute.
         * @param uploadConfiguration The value for uploadConfiguration 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder uploadConfiguration(TransformsUploadConfiguration uploadConfiguration) {
            this.uploadConfiguration = Objects.requireNonNull(uploadConfiguration, "uploadConfiguration");
            initBits &= ~INIT_BIT_UPLOAD_CONFIGURATION;
            return this;
        }

        /**
         * Put one entry to the {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures} map.
         * @param key The key in the enabledFeatures map
         * @param value The associated value in the enabledFeatures map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder putEnabledFeatures(String key, String value) {
            this.enabledFeatures.put(key, value);
            return this;
        }

        /**
         * Put one entry to the {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures} map.
         * @param entry A key-value pair
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder putEnabledFeatures(Map.Entry<String, ? extends String> entry) {
            this.enabledFeatures.put(entry);
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures} map. Nulls are not permitted
         * @param entries The entries that will be used to replace the content of the enabledFeatures map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder enabledFeatures(Map<String, ? extends String> entries) {
            this.enabledFeatures = ImmutableMap.builder();
            return putAllEnabledFeatures(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link MagritteTransformsParameters#enabledFeatures() enabledFeatures} map. Nulls are not permitted
         * @param entries The entries that will be added to the enabledFeatures map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder putAllEnabledFeatures(Map<String, ? extends String> entries) {
            this.enabledFeatures.putAll(entries);
            return this;
        }

        /**
         * Adds one element to {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes} set.
         * @param element A connectProxyEnabledSourceTypes element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addConnectProxyEnabledSourceTypes(String element) {
            this.connectProxyEnabledSourceTypes.add(element);
            return this;
        }

        /**
         * Adds elements to {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes} set.
         * @param elements An array of connectProxyEnabledSourceTypes elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addConnectProxyEnabledSourceTypes(String... elements) {
            this.connectProxyEnabledSourceTypes.add(elements);
            return this;
        }

        /**
         * Sets or replaces all elements for {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes} set.
         * @param elements An iterable of connectProxyEnabledSourceTypes elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder connectProxyEnabledSourceTypes(Iterable<String> elements) {
            this.connectProxyEnabledSourceTypes = ImmutableSet.builder();
            return addAllConnectProxyEnabledSourceTypes(elements);
        }

        /**
         * Adds elements to {@link MagritteTransformsParameters#connectProxyEnabledSourceTypes() connectProxyEnabledSourceTypes} set.
         * @param elements An iterable of connectProxyEnabledSourceTypes elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllConnectProxyEnabledSourceTypes(Iterable<String> elements) {
            this.connectProxyEnabledSourceTypes.addAll(elements);
            return this;
        }

        /**
         * Builds a new {@link ImmutableMagritteTransformsParameters ImmutableMagritteTransformsParameters}.
         * @return An immutable instance of MagritteTransformsParameters
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableMagritteTransformsParameters build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableMagritteTransformsParameters(transformsExtract, datasetId, cacheConfiguration, uploadConfiguration, enabledFeatures.build(), connectProxyEnabledSourceTypes.build());
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TRANSFORMS_EXTRACT) != 0) attributes.add("transformsExtract");
            if ((initBits & INIT_BIT_DATASET_ID) != 0) attributes.add("datasetId");
            if ((initBits & INIT_BIT_CACHE_CONFIGURATION) != 0) attributes.add("cacheConfiguration");
            if ((initBits & INIT_BIT_UPLOAD_CONFIGURATION) != 0) attributes.add("uploadConfiguration");
            return "Cannot build MagritteTransformsParameters, some of required attributes are not set " + attributes;
        }
    }
}
