/*
 * Pairs a required connection id with its required config as an immutable value. Objects are
 * created through a single-use Builder that Jackson also uses for JSON, or through the of factory.
 * Setters reject null, and the constructor reports any field still unset. Equality and hashing
 * compare both fields and use a cached-hash shortcut. The DoNotLog marker covers the type and its
 * toString.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = Connection.Builder.class)
public final class Connection {
    private final ConnectionId id;

    private final ConnectionConfig config;

    private Connection(
            ConnectionId id,
            ConnectionConfig config) {
        // Reached only from build, so a builder with id or config never set fails here with a
        // SafeIllegalArgumentException naming the missing fields.
        validateFields(id, config);
        this.id = id;
        this.config = config;
    }

    @JsonProperty(value = "id")
    public ConnectionId getId() {
        return id;
    }

    @JsonProperty(value = "config")
    public ConnectionConfig getConfig() {
        return config;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Connection && equalTo((Connection) other));
    }

    private boolean equalTo(Connection other) {
        // Different cached hashes prove inequality. If either side has not cached its hash (zero),
        // the full field comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return id.equals(other.id)
                && config.equals(other.config);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The two-field fold from 1 gives 961 + 31*hash(id) + hash(config), wrapping on int
            // overflow. A true result of zero is recomputed on each call, because zero marks an
            // empty cache.
            hash = 31 * hash + id.hashCode();
            hash = 31 * hash + config.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "Connection{id: " + id + ", config: " + config + "}";
    }

    /**
     * Null arguments fail in the setters' checkNotNull before build, so this path never reaches
     * the missing-field error.
     */
    public static Connection of(
            ConnectionId id,
            ConnectionConfig config) {
        return builder()
                .id(id)
                .config(config)
                .build();
    }

    private static void validateFields(
            ConnectionId id,
            ConnectionConfig config) {
        // Example: a builder with neither field set yields ["id", "config"], in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, config, "config");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Sized for the two fields and allocated only when something is missing.
     */
    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, Object fieldValue, String fieldName) {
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

    private int memoizedHashCode;

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private ConnectionId id;

        private ConnectionConfig config;

        private Builder() {}

        /**
         * Works through the setters, so it fails if this builder has already built, and it
         * overwrites any id or config already set.
         */
        public Builder from(Connection other) {
            checkNotBuilt();
            id(other.getId());
            config(other.getConfig());
            return this;
        }

        /**
         * There is no Nulls.SKIP, so a JSON null for id is passed in and rejected.
         */
        @JsonSetter(value = "id")
        public Builder id(@Nonnull ConnectionId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        @JsonSetter(value = "config")
        public Builder config(@Nonnull ConnectionConfig config) {
            checkNotBuilt();
            this.config = Preconditions.checkNotNull(config, "config cannot be null");
            return this;
        }

        @CheckReturnValue
        public Connection build() {
            checkNotBuilt();
            // Marked spent before construction, so a failed build cannot be retried on the same
            // builder.
            _buildInvoked = true;
            return new Connection(
                    id,
                    config);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
