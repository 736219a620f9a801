/*
 * Holds four values describing a source as an immutable object that Jackson reads through its
 * nested Builder and writes through the annotated getters. Callers fill a Builder with setters or
 * with from(), then call build() once. The private constructor checks that every field is non-null
 * and reports all unset ones together. Equality and hashing cover all four fields; the hash is
 * cached after its first computation, and equals reuses it to reject unequal pairs early.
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
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExternalSourceMetadata.Builder.class)
public final class ExternalSourceMetadata {
    private final Attribution registered;

    private final StackRid destinationStackRidOnSourceStack;

    private final SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

    /**
     * Never null once built: the Builder starts it as Optional.empty(), so leaving it unset gives
     * an empty Optional rather than a validation failure.
     */
    private final Optional<SourceId> magritteSourceId;

    /**
     * Cached result of hashCode(), where 0 means not yet computed; it is neither final nor
     * volatile, so more than one thread may compute and store it.
     */
    private int memoizedHashCode;

    private ExternalSourceMetadata(
            Attribution registered,
            StackRid destinationStackRidOnSourceStack,
            SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration,
            Optional<SourceId> magritteSourceId) {
        // Runs before any assignment, so a Builder whose required setters were never called fails
        // here with one exception naming every missing field.
        validateFields(registered, destinationStackRidOnSourceStack, sourceMagritteCoordinatorServiceConfiguration, magritteSourceId);
        this.registered = registered;
        this.destinationStackRidOnSourceStack = destinationStackRidOnSourceStack;
        this.sourceMagritteCoordinatorServiceConfiguration = sourceMagritteCoordinatorServiceConfiguration;
        this.magritteSourceId = magritteSourceId;
    }

    @JsonProperty(value = "registered")
    public Attribution getRegistered() {
        return registered;
    }

    @JsonProperty(value = "destinationStackRidOnSourceStack")
    public StackRid getDestinationStackRidOnSourceStack() {
        return destinationStackRidOnSourceStack;
    }

    @JsonProperty(value = "sourceMagritteCoordinatorServiceConfiguration")
    public SourceServiceConfiguration getSourceMagritteCoordinatorServiceConfiguration() {
        return sourceMagritteCoordinatorServiceConfiguration;
    }

    @JsonProperty(value = "magritteSourceId")
    public Optional<SourceId> getMagritteSourceId() {
        return magritteSourceId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExternalSourceMetadata && equalTo((ExternalSourceMetadata) other));
    }

    private boolean equalTo(ExternalSourceMetadata other) {
        // Cheap early exit: when both objects have cached their hash and the hashes differ, they
        // cannot be equal; if either is still 0, the full field comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return registered.equals(other.registered)
                && destinationStackRidOnSourceStack.equals(other.destinationStackRidOnSourceStack)
                && sourceMagritteCoordinatorServiceConfiguration.equals(other.sourceMagritteCoordinatorServiceConfiguration)
                && magritteSourceId.equals(other.magritteSourceId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // A computed hash that happens to be 0 looks the same as one not yet computed, so such an
        // object recomputes it on every call, with the same result.
        if (result == 0) {
            int h = 1;
            // Folds the fields in declaration order with multiplier 31 and wrapping int overflow:
            // h = 31*(31*(31*(31 + a) + b) + c) + d for field hashes a, b, c, d.
            h = 31 * h + registered.hashCode();
            h = 31 * h + destinationStackRidOnSourceStack.hashCode();
            h = 31 * h + sourceMagritteCoordinatorServiceConfiguration.hashCode();
            h = 31 * h + magritteSourceId.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExternalSourceMetadata{"
                + "registered: " + registered
                + ", destinationStackRidOnSourceStack: " + destinationStackRidOnSourceStack
                + ", sourceMagritteCoordinatorServiceConfiguration: " + sourceMagritteCoordinatorServiceConfiguration
                + ", magritteSourceId: " + magritteSourceId
                + "}";
    }

    /**
     * Collects the names of null arguments in field order and throws once if any were found; for
     * example, with registered and the service configuration unset, missingFields is [registered,
     * sourceMagritteCoordinatorServiceConfiguration].
     */
    private static void validateFields(Attribution registered, StackRid destinationStackRidOnSourceStack, SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration, Optional<SourceId> magritteSourceId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, registered, "registered");
        missingFields = addFieldIfMissing(missingFields, destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack");
        missingFields = addFieldIfMissing(missingFields, sourceMagritteCoordinatorServiceConfiguration, "sourceMagritteCoordinatorServiceConfiguration");
        missingFields = addFieldIfMissing(missingFields, magritteSourceId, "magritteSourceId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, so the all-present case creates no list and returns null; the
     * list is created at the first missing field and appended to after that.
     */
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

    /**
     * Mutable, single-use collector of field values; unknown JSON properties are ignored rather
     * than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Attribution registered;

        private StackRid destinationStackRidOnSourceStack;

        private SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

        private Optional<SourceId> magritteSourceId = Optional.empty();

        /**
         * Set by build(); every setter, from() and build() itself check it, so a builder cannot be
         * reused or changed after producing an object.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all four fields from an existing instance through the public setters, so later
         * setter calls can override single values before build().
         */
        public Builder from(ExternalSourceMetadata other) {
            checkNotBuilt();
            registered(other.getRegistered());
            destinationStackRidOnSourceStack(other.getDestinationStackRidOnSourceStack());
            sourceMagritteCoordinatorServiceConfiguration(other.getSourceMagritteCoordinatorServiceConfiguration());
            magritteSourceId(other.getMagritteSourceId());
            return this;
        }

        @JsonSetter(value = "registered")
        public Builder registered(@Nonnull Attribution registered) {
            checkNotBuilt();
            // Null is rejected at the setter, so a required field reaches the constructor as null
            // only if its setter was never called.
            this.registered = Preconditions.checkNotNull(registered, "registered cannot be null");
            return this;
        }

        @JsonSetter(value = "destinationStackRidOnSourceStack")
        public Builder destinationStackRidOnSourceStack(@Nonnull StackRid destinationStackRidOnSourceStack) {
            checkNotBuilt();
            this.destinationStackRidOnSourceStack = Preconditions.checkNotNull(destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack cannot be null");
            return this;
        }

        @JsonSetter(value = "sourceMagritteCoordinatorServiceConfiguration")
        public Builder sourceMagritteCoordinatorServiceConfiguration(@Nonnull SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
            checkNotBuilt();
            this.sourceMagritteCoordinatorServiceConfiguration = Preconditions.checkNotNull(sourceMagritteCoordinatorServiceConfiguration, "sourceMagritteCoordinatorServiceConfiguration cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, so the default
         * Optional.empty() stays in place instead of failing the null check.
         */
        @JsonSetter(value = "magritteSourceId", nulls = Nulls.SKIP)
        public Builder magritteSourceId(@Nonnull Optional<SourceId> magritteSourceId) {
            checkNotBuilt();
            this.magritteSourceId = Preconditions.checkNotNull(magritteSourceId, "magritteSourceId cannot be null");
            return this;
        }

        /**
         * Overload that wraps a present value; to clear the field, pass Optional.empty() to the
         * other overload.
         */
        public Builder magritteSourceId(@Nonnull SourceId magritteSourceId) {
            checkNotBuilt();
            this.magritteSourceId = Optional.of(Preconditions.checkNotNull(magritteSourceId, "magritteSourceId cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExternalSourceMetadata build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build() that throws for
            // missing fields still leaves this builder unusable.
            _buildInvoked = true;
            return new ExternalSourceMetadata(registered, destinationStackRidOnSourceStack, sourceMagritteCoordinatorServiceConfiguration, magritteSourceId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
