/*
 * Immutable JSON model of a proxy endpoint: a required hostname and port, plus optional
 * credentials. Instances come only from the Builder, whether used directly, through of, or by
 * Jackson. build first checks that port was explicitly set, then the private constructor
 * null-checks hostname and proxyCredentials. Port is a primitive int with no null state, so the
 * Builder tracks whether it was set with a separate _portInitialized flag. Hostname and port carry
 * the logsafe @Unsafe marking.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ProxyConfiguration.Builder.class)
public final class ProxyConfiguration {
    private final String hostname;
    private final int port;
    private final Optional<ProxyCredentials> proxyCredentials;

    /**
     * Port is not passed to validateFields, because an int cannot be null; its presence is
     * enforced earlier, in Builder.build. No range check is applied, so any int value is stored.
     */
    private ProxyConfiguration(String hostname, int port, Optional<ProxyCredentials> proxyCredentials) {
        validateFields(hostname, proxyCredentials);
        this.hostname = hostname;
        this.port = port;
        this.proxyCredentials = proxyCredentials;
    }

    @JsonProperty("hostname")
    @Unsafe
    public String getHostname() {
        return hostname;
    }

    @JsonProperty("port")
    @Unsafe
    public int getPort() {
        return port;
    }

    @JsonProperty("proxyCredentials")
    public Optional<ProxyCredentials> getProxyCredentials() {
        return proxyCredentials;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ProxyConfiguration && equalTo((ProxyConfiguration) other));
    }

    private boolean equalTo(ProxyConfiguration other) {
        // Differing nonzero cached hashes prove inequality without comparing the fields.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return hostname.equals(other.hostname) && port == other.port && proxyCredentials.equals(other.proxyCredentials);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Example: for hostname hash h, port 8080 and no credentials (Optional.empty() hashes to
        // 0), the steps give 31+h, then 31*(31+h)+8080, then 31 times that. All the arithmetic
        // wraps on int overflow. A result of 0 is recomputed on each call, since 0 marks not
        // cached.
        if (result == 0) {
            int newHashCode = 1;
            newHashCode = 31 * newHashCode + hostname.hashCode();
            newHashCode = 31 * newHashCode + port;
            newHashCode = 31 * newHashCode + proxyCredentials.hashCode();
            result = newHashCode;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // The output includes the @Unsafe hostname and port and the credentials' own toString, and
        // the method is marked @DoNotLog.
        return "ProxyConfiguration{" + "hostname: " + hostname + ", " + "port: " + port + ", "
                + "proxyCredentials: " + proxyCredentials + "}";
    }

    /**
     * Requires credentials, because Optional.of throws on null. Use the Builder for a proxy
     * without credentials.
     */
    public static ProxyConfiguration of(
            @Unsafe String hostname, @Unsafe int port, ProxyCredentials proxyCredentials) {
        return builder()
                .hostname(hostname)
                .port(port)
                .proxyCredentials(Optional.of(proxyCredentials))
                .build();
    }

    private static void validateFields(String hostname, Optional<ProxyCredentials> proxyCredentials) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hostname, "hostname");
        missingFields = addFieldIfMissing(missingFields, proxyCredentials, "proxyCredentials");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
        @Unsafe
        private String hostname;

        @Unsafe
        private int port;

        /**
         * Defaults to Optional.empty(), so credentials may be left out of the JSON or the Builder
         * calls.
         */
        private Optional<ProxyCredentials> proxyCredentials = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ProxyConfiguration other) {
            checkNotBuilt();
            hostname(other.getHostname());
            port(other.getPort());
            proxyCredentials(other.getProxyCredentials());
            return this;
        }

        @JsonSetter("hostname")
        public Builder hostname(@Nonnull @Unsafe String hostname) {
            checkNotBuilt();
            this.hostname = Preconditions.checkNotNull(hostname, "hostname cannot be null");
            return this;
        }

        @JsonSetter("port")
        public Builder port(@Unsafe int port) {
            checkNotBuilt();
            this.port = port;
            // Records that port was set, even to 0. The int field's default value alone could not
            // tell an explicit 0 apart from unset.
            _portInitialized = true;
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for proxyCredentials leaves the field empty instead of
         * reaching the null check.
         */
        @JsonSetter(
                value = "proxyCredentials",
                nulls = Nulls.SKIP)
        public Builder proxyCredentials(@Nonnull Optional<ProxyCredentials> proxyCredentials) {
            checkNotBuilt();
            this.proxyCredentials = Preconditions.checkNotNull(proxyCredentials, "proxyCredentials cannot be null");
            return this;
        }

        public Builder proxyCredentials(@Nonnull ProxyCredentials proxyCredentials) {
            checkNotBuilt();
            this.proxyCredentials = Optional.of(Preconditions.checkNotNull(proxyCredentials, "proxyCredentials cannot be null"));
            return this;
        }

        private boolean _portInitialized = false;

        /**
         * Throws, naming "port", when neither port nor from was called. JSON without a port
         * property therefore fails here.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _portInitialized, "port");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * This boolean overload is declared inside Builder, so for calls made from Builder it
         * hides the enclosing class's Object-based addFieldIfMissing. Passing _portInitialized
         * therefore tests the flag rather than null-checking a boxed value.
         */
        private static List<String> addFieldIfMissing(
                List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public ProxyConfiguration build() {
            checkNotBuilt();
            // The Builder is marked spent before the port check, so a build that throws for a
            // missing port cannot be retried on the same Builder.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new ProxyConfiguration(this.hostname, this.port, this.proxyCredentials);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
