/*
 * Immutable request naming a set of marking ids to remove, built by callers and by Jackson through
 * the nested Builder. The builder gathers ids into a Set, so duplicates collapse. build hands that
 * set to the constructor, which exposes it as a Collections.unmodifiableSet view. The view
 * reflects the builder's set, so the builder's one-shot build flag is what keeps the contents
 * fixed afterwards. hashCode is cached lazily, and the class and toString are marked @Unsafe,
 * meaning their contents are not safe to log.
 */
package com.palantir.magritte.exports.api;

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
@SuppressWarnings({"unused", "deprecation"})
@JsonDeserialize(builder = RemoveExportableMarkingsForSourceRequest.Builder.class)
public final class RemoveExportableMarkingsForSourceRequest {
    // Read-only view over the builder's set; duplicates were merged there.
    private final Set<MarkingId> markingsToRemove;

    // Zero means not yet computed.
    private int memoizedHashCode;

    private RemoveExportableMarkingsForSourceRequest(Set<MarkingId> markingsToRemove) {
        validateFields(markingsToRemove);
        // unmodifiableSet wraps without copying, so getter callers cannot modify the set. The
        // backing set still belongs to the builder, whose build flag blocks further changes.
        this.markingsToRemove = Collections.unmodifiableSet(markingsToRemove);
    }

    @JsonProperty(value = "markingsToRemove")
    public Set<MarkingId> getMarkingsToRemove() {
        return markingsToRemove;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RemoveExportableMarkingsForSourceRequest
                        && equalTo((RemoveExportableMarkingsForSourceRequest) other));
    }

    private boolean equalTo(RemoveExportableMarkingsForSourceRequest other) {
        // Differing cached hashes prove inequality; a zero on either side falls through to the set
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return markingsToRemove.equals(other.markingsToRemove);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A set's hash is the sum of its elements' hashes, so insertion order does not matter:
            // {a, b} and {b, a} hash alike.
            result = markingsToRemove.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "RemoveExportableMarkingsForSourceRequest{" + "markingsToRemove: " + markingsToRemove + "}";
    }

    // Goes through the builder, so a null set fails the builder's null check with its message.
    public static RemoveExportableMarkingsForSourceRequest of(Set<MarkingId> markingsToRemove) {
        return builder().markingsToRemove(markingsToRemove).build();
    }

    private static void validateFields(Set<MarkingId> markingsToRemove) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, markingsToRemove, "markingsToRemove");
        // Throws only after all fields are checked, listing every missing name together.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
         * Starts empty, so a request with no markings is valid, and a JSON null keeps this default
         * because of Nulls.SKIP.
         */
        private Set<MarkingId> markingsToRemove = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(RemoveExportableMarkingsForSourceRequest other) {
            checkNotBuilt();
            markingsToRemove(other.getMarkingsToRemove());
            return this;
        }

        @JsonSetter(
                value = "markingsToRemove",
                nulls = Nulls.SKIP)
        public Builder markingsToRemove(@Nonnull Iterable<MarkingId> markingsToRemove) {
            checkNotBuilt();
            // Replaces earlier entries. Duplicates in the argument collapse, for example [m1, m1,
            // m2] yields {m1, m2}.
            this.markingsToRemove =
                    ConjureCollections.newSet(Preconditions.checkNotNull(markingsToRemove, "markingsToRemove cannot be null"));
            return this;
        }

        /**
         * Adds into the current set; ids already present leave it unchanged.
         */
        public Builder addAllMarkingsToRemove(@Nonnull Iterable<MarkingId> markingsToRemove) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.markingsToRemove, Preconditions.checkNotNull(markingsToRemove, "markingsToRemove cannot be null"));
            return this;
        }

        /**
         * Adds one id; adding an id already in the set changes nothing.
         */
        public Builder markingsToRemove(MarkingId markingsToRemove) {
            checkNotBuilt();
            this.markingsToRemove.add(markingsToRemove);
            return this;
        }

        @CheckReturnValue
        public RemoveExportableMarkingsForSourceRequest build() {
            checkNotBuilt();
            // After this flag is set, the builder refuses all changes, so the set now viewed by
            // the instance stays as it was at build time.
            _buildInvoked = true;
            return new RemoveExportableMarkingsForSourceRequest(markingsToRemove);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
