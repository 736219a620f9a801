/*
 * Holds an immutable proxy setting of host name, port and optional credentials, built only through
 * the nested Builder: directly, through of, or by Jackson, which the class annotation points at
 * the builder. Builder setters reject nulls and record values; build checks that port was set,
 * then the private constructor checks the reference fields and stores them. Equality and hashing
 * cover all three fields, and the hash is cached after its first computation. A builder is
 * single-use: once build is called, every setter and build itself fail the state check.
 */
package com.palantir.magritte.store.source.api;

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
     * Cached hash where 0 means not yet computed; a hash that really works out to 0 is simply
     * recomputed on every call.
     */
    private int memoizedHashCode;

    /**
     * Runs only from Builder.build, so a null hostname here means its setter was never called;
     * proxyCredentials cannot be null because the builder starts it at Optional.empty and its
     * setters refuse null.
     */
    private ProxyConfiguration(String hostname, int port, Optional<ProxyCredentials> proxyCredentials) {
        validateFields(hostname, proxyCredentials);
        this.hostname = hostname;
        this.port = port;
        this.proxyCredentials = proxyCredentials;
    }

    @JsonProperty(value = "hostname")
    @Unsafe
    public String getHostname() {
        return hostname;
    }

    @JsonProperty(value = "port")
    @Unsafe
    public int getPort() {
        return port;
    }

    @JsonProperty(value = "proxyCredentials")
    public Optional<ProxyCredentials> getProxyCredentials() {
        return proxyCredentials;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ProxyConfiguration && equalTo((ProxyConfiguration) other));
    }

    private boolean equalTo(ProxyConfiguration other) {
        // Equal objects always have equal hashes, so two cached, non-zero, different hashes prove
        // inequality without comparing fields; if either cache is still 0 the field comparison
        // decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return hostname.equals(other.hostname)
                && port == other.port
                && proxyCredentials.equals(other.proxyCredentials);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Example: hostname "a" (hash 97), port 8080 and empty credentials (hash 0) give
            // 1*31+97 = 128, then 128*31+8080 = 12048, then 12048*31+0 = 373488.
            h = 1;
            h = h * 31 + hostname.hashCode();
            h = h * 31 + port;
            h = h * 31 + proxyCredentials.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code ProxyConfiguration} with attribute values.
     */
    @Override
    @DoNotLog
    public String toString() {
        // The text embeds host, port and the credentials' own toString output, in line with the
        // DoNotLog marker on both the class and this method.
        return "ProxyConfiguration{"
                + "hostname: " + hostname
                + ", port: " + port
                + ", proxyCredentials: " + proxyCredentials
                + "}";
    }

    /**
     * Creates a builder for {@link ProxyConfiguration ProxyConfiguration}.
     * @return A new ProxyConfiguration builder
     */
    public static ProxyConfiguration.Builder builder() {
        return new ProxyConfiguration.Builder();
    }

    /**
     * Creates a {@link ProxyConfiguration} from the given values.
     */
    public static ProxyConfiguration of(@Unsafe String hostname, @Unsafe int port, ProxyCredentials proxyCredentials)
    {
        // Optional.of throws NullPointerException for null credentials, so this path requires
        // them; the builder is the way to leave them empty. Port is passed through with no range
        // check.
        return builder()
                .hostname(hostname)
                .port(port)
                .proxyCredentials(Optional.of(proxyCredentials))
                .build();
    }

    /**
     * Collects every null field before throwing, so one exception names all of them; the list
     * stays null, with nothing allocated, when nothing is missing.
     */
    private static void validateFields(String hostname, Optional<ProxyCredentials> proxyCredentials) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hostname, "hostname");
        missingFields = addFieldIfMissing(missingFields, proxyCredentials, "proxyCredentials");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise appends the name, creating a
     * list sized for the two reference fields on first use.
     */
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

    /**
     * Builds instances of type {@link ProxyConfiguration ProxyConfiguration}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Unsafe String hostname;
        private @Unsafe int port;
        private Optional<ProxyCredentials> proxyCredentials;
        /**
         * Set by build before any validation, so a builder whose build threw is still spent and
         * cannot be retried.
         */
        boolean _buildInvoked;
        /**
         * Needed because the int default of 0 cannot be told apart from an explicit port of 0.
         */
        private boolean _portInitialized;

        private Builder() {
            proxyCredentials = Optional.empty();
        }

        /**
         * Fill a builder with attribute values from the provided {@code ProxyConfiguration} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param other The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(ProxyConfiguration other) {
            // Goes through the public setters, so their null and state checks still apply; values
            // set earlier are overwritten.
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
            _portInitialized = true;
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null does not call this setter, so the current value,
         * Optional.empty by default, is kept.
         */
        @JsonSetter(value = "proxyCredentials", nulls = Nulls.SKIP)
        public Builder proxyCredentials(@Nonnull Optional<ProxyCredentials> proxyCredentials) {
            checkNotBuilt();
            this.proxyCredentials = Preconditions.checkNotNull(proxyCredentials, "proxyCredentials cannot be null");
            return this;
        }

        /**
         * Wraps one non-null credential; unlike the Optional overload, it cannot reset the value
         * to empty.
         */
        public Builder proxyCredentials(@Nonnull ProxyCredentials proxyCredentials) {
            checkNotBuilt();
            this.proxyCredentials =
                    Optional.of(Preconditions.checkNotNull(proxyCredentials, "proxyCredentials cannot be null"));
            return this;
        }

        /**
         * Runs before the constructor's null checks, so a builder missing both port and hostname
         * reports only port.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _portInitialized, "port");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload for primitive fields; the list is sized for the single such field,
         * port.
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

        /**
         * Builds a new {@link ProxyConfiguration ProxyConfiguration}.
         * @return An immutable instance of ProxyConfiguration
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ProxyConfiguration build() {
            // Order matters: state check, then marking the builder spent, then the port check,
            // then the constructor's null checks on hostname and credentials.
            checkNotBuilt();
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new ProxyConfiguration(hostname, port, proxyCredentials);
        }

        private void checkNotBuilt() {
            // Fails whenever build has already been called, whether or not that build succeeded.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
