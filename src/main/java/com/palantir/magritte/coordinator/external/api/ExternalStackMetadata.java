/*
 * Describes a stack as an immutable value with a required rid and creation attribution, plus
 * optional source and destination metadata; the source part is the ExternalSourceMetadata value
 * defined alongside it. Objects come from a single-use Builder, which Jackson also uses to read
 * JSON, and the private constructor rejects any null field with one exception listing them all.
 * Equality and hashing cover all four fields, compare nested metadata through Optional's own
 * equals and hashCode, and cache the hash after first use.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.magritte.resource.metadata.Attribution;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExternalStackMetadata.Builder.class)
public final class ExternalStackMetadata {
    private final StackRid rid;

    private final Attribution created;

    /**
     * Either Optional may be empty independently of the other; the Builder defaults both to empty,
     * so only rid and created can be reported missing.
     */
    private final Optional<ExternalSourceMetadata> sourceMetadata;

    private final Optional<ExternalDestinationMetadata> destinationMetadata;

    /**
     * Cached hash, 0 meaning not computed yet; an object whose computed hash is exactly 0
     * recomputes it on each call.
     */
    private int memoizedHashCode;

    private ExternalStackMetadata(
            StackRid rid,
            Attribution created,
            Optional<ExternalSourceMetadata> sourceMetadata,
            Optional<ExternalDestinationMetadata> destinationMetadata) {
        // Validates before assigning, so an instance with a null rid or created is never
        // constructed.
        validateFields(rid, created, sourceMetadata, destinationMetadata);
        this.rid = rid;
        this.created = created;
        this.sourceMetadata = sourceMetadata;
        this.destinationMetadata = destinationMetadata;
    }

    @JsonProperty(value = "rid")
    public StackRid getRid() {
        return rid;
    }

    @JsonProperty(value = "created")
    public Attribution getCreated() {
        return created;
    }

    @JsonProperty(value = "sourceMetadata")
    public Optional<ExternalSourceMetadata> getSourceMetadata() {
        return sourceMetadata;
    }

    @JsonProperty(value = "destinationMetadata")
    public Optional<ExternalDestinationMetadata> getDestinationMetadata() {
        return destinationMetadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExternalStackMetadata && equalTo((ExternalStackMetadata) other));
    }

    private boolean equalTo(ExternalStackMetadata other) {
        // Cached hashes, when both are present and different, prove inequality without comparing
        // the nested metadata; otherwise every field is compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return rid.equals(other.rid)
                && created.equals(other.created)
                && sourceMetadata.equals(other.sourceMetadata)
                && destinationMetadata.equals(other.destinationMetadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = 31 * h + rid.hashCode();
            h = 31 * h + created.hashCode();
            // An empty Optional hashes to 0 and a present one to its value's hash, so a nested
            // ExternalSourceMetadata contributes its own cached hash here.
            h = 31 * h + sourceMetadata.hashCode();
            h = 31 * h + destinationMetadata.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExternalStackMetadata{"
                + "rid: " + rid
                + ", created: " + created
                + ", sourceMetadata: " + sourceMetadata
                + ", destinationMetadata: " + destinationMetadata
                + "}";
    }

    /**
     * Reports every null argument at once, e.g. missingFields [rid, created] for a Builder on
     * which only the optional setters were called.
     */
    private static void validateFields(StackRid rid, Attribution created, Optional<ExternalSourceMetadata> sourceMetadata, Optional<ExternalDestinationMetadata> destinationMetadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, created, "created");
        missingFields = addFieldIfMissing(missingFields, sourceMetadata, "sourceMetadata");
        missingFields = addFieldIfMissing(missingFields, destinationMetadata, "destinationMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static @Nullable List<String> addFieldIfMissing(@Nullable List<String> prev, @Nullable Object fieldValue, String fieldName) {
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private StackRid rid;

        private Attribution created;

        /**
         * Defaults to empty, so an unset or JSON-absent property gives an empty Optional rather
         * than a missing-field error.
         */
        private Optional<ExternalSourceMetadata> sourceMetadata = Optional.empty();

        private Optional<ExternalDestinationMetadata> destinationMetadata = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all four fields, including empty Optionals, so the builder reproduces the given
         * object unless later setter calls override values.
         */
        public Builder from(ExternalStackMetadata other) {
            checkNotBuilt();
            rid(other.getRid());
            created(other.getCreated());
            sourceMetadata(other.getSourceMetadata());
            destinationMetadata(other.getDestinationMetadata());
            return this;
        }

        @JsonSetter(value = "rid")
        public Builder rid(@Nonnull StackRid rid) {
            checkNotBuilt();
            // Null is refused here, so a null rid at build time can only mean this setter was
            // never called.
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @JsonSetter(value = "created")
        public Builder created(@Nonnull Attribution created) {
            checkNotBuilt();
            this.created = Preconditions.checkNotNull(created, "created cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for this property leaves the empty default in place instead
         * of reaching the null check.
         */
        @JsonSetter(value = "sourceMetadata", nulls = Nulls.SKIP)
        public Builder sourceMetadata(@Nonnull Optional<ExternalSourceMetadata> sourceMetadata) {
            checkNotBuilt();
            this.sourceMetadata = Preconditions.checkNotNull(sourceMetadata, "sourceMetadata cannot be null");
            return this;
        }

        /**
         * Wraps a present value; passing Optional.empty() to the other overload clears a
         * previously set value.
         */
        public Builder sourceMetadata(@Nonnull ExternalSourceMetadata sourceMetadata) {
            checkNotBuilt();
            this.sourceMetadata = Optional.of(Preconditions.checkNotNull(sourceMetadata, "sourceMetadata cannot be null"));
            return this;
        }

        @JsonSetter(value = "destinationMetadata", nulls = Nulls.SKIP)
        public Builder destinationMetadata(@Nonnull Optional<ExternalDestinationMetadata> destinationMetadata) {
            checkNotBuilt();
            this.destinationMetadata = Preconditions.checkNotNull(destinationMetadata, "destinationMetadata cannot be null");
            return this;
        }

        public Builder destinationMetadata(@Nonnull ExternalDestinationMetadata destinationMetadata) {
            checkNotBuilt();
            this.destinationMetadata = Optional.of(Preconditions.checkNotNull(destinationMetadata, "destinationMetadata cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExternalStackMetadata build() {
            checkNotBuilt();
            // Set before the constructor runs its validation, so even a failed build() uses up the
            // builder.
            _buildInvoked = true;
            return new ExternalStackMetadata(rid, created, sourceMetadata, destinationMetadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
