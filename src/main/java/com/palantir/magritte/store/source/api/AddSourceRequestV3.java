/*
 * Holds an immutable request of five values: source config, description, runtime platform request,
 * a required parent resource identifier and an optional hidden flag. Jackson reads it from JSON
 * through the nested Builder and writes it through the annotated getters, while code sets values
 * on a Builder and calls build once. The private constructor rejects any null value with one
 * exception naming every absent field. As a result parentRid must be set explicitly, while hidden
 * defaults to empty. Equality compares all five values, and the cached hash code lets equals
 * reject unequal instances early once both have been hashed.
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
import com.palantir.logsafe.Safe;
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
@JsonDeserialize(builder = AddSourceRequestV3.Builder.class)
public final class AddSourceRequestV3 {
    private final SourceConfig config;

    private final SourceDescription description;

    private final RuntimePlatformRequest runtimePlatformRequest;

    private final ResourceIdentifier parentRid;

    private final Optional<Boolean> hidden;

    private AddSourceRequestV3(
            SourceConfig config,
            SourceDescription description,
            RuntimePlatformRequest runtimePlatformRequest,
            ResourceIdentifier parentRid,
            Optional<Boolean> hidden) {
        // Validation precedes assignment, so no instance exists with a null field. Via the
        // Builder, hidden can never be null here, because it defaults to empty and both of its
        // setters keep it non-null.
        validateFields(config, description, runtimePlatformRequest, parentRid, hidden);
        this.config = config;
        this.description = description;
        this.runtimePlatformRequest = runtimePlatformRequest;

        this.parentRid = parentRid;
        this.hidden = hidden;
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
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @JsonProperty("hidden")
    @Safe
    public Optional<Boolean> getHidden() {
        return hidden;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof AddSourceRequestV3 && equalTo((AddSourceRequestV3) other));
    }

    /**
     * Zero marks the hash as not computed yet, so a request whose true hash is zero recomputes it
     * on every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(AddSourceRequestV3 other) {
        // Equal requests always hash equally, so two filled caches that differ prove inequality.
        // If either is still zero, the field comparison below decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return config.equals(other.config)
                && description.equals(other.description)
                && runtimePlatformRequest.equals(other.runtimePlatformRequest)
                && parentRid.equals(other.parentRid)
                && hidden.equals(other.hidden);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Each field is folded in order with multiplier 31, so swapping two field values
            // changes the hash, and overflow wraps. With every field hash 0 the result is 31^5 =
            // 28629151.
            result = 1;
            result = 31 * result + config.hashCode();
            result = 31 * result + description.hashCode();
            result = 31 * result + runtimePlatformRequest.hashCode();
            result = 31 * result + parentRid.hashCode();
            result = 31 * result + hidden.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "AddSourceRequestV3{"
                + "config: " + config
                + ", description: " + description
                + ", runtimePlatformRequest: " + runtimePlatformRequest
                + ", parentRid: " + parentRid
                + ", hidden: " + hidden
                + "}";
    }

    private static void validateFields(
            SourceConfig config,
            SourceDescription description,
            RuntimePlatformRequest runtimePlatformRequest,
            ResourceIdentifier parentRid,
            Optional<Boolean> hidden) {
        // Collects every absent name before throwing. A request lacking runtimePlatformRequest and
        // parentRid reports [runtimePlatformRequest, parentRid] in one exception rather than
        // failing on the first.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, config, "config");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, runtimePlatformRequest, "runtimePlatformRequest");
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        missingFields = addFieldIfMissing(missingFields, hidden, "hidden");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list, sized for all five fields, only on the first absent value, and otherwise
     * hands prev back, so the caller must keep the returned reference.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so extra fields in an incoming request don't fail
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceConfig config;

        private SourceDescription description;

        private RuntimePlatformRequest runtimePlatformRequest;

        /**
         * Has no default. Unless a setter or from supplies it, build fails with parentRid among
         * the missing fields.
         */
        @Unsafe
        private ResourceIdentifier parentRid;

        /**
         * Empty by default, so a request that never mentions hidden is still complete.
         */
        private Optional<@Safe Boolean> hidden = Optional.empty();

        /**
         * Set by the first build call. After that every setter, from and build fail through
         * checkNotBuilt, so a Builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setters, re-checking each value for null. hidden is copied as the
         * whole Optional, so an empty flag stays empty rather than becoming false.
         */
        public Builder from(AddSourceRequestV3 other) {
            checkNotBuilt();
            config(other.getConfig());
            description(other.getDescription());
            runtimePlatformRequest(other.getRuntimePlatformRequest());
            parentRid(other.getParentRid());
            hidden(other.getHidden());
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

        @JsonSetter("parentRid")
        public Builder parentRid(@Unsafe @Nonnull ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        /**
         * A JSON null for hidden is skipped, keeping the empty default instead of reaching the
         * null check.
         */
        @JsonSetter(value = "hidden", nulls = Nulls.SKIP)
        public Builder hidden(@Nonnull Optional<@Safe Boolean> hidden) {
            checkNotBuilt();
            this.hidden = Preconditions.checkNotNull(hidden, "hidden cannot be null");
            return this;
        }

        /**
         * Primitive overload, so it cannot receive null. The value is boxed and stored as present,
         * which means false is recorded as an explicit false rather than as empty.
         */
        public Builder hidden(@Safe boolean hidden) {
            checkNotBuilt();
            this.hidden = Optional.of(hidden);
            return this;
        }

        @CheckReturnValue
        public AddSourceRequestV3 build() {
            checkNotBuilt();
            // The flag is set before construction, so even a build that throws for missing fields
            // leaves this Builder unusable.
            _buildInvoked = true;
            return new AddSourceRequestV3(config, description, runtimePlatformRequest, parentRid, hidden);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
