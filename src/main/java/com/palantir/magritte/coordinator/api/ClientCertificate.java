/*
 * Holds an immutable client certificate record: an optional private key and an ordered list of
 * X509Certificate values, created only through Builder, which Jackson also uses to read it from
 * JSON. The builder starts with an empty key and an empty list, and build passes them to the
 * private constructor for validation and then rejects any further use of the builder. The class
 * and toString carry DoNotLog, marking the contents as not to be logged. The hash code is cached
 * on first use and lets equals reject objects whose cached hashes differ.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ClientCertificate.Builder.class)
public final class ClientCertificate {
    /**
     * Empty when no key was supplied; never null, since the builder starts it empty and both key
     * setters reject null.
     */
    private final Optional<PrivateKey> privateKey;

    /**
     * Equality uses List.equals, so the same certificates in another order make an unequal object.
     */
    private final List<X509Certificate> certificates;

    /**
     * Zero marks the hash as not yet computed, so a real hash of zero is recomputed each time.
     */
    private int memoizedHashCode;

    private ClientCertificate(Optional<PrivateKey> privateKey, List<X509Certificate> certificates) {
        validateFields(privateKey, certificates);

        this.privateKey = privateKey;
        this.certificates = ConjureCollections.unmodifiableList(certificates);
    }

    @JsonProperty(value = "privateKey")
    public Optional<PrivateKey> getPrivateKey() {
        return privateKey;
    }

    @JsonProperty(value = "certificates")
    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ClientCertificate && equalTo((ClientCertificate) other));
    }

    private boolean equalTo(ClientCertificate other) {
        // Equal objects have equal hashes, so two already cached hashes that differ settle the
        // answer without comparing fields.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return privateKey.equals(other.privateKey) && certificates.equals(other.certificates);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With an empty key (Optional.empty() hashes to 0) and an empty list (hash 1), the
            // result is (31 + 0) * 31 + 1 = 962, which is then cached.
            int hash = 1;
            hash = hash * 31 + privateKey.hashCode();
            hash = hash * 31 + certificates.hashCode();
            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "ClientCertificate{" + "privateKey: " + privateKey + ", " + "certificates: " + certificates + "}";
    }

    public static ClientCertificate of(PrivateKey privateKey, List<X509Certificate> certificates) {
        // Optional.of makes a null key fail with NullPointerException here; a certificate without
        // a key has to come from the builder instead.
        return builder().privateKey(Optional.of(privateKey)).certificates(certificates).build();
    }

    private static void validateFields(Optional<PrivateKey> privateKey, List<X509Certificate> certificates) {
        // Reached from build, this never throws: both fields start non-null in the builder and
        // every setter that replaces them rejects null.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, privateKey, "privateKey");
        missingFields = addFieldIfMissing(missingFields, certificates, "certificates");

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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<PrivateKey> privateKey;

        private List<X509Certificate> certificates;

        boolean _buildInvoked;

        private Builder() {
            // These defaults let JSON omit either property or send null for it: with Nulls.SKIP
            // the setter is not called and the empty default remains.
            privateKey = Optional.empty();
            certificates = ConjureCollections.newList();
        }

        public Builder from(ClientCertificate other) {
            checkNotBuilt();
            privateKey(other.getPrivateKey());
            certificates(other.getCertificates());
            return this;
        }

        @JsonSetter(
                value = "privateKey",
                nulls = Nulls.SKIP)
        public Builder privateKey(@Nonnull Optional<PrivateKey> privateKey) {
            checkNotBuilt();
            // Replaces the key; passing Optional.empty() clears one set earlier.
            this.privateKey = Preconditions.checkNotNull(privateKey, "privateKey cannot be null");
            return this;
        }

        /**
         * Sets the value of {@link ClientCertificate#getPrivateKey} to {@code Optional.of(privateKey)}.
         *
         * @param privateKey the non-null value to set
         * @throws NullPointerException if {@code privateKey} is null
         */
        public Builder privateKey(@Nonnull PrivateKey privateKey) {
            checkNotBuilt();
            this.privateKey = Optional.of(Preconditions.checkNotNull(privateKey, "privateKey cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "certificates",
                nulls = Nulls.SKIP)
        public Builder certificates(@Nonnull Iterable<X509Certificate> certificates) {
            checkNotBuilt();
            // Replaces the list: after certificates(a) then certificates(List.of(b)) it holds only
            // b, whereas addAllCertificates(List.of(b)) would give a, b.
            this.certificates = ConjureCollections.newList(
                    Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        /**
         * Adds all items in {@code certificates} to {@link ClientCertificate#getCertificates}.
         *
         * @param certificates must not be null
         * @throws NullPointerException if {@code certificates} is null
         */
        public Builder addAllCertificates(@Nonnull Iterable<X509Certificate> certificates) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.certificates,
                    Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        /**
         * Adds {@code certificates} to {@link ClientCertificate#getCertificates}.
         */
        public Builder certificates(X509Certificate certificates) {
            checkNotBuilt();
            // Appends in place, keeping insertion order.
            this.certificates.add(certificates);
            return this;
        }

        @CheckReturnValue
        public ClientCertificate build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, the builder
            // cannot be reused.
            _buildInvoked = true;
            return new ClientCertificate(privateKey, certificates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
