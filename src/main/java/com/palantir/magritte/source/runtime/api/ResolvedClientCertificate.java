/*
 * Pairs a PEM certificate with its PEM private key as one immutable value that must have both
 * parts. Instances come only from Builder, used directly, through of(), or by Jackson. The setters
 * reject null arguments, and the constructor's validateFields rejects any part that was never set.
 * The hash code is computed lazily, stored in a mutable field, and also used as a fast inequality
 * check in equals.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.agent.certificates.PemCertificate;
import com.palantir.magritte.coordinator.api.PemPrivateKey;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ResolvedClientCertificate.Builder.class)
@DoNotLog
public final class ResolvedClientCertificate {
    /**
     * Both fields are non-null once the constructor returns, because validateFields runs before
     * they are assigned.
     */
    private final PemCertificate pemCertificate;

    private final PemPrivateKey pemPrivateKey;

    /**
     * Zero means "not yet computed". A real hash of zero is therefore recomputed on every call,
     * which gives the same result each time. A race between threads can only write the same int
     * twice.
     */
    private int memoizedHashCode;

    private ResolvedClientCertificate(PemCertificate pemCertificate, PemPrivateKey pemPrivateKey) {
        // Reports every unset part in one exception, not just the first.
        validateFields(pemCertificate, pemPrivateKey);
        this.pemCertificate = pemCertificate;
        this.pemPrivateKey = pemPrivateKey;
    }

    @JsonProperty("pemCertificate")
    public PemCertificate getPemCertificate() {
        return pemCertificate;
    }

    @JsonProperty("pemPrivateKey")
    public PemPrivateKey getPemPrivateKey() {
        return pemPrivateKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ResolvedClientCertificate && equalTo((ResolvedClientCertificate) other));
    }

    private boolean equalTo(ResolvedClientCertificate other) {
        // differing memoized hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            // Reached only when both hashes are already cached and differ; equal objects always
            // have equal hashes, so no field comparison is needed.
            return false;
        }
        // Falls through to field comparison when either hash is still uncomputed or the hashes
        // match, because a matching hash does not prove equality.
        return pemCertificate.equals(other.pemCertificate) && pemPrivateKey.equals(other.pemPrivateKey);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Starting from 1 and folding in each field with 31, the result is 961 + 31 ×
            // certificateHash + keyHash. For example, hashes 2 and 5 give 961 + 62 + 5 = 1028.
            hash = 31 * hash + pemCertificate.hashCode();
            hash = 31 * hash + pemPrivateKey.hashCode();
            result = hash;
            // Cached so later calls and equalTo can skip recomputation; the fields are final, so
            // the cached value never goes stale.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "ResolvedClientCertificate{" + "pemCertificate: "
                + pemCertificate + ", " + "pemPrivateKey: "
                + pemPrivateKey + "}";
    }

    /**
     * A null argument fails in its setter before build() runs.
     */
    public static ResolvedClientCertificate of(PemCertificate pemCertificate, PemPrivateKey pemPrivateKey) {
        return builder()
                .pemCertificate(pemCertificate)
                .pemPrivateKey(pemPrivateKey)
                .build();
    }

    /**
     * For example, a builder with only the certificate set produces missingFields
     * ["pemPrivateKey"]; with neither set it gives ["pemCertificate", "pemPrivateKey"].
     */
    private static void validateFields(PemCertificate pemCertificate, PemPrivateKey pemPrivateKey) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pemCertificate, "pemCertificate");
        missingFields = addFieldIfMissing(missingFields, pemPrivateKey, "pemPrivateKey");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of fields that can be missing.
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
        /**
         * Package-visible, not private; once true, every setter, from() and build() throw a state
         * exception.
         */
        boolean _buildInvoked;
        private PemCertificate pemCertificate;
        private PemPrivateKey pemPrivateKey;

        private Builder() {}

        /**
         * Goes through both setters, so it copies the pair only if the builder has not yet built.
         */
        public Builder from(ResolvedClientCertificate other) {
            checkNotBuilt();
            pemCertificate(other.getPemCertificate());
            pemPrivateKey(other.getPemPrivateKey());
            return this;
        }

        @JsonSetter("pemCertificate")
        public Builder pemCertificate(@Nonnull PemCertificate pemCertificate) {
            checkNotBuilt();
            this.pemCertificate = Preconditions.checkNotNull(pemCertificate, "pemCertificate cannot be null");
            return this;
        }

        @JsonSetter("pemPrivateKey")
        public Builder pemPrivateKey(@Nonnull PemPrivateKey pemPrivateKey) {
            checkNotBuilt();
            // Rejects null as soon as it is set, so a JSON null for this property fails during
            // deserialization, before build().
            this.pemPrivateKey = Preconditions.checkNotNull(pemPrivateKey, "pemPrivateKey cannot be null");
            return this;
        }

        /** @return a new ResolvedClientCertificate built from the set properties. */
        @CheckReturnValue
        public ResolvedClientCertificate build() {
            // Check first, then set the flag: the first build() succeeds (or fails validation) and
            // every later call throws. A build() that fails validation still leaves the builder
            // unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new ResolvedClientCertificate(pemCertificate, pemPrivateKey);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
