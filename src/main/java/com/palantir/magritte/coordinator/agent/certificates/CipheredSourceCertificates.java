/*
 * Immutable value holding two alias-keyed certificate maps, client and server, which Jackson
 * writes and reads as an object with "client" and "server" fields. Instances come only from the
 * nested Builder. The builder gathers entries in insertion-ordered maps, then build hands them
 * once to the private constructor, which rejects nulls and wraps each map read-only. Every builder
 * method fails after build, so the wrapped maps cannot change through that builder afterwards.
 * Equality and hashing cover both maps, and the hash is cached on first use.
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

/**
 * Holds ciphered client and server certificates, keyed by alias.
 */
@DoNotLog
@JsonDeserialize(builder = CipheredSourceCertificates.Builder.class)
public final class CipheredSourceCertificates {
    private final Map<Alias, CipheredClientCertificate> client;
    private final Map<Alias, CipheredX509Certificate> server;

    private CipheredSourceCertificates(
            Map<Alias, CipheredClientCertificate> client,
            Map<Alias, CipheredX509Certificate> server) {
        validateFields(client, server);
        // Wraps rather than copies, so these are the builder's own maps; they stay fixed because
        // that builder rejects every mutator once build has run.
        this.client = Collections.unmodifiableMap(client);
        this.server = Collections.unmodifiableMap(server);
    }

    @JsonProperty("client")
    public Map<Alias, CipheredClientCertificate> getClient() {
        return client;
    }

    @JsonProperty("server")
    public Map<Alias, CipheredX509Certificate> getServer() {
        return server;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof CipheredSourceCertificates && equalTo((CipheredSourceCertificates) another);
    }

    @SuppressWarnings("ArrayHashCode")
    private boolean equalTo(CipheredSourceCertificates another) {
        // Quick inequality test: when both hashes are already cached and they differ, the maps
        // cannot be equal, so the full comparison is skipped. A zero cache means the hash has not
        // been computed, and the check falls through.
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        return client.equals(another.client) && server.equals(another.server);
    }

    /**
     * Zero means not yet computed, so a hash that really comes out as zero is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Starts from 1 and folds in each map with multiplier 31; for two empty maps, each
            // hashing to 0, this gives 1*31+0 = 31, then 31*31+0 = 961.
            h = 1;
            h = h * 31 + client.hashCode();
            h = h * 31 + server.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    @DoNotLog
    public String toString() {
        // Prints every entry of both maps in full.
        return "CipheredSourceCertificates{"
                + "client: " + client + ", "
                + "server: " + server + "}";
    }

    /**
     * Same as builder().client(..).server(..).build(); both maps are copied, so later changes to
     * the arguments do not reach the result, and a null map fails the builder's null check.
     */
    public static CipheredSourceCertificates of(
            Map<Alias, CipheredClientCertificate> client,
            Map<Alias, CipheredX509Certificate> server) {
        return builder()
                .client(client)
                .server(server)
                .build();
    }

    private static void validateFields(
            Map<Alias, CipheredClientCertificate> client,
            Map<Alias, CipheredX509Certificate> server) {
        // Collects every null field before throwing, so one exception names all missing fields,
        // client before server. The list stays null while nothing is missing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, "client", client);
        missingFields = addFieldIfMissing(missingFields, "server", server);
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of(
                            "missingFields",
                            missingFields));
        }
    }

    /**
     * Returns prev unchanged unless field is null; then it appends fieldName, creating the list on
     * first use. For example, a null client with a non-null server yields [client].
     */
    private static List<String> addFieldIfMissing(List<String> prev, String fieldName, Object field) {
        List<String> missingFields = prev;
        if (field == null) {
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
        /**
         * Set by build, after which every method that calls checkNotBuilt throws, so each builder
         * produces at most one instance.
         */
        boolean _buildInvoked;
        /**
         * Both maps start empty, so a map that is never set builds as an empty map rather than
         * failing validation.
         */
        private Map<Alias, CipheredClientCertificate> client = new LinkedHashMap<>();
        private Map<Alias, CipheredX509Certificate> server = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(CipheredSourceCertificates instance) {
            checkNotBuilt();
            // Goes through the replacing setters, so entries added to this builder earlier are
            // discarded.
            client(instance.getClient());
            server(instance.getServer());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current map (empty unless already set) instead
         * of calling this setter with null.
         */
        @JsonSetter(
                value = "client",
                nulls = Nulls.SKIP)
        public Builder client(@Nonnull Map<Alias, CipheredClientCertificate> client) {
            checkNotBuilt();
            // Copies into a fresh insertion-ordered map that replaces any earlier entries; the
            // caller's map is not kept.
            this.client = new LinkedHashMap<>(Preconditions.checkNotNull(client, "client cannot be null"));
            return this;
        }

        public Builder putAllClient(@Nonnull Map<Alias, CipheredClientCertificate> client) {
            checkNotBuilt();
            // Merges into the current map; a key that is already present takes the new value.
            this.client.putAll(Preconditions.checkNotNull(client, "client cannot be null"));
            return this;
        }

        public Builder client(Alias key, CipheredClientCertificate value) {
            checkNotBuilt();
            // A repeated key replaces its earlier value.
            this.client.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "server",
                nulls = Nulls.SKIP)
        public Builder server(@Nonnull Map<Alias, CipheredX509Certificate> server) {
            checkNotBuilt();
            this.server = new LinkedHashMap<>(Preconditions.checkNotNull(server, "server cannot be null"));
            return this;
        }

        public Builder putAllServer(@Nonnull Map<Alias, CipheredX509Certificate> server) {
            checkNotBuilt();
            this.server.putAll(Preconditions.checkNotNull(server, "server cannot be null"));
            return this;
        }

        public Builder server(Alias key, CipheredX509Certificate value) {
            checkNotBuilt();
            this.server.put(key, value);
            return this;
        }

        @CheckReturnValue
        public CipheredSourceCertificates build() {
            checkNotBuilt();
            // The flag is set before construction, so this builder is spent even when validation
            // then throws.
            _buildInvoked = true;
            return new CipheredSourceCertificates(client, server);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
