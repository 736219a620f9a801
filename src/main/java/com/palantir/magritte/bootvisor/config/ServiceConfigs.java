/*
 * Groups the configurations of the four services (agent, bootstrapper, explorer and cache) with an
 * optional custom bootstrapper-launcher configuration into one immutable value. It is built
 * through a single-use Builder, which Jackson also uses to deserialise it. The builder's setters
 * reject nulls, and the constructor reports every required field left unset at once. The hash code
 * is computed lazily, cached in a field, and used by equals to reject unequal instances cheaply.
 */
package com.palantir.magritte.bootvisor.config;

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
@JsonDeserialize(
    builder = ServiceConfigs.Builder.class
)
public final class ServiceConfigs {
    private final ServiceConfig agentConfig;
    private final ServiceConfig bootstrapperConfig;
    private final ServiceConfig explorerConfig;
    private final ServiceConfig cacheConfig;
    /**
     * Never null: the builder starts it as Optional.empty() and its setters refuse null.
     */
    private final Optional<ServiceConfig> bootstrapperLauncherCustom;
    /**
     * Zero means "not yet computed". If the real hash happens to be 0, it is recomputed on every
     * call, which changes only the cost, not the result.
     */
    private int memoizedHashCode;

    private ServiceConfigs(ServiceConfig agentConfig, ServiceConfig bootstrapperConfig, ServiceConfig explorerConfig,
            ServiceConfig cacheConfig, Optional<ServiceConfig> bootstrapperLauncherCustom) {
        validateFields(agentConfig, bootstrapperConfig, explorerConfig, cacheConfig, bootstrapperLauncherCustom);
        this.agentConfig = agentConfig;
        this.bootstrapperConfig = bootstrapperConfig;
        this.explorerConfig = explorerConfig;
        this.cacheConfig = cacheConfig;
        this.bootstrapperLauncherCustom = bootstrapperLauncherCustom;
    }

    @JsonProperty("agentConfig")
    public ServiceConfig getAgentConfig() {
        return agentConfig;
    }

    @JsonProperty("bootstrapperConfig")
    public ServiceConfig getBootstrapperConfig() {
        return bootstrapperConfig;
    }

    @JsonProperty("explorerConfig")
    public ServiceConfig getExplorerConfig() {
        return explorerConfig;
    }

    @JsonProperty("cacheConfig")
    public ServiceConfig getCacheConfig() {
        return cacheConfig;
    }

    @JsonProperty("bootstrapperLauncherCustom")
    public Optional<ServiceConfig> getBootstrapperLauncherCustom() {
        return bootstrapperLauncherCustom;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ServiceConfigs && equalTo((ServiceConfigs) other));
    }

    private boolean equalTo(ServiceConfigs other) {
        // Only when both hashes have already been cached and differ can the objects be declared
        // unequal without comparing fields; a zero on either side falls through to the full
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentConfig.equals(other.agentConfig)
                && bootstrapperConfig.equals(other.bootstrapperConfig)
                && explorerConfig.equals(other.explorerConfig)
                && cacheConfig.equals(other.cacheConfig)
                && bootstrapperLauncherCustom.equals(other.bootstrapperLauncherCustom);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold starting at 1: with field hashes h1 through h5, the
            // result is ((((31 + h1)·31 + h2)·31 + h3)·31 + h4)·31 + h5, with int overflow
            // wrapping silently.
            int hash = 1;
            hash = 31 * hash + agentConfig.hashCode();
            hash = 31 * hash + bootstrapperConfig.hashCode();
            hash = 31 * hash + explorerConfig.hashCode();
            hash = 31 * hash + cacheConfig.hashCode();
            hash = 31 * hash + bootstrapperLauncherCustom.hashCode();
            result = hash;
            // Every field is final and ServiceConfig is immutable, so the cached value stays valid
            // for the object's lifetime.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ServiceConfigs{" + "agentConfig: " + agentConfig
                + ", bootstrapperConfig: " + bootstrapperConfig
                + ", explorerConfig: " + explorerConfig
                + ", cacheConfig: " + cacheConfig
                + ", bootstrapperLauncherCustom: " + bootstrapperLauncherCustom
                + "}";
    }

    private static void validateFields(ServiceConfig agentConfig, ServiceConfig bootstrapperConfig,
            ServiceConfig explorerConfig, ServiceConfig cacheConfig,
            Optional<ServiceConfig> bootstrapperLauncherCustom) {
        // Collects every missing field before throwing, e.g. if agentConfig and cacheConfig were
        // never set the exception lists ["agentConfig", "cacheConfig"] in check order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentConfig, "agentConfig");
        missingFields = addFieldIfMissing(missingFields, bootstrapperConfig, "bootstrapperConfig");
        missingFields = addFieldIfMissing(missingFields, explorerConfig, "explorerConfig");
        missingFields = addFieldIfMissing(missingFields, cacheConfig, "cacheConfig");
        missingFields = addFieldIfMissing(missingFields, bootstrapperLauncherCustom, "bootstrapperLauncherCustom");
        if (null != missingFields) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Capacity 5 matches the number of fields checked; the list is created only on the first
     * missing field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static ServiceConfigs.Builder builder() {
        return new ServiceConfigs.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private ServiceConfig agentConfig;
        private ServiceConfig bootstrapperConfig;
        private ServiceConfig explorerConfig;
        private ServiceConfig cacheConfig;
        /**
         * Defaults to empty so the optional field may be omitted, unlike the four ServiceConfig
         * fields, which stay null and fail validation unless set.
         */
        private Optional<ServiceConfig> bootstrapperLauncherCustom = Optional.empty();
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies every field from an existing instance through the normal setters, so the same
         * null checks and built-state checks apply.
         */
        public ServiceConfigs.Builder from(ServiceConfigs other) {
            checkNotBuilt();
            agentConfig(other.getAgentConfig());
            bootstrapperConfig(other.getBootstrapperConfig());
            explorerConfig(other.getExplorerConfig());
            cacheConfig(other.getCacheConfig());
            bootstrapperLauncherCustom(other.getBootstrapperLauncherCustom());
            return this;
        }

        @JsonSetter("agentConfig")
        public ServiceConfigs.Builder agentConfig(@Nonnull ServiceConfig agentConfig) {
            checkNotBuilt();
            this.agentConfig = Preconditions.checkNotNull(agentConfig, "agentConfig cannot be null");
            return this;
        }

        @JsonSetter("bootstrapperConfig")
        public ServiceConfigs.Builder bootstrapperConfig(@Nonnull ServiceConfig bootstrapperConfig) {
            checkNotBuilt();
            this.bootstrapperConfig = Preconditions.checkNotNull(bootstrapperConfig, "bootstrapperConfig cannot be null");
            return this;
        }

        @JsonSetter("explorerConfig")
        public ServiceConfigs.Builder explorerConfig(@Nonnull ServiceConfig explorerConfig) {
            checkNotBuilt();
            this.explorerConfig = Preconditions.checkNotNull(explorerConfig, "explorerConfig cannot be null");
            return this;
        }

        @JsonSetter("cacheConfig")
        public ServiceConfigs.Builder cacheConfig(@Nonnull ServiceConfig cacheConfig) {
            checkNotBuilt();
            this.cacheConfig = Preconditions.checkNotNull(cacheConfig, "cacheConfig cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null, leaving the
         * Optional.empty() default instead of tripping the null check.
         */
        @JsonSetter(
                value = "bootstrapperLauncherCustom",
                nulls = Nulls.SKIP
        )
        public ServiceConfigs.Builder bootstrapperLauncherCustom(
                @Nonnull Optional<ServiceConfig> bootstrapperLauncherCustom) {
            checkNotBuilt();
            this.bootstrapperLauncherCustom = Preconditions.checkNotNull(
                    bootstrapperLauncherCustom, "bootstrapperLauncherCustom cannot be null");
            return this;
        }

        /**
         * Convenience overload for a present value; Optional.of receives an argument that has
         * already passed the null check.
         */
        public ServiceConfigs.Builder bootstrapperLauncherCustom(@Nonnull ServiceConfig bootstrapperLauncherCustom) {
            checkNotBuilt();
            this.bootstrapperLauncherCustom = Optional.of(Preconditions.checkNotNull(
                    bootstrapperLauncherCustom, "bootstrapperLauncherCustom cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ServiceConfigs build() {
            checkNotBuilt();
            // Marked before construction, so a build that fails validation still consumes the
            // builder.
            _buildInvoked = true;
            return new ServiceConfigs(
                    agentConfig, bootstrapperConfig, explorerConfig, cacheConfig, bootstrapperLauncherCustom);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
