/*
 * Bundles secret values by name, an optional proxy token, HTTP connection configs by connection
 * id, server certificates by alias, and an optional client certificate, credentials and API name
 * into one immutable value. Instances come only from the nested Builder, which Jackson also uses
 * when reading JSON. The Builder starts every map and Optional empty and every setter rejects
 * null, so each field is non-null by construction. build() passes the builder's maps to the
 * private constructor, which wraps them read-only, and the builder then rejects every call.
 * Equality and a cached hash cover all seven fields.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.PemCertificate;
import com.palantir.magritte.store.source.api.SecretApiName;
import com.palantir.magritte.store.source.api.SourceApiName;
import com.palantir.magritte.store.source.v2.api.ConnectionId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = SourceConnectionParameters.Builder.class)
public final class SourceConnectionParameters {
    /**
     * Read-only view over the builder's LinkedHashMap; iteration follows insertion order, but
     * equals and hashCode do not depend on it.
     */
    private final Map<SecretApiName, RealSecretValue> secrets;

    /**
     * The Optional fields are stored as given; an absent value is Optional.empty(), not null.
     */
    private final Optional<OnPremProxyToken> proxyToken;

    private final Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections;

    private final Map<Alias, PemCertificate> serverCertificates;

    private final Optional<ResolvedClientCertificate> clientCertificate;

    private final Optional<ResolvedSourceCredentials> resolvedCredentials;

    private final Optional<SourceApiName> apiName;

    /**
     * Holds 0 until hashCode() first runs; see hashCode for the computed value.
     */
    private int memoizedHashCode;

    private SourceConnectionParameters(
            Map<SecretApiName, RealSecretValue> secrets,
            Optional<OnPremProxyToken> proxyToken,
            Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections,
            Map<Alias, PemCertificate> serverCertificates,
            Optional<ResolvedClientCertificate> clientCertificate,
            Optional<ResolvedSourceCredentials> resolvedCredentials,
            Optional<SourceApiName> apiName) {
        // Through the Builder every field arrives non-null, since each has a non-null default and
        // every setter rejects null; the check still reports all null fields together in one
        // exception.
        validateFields(
                secrets,
                proxyToken,
                httpConnections,
                serverCertificates,
                clientCertificate,
                resolvedCredentials,
                apiName);
        // Wraps without copying; because the Builder refuses all calls after build(), the wrapped
        // maps cannot change through it.
        this.secrets = Collections.unmodifiableMap(secrets);
        this.proxyToken = proxyToken;
        this.httpConnections = Collections.unmodifiableMap(httpConnections);
        this.serverCertificates = Collections.unmodifiableMap(serverCertificates);
        this.clientCertificate = clientCertificate;
        this.resolvedCredentials = resolvedCredentials;
        this.apiName = apiName;
    }

    /**
     * Map getters return the read-only views directly, so attempts to modify them throw
     * UnsupportedOperationException.
     */
    @JsonProperty("secrets")
    public Map<SecretApiName, RealSecretValue> getSecrets() {
        return secrets;
    }

    @JsonProperty("proxyToken")
    public Optional<OnPremProxyToken> getProxyToken() {
        return proxyToken;
    }

    @JsonProperty("httpConnections")
    public Map<ConnectionId, ResolvedHttpConnectionConfig> getHttpConnections() {
        return httpConnections;
    }

    @JsonProperty("serverCertificates")
    public Map<Alias, PemCertificate> getServerCertificates() {
        return serverCertificates;
    }

    @JsonProperty("clientCertificate")
    public Optional<ResolvedClientCertificate> getClientCertificate() {
        return clientCertificate;
    }

    @JsonProperty("resolvedCredentials")
    public Optional<ResolvedSourceCredentials> getResolvedCredentials() {
        return resolvedCredentials;
    }

    @JsonProperty("apiName")
    public Optional<SourceApiName> getApiName() {
        return apiName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceConnectionParameters && equalTo((SourceConnectionParameters) other));
    }

    /**
     * The hash shortcut applies only when both instances have cached a nonzero hash and the two
     * differ; otherwise the seven fields are compared in order, stopping at the first mismatch,
     * and the nested HTTP configs use their own equality with the same shortcut.
     */
    private boolean equalTo(SourceConnectionParameters other) {
        // differing cached hashes mean the objects cannot be equal
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.secrets.equals(other.secrets)
                && this.proxyToken.equals(other.proxyToken)
                && this.httpConnections.equals(other.httpConnections)
                && this.serverCertificates.equals(other.serverCertificates)
                && this.clientCertificate.equals(other.clientCertificate)
                && this.resolvedCredentials.equals(other.resolvedCredentials)
                && this.apiName.equals(other.apiName);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Each field is folded in as hash = 31 * hash + field.hashCode() with int wraparound;
            // with every map and Optional empty each term adds 0, leaving 31^7 = 27512614111,
            // which reduces to the int 1742810335, and since that is nonzero it is cached.
            int hash = 1;
            hash = 31 * hash + this.secrets.hashCode();
            hash = 31 * hash + this.proxyToken.hashCode();
            hash = 31 * hash + this.httpConnections.hashCode();
            hash = 31 * hash + this.serverCertificates.hashCode();
            hash = 31 * hash + this.clientCertificate.hashCode();
            hash = 31 * hash + this.resolvedCredentials.hashCode();
            hash = 31 * hash + this.apiName.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Secrets, certificates and credentials are printed through their own toString and map
        // entries appear in insertion order, so the output carries @DoNotLog like the class.
        return "SourceConnectionParameters{secrets: " + secrets + ", proxyToken: " + proxyToken + ", httpConnections: "
                + httpConnections + ", serverCertificates: " + serverCertificates + ", clientCertificate: "
                + clientCertificate + ", resolvedCredentials: " + resolvedCredentials + ", apiName: " + apiName + "}";
    }

    /**
     * Checks the seven fields in declaration order and throws once listing every null one, e.g.
     * null secrets and a null apiName give missingFields = [secrets, apiName].
     */
    private static void validateFields(
            Map<SecretApiName, RealSecretValue> secrets,
            Optional<OnPremProxyToken> proxyToken,
            Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections,
            Map<Alias, PemCertificate> serverCertificates,
            Optional<ResolvedClientCertificate> clientCertificate,
            Optional<ResolvedSourceCredentials> resolvedCredentials,
            Optional<SourceApiName> apiName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        missingFields = addFieldIfMissing(missingFields, proxyToken, "proxyToken");
        missingFields = addFieldIfMissing(missingFields, httpConnections, "httpConnections");
        missingFields = addFieldIfMissing(missingFields, serverCertificates, "serverCertificates");
        missingFields = addFieldIfMissing(missingFields, clientCertificate, "clientCertificate");
        missingFields = addFieldIfMissing(missingFields, resolvedCredentials, "resolvedCredentials");
        missingFields = addFieldIfMissing(missingFields, apiName, "apiName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Creates the list lazily with capacity 7, one slot per field checked, so the all-present case
     * allocates nothing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(7);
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
        /**
         * Defaults are empty maps and Optional.empty(), so a builder with nothing set still
         * builds, and a JSON null for any property, skipped by Nulls.SKIP, keeps the default.
         */
        private Map<SecretApiName, RealSecretValue> secrets = new java.util.LinkedHashMap<>();

        private Optional<OnPremProxyToken> proxyToken = Optional.empty();

        private Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections = new java.util.LinkedHashMap<>();

        private Map<Alias, PemCertificate> serverCertificates = new java.util.LinkedHashMap<>();

        private Optional<ResolvedClientCertificate> clientCertificate = Optional.empty();

        private Optional<ResolvedSourceCredentials> resolvedCredentials = Optional.empty();

        private Optional<SourceApiName> apiName = Optional.empty();

        /**
         * Set by build(); once true, checkNotBuilt makes every builder method fail.
         */
        boolean _buildInvoked;

        private Builder() {
            super();
        }

        /**
         * Copies all seven fields through the replacing setters, so the maps are fresh copies,
         * later puts on this builder leave other unchanged, and anything set before from() is
         * overwritten.
         */
        public Builder from(SourceConnectionParameters other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            proxyToken(other.getProxyToken());
            httpConnections(other.getHttpConnections());
            serverCertificates(other.getServerCertificates());
            clientCertificate(other.getClientCertificate());
            resolvedCredentials(other.getResolvedCredentials());
            apiName(other.getApiName());
            return this;
        }

        @JsonSetter(value = "secrets", nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Map<SecretApiName, RealSecretValue> secrets) {
            checkNotBuilt();
            // Replaces rather than merges; because the argument is copied, the caller's map is not
            // kept.
            this.secrets = new java.util.LinkedHashMap<>(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        public Builder putAllSecrets(@Nonnull Map<SecretApiName, RealSecretValue> secrets) {
            checkNotBuilt();
            // On a duplicate key the new value wins, and the key keeps its first insertion
            // position.
            this.secrets.putAll(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        public Builder secrets(SecretApiName key, RealSecretValue value) {
            checkNotBuilt();
            // Adds or replaces one entry without touching the rest of the map.
            secrets.put(key, value);
            return this;
        }

        /**
         * Jackson calls this Optional overload; passing Optional.empty() clears a token set
         * earlier.
         */
        @JsonSetter(value = "proxyToken", nulls = Nulls.SKIP)
        public Builder proxyToken(@Nonnull Optional<OnPremProxyToken> proxyToken) {
            checkNotBuilt();
            this.proxyToken = Preconditions.checkNotNull(proxyToken, "proxyToken cannot be null");
            return this;
        }

        /**
         * Wraps a present value; a null argument fails the check instead of becoming an empty
         * Optional.
         */
        public Builder proxyToken(@Nonnull OnPremProxyToken proxyToken) {
            checkNotBuilt();
            this.proxyToken =
                    Optional.of(Preconditions.checkNotNull(proxyToken, "proxyToken cannot be null"));
            return this;
        }

        @JsonSetter(value = "httpConnections", nulls = Nulls.SKIP)
        public Builder httpConnections(
                @Nonnull Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections) {
            checkNotBuilt();
            // Only the map is copied; each nested ResolvedHttpConnectionConfig is kept as the same
            // object.
            this.httpConnections = new java.util.LinkedHashMap<>(
                    Preconditions.checkNotNull(httpConnections, "httpConnections cannot be null"));
            return this;
        }

        public Builder putAllHttpConnections(
                @Nonnull Map<ConnectionId, ResolvedHttpConnectionConfig> httpConnections) {
            checkNotBuilt();
            this.httpConnections.putAll(
                    Preconditions.checkNotNull(httpConnections, "httpConnections cannot be null"));
            return this;
        }

        public Builder httpConnections(ConnectionId key, ResolvedHttpConnectionConfig value) {
            checkNotBuilt();
            httpConnections.put(key, value);
            return this;
        }

        @JsonSetter(value = "serverCertificates", nulls = Nulls.SKIP)
        public Builder serverCertificates(@Nonnull Map<Alias, PemCertificate> serverCertificates) {
            checkNotBuilt();
            this.serverCertificates = new java.util.LinkedHashMap<>(
                    Preconditions.checkNotNull(serverCertificates, "serverCertificates cannot be null"));
            return this;
        }

        public Builder putAllServerCertificates(@Nonnull Map<Alias, PemCertificate> serverCertificates) {
            checkNotBuilt();
            this.serverCertificates.putAll(
                    Preconditions.checkNotNull(serverCertificates, "serverCertificates cannot be null"));
            return this;
        }

        public Builder serverCertificates(Alias key, PemCertificate value) {
            checkNotBuilt();
            serverCertificates.put(key, value);
            return this;
        }

        @JsonSetter(value = "clientCertificate", nulls = Nulls.SKIP)
        public Builder clientCertificate(@Nonnull Optional<ResolvedClientCertificate> clientCertificate) {
            checkNotBuilt();
            this.clientCertificate =
                    Preconditions.checkNotNull(clientCertificate, "clientCertificate cannot be null");
            return this;
        }

        public Builder clientCertificate(@Nonnull ResolvedClientCertificate clientCertificate) {
            checkNotBuilt();
            this.clientCertificate = Optional.of(
                    Preconditions.checkNotNull(clientCertificate, "clientCertificate cannot be null"));
            return this;
        }

        @JsonSetter(value = "resolvedCredentials", nulls = Nulls.SKIP)
        public Builder resolvedCredentials(
                @Nonnull Optional<ResolvedSourceCredentials> resolvedCredentials) {
            checkNotBuilt();
            this.resolvedCredentials =
                    Preconditions.checkNotNull(resolvedCredentials, "resolvedCredentials cannot be null");
            return this;
        }

        public Builder resolvedCredentials(@Nonnull ResolvedSourceCredentials resolvedCredentials) {
            checkNotBuilt();
            this.resolvedCredentials = Optional.of(
                    Preconditions.checkNotNull(resolvedCredentials, "resolvedCredentials cannot be null"));
            return this;
        }

        /**
         * Follows the same pair of overloads as proxyToken: the Optional form replaces or clears,
         * and the plain form sets a present value.
         */
        @JsonSetter(value = "apiName", nulls = Nulls.SKIP)
        public Builder apiName(@Nonnull Optional<SourceApiName> apiName) {
            checkNotBuilt();
            this.apiName = Preconditions.checkNotNull(apiName, "apiName cannot be null");
            return this;
        }

        public Builder apiName(@Nonnull SourceApiName apiName) {
            checkNotBuilt();
            this.apiName = Optional.of(
                    Preconditions.checkNotNull(apiName, "apiName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public SourceConnectionParameters build() {
            checkNotBuilt();
            // The flag is set before construction, so a constructor failure still leaves the
            // builder spent.
            _buildInvoked = true;
            return new SourceConnectionParameters(
                    secrets,
                    proxyToken,
                    httpConnections,
                    serverCertificates,
                    clientCertificate,
                    resolvedCredentials,
                    apiName);
        }

        /**
         * Guards every builder method, including from() and build(), so a second build() fails
         * rather than returning another instance that shares the same maps.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
