/*
 * Connection is an immutable value that pairs a ConnectionId with a ConnectionConfig. It is
 * created only through a staged builder, and Jackson uses the same builder for deserialization.
 * Callers go builder() then id, config and build, or use from(existing) to copy an instance; build
 * hands the fields to the private constructor, which rejects any that are null. Equality and
 * hashing cover both fields, and the hash is cached lazily in memoizedHashCode, which equalTo also
 * uses as a shortcut. The class and its toString carry DoNotLog, so the text form is not meant for
 * logs.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.v2.api.ConnectionConfig;
import com.palantir.magritte.store.source.v2.api.ConnectionId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = Connection.DefaultBuilder.class)
public final class Connection {
    private final ConnectionId id;

    private final ConnectionConfig config;

    /**
     * Cached hash, where 0 means not computed yet. It is not final because hashCode fills it on
     * the first call.
     */
    private int memoizedHashCode;

    private Connection(@Nonnull ConnectionId id, @Nonnull ConnectionConfig config) {
        // Runs before the fields are assigned, so no Connection ever holds a null field. The
        // setters already reject null, but calling build() without setting a field, or
        // deserializing JSON that lacks one, reaches here with null.
        Connection.validateFields(id, config);
        this.id = id;
        this.config = config;
    }

    @Nonnull
    @JsonProperty("id")
    public ConnectionId getId() {
        return id;
    }

    @Nonnull
    @JsonProperty("config")
    public ConnectionConfig getConfig() {
        return config;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || ((other instanceof Connection) && equalTo((Connection) other));
    }

    private boolean equalTo(@Nonnull Connection other) {
        // The hash test only rejects early when both objects already cached a nonzero hash and the
        // hashes differ; otherwise the fields decide. Equal fields give equal hashes, so a true
        // match is never rejected.
        return (memoizedHashCode == 0 || other.memoizedHashCode == 0 || memoizedHashCode == other.memoizedHashCode)
                && id.equals(other.id)
                && config.equals(other.config);
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 + id hash) + config hash on the first call. Example: an id hash of 2
        // and a config hash of 5 give (31 + 2) * 31 + 5 = 1028. A result of exactly 0 is never
        // cached and is recomputed on each call.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash *= 31;
            hash += id.hashCode();
            hash *= 31;
            hash += config.hashCode();
            memoizedHashCode = hash;
            result = hash;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "Connection{id: " + id + ", config: " + config + "}";
    }

    public static Connection of(@Nonnull ConnectionId id, @Nonnull ConnectionConfig config) {
        // Goes through the builder, so a null argument fails in the setter with "id cannot be
        // null" or "config cannot be null", not in validateFields.
        return builder().id(id).config(config).build();
    }

    private static void validateFields(@Nullable ConnectionId id, @Nullable ConnectionConfig config) {
        // Collects every missing name before throwing, so one error can list ["id", "config"]. The
        // list stays null, with no allocation, when nothing is missing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, config, "config");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null; otherwise it appends fieldName, creating
     * the list on the first miss.
     */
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

    public static IdStageBuilder builder() {
        return new DefaultBuilder();
    }

    /**
     * Each stage's setter returns the next stage's type, so the compiler forces id, then config,
     * then build. from returns the full Builder because a copied instance already supplies both
     * fields.
     */
    public interface IdStageBuilder {
        ConfigStageBuilder id(@Nonnull ConnectionId id);

        Builder from(Connection other);
    }

    public interface ConfigStageBuilder {
        Completed_StageBuilder config(@Nonnull ConnectionConfig config);
    }

    public interface Completed_StageBuilder {
        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @CheckReturnValue
        Connection build();
    }

    /**
     * Merges all stages and narrows every return type to Builder, so DefaultBuilder can return
     * itself from each call.
     */
    public interface Builder extends IdStageBuilder, ConfigStageBuilder, Completed_StageBuilder {
        @Override
        Builder id(@Nonnull ConnectionId id);

        @Override
        Builder from(Connection other);

        @Override
        Builder config(@Nonnull ConnectionConfig config);

        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @Override
        @CheckReturnValue
        Connection build();
    }

    static final class DefaultBuilder implements Builder {
        private ConnectionId id;

        private ConnectionConfig config;

        /**
         * Set by build(). Every later setter, from or build call then fails checkState, so one
         * builder yields at most one Connection.
         */
        boolean _buildInvoked;

        private DefaultBuilder() {}

        @Override
        public Builder from(Connection instance) {
            // Copies through the public setters, so their null checks and the already-built check
            // still apply.
            checkNotBuilt();
            id(instance.getId());
            config(instance.getConfig());
            return this;
        }

        /**
         * Initializes the value for the {@link Connection#getId() id} attribute.
         *
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("id")
        @Override
        public Builder id(@Nonnull ConnectionId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link Connection#getConfig() config} attribute.
         *
         * @param config The value for config
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("config")
        @Override
        public Builder config(@Nonnull ConnectionConfig config) {
            checkNotBuilt();
            this.config = Preconditions.checkNotNull(config, "config cannot be null");
            return this;
        }

        @CheckReturnValue
        @Override
        public Connection build() {
            // Any field left unset is still null here and is reported by the constructor's
            // validateFields.
            checkNotBuilt();
            _buildInvoked = true;
            return new Connection(id, config);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
