/*
 * Holds two certificate maps keyed by Alias, a client map of ClientCertificate and a server map of
 * X509Certificate, as an immutable value. Jackson reads it through its Builder and writes it
 * through the getters. Builder setters copy or merge into the builder's own LinkedHashMaps.
 * build() marks the builder spent and passes those maps to the private constructor, which rejects
 * nulls and wraps them read-only. Equality compares both maps, and a memoized hash rejects
 * mismatches early.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = SourceCertificates.Builder.class)
public final class SourceCertificates {
    /**
     * Read-only view over the builder's map, holding one ClientCertificate per alias in insertion
     * order.
     */
    private final Map<Alias, ClientCertificate> client;

    private final Map<Alias, X509Certificate> server;

    /**
     * 0 marks the hash as not yet computed; a real hash of 0 is simply recomputed on each call.
     */
    private int memoizedHashCode;

    /**
     * Wraps rather than copies the builder's maps and relies on the builder rejecting changes
     * after build().
     */
    private SourceCertificates(Map<Alias, ClientCertificate> client, Map<Alias, X509Certificate> server) {
        SourceCertificates.validateFields(client, server);
        this.client = Collections.unmodifiableMap(client);
        this.server = Collections.unmodifiableMap(server);
    }

    @JsonProperty("client")
    public Map<Alias, ClientCertificate> getClient() {
        return client;
    }

    @JsonProperty("server")
    public Map<Alias, X509Certificate> getServer() {
        return server;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof SourceCertificates && equalTo((SourceCertificates) other);
    }

    private boolean equalTo(SourceCertificates other) {
        // If both hashes are cached and differ, the maps differ, so the costlier map comparison is
        // skipped; otherwise the maps are compared in full.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return client.equals(other.client) && server.equals(other.server);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For example, an empty client map (hash 0) and an empty server map (hash 0) give 31 *
            // (31 * 1 + 0) + 0 = 961.
            result = 1;
            result = 31 * result + client.hashCode();
            result = 31 * result + server.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Includes every certificate in the output, hence the @DoNotLog mark.
        return "SourceCertificates" + "{client: " + client + ", server: " + server + "}";
    }

    public static SourceCertificates of(
            Map<Alias, ClientCertificate> client, Map<Alias, X509Certificate> server) {
        // Null arguments fail in the builder's setters with a 'cannot be null' message, before the
        // constructor's field check runs.
        return builder().client(client).server(server).build();
    }

    private static void validateFields(
            Map<Alias, ClientCertificate> client,
            Map<Alias, X509Certificate> server) {
        // Lists all missing fields before throwing; with both maps null the argument is [client,
        // server].
        List<String> missingFields = null;
        missingFields = SourceCertificates.addFieldIfMissing(missingFields, client, "client");
        missingFields = SourceCertificates.addFieldIfMissing(missingFields, server, "server");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The accumulator stays null until a field is missing, so no list is allocated when both are
     * present.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(2);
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
         * Empty by default; with Nulls.SKIP, a JSON null or an absent 'client' leaves this empty
         * map in place.
         */
        private Map<Alias, ClientCertificate> client = new LinkedHashMap<>();

        private Map<Alias, X509Certificate> server = new LinkedHashMap<>();

        /**
         * Guards every mutator after build(), since the built object shares these maps.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both maps from other through the replacing setters, discarding anything set
         * earlier on this builder.
         */
        public Builder from(SourceCertificates other) {
            checkNotBuilt();
            client(other.getClient());
            server(other.getServer());
            return this;
        }

        @JsonSetter(value = "client", nulls = Nulls.SKIP)
        public Builder client(@Nonnull Map<Alias, ClientCertificate> client) {
            checkNotBuilt();
            this.client = new LinkedHashMap<>(Preconditions.checkNotNull(client, "client cannot be null"));
            return this;
        }

        /**
         * Merges into the current map; on a duplicate alias the argument's entry replaces the
         * existing one.
         */
        public Builder putAllClient(@Nonnull Map<Alias, ClientCertificate> client) {
            checkNotBuilt();
            this.client.putAll(Preconditions.checkNotNull(client, "client cannot be null"));
            return this;
        }

        /**
         * Adds or replaces a single alias entry; the last call for an alias wins.
         */
        public Builder client(Alias key, ClientCertificate value) {
            checkNotBuilt();
            this.client.put(key, value);
            return this;
        }

        @JsonSetter(value = "server", nulls = Nulls.SKIP)
        public Builder server(@Nonnull Map<Alias, X509Certificate> server) {
            checkNotBuilt();
            this.server = new LinkedHashMap<>(Preconditions.checkNotNull(server, "server cannot be null"));
            return this;
        }

        public Builder putAllServer(@Nonnull Map<Alias, X509Certificate> server) {
            checkNotBuilt();
            this.server.putAll(Preconditions.checkNotNull(server, "server cannot be null"));
            return this;
        }

        public Builder server(Alias key, X509Certificate value) {
            checkNotBuilt();
            this.server.put(key, value);
            return this;
        }

        /**
         * Returns a newly-created {@link SourceCertificates} based on the contents of the {@code Builder}.
         * @throws IllegalStateException if build has already been called
         */
        @CheckReturnValue
        public SourceCertificates build() {
            checkNotBuilt();
            // Set before construction, so a build that fails validation still leaves this builder
            // unusable.
            this._buildInvoked = true;
            return new SourceCertificates(client, server);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
