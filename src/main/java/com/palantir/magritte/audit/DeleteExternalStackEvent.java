/*
 * Immutable value holding a set of resource identifiers. Jackson writes it through the getter and
 * reads it back through the nested Builder. Callers use of(...) or builder(), set or add
 * identifiers, then call build() once. build hands the builder's set to the private constructor,
 * which checks it is non-null and wraps it as an unmodifiable view. Equality and hashing follow
 * the set's contents. The hash is cached after its first computation, and equals uses it to reject
 * mismatches early.
 */
package com.palantir.magritte.audit;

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
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = DeleteExternalStackEvent.Builder.class)
@Safe
public final class DeleteExternalStackEvent {

    /**
     * Read-only set of identifiers. It may be empty but is never null once constructed, because
     * validateFields rejects null before assignment.
     */
    @Nonnull
    private final java.util.Set<com.palantir.ri.ResourceIdentifier> stackRids;

    /**
     * Cached result of hashCode, where 0 means not yet computed. A set whose hash really is 0,
     * such as the empty set, is recomputed on every call.
     */
    private int memoizedHashCode;

    private DeleteExternalStackEvent(Set<ResourceIdentifier> stackRids) {
        // Validation runs first, so a null set produces the named-field error rather than failing
        // inside Collections.unmodifiableSet.
        validateFields(stackRids);
        // The builder's set is wrapped, not copied. It stays unchanged afterwards because every
        // builder mutator checks the build flag and fails once build has run.
        this.stackRids = Collections.unmodifiableSet(stackRids);
    }

    @JsonProperty(value = "stackRids")
    @Nonnull
    @Safe
    public Set<com.palantir.ri.ResourceIdentifier> getStackRids() {
        return stackRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeleteExternalStackEvent
                        && equalTo(((DeleteExternalStackEvent) other)));
    }

    private boolean equalTo(DeleteExternalStackEvent other) {
        // When both hashes are already cached and differ, the sets cannot be equal, so this
        // returns early. If either side is still 0, the full set comparison decides.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return stackRids.equals(other.stackRids);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A set's hash is the sum of its element hashes, so insertion order affects neither
            // the hash nor equality.
            result = stackRids.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteExternalStackEvent{"
                + "stackRids: "
                + stackRids
                + "}";
    }

    @Nonnull
    public static DeleteExternalStackEvent of(@Nonnull @Safe Set<ResourceIdentifier> stackRids) {
        // Goes through the builder, so a null argument fails in the setter's null check with
        // "stackRids cannot be null" before validateFields is reached.
        return builder().stackRids(stackRids).build();
    }

    private static void validateFields(@Nonnull Set<ResourceIdentifier> stackRids) {
        List<String> missingFields = null;

        // The list stays null unless a field is null, so the success path allocates nothing.
        missingFields = addFieldIfMissing(missingFields, stackRids, "stackRids");

        if (null != missingFields) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a non-null value. On the first null it creates a list sized for
     * this type's single field, then appends the field name.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {

        /**
         * Starts as an empty set, so build() with no setter calls yields an event with no
         * identifiers rather than a missing-field error.
         */
        @Nonnull
        private java.util.Set<com.palantir.ri.@Safe ResourceIdentifier> stackRids =
                ConjureCollections.newSet();

        /**
         * Set by build. From then on checkNotBuilt makes every setter and build itself throw, so
         * each builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces, rather than merges, any identifiers already set, because it calls the
         * replacing stackRids overload.
         */
        public Builder from(DeleteExternalStackEvent other) {
            checkNotBuilt();
            stackRids(other.getStackRids());

            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for stackRids leaves the empty default in place instead of
         * calling this setter with null.
         */
        @JsonSetter(value = "stackRids", nulls = Nulls.SKIP)
        public Builder stackRids(@Nonnull Iterable<com.palantir.ri.@Safe ResourceIdentifier> stackRids) {
            checkNotBuilt();
            // Replaces the whole set; addAllStackRids keeps earlier entries instead.
            this.stackRids = ConjureCollections.newSet(Preconditions.checkNotNull(stackRids, "stackRids cannot be null"));
            return this;
        }

        public Builder addAllStackRids(@Nonnull Iterable<com.palantir.ri.@Safe ResourceIdentifier> stackRids) {
            checkNotBuilt();
            // Appends into the existing set, where duplicates collapse. For example,
            // stackRids([a]) then addAllStackRids([a, b]) leaves a set holding a and b.
            ConjureCollections.addAll(this.stackRids, Preconditions.checkNotNull(stackRids, "stackRids cannot be null"));
            return this;
        }

        public Builder stackRids(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRids) {
            checkNotBuilt();
            // Adds one identifier to the current set, so callers can build it up element by
            // element.
            this.stackRids.add(stackRids);
            return this;
        }

        @Nonnull
        @CheckReturnValue
        public DeleteExternalStackEvent build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even if validation
            // throws.
            this._buildInvoked = true;
            return new DeleteExternalStackEvent(this.stackRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
