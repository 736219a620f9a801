/*
 * Immutable response carrying alias-keyed X.509 certificates, which Jackson writes as an object
 * with one "certificates" field and reads back through the nested Builder. The builder gathers
 * entries in an insertion-ordered map, then build passes that map once to the private constructor,
 * which checks it is non-null and wraps it read-only. Every builder method fails after build, so
 * the wrapped map stays fixed. Equality compares the maps and uses a cached hash as a quick
 * inequality test.
 */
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

@DoNotLog
@JsonDeserialize(builder = GetAgentCertificatesResponse.Builder.class)
public final class GetAgentCertificatesResponse {
    private final Map<Alias, X509Certificate> certificates;

    private GetAgentCertificatesResponse(Map<Alias, X509Certificate> certificates) {
        validateFields(certificates);
        // Wraps the builder's own map instead of copying it; that builder refuses further changes
        // once build has run.
        this.certificates = Collections.unmodifiableMap(certificates);
    }

    /**
     * The X.509 certificates, keyed by alias.
     */
    @JsonProperty("certificates")
    public Map<Alias, X509Certificate> getCertificates() {
        return certificates;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof GetAgentCertificatesResponse && equalTo((GetAgentCertificatesResponse) another);
    }

    private boolean equalTo(GetAgentCertificatesResponse another) {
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
            // The hash is the map's own hash. An empty map hashes to 0, so it is recomputed on
            // every call and never triggers the shortcut in equalTo.
            h = certificates.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    @DoNotLog
    public String toString() {
        return "GetAgentCertificatesResponse{"
                + "certificates: " + certificates + "}";
    }

    /**
     * Copies the argument through the builder; a null map fails the builder's null check before
     * build runs.
     */
    public static GetAgentCertificatesResponse of(Map<Alias, X509Certificate> certificates) {
        return builder()
                .certificates(certificates)
                .build();
    }

    private static void validateFields(Map<Alias, X509Certificate> certificates) {
        // Builds the missing-field list only when something is null, so the exception names
        // "certificates" only in that case.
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
         * Once build sets this, every method that calls checkNotBuilt throws, so each builder
         * produces at most one instance.
         */
        boolean _buildInvoked;
        /**
         * Starts empty, so a response built without certificates holds an empty map and passes
         * validation.
         */
        private Map<Alias, X509Certificate> certificates = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(GetAgentCertificatesResponse instance) {
            checkNotBuilt();
            // Uses the replacing setter, so entries added to this builder earlier are dropped.
            certificates(instance.getCertificates());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current map unchanged instead of passing null
         * here.
         */
        @JsonSetter(
                value = "certificates",
                nulls = Nulls.SKIP)
        public Builder certificates(@Nonnull Map<Alias, X509Certificate> certificates) {
            checkNotBuilt();
            // Copies into a fresh insertion-ordered map that replaces earlier entries; later
            // changes to the caller's map have no effect.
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
            this.certificates.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetAgentCertificatesResponse build() {
            checkNotBuilt();
            // Setting the flag first means this builder is spent even if validation throws.
            _buildInvoked = true;
            return new GetAgentCertificatesResponse(certificates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
