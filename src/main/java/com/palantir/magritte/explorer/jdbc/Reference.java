/*
 * Holds an immutable link between two Key values, a primary and a foreign key, plus an optional
 * description. It is built through a single-use Builder that Jackson also uses. Both keys are
 * required: the setters reject null, and the constructor reports any key that was never set. The
 * builder defaults the description to empty, so it can be absent but never null. Equality compares
 * all three fields, and a cached hash lets unequal pairs be rejected early.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = Reference.Builder.class)
public final class Reference {
    private final Key primaryKey;

    private final Key foreignKey;

    private final Optional<String> description;

    private Reference(Key primaryKey, Key foreignKey, Optional<String> description) {
        // Checks every field before assignment; through the builder only the two keys can arrive
        // null, e.g. a build() with neither key set throws with missingFields [primaryKey,
        // foreignKey].
        validateFields(primaryKey, foreignKey, description);
        this.primaryKey = primaryKey;
        this.foreignKey = foreignKey;
        this.description = description;
    }

    @JsonProperty("primaryKey")
    public Key getPrimaryKey() {
        return primaryKey;
    }

    @JsonProperty("foreignKey")
    public Key getForeignKey() {
        return foreignKey;
    }

    @JsonProperty("description")
    @Unsafe
    public Optional<String> getDescription() {
        return description;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Reference && equalTo((Reference) other));
    }

    private boolean equalTo(Reference other) {
        // Once both sides hold a cached nonzero hash, differing hashes prove inequality without
        // comparing the keys; zero means not yet computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0000
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return primaryKey.equals(other.primaryKey)
                && foreignKey.equals(other.foreignKey)
                && description.equals(other.description);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Combines the three field hashes with multiplier 31, starting from 1; if the result is
        // itself 0, it is simply recomputed on the next call.
        if (result == 0) {
            result = 1;
            result = (31 * result) + primaryKey.hashCode();
            result = (31 * result) + foreignKey.hashCode();
            result = (31 * result) + description.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Written lazily by hashCode() after construction, hence not final.
     */
    private int memoizedHashCode;

    @Override
    @Unsafe
    public String toString() {
        return "Reference{" + "primaryKey: " + primaryKey + ", foreignKey: " + foreignKey + ", description: "
                + description + '}';
    }

    /**
     * Requires a description: Optional.of throws NullPointerException for null, so a reference
     * without a description has to go through the builder.
     */
    public static Reference of(Key primaryKey, Key foreignKey, @Unsafe String description) {
        return builder()
                .primaryKey(primaryKey)
                .foreignKey(foreignKey)
                .description(Optional.of(description))
                .build();
    }

    private static void validateFields(Key primaryKey, Key foreignKey, Optional<String> description) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, primaryKey, "primaryKey");
        missingFields = addFieldIfMissing(missingFields, foreignKey, "foreignKey");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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
            ignoreUnknown = true
    )
    public static final class Builder {
        private Key primaryKey;

        private Key foreignKey;

        /**
         * Defaulting to empty lets a reference be built or deserialized without a description
         * while still passing the constructor's null check.
         */
        private Optional<@Unsafe String> description = Optional.empty();

        private Builder() {}

        /**
         * Copies all three fields through the setters, so the copy passes the same null checks and
         * stays editable until build().
         */
        public Builder from(Reference other) {
            checkNotBuilt();
            primaryKey(other.getPrimaryKey());
            foreignKey(other.getForeignKey());
            description(other.getDescription());
            return this;
        }

        @JsonSetter("primaryKey")
        public Builder primaryKey(@Nonnull Key primaryKey) {
            checkNotBuilt();
            this.primaryKey = Preconditions.checkNotNull(primaryKey, "primaryKey cannot be null");
            return this;
        }

        @JsonSetter("foreignKey")
        public Builder foreignKey(@Nonnull Key foreignKey) {
            checkNotBuilt();
            this.foreignKey = Preconditions.checkNotNull(foreignKey, "foreignKey cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the current value when the JSON value is null, instead of passing null
         * to this method, which would throw.
         */
        @JsonSetter(value = "description", nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null string; passing null fails here rather than
         * producing an empty Optional.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @CheckReturnValue
        public Reference build() {
            checkNotBuilt();
            // Set before constructing, so a build() that throws for a missing key still spends the
            // builder.
            _buildInvoked = true;
            return new Reference(primaryKey, foreignKey, description);
        }

        /**
         * First step of every setter and of build(); once build() has run, any further call fails
         * with the state error.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
