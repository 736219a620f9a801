package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.Connection;
import com.palantir.magritte.store.source.v2.api.ConnectionId;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(
        from = "SourceConfig",
        generator = "Immutables")
@Immutable
public final class ImmutableSourceConfig implements SourceConfig {
    private final JsonNode source;
    private final ImmutableMap<ConnectionId, Connection> connections;
    private final ImmutableMap<SecretApiName, SecretValueOrPlaceholder> additionalSecrets;
    private final ImmutableMap<Filename, FileContents> resources;
    private transient volatile long lazyInitBitmap;
    private static final long TYPE_LAZY_INIT_BIT = 0x1L;
    private transient String type;

    private ImmutableSourceConfig(
            JsonNode source,
            ImmutableMap<ConnectionId, Connection> connections,
            ImmutableMap<SecretApiName, SecretValueOrPlaceholder> additionalSecrets,
            ImmutableMap<Filename, FileContents> resources) {
        this.source = source;
        this.connections = connections;
        this.additionalSecrets = additionalSecrets;
        this.resources = resources;
    }

    /**
     * @return The value of the {@code source} attribute
     */
    @Override
    @JsonProperty("source")
    public JsonNode source() {
        return source;
    }

    /**
     * @return The value of the {@code connections} attribute
     */
    @Override
    @JsonProperty("connections")
    public ImmutableMap<ConnectionId, Connection> connections() {
        return connections;
    }

    /**
     * @return The value of the {@code additionalSecrets} attribute
     */
    @Override
    @JsonProperty("additionalSecrets")
    public ImmutableMap<SecretApiName, SecretValueOrPlaceholder> additionalSecrets() {
        return additionalSecrets;
    }

    /**
     * @return The value of the {@code resources} attribute
     */
    @Override
    @JsonProperty("resources")
    public ImmutableMap<Filename, FileContents> resources() {
        return resources;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SourceConfig#source() source}
     * attribute.
     * @param value A new value for source
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSourceConfig withSource(JsonNode value) {
        if (this.source == value) return this;
        final JsonNode newValue = Objects.requireNonNull(value, "source");
        return new ImmutableSourceConfig(
                newValue,
                this.connections,
                this.additionalSecrets,
                this.resources);
    }

    /**
     * Copy the current immutable object by replacing the {@link SourceConfig#connections() connections} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying if the provided map is the same map instance.
     * @param entries The entries to be added to the connections map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSourceConfig withConnections(Map<? extends ConnectionId, ? extends Connection> entries) {
        if (this.connections == entries) return this;
        ImmutableMap<ConnectionId, Connection> newValue = ImmutableMap.copyOf(entries);
        return new ImmutableSourceConfig(this.source, newValue, this.additionalSecrets, this.resources);
    }

    /**
     * Copy the current immutable object by replacing the {@link SourceConfig#additionalSecrets() additionalSecrets} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying if the provided map is the same map instance.
     * @param entries The entries to be added to the additionalSecrets map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSourceConfig withAdditionalSecrets(Map<? extends SecretApiName, ? extends SecretValueOrPlaceholder> entries) {
        if (this.additionalSecrets == entries) return this;
        ImmutableMap<SecretApiName, SecretValueOrPlaceholder> newValue = ImmutableMap.copyOf(entries);
        return new ImmutableSourceConfig(this.source, this.connections, newValue, this.resources);
    }

    /**
     * Copy the current immutable object by replacing the {@link SourceConfig#resources() resources} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying if the provided map is the same map instance.
     * @param entries The entries to be added to the resources map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSourceConfig withResources(Map<? extends Filename, ? extends FileContents> entries) {
        if (this.resources == entries) return this;
        ImmutableMap<Filename, FileContents> newValue = ImmutableMap.copyOf(entries);
        return new ImmutableSourceConfig(this.source, this.connections, this.additionalSecrets, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSourceConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSourceConfig && equalTo(0, (ImmutableSourceConfig) another);
    }

    private boolean equalTo(int synthetic, ImmutableSourceConfig another) {
        return source.equals(another.source)
                && connections.equals(another.connections)
                && additionalSecrets.equals(another.additionalSecrets)
                && resources.equals(another.resources);
    }

    /**
     * Computes a hash code from attributes: {@code source}, {@code connections}, {@code additionalSecrets}, {@code resources}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + source.hashCode();
        h += (h << 5) + connections.hashCode();
        h += (h << 5) + additionalSecrets.hashCode();
        h += (h << 5) + resources.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SourceConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("SourceConfig")
                .omitNullValues()
                .add("source", source)
                .add("connections", connections)
                .add("additionalSecrets", additionalSecrets)
                .add("resources", resources)
                .toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @org.immutables.value.Generated(from = "SourceConfig", generator = "Immutables")
    static final class Json implements SourceConfig {
        @Nullable JsonNode source;
        @Nullable Map<ConnectionId, Connection> connections = ImmutableMap.of();
        @Nullable Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets = ImmutableMap.of();
        @Nullable Map<Filename, FileContents> resources = ImmutableMap.of();
        @JsonProperty("source")
        public void setSource(JsonNode source) {
            this.source = source;
        }
        @JsonProperty("connections")
        public void setConnections(Map<ConnectionId, Connection> connections) {
            this.connections = connections;
        }
        @JsonProperty("additionalSecrets")
        public void setAdditionalSecrets(Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets) {
            this.additionalSecrets = additionalSecrets;
        }
        @JsonProperty("resources")
        public void setResources(Map<Filename, FileContents> resources) {
            this.resources = resources;
        }
        @Override
        public JsonNode source() { throw new UnsupportedOperationException(); }
        @Override
        public Map<ConnectionId, Connection> connections() { throw new UnsupportedOperationException(); }
        @Override
        public Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets() { throw new UnsupportedOperationException(); }
        @Override
        public Map<Filename, FileContents> resources() { throw new UnsupportedOperationException(); }
        @Override
        public String type() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableSourceConfig fromJson(Json json) {
        SourceConfig.Builder builder = new SourceConfig.Builder();
        if (json.source != null) {
            builder.source(json.source);
        }
        if (json.connections != null) {
            builder.putAllConnections(json.connections);
        }
        if (json.additionalSecrets != null) {
            builder.putAllAdditionalSecrets(json.additionalSecrets);
        }
        if (json.resources != null) {
            builder.putAllResources(json.resources);
        }
        return builder.build();
    }

    @Override
    public String type() {
        if ((lazyInitBitmap & TYPE_LAZY_INIT_BIT) == 0) {
            synchronized (this) {
                if ((lazyInitBitmap & TYPE_LAZY_INIT_BIT) == 0) {
                    this.type = Objects.requireNonNull(SourceConfig.super.type(), "type");
                    lazyInitBitmap |= TYPE_LAZY_INIT_BIT;
                }
            }
        }
        return type;
    }

    /**
     * Creates an immutable copy of a {@link SourceConfig} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SourceConfig instance
     */
    public static ImmutableSourceConfig copyOf(SourceConfig instance) {
        if (instance instanceof ImmutableSourceConfig) {
            return (ImmutableSourceConfig) instance;
        }
        return new SourceConfig.Builder()
                .from(instance)
                .build();
    }

    /**
     * Builds instances of type {@link ImmutableSourceConfig ImmutableSourceConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "SourceConfig", generator = "Immutables")
    @NotThreadSafe
    public static class Builder {
        private static final long INIT_BIT_SOURCE = 0x1L;
        private long initBits = 0x1L;

        private @Nullable JsonNode source;
        private ImmutableMap.Builder<ConnectionId, Connection> connections = ImmutableMap.builder();
        private ImmutableMap.Builder<SecretApiName, SecretValueOrPlaceholder> additionalSecrets = ImmutableMap.builder();
        private ImmutableMap.Builder<Filename, FileContents> resources = ImmutableMap.builder();

        /**
         * Creates a builder for {@link ImmutableSourceConfig ImmutableSourceConfig} instances.
         * <pre>
         * new SourceConfig.Builder()
         *    .source(com.fasterxml.jackson.databind.JsonNode) // required {@link SourceConfig#source() source}
         *    .putConnections|putAllConnections(com.palantir.magritte.store.source.v2.api.ConnectionId =&gt; com.palantir.magritte.api.Connection) // {@link SourceConfig#connections() connections} mappings
         *    .putAdditionalSecrets|putAllAdditionalSecrets(com.palantir.magritte.store.source.api.SecretApiName =&gt; com.palantir.magritte.store.source.api.SecretValueOrPlaceholder) // {@link SourceConfig#additionalSecrets() additionalSecrets} mappings
         *    .putResources|putAllResources(com.palantir.magritte.store.source.api.Filename =&gt; com.palantir.magritte.store.source.api.FileContents) // {@link SourceConfig#resources() resources} mappings
         *    .build();
         * </pre>
         */
        public Builder() {
            if (!(this instanceof SourceConfig.Builder)) throw new UnsupportedOperationException("Use: new SourceConfig.Builder()");
        }

        /**
         * Fill a builder with attribute values from the provided {@code SourceConfig} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final SourceConfig.Builder from(SourceConfig instance) {
            Objects.requireNonNull(instance, "instance");
            source(instance.source());
            putAllConnections(instance.connections());
            putAllAdditionalSecrets(instance.additionalSecrets());
            putAllResources(instance.resources());
            return (SourceConfig.Builder) this;
        }

        /**
         * Initializes the value for the {@link SourceConfig#source() source} attribute.
         * @param source The value for source 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("source")
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder source(JsonNode source) {
            this.source = Objects.requireNonNull(source, "source");
            initBits &= ~INIT_BIT_SOURCE;
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#connections() connections} map.
         * @param key The key in the connections map
         * @param value The associated value in the connections map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putConnections(ConnectionId key, Connection value) {
            this.connections.put(key, value);
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#connections() connections} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putConnections(Map.Entry<? extends ConnectionId, ? extends Connection> entry) {
            this.connections.put(entry);
            return (SourceConfig.Builder) this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link SourceConfig#connections() connections} map. Nulls are not permitted
         * @param entries The entries that will be added to the connections map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("connections")
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder connections(Map<? extends ConnectionId, ? extends Connection> entries) {
            this.connections = ImmutableMap.builder();
            return putAllConnections(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link SourceConfig#connections() connections} map. Nulls are not permitted
         * @param entries The entries that will be added to the connections map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putAllConnections(Map<? extends ConnectionId, ? extends Connection> entries) {
            this.connections.putAll(entries);
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#additionalSecrets() additionalSecrets} map.
         * @param key The key in the additionalSecrets map
         * @param value The associated value in the additionalSecrets map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putAdditionalSecrets(SecretApiName key, SecretValueOrPlaceholder value) {
            this.additionalSecrets.put(key, value);
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#additionalSecrets() additionalSecrets} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putAdditionalSecrets(Map.Entry<? extends SecretApiName, ? extends SecretValueOrPlaceholder> entry) {
            this.additionalSecrets.put(entry);
            return (SourceConfig.Builder) this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link SourceConfig#additionalSecrets() additionalSecrets} map. Nulls are not permitted
         * @param entries The entries that will be added to the additionalSecrets map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("additionalSecrets")
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder additionalSecrets(Map<? extends SecretApiName, ? extends SecretValueOrPlaceholder> entries) {
            this.additionalSecrets = ImmutableMap.builder();
            return putAllAdditionalSecrets(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link SourceConfig#additionalSecrets() additionalSecrets} map. Nulls are not permitted
         * @param entries The entries that will be added to the additionalSecrets map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putAllAdditionalSecrets(Map<? extends SecretApiName, ? extends SecretValueOrPlaceholder> entries) {
            this.additionalSecrets.putAll(entries);
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#resources() resources} map.
         * @param key The key in the resources map
         * @param value The associated value in the resources map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putResources(Filename key, FileContents value) {
            this.resources.put(key, value);
            return (SourceConfig.Builder) this;
        }

        /**
         * Put one entry to the {@link SourceConfig#resources() resources} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putResources(Map.Entry<? extends Filename, ? extends FileContents> entry) {
            this.resources.put(entry);
            return (SourceConfig.Builder) this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link SourceConfig#resources() resources} map. Nulls are not permitted
         * @param entries The entries that will be added to the resources map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("resources")
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder resources(Map<? extends Filename, ? extends FileContents> entries) {
            this.resources = ImmutableMap.builder();
            return putAllResources(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link SourceConfig#resources() resources} map. Nulls are not permitted
         * @param entries The entries that will be added to the resources map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final SourceConfig.Builder putAllResources(Map<? extends Filename, ? extends FileContents> entries) {
            this.resources.putAll(entries);
            return (SourceConfig.Builder) this;
        }

        /**
         * Builds a new {@link ImmutableSourceConfig ImmutableSourceConfig}.
         * @return An immutable instance of SourceConfig
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSourceConfig build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSourceConfig(source, connections.build(), additionalSecrets.build(), resources.build());
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_SOURCE) != 0) attributes.add("source");
            return "Cannot build SourceConfig, some of required attributes are not set " + attributes;
        }
    }
}
