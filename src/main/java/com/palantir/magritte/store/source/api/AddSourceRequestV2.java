/*
 * Holds an immutable request of four values: a source config, a description, a runtime platform
 * request and an optional parent resource identifier. Jackson reads it from JSON through the
 * nested Builder and writes it through the annotated getters. Code sets values on a Builder and
 * calls build once. The private constructor then rejects any null value with one exception that
 * names every absent field. Equality compares all four values, and the cached hash code lets
 * equals reject unequal instances early once both have been hashed.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = AddSourceRequestV2.Builder.class)
public final class AddSourceRequestV2 {
    private final SourceConfig config;

    private final SourceDescription description;

    private final RuntimePlatformRequest runtimePlatformRequest;

    private final Optional<ResourceIdentifier> parentRid;

    private AddSourceRequestV2(
            SourceConfig config,
            SourceDescription description,
            RuntimePlatformRequest runtimePlatformRequest,
            Optional<ResourceIdentifier> parentRid) {
        // Validation runs before any field is assigned, so a failing request never exists as an
        // object. Through the Builder only config, description and runtimePlatformRequest can be
        // null here, because parentRid starts as an empty Optional and both of its setters reject
        // null.
        validateFields(config, description, runtimePlatformRequest, parentRid);
        this.config = config;
        this.description = description;
        this.runtimePlatformRequest = runtimePlatformRequest;

        this.parentRid = parentRid;
    }

    @JsonProperty("config")
    public SourceConfig getConfig() {
        return config;
    }

    @JsonProperty("description")
    public SourceDescription getDescription() {
        return description;
    }

    @JsonProperty("runtimePlatformRequest")
    public RuntimePlatformRequest getRuntimePlatformRequest() {
        return runtimePlatformRequest;
    }

    @JsonProperty("parentRid")
    @Unsafe
    public Optional<ResourceIdentifier> getParentRid() {
        return parentRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof AddSourceRequestV2 && equalTo((AddSourceRequestV2) other));
    }

    /**
     * Zero means not yet computed, so a request whose real hash is zero recomputes it on every
     * call.
     */
    private int memoizedHashCode;

    private boolean equalTo(AddSourceRequestV2 other) {
        // Equal requests always hash equally, so two filled caches that differ prove inequality.
        // If either cache is still zero the check is skipped and the field comparison decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return config.equals(other.config)
                && description.equals(other.description)
                && runtimePlatformRequest.equals(other.runtimePlatformRequest)
                && parentRid.equals(other.parentRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Each field is folded in with multiplier 31, so the result depends on field order,
            // and int overflow simply wraps. With all four field hashes 0 it runs 1, 31, 961,
            // 29791 and ends at 923521.
            result = 1;
            result = 31 * result + config.hashCode();
            result = 31 * result + description.hashCode();
            result = 31 * result + runtimePlatformRequest.hashCode();
            result = 31 * result + parentRid.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "AddSourceRequestV2{"
                + "config: " + config
                + ", description: " + description
                + ", runtimePlatformRequest: " + runtimePlatformRequest
                + ", parentRid: " + parentRid
                + "}";
    }

    private static void validateFields(
            SourceConfig config,
            SourceDescription description,
            RuntimePlatformRequest runtimePlatformRequest,
            Optional<ResourceIdentifier> parentRid) {
        // The list stays null until the first absent field, so a complete request allocates
        // nothing. With config and runtimePlatformRequest absent it ends as [config,
        // runtimePlatformRequest], in declaration order, and one exception reports both.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, config, "config");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, runtimePlatformRequest, "runtimePlatformRequest");
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. Otherwise it creates a list sized for all
     * four fields on first need and appends the name, so callers must reassign the result, as
     * validateFields does.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceConfig config;

        private SourceDescription description;

        private RuntimePlatformRequest runtimePlatformRequest;

        /**
         * Defaults to empty, so a request that never sets parentRid is still complete, while the
         * three fields above stay null until set.
         */
        private Optional<@Unsafe ResourceIdentifier> parentRid = Optional.empty();

        /**
         * Set by the first build call. From then on every setter, from and build itself fail
         * through checkNotBuilt, making each Builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so each value is null-checked again, and a Builder
         * that has already built refuses the copy.
         */
        public Builder from(AddSourceRequestV2 other) {
            checkNotBuilt();
            config(other.getConfig());
            description(other.getDescription());
            runtimePlatformRequest(other.getRuntimePlatformRequest());
            parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("config")
        public Builder config(@Nonnull SourceConfig config) {
            checkNotBuilt();
            this.config = Preconditions.checkNotNull(config, "config cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull SourceDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        @JsonSetter("runtimePlatformRequest")
        public Builder runtimePlatformRequest(@Nonnull RuntimePlatformRequest runtimePlatformRequest) {
            checkNotBuilt();
            this.runtimePlatformRequest =
                    Preconditions.checkNotNull(runtimePlatformRequest, "runtimePlatformRequest cannot be null");
            return this;
        }

        /**
         * A JSON null for parentRid skips this setter and leaves the empty default, instead of
         * reaching the null check.
         */
        @JsonSetter(value = "parentRid", nulls = Nulls.SKIP)
        public Builder parentRid(@Nonnull Optional<@Unsafe ResourceIdentifier> parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        /**
         * Overload that wraps a present identifier. The null check runs before Optional.of, so a
         * null argument fails with the named message.
         */
        public Builder parentRid(@Unsafe @Nonnull ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Optional.of(Preconditions.checkNotNull(parentRid, "parentRid cannot be null"));
            return this;
        }

        @CheckReturnValue
        public AddSourceRequestV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so even a build that throws for missing fields
            // leaves this Builder unusable.
            _buildInvoked = true;
            return new AddSourceRequestV2(config, description, runtimePlatformRequest, parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
