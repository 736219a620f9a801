/*
 * Immutable audit event that carries a single agent resource identifier. It is created through its
 * nested Builder, either directly in code or by Jackson reading JSON. The setter rejects null at
 * once, and build() confirms the identifier was supplied before constructing the event. The
 * builder becomes unusable after its first build() call. Equality and hashing rest only on the
 * identifier, and the string form prints it.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdateAgentInfoEvent.Builder.class)
public final class UpdateAgentInfoEvent {
    private final ResourceIdentifier agentId;

    private UpdateAgentInfoEvent(ResourceIdentifier agentId) {
        // Catches a builder whose agentId setter never ran, for example JSON without that
        // property. This turns a would-be null into a named error.
        validateFields(agentId);
        this.agentId = agentId;
    }

    @JsonProperty("agentId")
    @Unsafe
    public ResourceIdentifier getAgentId() {
        return this.agentId;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || another instanceof UpdateAgentInfoEvent
                && equalTo((UpdateAgentInfoEvent) another);
    }

    private boolean equalTo(UpdateAgentInfoEvent another) {
        return agentId.equals(another.agentId);
    }

    @Override
    public int hashCode() {
        // The hash is not cached and equals the identifier's own hash, so equal events hash alike.
        return agentId.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Marked Unsafe because it prints the Unsafe agentId.
        return "UpdateAgentInfoEvent{"
                + "agentId: " + agentId
                + "}";
    }

    public static UpdateAgentInfoEvent of(@Unsafe ResourceIdentifier agentId) {
        // Routes through the builder, so a null argument fails in the setter with a named message.
        return builder()
                .agentId(agentId)
                .build();
    }

    private static void validateFields(ResourceIdentifier agentId) {
        // The list is allocated only when agentId is absent, producing the error detail [agentId].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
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

    /**
     * Unknown JSON properties are ignored, so extra keys do not stop deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private ResourceIdentifier agentId;
        /**
         * Set by build(); every later setter, from() or build() call then fails checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies via the setter, so copying after build() is rejected too.
         */
        public Builder from(UpdateAgentInfoEvent instance) {
            checkNotBuilt();
            agentId(instance.getAgentId());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull @Unsafe ResourceIdentifier agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpdateAgentInfoEvent build() {
            checkNotBuilt();
            // The flag is raised before construction, so even a build() that throws leaves the
            // builder spent.
            _buildInvoked = true;
            return new UpdateAgentInfoEvent(agentId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
