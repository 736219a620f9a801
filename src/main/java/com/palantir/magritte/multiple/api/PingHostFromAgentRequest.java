/*
 * Carries a host name plus two int settings, port and timeout, as an immutable request built only
 * through the nested Builder, which Jackson also uses for deserialization. Because ints cannot be
 * null, the builder keeps a flag per primitive, and build() checks those flags, while the
 * constructor checks the host for null. The hash code is computed lazily and cached, and equalTo
 * uses cached hashes to reject unequal values early. The builder is single-use: once build()
 * starts, every further call throws.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = PingHostFromAgentRequest.Builder.class)
public final class PingHostFromAgentRequest {
    private final String host;

    private final int port;

    private final int timeout;

    /**
     * Zero means not yet computed, so a value whose real hash is 0 is recomputed on each call;
     * this costs time but never changes the result.
     */
    private int memoizedHashCode;

    private PingHostFromAgentRequest(String host, int port, int timeout) {
        this.validateFields(host);
        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }

    @JsonProperty("host")
    @Unsafe
    public String getHost() {
        return this.host;
    }

    @JsonProperty("port")
    @Unsafe
    public int getPort() {
        return this.port;
    }

    @JsonProperty("timeout")
    @Safe
    public int getTimeout() {
        return this.timeout;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof PingHostFromAgentRequest
                        && this.equalTo((PingHostFromAgentRequest) other);
    }

    private boolean equalTo(PingHostFromAgentRequest other) {
        // When both hashes are already cached and differ, the values cannot be equal, so this
        // skips the string comparison; an uncached side falls through to the full field check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.host.equals(other.host) && this.port == other.port && this.timeout == other.timeout;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold, equal to 29791 + 961*host + 31*port + timeout with int
        // overflow; host "a" (hash 97), port 80 and timeout 5 give 31*128 + 80 = 4048, then
        // 31*4048 + 5 = 125493.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + this.host.hashCode();
            hash = 31 * hash + this.port;
            hash = 31 * hash + this.timeout;
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PingHostFromAgentRequest{" + "host: " + host + ", port: " + port + ", timeout: " + timeout + "}";
    }

    /**
     * All three arguments are required, so this never trips the primitive-flag check, though a
     * null host still fails in the setter.
     */
    public static PingHostFromAgentRequest of(@Unsafe String host, @Unsafe int port, @Safe int timeout) {
        return builder()
                .host(host)
                .port(port)
                .timeout(timeout)
                .build();
    }

    /**
     * Only host is checked here, because the int fields are always present by the time the
     * constructor runs; their presence is enforced by the builder flags instead.
     */
    private static void validateFields(String host) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, host, "host");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static PingHostFromAgentRequest.Builder builder() {
        return new PingHostFromAgentRequest.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String host;

        @Unsafe
        private int port;

        @Safe
        private int timeout;

        /**
         * These flags distinguish an explicit 0 from a field that was never set, since both leave
         * the int at its default of 0.
         */
        private boolean _portInitialized = false;

        private boolean _timeoutInitialized = false;

        boolean _buildInvoked;

        private Builder() {}

        public PingHostFromAgentRequest.Builder from(PingHostFromAgentRequest other) {
            this.checkNotBuilt();
            this.host(other.getHost());
            this.port(other.getPort());
            this.timeout(other.getTimeout());
            return this;
        }

        @JsonSetter("host")
        public PingHostFromAgentRequest.Builder host(@Nonnull @Unsafe String host) {
            this.checkNotBuilt();
            this.host = Preconditions.checkNotNull(host, "host cannot be null");
            return this;
        }

        @JsonSetter("port")
        public PingHostFromAgentRequest.Builder port(@Unsafe int port) {
            this.checkNotBuilt();
            // Any int is accepted, including 0 or negative values; only the fact that a value was
            // supplied is recorded.
            this.port = port;
            this._portInitialized = true;
            return this;
        }

        @JsonSetter("timeout")
        public PingHostFromAgentRequest.Builder timeout(@Safe int timeout) {
            this.checkNotBuilt();
            this.timeout = timeout;
            this._timeoutInitialized = true;
            return this;
        }

        /**
         * Called by build() before construction, so a JSON object lacking port or timeout fails
         * with their names listed, for example missingFields [port, timeout] when both are absent.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, this._portInitialized, "port");
            missingFields = addFieldIfMissing(missingFields, this._timeoutInitialized, "timeout");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Inside Builder, this boolean overload hides the outer Object version by name, so calls
         * here test the flags rather than nullness; capacity 2 matches the two primitive fields.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList(2);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public PingHostFromAgentRequest build() {
            this.checkNotBuilt();
            // Setting the flag before validation means a build that throws for a missing field
            // still leaves this builder spent; a new builder is needed to retry.
            this._buildInvoked = true;
            this.validatePrimitiveFieldsHaveBeenInitialized();
            return new PingHostFromAgentRequest(this.host, this.port, this.timeout);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
