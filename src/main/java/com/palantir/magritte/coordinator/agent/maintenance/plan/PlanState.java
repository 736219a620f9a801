/*
 * Represents where a maintenance plan stands as a union of four listed states (planCancelled,
 * planFailed, planRunning, planSucceeded) plus a holder for any other type name, and converts it
 * to and from JSON with Jackson. On read, the "type" property selects one of the private wrappers
 * under Base, or UnknownWrapper, and the delegating creator wraps it. On write, the @JsonValue
 * getter emits that wrapper directly. Code outside reaches the payload only through accept, so
 * every state needs a handler. Visitor.builder collects those handlers in five fixed stages before
 * build() returns the visitor.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The state of a maintenance plan.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"planCancelled","planCancelled":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class PlanState {
    /**
     * Holds exactly one state; the wrapper's class is the tag, so there is no separate
     * discriminator field.
     */
    private final Base value;

    /**
     * Private, so a PlanState comes only from the four factories or from Jackson, which reads the
     * object as a Base first and passes the wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private PlanState(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written in place of this object, which gives for example
     * {"type":"planRunning","planRunning":{...}} with no outer layer.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its payload in the matching wrapper. A null payload fails there, with a
     * message naming the state, before any PlanState exists.
     */
    public static PlanState planCancelled(PlanCancelled value) {
        return new PlanState(new PlanCancelledWrapper(value));
    }

    public static PlanState planFailed(PlanFailed value) {
        return new PlanState(new PlanFailedWrapper(value));
    }

    public static PlanState planRunning(PlanRunning value) {
        return new PlanState(new PlanRunningWrapper(value));
    }

    public static PlanState planSucceeded(PlanSucceeded value) {
        return new PlanState(new PlanSucceededWrapper(value));
    }

    /**
     * Exactly one visit method runs per call, chosen by the wrapper: for example, a value built by
     * planFailed reaches visitPlanFailed and never visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Compares the wrappers; each wrapper's equals also checks its own class, so values in
        // different states are never equal.
        return this == other || (other instanceof PlanState && value.equals(((PlanState) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because each wrapper hashes only the fields it compares.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "PlanState{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitPlanCancelled(PlanCancelled value);

        T visitPlanFailed(PlanFailed value);

        T visitPlanRunning(PlanRunning value);

        T visitPlanSucceeded(PlanSucceeded value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> PlanCancelledStageVisitorBuilder<T> builder() {
            // Returns a single builder object that is handed back, under a different interface, at
            // every later stage.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Implements all six stage interfaces on one object. Each stage method stores its handler and
     * returns this, typed as the next stage, so the order is cancelled, failed, running,
     * succeeded, unknown and then build, and a call chain that skips a stage does not compile.
     */
    private static final class VisitorBuilder<T> implements PlanCancelledStageVisitorBuilder<T>, PlanFailedStageVisitorBuilder<T>, PlanRunningStageVisitorBuilder<T>, PlanSucceededStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field is null only until its stage is reached; a chain that gets to build()
         * has set all five.
         */
        private Function<PlanCancelled, ? extends T> planCancelledVisitor;

        private Function<PlanFailed, ? extends T> planFailedVisitor;

        private Function<PlanRunning, ? extends T> planRunningVisitor;

        private Function<PlanSucceeded, ? extends T> planSucceededVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * Rejects a null handler at once, so the mistake shows here rather than later, when a plan
         * in this state is visited.
         */
        @Override
        public PlanFailedStageVisitorBuilder<T> planCancelled(@Nonnull Function<PlanCancelled, ? extends T> planCancelledVisitor) {
            this.planCancelledVisitor = Preconditions.checkNotNull(planCancelledVisitor, "planCancelledVisitor cannot be null");
            return this;
        }

        @Override
        public PlanRunningStageVisitorBuilder<T> planFailed(@Nonnull Function<PlanFailed, ? extends T> planFailedVisitor) {
            this.planFailedVisitor = Preconditions.checkNotNull(planFailedVisitor, "planFailedVisitor cannot be null");
            return this;
        }

        @Override
        public PlanSucceededStageVisitorBuilder<T> planRunning(@Nonnull Function<PlanRunning, ? extends T> planRunningVisitor) {
            this.planRunningVisitor = Preconditions.checkNotNull(planRunningVisitor, "planRunningVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> planSucceeded(@Nonnull Function<PlanSucceeded, ? extends T> planSucceededVisitor) {
            this.planSucceededVisitor = Preconditions.checkNotNull(planSucceededVisitor, "planSucceededVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * The stored handler throws with the unrecognized type as a safe argument, so a visitor
         * built this way fails on an unlisted state while the four listed states are handled as
         * usual.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'PlanState' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Snapshots all five handlers into locals before creating the visitor, so later calls on
         * this builder do not affect the returned visitor; each visit method just applies its
         * handler.
         */
        @Override
        public Visitor<T> build() {
            Function<PlanCancelled, ? extends T> planCancelledVisitor = this.planCancelledVisitor;
            Function<PlanFailed, ? extends T> planFailedVisitor = this.planFailedVisitor;
            Function<PlanRunning, ? extends T> planRunningVisitor = this.planRunningVisitor;
            Function<PlanSucceeded, ? extends T> planSucceededVisitor = this.planSucceededVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitPlanCancelled(PlanCancelled value) {
                    return planCancelledVisitor.apply(value);
                }

                @Override
                public T visitPlanFailed(PlanFailed value) {
                    return planFailedVisitor.apply(value);
                }

                @Override
                public T visitPlanRunning(PlanRunning value) {
                    return planRunningVisitor.apply(value);
                }

                @Override
                public T visitPlanSucceeded(PlanSucceeded value) {
                    return planSucceededVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage interfaces chain in the same order as the builder's setters, and each one's single
     * method returns the next stage.
     */
    public interface PlanCancelledStageVisitorBuilder<T> {
        PlanFailedStageVisitorBuilder<T> planCancelled(@Nonnull Function<PlanCancelled, ? extends T> planCancelledVisitor);
    }

    public interface PlanFailedStageVisitorBuilder<T> {
        PlanRunningStageVisitorBuilder<T> planFailed(@Nonnull Function<PlanFailed, ? extends T> planFailedVisitor);
    }

    public interface PlanRunningStageVisitorBuilder<T> {
        PlanSucceededStageVisitorBuilder<T> planRunning(@Nonnull Function<PlanRunning, ? extends T> planRunningVisitor);
    }

    public interface PlanSucceededStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> planSucceeded(@Nonnull Function<PlanSucceeded, ? extends T> planSucceededVisitor);
    }

    /**
     * The last choice before build(): either supply a handler for unlisted states or ask for one
     * that throws.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed wrapper carries its own @JsonTypeName; a "type" value that matches none of
        // them, such as "planPaused", reads as an UnknownWrapper.
        @JsonSubTypes.Type(PlanCancelledWrapper.class),
        @JsonSubTypes.Type(PlanFailedWrapper.class),
        @JsonSubTypes.Type(PlanRunningWrapper.class),
        @JsonSubTypes.Type(PlanSucceededWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Written with the type first and then the payload, e.g.
     * {"type":"planCancelled","planCancelled":{...}}; because the type id is an existing property,
     * getType writes it, not Jackson.
     */
    @JsonTypeName("planCancelled")
    @JsonPropertyOrder({"type", "planCancelled"})
    private static final class PlanCancelledWrapper implements Base {
        // Never null; a JSON object whose planCancelled key is missing or null fails to read in
        // the constructor.
        private final PlanCancelled value;

        @JsonCreator
        private PlanCancelledWrapper(@JsonProperty("planCancelled") @Nonnull PlanCancelled value) {
            this.value = Preconditions.checkNotNull(value, "planCancelled cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "planCancelled";
        }

        @JsonProperty("planCancelled")
        private PlanCancelled getValue() {
            return value;
        }

        // Each wrapper names its own visit method, which is how the union dispatches without
        // instanceof checks.
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPlanCancelled(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PlanCancelledWrapper && value.equals(((PlanCancelledWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Hashes only the payload, so a PlanState's hash equals its payload's hash.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PlanCancelledWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("planFailed")
    @JsonPropertyOrder({"type", "planFailed"})
    private static final class PlanFailedWrapper implements Base {
        private final PlanFailed value;

        @JsonCreator
        private PlanFailedWrapper(@JsonProperty("planFailed") @Nonnull PlanFailed value) {
            this.value = Preconditions.checkNotNull(value, "planFailed cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "planFailed";
        }

        @JsonProperty("planFailed")
        private PlanFailed getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPlanFailed(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PlanFailedWrapper && value.equals(((PlanFailedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PlanFailedWrapper{value: " + value + "}";
        }
    }

    /**
     * Because Base ignores unknown properties, any fields beside "type" and "planRunning" are
     * dropped on read and not written back, unlike with UnknownWrapper.
     */
    @JsonTypeName("planRunning")
    @JsonPropertyOrder({"type", "planRunning"})
    private static final class PlanRunningWrapper implements Base {
        private final PlanRunning value;

        @JsonCreator
        private PlanRunningWrapper(@JsonProperty("planRunning") @Nonnull PlanRunning value) {
            this.value = Preconditions.checkNotNull(value, "planRunning cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "planRunning";
        }

        @JsonProperty("planRunning")
        private PlanRunning getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPlanRunning(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PlanRunningWrapper && value.equals(((PlanRunningWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PlanRunningWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("planSucceeded")
    @JsonPropertyOrder({"type", "planSucceeded"})
    private static final class PlanSucceededWrapper implements Base {
        // Never null; the constructor check rejects a missing or null planSucceeded key during
        // reading.
        private final PlanSucceeded value;

        @JsonCreator
        private PlanSucceededWrapper(@JsonProperty("planSucceeded") @Nonnull PlanSucceeded value) {
            this.value = Preconditions.checkNotNull(value, "planSucceeded cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "planSucceeded";
        }

        @JsonProperty("planSucceeded")
        private PlanSucceeded getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPlanSucceeded(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PlanSucceededWrapper && value.equals(((PlanSucceededWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PlanSucceededWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Kept exactly as read, so it can be written back and passed to visitUnknown.
         */
        private final String type;

        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Jackson passes "type" to this creator rather than to put, so the map never holds it; a
         * null type fails the check.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called by Jackson for each property that is neither a creator parameter nor a known
         * property; if a key repeats, put keeps its last value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        /**
         * Only the type string reaches the visitor; the stored properties are not exposed through
         * accept and serve only to write the value back.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown states are equal only if both the type string and the whole property map
            // are equal, so the same type with different payloads stays distinct.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For type "a" (hash 97) with an empty map, the result is 31 × 97 + 0 = 3007; each
            // added property changes the map's hash.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
