/*
 * Describes an agent's telemetry scope as an immutable value: a required container RID, an
 * optional session id and a set of session tags. Values are assembled through a single-use
 * Builder, also used by Jackson. In that Builder sessionId defaults to empty and sessionTags to an
 * empty set, so only containerRid can be left unset. build() hands the builder's set to the
 * private constructor, which checks required fields and wraps the set read-only. The hash code is
 * computed lazily and cached, and equalTo uses cached hashes to reject unequal pairs early.
 */
package com.palantir.magritte.agent.metrics.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Telemetry details of an agent.
 */
@Unsafe
@JsonDeserialize(builder = AgentTelemetryDetails.Builder.class)
public final class AgentTelemetryDetails {
    private final AgentTelemetryContainerRid containerRid;
    private final Optional<AgentTelemetrySessionId> sessionId;
    private final Set<AgentTelemetrySessionTag> sessionTags;

    /**
     * Zero means not yet computed; a value whose real hash is 0 is recomputed on every call, which
     * gives the same result each time.
     */
    private int memoizedHashCode;

    private AgentTelemetryDetails(
            AgentTelemetryContainerRid containerRid,
            Optional<AgentTelemetrySessionId> sessionId,
            Set<AgentTelemetrySessionTag> sessionTags) {
        validateFields(containerRid, sessionId, sessionTags);
        this.containerRid = containerRid;
        this.sessionId = sessionId;
        // Wraps the builder's own set as a read-only view without copying it; the contents stay
        // fixed only because every builder mutator refuses to run after build().
        this.sessionTags = Collections.unmodifiableSet(sessionTags);
    }

    @JsonProperty("containerRid")
    public AgentTelemetryContainerRid getContainerRid() {
        return containerRid;
    }

    @JsonProperty("sessionId")
    public Optional<AgentTelemetrySessionId> getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionTags")
    public Set<AgentTelemetrySessionTag> getSessionTags() {
        return sessionTags;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AgentTelemetryDetails && equalTo((AgentTelemetryDetails) other);
    }

    private boolean equalTo(AgentTelemetryDetails other) {
        // Only a shortcut: when both hashes are already cached and differ, the objects cannot be
        // equal, so the field comparison is skipped; otherwise it falls through to the full check.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.containerRid.equals(other.containerRid)
                && this.sessionId.equals(other.sessionId)
                && this.sessionTags.equals(other.sessionTags);
    }

    @Override
    public int hashCode() {
        int hashCode = memoizedHashCode;
        if (hashCode == 0) {
            // Starts at 1 and folds in each field with multiplier 31 in field order, so reordering
            // these lines changes every hash.
            hashCode = 1;
            hashCode = hashCode * 31 + this.containerRid.hashCode();
            hashCode = hashCode * 31 + this.sessionId.hashCode();
            hashCode = hashCode * 31 + this.sessionTags.hashCode();
            memoizedHashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentTelemetryDetails{"
                + "containerRid: " + containerRid
                + ", sessionId: " + sessionId
                + ", sessionTags: " + sessionTags
                + "}";
    }

    /**
     * Instantiates a new {@link AgentTelemetryDetails} with all fields initialized.
     */
    public static AgentTelemetryDetails of(
            AgentTelemetryContainerRid containerRid,
            AgentTelemetrySessionId sessionId,
            Set<AgentTelemetrySessionTag> sessionTags) {
        // Optional.of throws NullPointerException for a null sessionId, so this factory always
        // yields a present session id; use the builder to leave it empty.
        return builder()
                .containerRid(containerRid)
                .sessionId(Optional.of(sessionId))
                .sessionTags(sessionTags)
                .build();
    }

    private static void validateFields(
            AgentTelemetryContainerRid containerRid,
            Optional<AgentTelemetrySessionId> sessionId,
            Set<AgentTelemetrySessionTag> sessionTags) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, containerRid, "containerRid");
        // Through the builder, sessionId and sessionTags start non-null and their setters reject
        // null, so in practice only containerRid can be reported; for example builder().build()
        // lists [containerRid].
        missingFields = addFieldIfMissing(missingFields, sessionId, "sessionId");
        missingFields = addFieldIfMissing(missingFields, sessionTags, "sessionTags");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 matches the three checked fields, so the list never needs to grow.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder exclusively for the {@link AgentTelemetryDetails} type.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentTelemetryContainerRid containerRid;
        /**
         * These defaults let JSON omit sessionId and sessionTags; only containerRid must be
         * supplied.
         */
        private Optional<AgentTelemetrySessionId> sessionId = Optional.empty();
        private Set<AgentTelemetrySessionTag> sessionTags = ConjureCollections.newSet();
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentTelemetryDetails other) {
            checkNotBuilt();
            // Copies through the setters, overwriting anything set earlier; sessionTags are
            // replaced, not merged.
            containerRid(other.getContainerRid());
            sessionId(other.getSessionId());
            sessionTags(other.getSessionTags());
            return this;
        }

        /**
         * Initializes the value for the {@link AgentTelemetryDetails#getContainerRid()} attribute.
         */
        @JsonSetter("containerRid")
        public Builder containerRid(@Nonnull AgentTelemetryContainerRid containerRid) {
            checkNotBuilt();
            this.containerRid = Preconditions.checkNotNull(containerRid, "containerRid cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link AgentTelemetryDetails#getSessionId()} to sessionId.
         */
        @JsonSetter(value = "sessionId", nulls = Nulls.SKIP)
        public Builder sessionId(@Nonnull Optional<AgentTelemetrySessionId> sessionId) {
            checkNotBuilt();
            // Jackson skips a JSON null before calling this, so the field keeps Optional.empty();
            // a Java caller passing null still fails this check.
            this.sessionId = Preconditions.checkNotNull(sessionId, "sessionId cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link AgentTelemetryDetails#getSessionId()} to sessionId.
         */
        public Builder sessionId(@Nonnull AgentTelemetrySessionId sessionId) {
            checkNotBuilt();
            this.sessionId = Optional.of(Preconditions.checkNotNull(sessionId, "sessionId cannot be null"));
            return this;
        }

        /**
         * Sets or replaces all elements for {@link AgentTelemetryDetails#getSessionTags() sessionTags}.
         */
        @JsonSetter(value = "sessionTags", nulls = Nulls.SKIP)
        public Builder sessionTags(@Nonnull Iterable<AgentTelemetrySessionTag> sessionTags) {
            checkNotBuilt();
            // Replaces the whole set, discarding tags added earlier by addAllSessionTags or the
            // single-tag overload.
            this.sessionTags =
                    ConjureCollections.newSet(Preconditions.checkNotNull(sessionTags, "sessionTags cannot be null"));
            return this;
        }

        /**
         * Adds the specified elements to {@link AgentTelemetryDetails#getSessionTags() sessionTags}, ensuring
         * uniqueness.
         */
        public Builder addAllSessionTags(@Nonnull Iterable<AgentTelemetrySessionTag> sessionTags) {
            checkNotBuilt();
            // Adds into the existing set; a tag equal by key and value to one already present is
            // not duplicated.
            ConjureCollections.addAll(
                    this.sessionTags, Preconditions.checkNotNull(sessionTags, "sessionTags cannot be null"));
            return this;
        }

        /**
         * Adds {@code sessionTags} to {@link AgentTelemetryDetails#getSessionTags() sessionTags}, if not already present.
         */
        public Builder sessionTags(AgentTelemetrySessionTag sessionTags) {
            checkNotBuilt();
            // Set semantics decide duplicates: adding a tag equal to one already present leaves
            // the set unchanged.
            this.sessionTags.add(sessionTags);
            return this;
        }

        /**
         * Builds a new {@link AgentTelemetryDetails}.
         *
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public AgentTelemetryDetails build() {
            checkNotBuilt();
            // The builder is marked spent before the constructor validates, so a build that fails
            // on a missing field still spends it, and a retry needs a new builder.
            _buildInvoked = true;
            // Passes the builder's live set; the flag set just above blocks every later mutation,
            // so the built object's view cannot change through this builder.
            return new AgentTelemetryDetails(this.containerRid, this.sessionId, this.sessionTags);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
