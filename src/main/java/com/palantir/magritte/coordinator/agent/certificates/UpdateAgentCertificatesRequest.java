package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable request carrying alias-keyed X.509 certificates, which Jackson writes as an object
 * with one "certificates" field and reads back through the nested Builder. Entries gather in the
 * builder's insertion-ordered map, and build passes it once to the private constructor, which
 * rejects null and wraps it read-only. Every builder method fails after build, so the wrapped map
 * cannot change through the builder later. Equality compares the maps, short-circuiting on
 * differing cached hashes.
 */
@DoNotLog
@JsonDeserialize(builder = UpdateAgentCertificatesRequest.Builder.class)
public final class UpdateAgentCertificatesRequest {
    private final Map<Alias, X509Certificate> certificates;

    private UpdateAgentCertificatesRequest(Map<Alias, X509Certificate> certificates) {
        validateFields(certificates);
        // Wraps the builder's own map instead of copying it; the builder's single-use check keeps
        // that map from changing afterwards.
        this.certificates = Collections.unmodifiableMap(certificates);
    }

    @JsonProperty("certificates")
    public Map<Alias, X509Certificate> getCertificates() {
        return certificates;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof UpdateAgentCertificatesRequest
                && equalTo((UpdateAgentCertificatesRequest) another);
    }

    private boolean equalTo(UpdateAgentCertificatesRequest another) {
        // When both cached hashes are set and differ, the maps cannot be equal, so the map
        // comparison is skipped; zero means not yet computed.
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        return certificates.equals(another.certificates);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Uses the map's own hash. An empty map yields 0, which is indistinguishable from not
            // cached, so it is recomputed on every call.
            h = certificates.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    @DoNotLog
    public String toString() {
        return "UpdateAgentCertificatesRequest{"
                + "certificates: " + certificates + "}";
    }

    /**
     * Copies the argument through the builder; a null map is rejected by the builder's null check.
     */
    public static UpdateAgentCertificatesRequest of(Map<Alias, X509Certificate> certificates) {
        return builder()
                .certificates(certificates)
                .build();
    }

    private static void validateFields(Map<Alias, X509Certificate> certificates) {
        // The list stays null unless the map is null, in which case the exception names
        // "certificates".
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, "certificates", certificates);
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of(
                            "missingFields",
                            missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, String fieldName, Object field) {
        List<String> missingFields = prev;
        if (field == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
         * Once build sets this, every guarded method throws, so each builder produces at most one
         * instance.
         */
        boolean _buildInvoked;
        /**
         * Starts empty, so an unset map builds as an empty map and passes validation.
         */
        private Map<Alias, X509Certificate> certificates = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(UpdateAgentCertificatesRequest instance) {
            checkNotBuilt();
            // Uses the replacing setter, so entries already added to this builder are dropped.
            certificates(instance.getCertificates());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null keeps the current map instead of reaching this setter as
         * null.
         */
        @JsonSetter(
                value = "certificates",
                nulls = Nulls.SKIP)
        public Builder certificates(@Nonnull Map<Alias, X509Certificate> certificates) {
            checkNotBuilt();
            // Copies into a fresh insertion-ordered map, replacing earlier entries and detaching
            // from the caller's map.
            this.certificates = new LinkedHashMap<>(
                    Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        public Builder putAllCertificates(@Nonnull Map<Alias, X509Certificate> certificates) {
            checkNotBuilt();
            // Merges into the current map; for a duplicate alias, the incoming value wins.
            this.certificates.putAll(Preconditions.checkNotNull(certificates, "certificates cannot be null"));
            return this;
        }

        public Builder certificates(Alias key, X509Certificate value) {
            checkNotBuilt();
            // A repeated alias overwrites its earlier value.
            this.certificates.put(key, value);
            return this;
        }

        @CheckReturnValue
        public UpdateAgentCertificatesRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even when validation
            // throws.
            _buildInvoked = true;
            return new UpdateAgentCertificatesRequest(certificates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
