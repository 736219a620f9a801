/*
 * Holds a telemetry container rid, a session id and a set of session tags as one immutable value,
 * which Jackson reads and writes through its Builder. All three fields are required: the builder's
 * setters for the rid, the id and an Iterable of tags reject null, and the constructor's
 * validateFields reports any field that was never set. Tags can be replaced wholesale, appended
 * from an Iterable or added one at a time, and the set holds each equal tag once. The hash code is
 * computed lazily and cached, and equality uses the cached values as a fast reject.
 */
package com.palantir.magritte.telemetry.source.api;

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
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SourceTelemetryDetails.Builder.class)
public final class SourceTelemetryDetails {
    private final SourceTelemetryContainerRid containerRid;

    private final SourceTelemetrySessionId sessionId;

    private final Set<SourceTelemetrySessionTag> sessionTags;

    private SourceTelemetryDetails(
            SourceTelemetryContainerRid containerRid,
            SourceTelemetrySessionId sessionId,
            Set<SourceTelemetrySessionTag> sessionTags) {
        validateFields(containerRid, sessionId, sessionTags);
        this.containerRid = containerRid;
        this.sessionId = sessionId;
        // Wraps the builder's set rather than copying it. Nothing else changes that set, because
        // the builder refuses all calls once build has run, and callers of getSessionTags get a
        // view that throws on modification.
        this.sessionTags = Collections.unmodifiableSet(sessionTags);
    }

    @JsonProperty("containerRid")
    public SourceTelemetryContainerRid getContainerRid() {
        return this.containerRid;
    }

    @JsonProperty("sessionId")
    public SourceTelemetrySessionId getSessionId() {
        return this.sessionId;
    }

    @JsonProperty("sessionTags")
    public Set<SourceTelemetrySessionTag> getSessionTags() {
        return this.sessionTags;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceTelemetryDetails && equalTo((SourceTelemetryDetails) other));
    }

    private boolean equalTo(SourceTelemetryDetails other) {
        // Fast reject: when both hashes are already cached and differ, the objects cannot be
        // equal. A zero on either side means the hash is not yet computed, so the field-by-field
        // check still runs.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.containerRid.equals(other.containerRid)
                && this.sessionId.equals(other.sessionId)
                && this.sessionTags.equals(other.sessionTags);
    }

    /**
     * Zero marks a hash that is not yet computed. A details whose real hash is 0 is recomputed on
     * every call, which stays correct because the inputs never change.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Folds the field hashes in field order from a start of 1. For example, part hashes 2,
            // 3 and 5 give 31*(31*(31*1+2)+3)+5 = 31*1026+5 = 31811; int overflow wraps silently.
            result = (31 * result) + containerRid.hashCode();
            result = (31 * result) + sessionId.hashCode();
            result = (31 * result) + sessionTags.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SourceTelemetryDetails" + "{containerRid: " + containerRid + ", sessionId: " + sessionId + ", sessionTags: " + sessionTags + "}";
    }

    public static SourceTelemetryDetails of(
            SourceTelemetryContainerRid containerRid,
            SourceTelemetrySessionId sessionId,
            Set<SourceTelemetrySessionTag> sessionTags) {
        return SourceTelemetryDetails.builder()
                .containerRid(containerRid)
                .sessionId(sessionId)
                .sessionTags(sessionTags)
                .build();
    }

    private static void validateFields(
            @Nullable SourceTelemetryContainerRid containerRid,
            @Nullable SourceTelemetrySessionId sessionId,
            @Nullable Set<SourceTelemetrySessionTag> sessionTags) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, containerRid, "containerRid");
        missingFields = addFieldIfMissing(missingFields, sessionId, "sessionId");
        // Never triggers for instances made by the builder, which starts sessionTags as an empty
        // set and rejects null in its Iterable setters.
        missingFields = addFieldIfMissing(missingFields, sessionTags, "sessionTags");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        boolean _buildInvoked;

        private SourceTelemetryContainerRid containerRid;

        private SourceTelemetrySessionId sessionId;

        /**
         * Starts empty, so omitting sessionTags builds a details with no tags. A JSON null is
         * skipped because of Nulls.SKIP on the setter, which leaves this default in place.
         */
        private Set<SourceTelemetrySessionTag> sessionTags = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(SourceTelemetryDetails other) {
            checkNotBuilt();
            containerRid(other.getContainerRid());
            sessionId(other.getSessionId());
            // Uses the replacing setter, so any tags added to this builder before from are
            // dropped.
            sessionTags(other.getSessionTags());
            return this;
        }

        @JsonSetter(
                value = "containerRid")
        public Builder containerRid(@Nonnull SourceTelemetryContainerRid containerRid) {
            checkNotBuilt();
            this.containerRid = Preconditions.checkNotNull(containerRid, "containerRid cannot be null");
            return this;
        }

        @JsonSetter(
                value = "sessionId")
        public Builder sessionId(@Nonnull SourceTelemetrySessionId sessionId) {
            checkNotBuilt();
            this.sessionId = Preconditions.checkNotNull(sessionId, "sessionId cannot be null");
            return this;
        }

        /**
         * Replaces the {@code sessionTags} set with the given elements.
         *
         * @param sessionTags elements of the new set
         */
        @JsonSetter(
                value = "sessionTags",
                nulls = Nulls.SKIP)
        public Builder sessionTags(@Nonnull Iterable<SourceTelemetrySessionTag> sessionTags) {
            checkNotBuilt();
            this.sessionTags = ConjureCollections.newSet(Preconditions.checkNotNull(sessionTags, "sessionTags cannot be null"));
            return this;
        }

        public Builder addAllSessionTags(@Nonnull Iterable<SourceTelemetrySessionTag> sessionTags) {
            checkNotBuilt();
            // Appends to the current set instead of replacing it. A tag equal to one already
            // present is kept only once.
            ConjureCollections.addAll(this.sessionTags, Preconditions.checkNotNull(sessionTags, "sessionTags cannot be null"));
            return this;
        }

        /**
         * Adds a single tag to the existing set, unlike the Iterable overload of the same name,
         * which replaces the whole set.
         */
        public Builder sessionTags(SourceTelemetrySessionTag sessionTags) {
            checkNotBuilt();
            this.sessionTags.add(sessionTags);
            return this;
        }

        @CheckReturnValue
        public SourceTelemetryDetails build() {
            checkNotBuilt();
            // Marked before construction, so this builder cannot be reused even if validation in
            // the constructor throws.
            this._buildInvoked = true;
            return new SourceTelemetryDetails(
                containerRid,
                sessionId,
                sessionTags);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
