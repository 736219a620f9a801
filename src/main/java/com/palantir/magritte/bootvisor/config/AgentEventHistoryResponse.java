/*
 * Holds one page of agent events together with an optional token for fetching the following page,
 * as an immutable value that Jackson reads through the nested Builder and writes through the
 * annotated getters. Values are assembled only by the Builder, either directly or through of().
 * build() hands the collected list and token to the private constructor, which checks both for
 * null and wraps the list as unmodifiable. Once build() has run, the same Builder rejects every
 * further call, so the list it handed over cannot be changed through it. Equality and hashing
 * cover both fields, and the hash is cached after its first computation.
 */
package com.palantir.magritte.bootvisor.config;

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
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = AgentEventHistoryResponse.Builder.class)
@Unsafe
@SuppressWarnings({"unused", "Immutable"})
public final class AgentEventHistoryResponse {
    private final List<AgentEvent> agentEventHistories;

    private final Optional<PageToken> nextPageToken;

    // Cached result of hashCode(); 0 means not yet computed, so a value whose real hash is 0 is
    // recomputed on every call.
    private int memoizedHashCode;

    private AgentEventHistoryResponse(List<AgentEvent> agentEventHistories, Optional<PageToken> nextPageToken) {
        // Throws SafeIllegalArgumentException naming every null field at once rather than stopping
        // at the first.
        validateFields(agentEventHistories, nextPageToken);
        this.agentEventHistories = ConjureCollections.unmodifiableList(agentEventHistories);
        this.nextPageToken = nextPageToken;
    }

    /** Array of event representations for this page. */
    @JsonProperty("agentEventHistories")
    public List<AgentEvent> getAgentEventHistories() {
        return agentEventHistories;
    }


    @JsonProperty("nextPageToken")
    public Optional<PageToken> getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentEventHistoryResponse && equalTo((AgentEventHistoryResponse) other));
    }

    private boolean equalTo(AgentEventHistoryResponse other) {
        // When both hashes are cached and differ, the values cannot be equal, so the field
        // comparison is skipped; a cached 0 counts as unknown and falls through.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentEventHistories.equals(other.agentEventHistories) && nextPageToken.equals(other.nextPageToken);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: with a list hash of 5 and a token hash of 7, hash = 31 * (31 * 1 + 5) + 7 =
            // 1123.
            hash = 31 * hash + agentEventHistories.hashCode();
            hash = 31 * hash + nextPageToken.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // The string embeds the full event list and token, so it grows with the page size.
        return "AgentEventHistoryResponse{agentEventHistories: " + agentEventHistories + ", nextPageToken: "
                + nextPageToken + "}";
    }

    // Always produces a response with a present token; Optional.of throws NullPointerException on
    // a null token, so a page with no next token has to go through builder() instead.
    public static AgentEventHistoryResponse of(List<AgentEvent> agentEventHistories, PageToken nextPageToken) {
        return builder()
                .agentEventHistories(agentEventHistories)
                .nextPageToken(Optional.of(nextPageToken))
                .build();
    }

    private static void validateFields(List<AgentEvent> agentEventHistories, Optional<PageToken> nextPageToken) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentEventHistories, "agentEventHistories");
        missingFields = addFieldIfMissing(missingFields, nextPageToken, "nextPageToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Allocates the list lazily on the first missing field, so nothing is created when all fields
    // are present; the capacity of 2 matches the number of fields checked.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a response built or deserialized without events holds an empty list
         * rather than failing validation.
         */
        private List<AgentEvent> agentEventHistories = ConjureCollections.newList();

        private Optional<PageToken> nextPageToken = Optional.empty();

        /**
         * Set by build(); checkNotBuilt() reads it before every mutation.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields; the events go through the Iterable setter, so they replace rather
         * than extend any events added earlier.
         */
        public Builder from(AgentEventHistoryResponse other) {
            checkNotBuilt();
            agentEventHistories(other.getAgentEventHistories());
            nextPageToken(other.getNextPageToken());
            return this;
        }

        /**
         * Replaces any earlier events with a fresh list of the given ones; Nulls.SKIP makes a JSON
         * null leave the current list in place instead of reaching the null check.
         */
        @JsonSetter(value = "agentEventHistories", nulls = Nulls.SKIP)
        public Builder agentEventHistories(@Nonnull Iterable<AgentEvent> agentEventHistories) {
            checkNotBuilt();
            this.agentEventHistories = ConjureCollections.newList(
                    Preconditions.checkNotNull(agentEventHistories, "agentEventHistories cannot be null"));
            return this;
        }

        /**
         * Appends to the events gathered so far, unlike the Iterable setter, which replaces them.
         */
        public Builder addAllAgentEventHistories(@Nonnull Iterable<AgentEvent> agentEventHistories) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.agentEventHistories,
                    Preconditions.checkNotNull(agentEventHistories, "agentEventHistories cannot be null"));
            return this;
        }

        /**
         * Adds one event to the end of the current list.
         */
        public Builder agentEventHistories(AgentEvent agentEventHistories) {
            checkNotBuilt();
            this.agentEventHistories.add(agentEventHistories);
            return this;
        }

        /**
         * As with the events, a JSON null is skipped, so the token keeps its current value, empty
         * by default.
         */
        @JsonSetter(value = "nextPageToken", nulls = Nulls.SKIP)
        public Builder nextPageToken(@Nonnull Optional<PageToken> nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null");
            return this;
        }

        /**
         * Wraps a non-null token; the Optional overload is the way to clear it.
         */
        public Builder nextPageToken(@Nonnull PageToken nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Optional.of(Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null"));
            return this;
        }

        @CheckReturnValue
        public AgentEventHistoryResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new AgentEventHistoryResponse(agentEventHistories, nextPageToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
