/*
 * Value type specifying a maintenance plan: its type, the agent it targets and the ordered task
 * specs to run. The nested Builder collects the fields, directly, via of, or through Jackson's use
 * of the annotated setters, and build hands them to the private constructor, which rejects nulls.
 * Type and agentId have no builder defaults, so both must be set before build succeeds.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PlanSpec.Builder.class)
public final class PlanSpec {
    private final PlanType type;

    private final AgentId agentId;

    private final List<TaskSpec> plannedTasks;

    private PlanSpec(PlanType type, AgentId agentId, List<TaskSpec> plannedTasks) {
        // A builder missing type or agentId fails here; plannedTasks starts as an empty list, so
        // an unset task list builds as empty.
        validateFields(type, agentId, plannedTasks);
        this.type = type;
        this.agentId = agentId;
        this.plannedTasks = ConjureCollections.unmodifiableList(plannedTasks);
    }

    /**
     * Determines the type of the Maintenance Plan.
     */
    @JsonProperty("type")
    public PlanType getType() {
        return type;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    /**
     * The ordered set of tasks that ought to be executed in this plan.
     */
    @JsonProperty("plannedTasks")
    public List<TaskSpec> getPlannedTasks() {
        return plannedTasks;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof PlanSpec && this.equalTo(((PlanSpec) other)));
    }

    /**
     * Cached by hashCode; an uncomputed and a genuinely zero hash both read as 0, and 0 disables
     * the shortcut in equalTo.
     */
    private int memoizedHashCode;

    private boolean equalTo(PlanSpec other) {
        // Cached and differing hashes mean unequal without comparing type, agentId and the task
        // list.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return type.equals(other.type)
                && agentId.equals(other.agentId)
                && plannedTasks.equals(other.plannedTasks);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For field hashes a, b, c the result is 29791 + 961a + 31b + c; e.g. a=0, b=1, c=10
            // gives 29791 + 0 + 31 + 10 = 29832.
            int hash = 1;
            hash = 31 * hash + type.hashCode();
            hash = 31 * hash + agentId.hashCode();
            hash = 31 * hash + plannedTasks.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PlanSpec{" + "type: "
                + type + ", agentId: "
                + agentId + ", plannedTasks: "
                + plannedTasks + "}";
    }

    /**
     * All three values pass through the builder's setters, so a null type, agentId or task list
     * throws before build.
     */
    public static PlanSpec of(PlanType type, AgentId agentId, List<TaskSpec> plannedTasks) {
        return builder()
                .type(type)
                .agentId(agentId)
                .plannedTasks(plannedTasks)
                .build();
    }

    private static void validateFields(PlanType type, AgentId agentId, List<TaskSpec> plannedTasks) {
        List<String> missingFields = null;

        // Example: builder().plannedTasks(list).build() leaves type and agentId null, so the
        // exception reports [type, agentId] in check order.
        missingFields = addFieldIfMissing(missingFields, type, "type");

        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");

        missingFields = addFieldIfMissing(missingFields, plannedTasks, "plannedTasks");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily with capacity three, one slot per field, and returns it for the
     * next check to extend.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * No default: stays null until set, which is what validateFields catches.
         */
        private PlanType type;

        private AgentId agentId;

        private List<TaskSpec> plannedTasks = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three fields via the setters; the task list replaces whatever this builder
         * had collected.
         */
        public Builder from(PlanSpec other) {
            checkNotBuilt();
            type(other.getType());
            agentId(other.getAgentId());
            plannedTasks(other.getPlannedTasks());
            return this;
        }

        /**
         * No Nulls.SKIP here, so a JSON null for type or agentId reaches checkNotNull and fails
         * deserialization.
         */
        @JsonSetter("type")
        public Builder type(@Nonnull PlanType type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        /**
         * A JSON null is skipped and leaves the current list; this call replaces any task specs
         * added before it.
         */
        @JsonSetter(
                value = "plannedTasks",
                nulls = Nulls.SKIP)
        public Builder plannedTasks(@Nonnull Iterable<TaskSpec> plannedTasks) {
            checkNotBuilt();
            this.plannedTasks =
                    ConjureCollections.newList(Preconditions.checkNotNull(plannedTasks, "plannedTasks cannot be null"));
            return this;
        }

        public Builder addAllPlannedTasks(@Nonnull Iterable<TaskSpec> plannedTasks) {
            checkNotBuilt();
            ConjureCollections.addAll(this.plannedTasks, Preconditions.checkNotNull(plannedTasks, "plannedTasks cannot be null"));
            return this;
        }

        /**
         * Adds one spec to the end of the list; replacing the list later with the Iterable
         * overload drops it.
         */
        public Builder plannedTasks(TaskSpec plannedTasks) {
            checkNotBuilt();
            this.plannedTasks.add(plannedTasks);
            return this;
        }

        @CheckReturnValue
        public PlanSpec build() {
            // Flag set before the constructor validates, so even a failed build consumes the
            // builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new PlanSpec(type, agentId, plannedTasks);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
