/*
 * Value object pairing an optional ciphered private key with a list of ciphered X.509
 * certificates, marked DoNotLog and serialized by Jackson under the keys privateKey and
 * certificates. Instances are built only through the nested Builder. The Builder starts with an
 * empty key and an empty list, accepts replaced or appended certificates, and passes both to the
 * private constructor on build. The constructor rejects null fields and exposes the list through
 * an unmodifiable wrapper. The hash code is computed once and memoized, and equality uses it as a
 * quick mismatch test before comparing fields.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A client certificate whose {@code privateKey} and {@code certificates} are held in ciphered form.
 */
@DoNotLog
@JsonDeserialize(builder = CipheredClientCertificate.Builder.class)
public final class CipheredClientCertificate {
    private final Optional<CipheredPrivateKey> privateKey;
    private final List<CipheredX509Certificate> certificates;
    /**
     * Zero means not yet computed; an object whose hash works out to zero recomputes it on each
     * call.
     */
    private int memoizedHashCode;

    private CipheredClientCertificate(
            Optional<CipheredPrivateKey> privateKey, List<CipheredX509Certificate> certificates) {
        // Fields coming from the Builder are never null, since its defaults are non-null and its
        // setters reject null.
        validateFields(privateKey, certificates);
        this.privateKey = privateKey;
        // Callers of getCertificates get a view that rejects mutation.
        this.certificates = ConjureCollections.unmodifiableList(certificates);
    }

    @JsonProperty("privateKey")
    public Optional<CipheredPrivateKey> getPrivateKey() {
        return privateKey;
    }

    @JsonProperty("certificates")
    public List<CipheredX509Certificate> getCertificates() {
        return certificates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CipheredClientCertificate
                        && equalTo((CipheredClientCertificate) other);
    }

    private boolean equalTo(CipheredClientCertificate other) {
        // When both hashes are already memoized and differ, the objects cannot be equal, so the
        // field comparison is skipped; a zero on either side means unknown and falls through.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return privateKey.equals(other.privateKey) && certificates.equals(other.certificates);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: an empty Optional hashes to 0 and an empty list to 1, giving 31*1+0 = 31,
            // then 31*31+1 = 962; int overflow simply wraps.
            hash = 31 * hash + privateKey.hashCode();
            hash = 31 * hash + certificates.hashCode();
            result = hash;
            // Stored without synchronization; every caller computes the value from the same final
            // fields.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "CipheredClientCertificate{privateKey: " + privateKey + ", certificates: " + certificates + "}";
    }

    public static CipheredClientCertificate of(
            CipheredPrivateKey privateKey, List<CipheredX509Certificate> certificates) {
        // Unlike the Builder default, this factory always sets a present key; a null key throws
        // from Optional.of before the Builder is reached.
        return builder().privateKey(Optional.of(privateKey)).certificates(certificates).build();
    }

    private static void validateFields(
            Optional<CipheredPrivateKey> privateKey, List<CipheredX509Certificate> certificates) {
        List<String> missingFields = null;
        // Checks for a null Optional reference, not for emptiness, so an empty Optional passes.
        missingFields = addFieldIfMissing(missingFields, privateKey, "privateKey");
        missingFields = addFieldIfMissing(missingFields, certificates, "certificates");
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
                // Capacity 2 matches the number of checked fields.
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
        boolean _buildInvoked;
        /**
         * With these defaults, a Builder given no setters yields an empty key and an empty list
         * rather than a validation failure.
         */
        private Optional<CipheredPrivateKey> privateKey = Optional.empty();
        private List<CipheredX509Certificate> certificates = ConjureCollections.newList();

        private Builder() {}

        public Builder from(CipheredClientCertificate other) {
            checkNotBuilt();
            privateKey(other.getPrivateKey());
            certificates(other.getCertificates());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the default in place instead of calling the setter
         * with null, so a null key reads as Optional.empty().
         */
        @JsonSetter(value = "privateKey", nulls = Nulls.SKIP)
        public Builder privateKey(@Nonnull Optional<CipheredPrivateKey> privateKey) {
            checkNotBuilt();
            this.privateKey = Preconditions.checkNotNull(privateKey, "privateKey cannot be null");
            return this;
        }

        public Builder privateKey(@Nonnull CipheredPrivateKey privateKey) {
            checkNotBuilt();
            this.privateKey = Optional.of(Preconditions.checkNotNull(privateKey, "privateKey cannot be null"));
            return this;
        }

        /**
         * A JSON null for certificates likewise keeps the empty default list.
         */
        @JsonSetter(value = "certificates", nulls = Nulls.SKIP)
        public Builder certificates(@Nonnull Iterable<CipheredX509Certificate> certificates) {
            checkNotBuilt();
            // Replaces any certificates previously set or added.
            this.certificates =
                    ConjureCollections.newList(Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        /**
         * Appends to the current list rather than replacing it, so calls made after
         * certificates(...) accumulate.
         */
        public Builder addAllCertificates(@Nonnull Iterable<CipheredX509Certificate> certificates) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.certificates, Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        /**
         * Appends one certificate; the setter shares its name with the collection setter, and the
         * argument type picks this overload.
         */
        public Builder certificates(CipheredX509Certificate certificates) {
            checkNotBuilt();
            this.certificates.add(certificates);
            return this;
        }

        @CheckReturnValue
        public CipheredClientCertificate build() {
            checkNotBuilt();
            // The flag is set before construction, so a Builder whose build threw still cannot be
            // reused.
            _buildInvoked = true;
            return new CipheredClientCertificate(privateKey, certificates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
