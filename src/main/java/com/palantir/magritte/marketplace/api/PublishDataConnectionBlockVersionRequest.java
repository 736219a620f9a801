/*
 * Holds an immutable request naming a marketplace block, a source and two sets of extract ids. The
 * request is created only through the nested Builder, which Jackson also uses for deserialization.
 * Setters collect values into the builder's own sets, and build() passes them to the private
 * constructor. The constructor rejects any null field, then wraps each set in an unmodifiable
 * view. A builder allows one build() call, after which every setter and from() fails; equality and
 * hashing cover all four fields, with the hash cached after first use.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = PublishDataConnectionBlockVersionRequest.Builder.class)
public final class PublishDataConnectionBlockVersionRequest {

    private final MarketplaceBlockId blockId;

    private final SourceId sourceId;

    private final Set<@Safe ExtractId> extracts;

    private final Set<@Safe StreamingExtractId> streamingExtracts;

    private PublishDataConnectionBlockVersionRequest(
            MarketplaceBlockId blockId,
            SourceId sourceId,
            Set<@Safe ExtractId> extracts,
            Set<@Safe StreamingExtractId> streamingExtracts) {
        // Validation runs before any field is assigned, so a builder missing both blockId and
        // sourceId yields one exception listing both names rather than a half-built object.
        validateFields(blockId, sourceId, extracts, streamingExtracts);
        this.blockId = blockId;
        this.sourceId = sourceId;
        // The view wraps the builder's private set, which the builder refuses to change after
        // build(), so the contents stay as they were at build time.
        this.extracts = Collections.unmodifiableSet(extracts);
        this.streamingExtracts = Collections.unmodifiableSet(streamingExtracts);
    }

    @JsonProperty("blockId")
    public MarketplaceBlockId getBlockId() {
        return blockId;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    /**
     * Returns the unmodifiable view, so a caller's add or remove throws
     * UnsupportedOperationException instead of altering the request.
     */
    @JsonProperty("extracts")
    public Set<@Safe ExtractId> getExtracts() {
        return extracts;
    }

    @JsonProperty("streamingExtracts")
    public Set<@Safe StreamingExtractId> getStreamingExtracts() {
        return streamingExtracts;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PublishDataConnectionBlockVersionRequest
                        && equalTo((PublishDataConnectionBlockVersionRequest) other));
    }

    /**
     * Zero means not yet computed; hashCode() writes it without locking, and concurrent callers
     * can at worst compute the same value from the final fields twice.
     */
    private int memoizedHashCode;

    private boolean equalTo(PublishDataConnectionBlockVersionRequest other) {
        // When both hashes are cached and differ, the objects cannot be equal, so the field
        // comparisons are skipped; a zero on either side means not computed, and the full
        // comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return blockId.equals(other.blockId)
                && sourceId.equals(other.sourceId)
                && extracts.equals(other.extracts)
                && streamingExtracts.equals(other.streamingExtracts);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // A combined hash that really is zero is never cached and is recomputed on every call.
        if (result == 0) {
            // Folds the fields in order with multiplier 31 and int overflow wrapping; if each
            // field hash were 1, h goes 32, 993, 30784, 954305.
            int h = 1;
            h *= 31;
            h += blockId.hashCode();
            h *= 31;
            h += sourceId.hashCode();
            h *= 31;
            h += extracts.hashCode();
            h *= 31;
            h += streamingExtracts.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // The full contents of both sets are printed, so the string grows with the number of
        // extracts.
        return "PublishDataConnectionBlockVersionRequest{" + "blockId: "
                + blockId + ", " + "sourceId: "
                + sourceId + ", " + "extracts: "
                + extracts + ", " + "streamingExtracts: "
                + streamingExtracts + "}";
    }

    private static void validateFields(
            MarketplaceBlockId blockId,
            SourceId sourceId,
            Set<@Safe ExtractId> extracts,
            Set<@Safe StreamingExtractId> streamingExtracts) {
        // Stays null while nothing is missing, so a valid request allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, blockId, "blockId");
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, extracts, "extracts");
        missingFields = addFieldIfMissing(missingFields, streamingExtracts, "streamingExtracts");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a non-null value; the first null creates a list sized for the
     * four fields, and later nulls append, so a null blockId with everything else set gives
     * ["blockId"].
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
     * JSON properties with no matching setter are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private MarketplaceBlockId blockId;

        private SourceId sourceId;

        /**
         * Starting empty lets a request be built, or JSON omitting "extracts" be read, with an
         * empty set instead of failing validation.
         */
        private Set<@Safe ExtractId> extracts = ConjureCollections.newSet();

        private Set<@Safe StreamingExtractId> streamingExtracts = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Copies through the public setters, so each value is null-checked again and both sets are
         * replaced rather than merged with anything added earlier.
         */
        public Builder from(PublishDataConnectionBlockVersionRequest other) {
            checkNotBuilt();
            blockId(other.getBlockId());
            sourceId(other.getSourceId());
            extracts(other.getExtracts());
            streamingExtracts(other.getStreamingExtracts());
            return this;
        }

        @JsonSetter("blockId")
        public Builder blockId(@Nonnull MarketplaceBlockId blockId) {
            checkNotBuilt();
            // A null is rejected here with the field's name, not later at build().
            this.blockId = Preconditions.checkNotNull(blockId, "blockId cannot be null");
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current empty set in place instead of passing
         * null, which the null check would reject.
         */
        @JsonSetter(value = "extracts", nulls = Nulls.SKIP)
        public Builder extracts(@Nonnull Iterable<@Safe ExtractId> extracts) {
            checkNotBuilt();
            // Replaces whatever was added before with the elements of the given iterable.
            this.extracts = ConjureCollections.newSet(Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        /**
         * Adds to the existing set, so repeated calls accumulate; ids equal to ones already
         * present are not duplicated, per Set semantics.
         */
        public Builder addAllExtracts(@Nonnull Iterable<@Safe ExtractId> extracts) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.extracts, Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        /**
         * Adds one id to the current set and keeps those added before.
         */
        public Builder extracts(@Safe ExtractId extracts) {
            checkNotBuilt();
            this.extracts.add(extracts);
            return this;
        }

        @JsonSetter(value = "streamingExtracts", nulls = Nulls.SKIP)
        public Builder streamingExtracts(@Nonnull Iterable<@Safe StreamingExtractId> streamingExtracts) {
            checkNotBuilt();
            this.streamingExtracts = ConjureCollections.newSet(
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder addAllStreamingExtracts(@Nonnull Iterable<@Safe StreamingExtractId> streamingExtracts) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.streamingExtracts,
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder streamingExtracts(@Safe StreamingExtractId streamingExtracts) {
            checkNotBuilt();
            this.streamingExtracts.add(streamingExtracts);
            return this;
        }

        @CheckReturnValue
        public PublishDataConnectionBlockVersionRequest build() {
            checkNotBuilt();
            // The builder is marked spent before the constructor validates, so a failed build
            // still leaves it unusable.
            _buildInvoked = true;
            return new PublishDataConnectionBlockVersionRequest(blockId, sourceId, extracts, streamingExtracts);
        }

        private void checkNotBuilt() {
            // Every mutator and build() starts here, so any call after a build fails with an
            // illegal-state exception.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * False for a new builder; build() sets it, and nothing resets it.
         */
        boolean _buildInvoked;
    }
}
