/*
 * Carries one of six restart-state variants, or a variant this code cannot read, behind a private
 * Base value, and converts it to and from JSON through Jackson. Instances come from the six static
 * factories or from deserialization, where the "type" key selects a wrapper class. Serialization
 * writes that wrapper, with type first and then its value. Code reads the state only through
 * accept, which calls the one Visitor method that matches the wrapper. The staged builder
 * assembles a Visitor from handler functions and makes callers cover all six variants plus
 * unknown, in a fixed order, before build().
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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
 * The state of an agent's safe restart.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"draining","draining":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class RestartState {
    /**
     * The only state. It is final and non-null, so a RestartState never changes variant after it
     * is made.
     */
    private final Base value;

    /**
     * Jackson reads the entire object as a Base, where the type annotations pick the wrapper, and
     * hands that wrapper to this constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RestartState(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written instead of this object, e.g. {"type":"idle","idle":{...}} for an idle
     * state, with no outer key.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument in the matching wrapper. A null argument fails that
     * wrapper's check; for example, draining(null) throws with "draining cannot be null".
     */
    public static RestartState draining(Draining value) {
        return new RestartState(new DrainingWrapper(value));
    }

    public static RestartState failed(Failed value) {
        return new RestartState(new FailedWrapper(value));
    }

    public static RestartState idle(Idle value) {
        return new RestartState(new IdleWrapper(value));
    }

    public static RestartState starting(Starting value) {
        return new RestartState(new StartingWrapper(value));
    }

    public static RestartState stopping(Stopping value) {
        return new RestartState(new StoppingWrapper(value));
    }

    public static RestartState success(Success value) {
        return new RestartState(new SuccessWrapper(value));
    }

    /**
     * The wrapper calls exactly one of the seven visit methods, and its result passes straight
     * back. An unread state reaches visitUnknown with only its type name.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, whose equals checks the wrapper class first, so for example a
        // failed state and a success state are never equal.
        return this == other || (other instanceof RestartState && value.equals(((RestartState) other).value));
    }

    @Override
    public int hashCode() {
        // Equals the wrapper's hash, which for a known variant is the inner value's hash, so it
        // agrees with equals.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Nests the wrapper's text, e.g. RestartState{value: IdleWrapper{value: ...}}.
        return "RestartState{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitDraining(Draining value);

        T visitFailed(Failed value);

        T visitIdle(Idle value);

        T visitStarting(Starting value);

        T visitStopping(Stopping value);

        T visitSuccess(Success value);

        /**
         * Gets only the raw type string; the unread properties stay inside the wrapper and are not
         * passed to visitors.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> DrainingStageVisitorBuilder<T> builder() {
            // The same builder instance comes back at each stage: draining, failed, idle,
            // starting, stopping, success, then unknown or throwOnUnknown, then build.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Implements all eight stage interfaces on one mutable object. Each setter stores a handler
     * and returns this as the next stage, so the stage types allow only one order and reach
     * build() only once every handler slot is filled.
     */
    private static final class VisitorBuilder<T> implements DrainingStageVisitorBuilder<T>, FailedStageVisitorBuilder<T>, IdleStageVisitorBuilder<T>, StartingStageVisitorBuilder<T>, StoppingStageVisitorBuilder<T>, SuccessStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * The handler fields stay null until their stage is passed, and only build() reads them.
         */
        private Function<Draining, ? extends T> drainingVisitor;

        private Function<Failed, ? extends T> failedVisitor;

        private Function<Idle, ? extends T> idleVisitor;

        private Function<Starting, ? extends T> startingVisitor;

        private Function<Stopping, ? extends T> stoppingVisitor;

        private Function<Success, ? extends T> successVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public FailedStageVisitorBuilder<T> draining(@Nonnull Function<Draining, ? extends T> drainingVisitor) {
            // A null handler is refused here, so the failure appears while the visitor is being
            // built rather than on a later visit.
            this.drainingVisitor = Preconditions.checkNotNull(drainingVisitor, "drainingVisitor cannot be null");
            return this;
        }

        @Override
        public IdleStageVisitorBuilder<T> failed(@Nonnull Function<Failed, ? extends T> failedVisitor) {
            this.failedVisitor = Preconditions.checkNotNull(failedVisitor, "failedVisitor cannot be null");
            return this;
        }

        @Override
        public StartingStageVisitorBuilder<T> idle(@Nonnull Function<Idle, ? extends T> idleVisitor) {
            this.idleVisitor = Preconditions.checkNotNull(idleVisitor, "idleVisitor cannot be null");
            return this;
        }

        @Override
        public StoppingStageVisitorBuilder<T> starting(@Nonnull Function<Starting, ? extends T> startingVisitor) {
            this.startingVisitor = Preconditions.checkNotNull(startingVisitor, "startingVisitor cannot be null");
            return this;
        }

        @Override
        public SuccessStageVisitorBuilder<T> stopping(@Nonnull Function<Stopping, ? extends T> stoppingVisitor) {
            this.stoppingVisitor = Preconditions.checkNotNull(stoppingVisitor, "stoppingVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> success(@Nonnull Function<Success, ? extends T> successVisitor) {
            this.successVisitor = Preconditions.checkNotNull(successVisitor, "successVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is created only when an unknown state is visited. It carries the type
            // name as a SafeArg, e.g. unknownType=paused.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'RestartState' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshot of the seven handlers. The anonymous visitor captures these locals, so
            // later calls on the same builder leave visitors already built unchanged.
            Function<Draining, ? extends T> drainingVisitor = this.drainingVisitor;
            Function<Failed, ? extends T> failedVisitor = this.failedVisitor;
            Function<Idle, ? extends T> idleVisitor = this.idleVisitor;
            Function<Starting, ? extends T> startingVisitor = this.startingVisitor;
            Function<Stopping, ? extends T> stoppingVisitor = this.stoppingVisitor;
            Function<Success, ? extends T> successVisitor = this.successVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitDraining(Draining value) {
                    return drainingVisitor.apply(value);
                }

                @Override
                public T visitFailed(Failed value) {
                    return failedVisitor.apply(value);
                }

                @Override
                public T visitIdle(Idle value) {
                    return idleVisitor.apply(value);
                }

                @Override
                public T visitStarting(Starting value) {
                    return startingVisitor.apply(value);
                }

                @Override
                public T visitStopping(Stopping value) {
                    return stoppingVisitor.apply(value);
                }

                @Override
                public T visitSuccess(Success value) {
                    return successVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The entry stage returned by builder(). Each stage interface exposes one method whose return
     * type names the next stage.
     */
    public interface DrainingStageVisitorBuilder<T> {
        FailedStageVisitorBuilder<T> draining(@Nonnull Function<Draining, ? extends T> drainingVisitor);
    }

    public interface FailedStageVisitorBuilder<T> {
        IdleStageVisitorBuilder<T> failed(@Nonnull Function<Failed, ? extends T> failedVisitor);
    }

    public interface IdleStageVisitorBuilder<T> {
        StartingStageVisitorBuilder<T> idle(@Nonnull Function<Idle, ? extends T> idleVisitor);
    }

    public interface StartingStageVisitorBuilder<T> {
        StoppingStageVisitorBuilder<T> starting(@Nonnull Function<Starting, ? extends T> startingVisitor);
    }

    public interface StoppingStageVisitorBuilder<T> {
        SuccessStageVisitorBuilder<T> stopping(@Nonnull Function<Stopping, ? extends T> stoppingVisitor);
    }

    public interface SuccessStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> success(@Nonnull Function<Success, ? extends T> successVisitor);
    }

    /**
     * The last handler stage offers two ways to cover states this code cannot read: a handler
     * given the type name, or throwing.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only after the unknown stage. build() may be called more than once, and each call
     * returns a new visitor over the handlers held at that time.
     */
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
        // Each wrapper listed here is matched by its @JsonTypeName. With ignoreUnknown below, a
        // known wrapper skips the visible "type" key and any other key it has no creator property
        // for.
        @JsonSubTypes.Type(DrainingWrapper.class),
        @JsonSubTypes.Type(FailedWrapper.class),
        @JsonSubTypes.Type(IdleWrapper.class),
        @JsonSubTypes.Type(StartingWrapper.class),
        @JsonSubTypes.Type(StoppingWrapper.class),
        @JsonSubTypes.Type(SuccessWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * "draining" must match in three places: as the type id read from input, as the value key, and
     * as the string getType writes.
     */
    @JsonTypeName("draining")
    @JsonPropertyOrder({"type", "draining"})
    private static final class DrainingWrapper implements Base {
        private final Draining value;

        // Jackson supplies the object under "draining". Input such as {"type":"draining"} alone
        // gives null here and is rejected.
        @JsonCreator
        private DrainingWrapper(@JsonProperty("draining") @Nonnull Draining value) {
            this.value = Preconditions.checkNotNull(value, "draining cannot be null");
        }

        // EXISTING_PROPERTY leaves writing the type id to the class itself, so this getter is what
        // puts "type" in the output; the property order places it before the value.
        @JsonProperty("type")
        private String getType() {
            return "draining";
        }

        @JsonProperty("draining")
        private Draining getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDraining(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DrainingWrapper && value.equals(((DrainingWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DrainingWrapper{value: " + value + "}";
        }
    }

    /**
     * Selected by the "failed" type. As with every known wrapper, other keys in the object are
     * dropped on reading.
     */
    @JsonTypeName("failed")
    @JsonPropertyOrder({"type", "failed"})
    private static final class FailedWrapper implements Base {
        private final Failed value;

        @JsonCreator
        private FailedWrapper(@JsonProperty("failed") @Nonnull Failed value) {
            // Rejects a null with "failed cannot be null", both for failed(null) and for input
            // that lacks the "failed" key.
            this.value = Preconditions.checkNotNull(value, "failed cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "failed";
        }

        @JsonProperty("failed")
        private Failed getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFailed(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Requires the other object to be a FailedWrapper holding an equal value; that value's
            // own equals decides the rest.
            return this == other || (other instanceof FailedWrapper && value.equals(((FailedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailedWrapper{value: " + value + "}";
        }
    }

    /**
     * Wraps the idle state; reading and writing use "idle" for both the type id and the value key.
     */
    @JsonTypeName("idle")
    @JsonPropertyOrder({"type", "idle"})
    private static final class IdleWrapper implements Base {
        private final Idle value;

        @JsonCreator
        private IdleWrapper(@JsonProperty("idle") @Nonnull Idle value) {
            this.value = Preconditions.checkNotNull(value, "idle cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "idle";
        }

        @JsonProperty("idle")
        private Idle getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes only to visitIdle. A builder-made visitor then applies the handler given at
            // the idle stage to this value.
            return visitor.visitIdle(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof IdleWrapper && value.equals(((IdleWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "IdleWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("starting")
    @JsonPropertyOrder({"type", "starting"})
    private static final class StartingWrapper implements Base {
        private final Starting value;

        @JsonCreator
        private StartingWrapper(@JsonProperty("starting") @Nonnull Starting value) {
            this.value = Preconditions.checkNotNull(value, "starting cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "starting";
        }

        @JsonProperty("starting")
        private Starting getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStarting(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof StartingWrapper && value.equals(((StartingWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Uses only the inner value's hash, consistent with equals, which compares only that
            // value once the class matches.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StartingWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("stopping")
    @JsonPropertyOrder({"type", "stopping"})
    private static final class StoppingWrapper implements Base {
        private final Stopping value;

        @JsonCreator
        private StoppingWrapper(@JsonProperty("stopping") @Nonnull Stopping value) {
            this.value = Preconditions.checkNotNull(value, "stopping cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "stopping";
        }

        @JsonProperty("stopping")
        private Stopping getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Calls visitStopping. With a builder-made visitor, this runs the handler given at the
            // stopping stage.
            return visitor.visitStopping(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof StoppingWrapper && value.equals(((StoppingWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StoppingWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("success")
    @JsonPropertyOrder({"type", "success"})
    private static final class SuccessWrapper implements Base {
        private final Success value;

        @JsonCreator
        private SuccessWrapper(@JsonProperty("success") @Nonnull Success value) {
            this.value = Preconditions.checkNotNull(value, "success cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "success";
        }

        @JsonProperty("success")
        private Success getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSuccess(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof SuccessWrapper && value.equals(((SuccessWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            // Shows only the wrapper name and value; RestartState.toString adds its own outer
            // prefix around this.
            return "SuccessWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type string from the input; any name not among the six listed subtypes ends up
         * here.
         */
        private final String type;

        /**
         * A LinkedHashMap keeps keys in the order they were read, so writing back emits them in
         * that order after "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A null type fails here, so visitUnknown always receives a non-null name.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Each map entry is written as a top-level key next to "type". For example, reading and
         * then writing {"type":"paused","paused":{...}} keeps both keys.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Receives every key other than the "type" creator property. If a key repeats, the later
         * value replaces the earlier one.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only with the same type name and the same stored properties; two unknowns of
            // one type with different payloads differ.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both parts. With a type hash of h and an empty map (hash 0), the result is
            // 31 * h, and any stored property changes it.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
