/*
 * An immutable record of three required values, two stack identifiers and a source service
 * configuration, created only through a single-use Builder that Jackson also uses for
 * deserialization. Each setter rejects null. build marks the builder spent and hands all three
 * values to the private constructor, where validateFields reports every field that was never set.
 * The hash code is computed lazily and cached in the instance, and equalTo uses the cache to
 * reject unequal pairs early. The class is marked unsafe for logging as a whole, and so is
 * toString, because the configuration field carries no safe marker.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.external.api.SourceServiceConfiguration;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This event is sent when the current stack (source stack) registers to an external stack (destination stack).
 */
@Unsafe
@JsonDeserialize(builder = RegisterExternalStackAsSourceEvent.Builder.class)
public final class RegisterExternalStackAsSourceEvent {
    private final com.palantir.ri.ResourceIdentifier stackRid;

    private final com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack;

    private final SourceServiceConfiguration sourceServiceConfiguration;

    /**
     * Zero means the hash is not computed yet. If the real hash is zero, it is simply recomputed
     * on each call, and the result is still correct.
     */
    private int memoizedHashCode;

    private RegisterExternalStackAsSourceEvent(
            com.palantir.ri.ResourceIdentifier stackRid,
            com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack,
            SourceServiceConfiguration sourceServiceConfiguration) {
        // Runs before any assignment, so a half-filled instance is never created. If two fields
        // are absent, both names appear in one exception.
        validateFields(stackRid, destinationStackRidOnSourceStack, sourceServiceConfiguration);
        this.stackRid = stackRid;
        this.destinationStackRidOnSourceStack = destinationStackRidOnSourceStack;
        this.sourceServiceConfiguration = sourceServiceConfiguration;
    }

    /**
     * The name of the external destination stack.
     */
    @JsonProperty("stackRid")
    @Safe
    public com.palantir.ri.ResourceIdentifier getStackRid() {
        return stackRid;
    }

    /**
     * The name that the external destination stack assigned to the source stack.
     */
    @JsonProperty("destinationStackRidOnSourceStack")
    @Safe
    public com.palantir.ri.ResourceIdentifier getDestinationStackRidOnSourceStack() {
        return destinationStackRidOnSourceStack;
    }

    /**
     * The source service configuration. This is the service configuration (e.g., CPU, memory, etc.) for the
     * Magritte extension running on the source stack created to replicate data to the destination.
     */
    @JsonProperty("sourceServiceConfiguration")
    public SourceServiceConfiguration getSourceServiceConfiguration() {
        // Unlike the two identifiers, this getter has no safe marker, which is why toString is
        // marked unsafe.
        return sourceServiceConfiguration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RegisterExternalStackAsSourceEvent
                        && equalTo((RegisterExternalStackAsSourceEvent) other));
    }

    @SuppressWarnings("lgtm[java/dereferenced-value-may-be-null]")
    private boolean equalTo(RegisterExternalStackAsSourceEvent other) {
        // Equal objects always have equal hashes, so two cached hashes that differ prove
        // inequality without comparing fields. The shortcut is used only when both sides have
        // already cached a value.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields can be dereferenced directly because the constructor rejects nulls. The cheaper
        // identifier comparisons run before the configuration comparison.
        return stackRid.equals(other.stackRid)
                && destinationStackRidOnSourceStack.equals(other.destinationStackRidOnSourceStack)
                && sourceServiceConfiguration.equals(other.sourceServiceConfiguration);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier combination, with int overflow wrapping silently. For field
            // hashes a, b and c, the result is 29791 + 961a + 31b + c. For example, a=1, b=2, c=3
            // gives 29791+961+62+3 = 30817.
            result = 1;
            result = 31 * result + stackRid.hashCode();
            result = 31 * result + destinationStackRidOnSourceStack.hashCode();
            result = 31 * result + sourceServiceConfiguration.hashCode();
            // Concurrent callers may each compute the hash, but the value is deterministic, so
            // they all store the same number.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "RegisterExternalStackAsSourceEvent{stackRid: " + stackRid + ", destinationStackRidOnSourceStack: "
                + destinationStackRidOnSourceStack + ", sourceServiceConfiguration: " + sourceServiceConfiguration
                + "}";
    }

    public static RegisterExternalStackAsSourceEvent of(
            @Safe com.palantir.ri.ResourceIdentifier stackRid,
            @Safe com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack,
            SourceServiceConfiguration sourceServiceConfiguration) {
        return builder()
                .stackRid(stackRid)
                .destinationStackRidOnSourceStack(destinationStackRidOnSourceStack)
                .sourceServiceConfiguration(sourceServiceConfiguration)
                .build();
    }

    private static void validateFields(
            com.palantir.ri.ResourceIdentifier stackRid,
            com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack,
            SourceServiceConfiguration sourceServiceConfiguration) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        missingFields =
                addFieldIfMissing(missingFields, destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack");
        missingFields = addFieldIfMissing(missingFields, sourceServiceConfiguration, "sourceServiceConfiguration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @SuppressWarnings("lgtm[java/dereferenced-value-may-be-null]")
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 matches the number of required fields, so the list never has to
                // grow.
                missingFields = new ArrayList<>(3);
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
        @Safe
        private com.palantir.ri.ResourceIdentifier stackRid;

        @Safe
        private com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack;

        private SourceServiceConfiguration sourceServiceConfiguration;

        /**
         * Becomes true in build. checkNotBuilt then makes every later setter, from or build call
         * fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Each value is copied through its setter, so the not-built and null checks still run.
         */
        public Builder from(RegisterExternalStackAsSourceEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            destinationStackRidOnSourceStack(other.getDestinationStackRidOnSourceStack());
            sourceServiceConfiguration(other.getSourceServiceConfiguration());
            return this;
        }

        /**
         * The name of the external destination stack.
         */
        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        /**
         * The name that the external destination stack assigned to the source stack.
         */
        @JsonSetter("destinationStackRidOnSourceStack")
        public Builder destinationStackRidOnSourceStack(
                @Nonnull @Safe com.palantir.ri.ResourceIdentifier destinationStackRidOnSourceStack) {
            checkNotBuilt();
            this.destinationStackRidOnSourceStack =
                    Preconditions.checkNotNull(destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack cannot be null");
            return this;
        }

        /**
         * The source service configuration. This is the service configuration (e.g., CPU, memory, etc.) for the
         * Magritte extension running on the source stack created to replicate data to the destination.
         */
        @JsonSetter("sourceServiceConfiguration")
        public Builder sourceServiceConfiguration(@Nonnull SourceServiceConfiguration sourceServiceConfiguration) {
            checkNotBuilt();
            this.sourceServiceConfiguration =
                    Preconditions.checkNotNull(sourceServiceConfiguration, "sourceServiceConfiguration cannot be null");
            return this;
        }

        @CheckReturnValue
        public RegisterExternalStackAsSourceEvent build() {
            checkNotBuilt();
            // The flag is set before construction. A build that fails validation therefore still
            // leaves the builder unusable.
            _buildInvoked = true;
            return new RegisterExternalStackAsSourceEvent(stackRid, destinationStackRidOnSourceStack, sourceServiceConfiguration);
        }

        @SuppressWarnings("lgtm[java/controlling-recursion]")
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
