/*
 * Describes a certificate failure as an immutable value: an error message, an ip, a port and the
 * public certificate text. It is built by hand or by Jackson through the nested Builder.
 * Validation runs in two stages. Build first checks that port was ever set, because an int field
 * cannot be null, and the private constructor then rejects a null error, ip or publicCertificate.
 * Every setter and build refuse to run after build. The hash code is cached on first use and
 * reused to reject unequal pairs quickly. All four values are marked Unsafe, and toString prints
 * each of them.
 */
package com.palantir.magritte.sourcehealth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CertificateError.Builder.class)
public final class CertificateError {
    private final String error;
    private final String ip;
    private final int port;
    private final String publicCertificate;

    private CertificateError(String error, String ip, int port, String publicCertificate) {
        validateFields(error, ip, publicCertificate);
        this.error = error;
        this.ip = ip;
        this.port = port;
        this.publicCertificate = publicCertificate;
    }

    @Unsafe
    @JsonProperty("error")
    public String getError() {
        return error;
    }

    @Unsafe
    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    @Unsafe
    @JsonProperty("port")
    public int getPort() {
        return port;
    }

    @Unsafe
    @JsonProperty("publicCertificate")
    public String getPublicCertificate() {
        return publicCertificate;
    }

    /**
     * Cache where 0 means not yet computed, so a combined hash that truly equals 0 is recomputed
     * on each call.
     */
    private int memoizedHashCode;

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof CertificateError && equalTo((CertificateError) other);
    }

    private boolean equalTo(CertificateError other) {
        // Differing cached hashes already prove inequality, so the four field comparisons are
        // skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return error.equals(other.error)
                && ip.equals(other.ip)
                && port == other.port
                && publicCertificate.equals(other.publicCertificate);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields in a fixed order with multiplier 31, letting int overflow wrap.
            // Taking each string hash as 0 for illustration with port 443, the steps are 31, 961,
            // 30234 and finally 937254. Reordering these lines changes every hash.
            int hash = 1;
            hash = 31 * hash + error.hashCode();
            hash = 31 * hash + ip.hashCode();
            hash = 31 * hash + port;
            hash = 31 * hash + publicCertificate.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "CertificateError{" + "error: "
                + error + ", ip: "
                + ip + ", port: "
                + port + ", publicCertificate: "
                + publicCertificate + "}";
    }

    private static void validateFields(String error, String ip, String publicCertificate) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
        missingFields = addFieldIfMissing(missingFields, ip, "ip");
        missingFields = addFieldIfMissing(missingFields, publicCertificate, "publicCertificate");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three reference fields that can be reported together, e.g.
                // ["error", "publicCertificate"] when neither was set.
                missingFields = new ArrayList<>(3);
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
        private String error;

        @Unsafe
        private String ip;

        @Unsafe
        private int port;

        @Unsafe
        private String publicCertificate;

        boolean _buildInvoked;

        /**
         * Records whether port was ever set, since its default of 0 cannot be told apart from an
         * explicit port 0.
         */
        private boolean _portInitialized = false;

        private Builder() {}

        public Builder from(CertificateError other) {
            checkNotBuilt();
            error(other.getError());
            ip(other.getIp());
            // Goes through port(...), so the copy also marks port as set and passes the check in
            // build.
            port(other.getPort());
            publicCertificate(other.getPublicCertificate());
            return this;
        }

        @JsonSetter("error")
        public Builder error(@Nonnull @Unsafe String error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        @JsonSetter("ip")
        public Builder ip(@Nonnull @Unsafe String ip) {
            checkNotBuilt();
            this.ip = Preconditions.checkNotNull(ip, "ip cannot be null");
            return this;
        }

        @JsonSetter("port")
        public Builder port(@Unsafe int port) {
            checkNotBuilt();
            // Any int is taken, including 0 or negative values; no range is enforced here.
            this.port = port;
            _portInitialized = true;
            return this;
        }

        @JsonSetter("publicCertificate")
        public Builder publicCertificate(@Nonnull @Unsafe String publicCertificate) {
            checkNotBuilt();
            this.publicCertificate = Preconditions.checkNotNull(publicCertificate, "publicCertificate cannot be null");
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;

            missingFields = addFieldIfMissing(missingFields, _portInitialized, "port");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload chosen for _portInitialized: a field counts as missing when the flag is
         * false, not when a value is null.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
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
        public CertificateError build() {
            checkNotBuilt();
            // Set before validation, so a build that throws for a missing field still leaves this
            // builder unusable.
            _buildInvoked = true;
            // Runs before the constructor's null checks: a builder lacking both port and ip fails
            // with missingFields ["port"] alone, and ip is never reported in that attempt.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new CertificateError(error, ip, port, publicCertificate);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
