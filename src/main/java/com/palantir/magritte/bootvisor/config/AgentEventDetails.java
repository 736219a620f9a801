/*
 * Represents an agent event as a JSON-mapped tagged union with three known kinds and a catch-all
 * for any other "type" value. The outer class holds one Base wrapper, which is picked either by a
 * static factory or by Jackson resolving "type" on read. Writing delegates back to that wrapper,
 * so the outer class adds nothing to the JSON. Callers branch on the kind through accept, which
 * double-dispatches to the single Visitor method that matches the held wrapper. Visitors can be
 * written by hand or assembled with the staged builder, whose interfaces demand every handler in a
 * fixed order before build() becomes reachable.
 */
package com.palantir.magritte.bootvisor.config;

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
 * The details of an agent event.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"agentRestartRequestEvent","agentRestartRequestEvent":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class AgentEventDetails {
    /**
     * Non-null once constructed. Every public operation delegates to this field, so the outer
     * class has no other state.
     */
    private final Base value;

    /**
     * In delegating mode Jackson binds the whole JSON object as a Base, choosing the wrapper from
     * "type", and hands the result over here unchanged.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private AgentEventDetails(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * This is the counterpart of the delegating creator: output is the wrapper's own flat object,
     * so what is written reads back into the same wrapper class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument fails in the wrapper constructor with "agentRestartRequestEvent cannot be
     * null". The other two factories fail the same way, each with its own name.
     */
    public static AgentEventDetails agentRestartRequestEvent(AgentRestartRequestEvent value) {
        return new AgentEventDetails(new AgentRestartRequestEventWrapper(value));
    }

    public static AgentEventDetails agentSuccessfullyRestartedEvent(AgentSuccessfullyRestartedEvent value) {
        return new AgentEventDetails(new AgentSuccessfullyRestartedEventWrapper(value));
    }

    public static AgentEventDetails bootvisorConfigurationChangeEvent(BootvisorConfigurationChangeEvent value) {
        return new AgentEventDetails(new BootvisorConfigurationChangeEventWrapper(value));
    }

    /**
     * Returns whatever the chosen handler returns. Exceptions from the handler pass straight
     * through, including the one installed by throwOnUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // True only when the held wrappers are equal. Each wrapper tests for its own final class,
        // so values of different kinds never compare equal.
        return this == other || (other instanceof AgentEventDetails && value.equals(((AgentEventDetails) other).value));
    }

    @Override
    public int hashCode() {
        // For a known kind this is the payload's hash, since each wrapper passes it through. That
        // keeps it consistent with equals.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "AgentEventDetails{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        /**
         * Each accept call invokes exactly one of these methods, chosen by the wrapper class
         * rather than by any check the caller makes.
         */
        T visitAgentRestartRequestEvent(AgentRestartRequestEvent value);

        T visitAgentSuccessfullyRestartedEvent(AgentSuccessfullyRestartedEvent value);

        T visitBootvisorConfigurationChangeEvent(BootvisorConfigurationChangeEvent value);

        /**
         * Gets only the unrecognised type name. The other properties that UnknownWrapper keeps are
         * not passed on.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> AgentRestartRequestEventStageVisitorBuilder<T> builder() {
            // Returns one mutable object that implements every stage. The type argument is fixed
            // by this call, and each later stage hands back the same object typed as the next
            // stage.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each field stays null until its stage runs. Callers only see the stage interfaces, so
     * build() cannot be reached before every field has been set.
     */
    private static final class VisitorBuilder<T> implements AgentRestartRequestEventStageVisitorBuilder<T>, AgentSuccessfullyRestartedEventStageVisitorBuilder<T>, BootvisorConfigurationChangeEventStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<AgentRestartRequestEvent, ? extends T> agentRestartRequestEventVisitor;

        private Function<AgentSuccessfullyRestartedEvent, ? extends T> agentSuccessfullyRestartedEventVisitor;

        private Function<BootvisorConfigurationChangeEvent, ? extends T> bootvisorConfigurationChangeEventVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public AgentSuccessfullyRestartedEventStageVisitorBuilder<T> agentRestartRequestEvent(@Nonnull Function<AgentRestartRequestEvent, ? extends T> agentRestartRequestEventVisitor) {
            // A null handler is rejected now, so it cannot surface later as a failure in the
            // middle of a visit.
            this.agentRestartRequestEventVisitor = Preconditions.checkNotNull(agentRestartRequestEventVisitor, "agentRestartRequestEventVisitor cannot be null");
            return this;
        }

        @Override
        public BootvisorConfigurationChangeEventStageVisitorBuilder<T> agentSuccessfullyRestartedEvent(@Nonnull Function<AgentSuccessfullyRestartedEvent, ? extends T> agentSuccessfullyRestartedEventVisitor) {
            this.agentSuccessfullyRestartedEventVisitor = Preconditions.checkNotNull(agentSuccessfullyRestartedEventVisitor, "agentSuccessfullyRestartedEventVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> bootvisorConfigurationChangeEvent(@Nonnull Function<BootvisorConfigurationChangeEvent, ? extends T> bootvisorConfigurationChangeEventVisitor) {
            this.bootvisorConfigurationChangeEventVisitor = Preconditions.checkNotNull(bootvisorConfigurationChangeEventVisitor, "bootvisorConfigurationChangeEventVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is thrown only when an unknown kind is actually visited. Building a
            // visitor with this handler succeeds.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'AgentEventDetails' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are read into locals so that the anonymous visitor captures them rather
            // than the builder. Calling a kept stage reference again therefore cannot change a
            // visitor that is already built.
            Function<AgentRestartRequestEvent, ? extends T> agentRestartRequestEventVisitor = this.agentRestartRequestEventVisitor;
            Function<AgentSuccessfullyRestartedEvent, ? extends T> agentSuccessfullyRestartedEventVisitor = this.agentSuccessfullyRestartedEventVisitor;
            Function<BootvisorConfigurationChangeEvent, ? extends T> bootvisorConfigurationChangeEventVisitor = this.bootvisorConfigurationChangeEventVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each method forwards to one captured handler. Because of "? extends T", a handler
            // declared to return a subtype of T still satisfies Visitor<T>.
            return new Visitor<T>() {
                @Override
                public T visitAgentRestartRequestEvent(AgentRestartRequestEvent value) {
                    return agentRestartRequestEventVisitor.apply(value);
                }

                @Override
                public T visitAgentSuccessfullyRestartedEvent(AgentSuccessfullyRestartedEvent value) {
                    return agentSuccessfullyRestartedEventVisitor.apply(value);
                }

                @Override
                public T visitBootvisorConfigurationChangeEvent(BootvisorConfigurationChangeEvent value) {
                    return bootvisorConfigurationChangeEventVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes one method whose return type is the next stage, ending at
     * Completed_StageVisitorBuilder. This chain is what makes handler order and completeness
     * compile-time rules.
     */
    public interface AgentRestartRequestEventStageVisitorBuilder<T> {
        AgentSuccessfullyRestartedEventStageVisitorBuilder<T> agentRestartRequestEvent(@Nonnull Function<AgentRestartRequestEvent, ? extends T> agentRestartRequestEventVisitor);
    }

    public interface AgentSuccessfullyRestartedEventStageVisitorBuilder<T> {
        BootvisorConfigurationChangeEventStageVisitorBuilder<T> agentSuccessfullyRestartedEvent(@Nonnull Function<AgentSuccessfullyRestartedEvent, ? extends T> agentSuccessfullyRestartedEventVisitor);
    }

    public interface BootvisorConfigurationChangeEventStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> bootvisorConfigurationChangeEvent(@Nonnull Function<BootvisorConfigurationChangeEvent, ? extends T> bootvisorConfigurationChangeEventVisitor);
    }

    /**
     * The final choice before build(): either supply a handler for unrecognised names, or take the
     * throwing one.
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
        // A wrapper is matched when its @JsonTypeName equals "type". A new kind needs an entry
        // here, a wrapper, a factory, a Visitor method and a builder stage; without them its JSON
        // is read as unknown.
        @JsonSubTypes.Type(AgentRestartRequestEventWrapper.class),
        @JsonSubTypes.Type(AgentSuccessfullyRestartedEventWrapper.class),
        @JsonSubTypes.Type(BootvisorConfigurationChangeEventWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The name here must equal the string returned by getType, or a written value would not read
     * back as this wrapper. The property order puts "type" first on output.
     */
    @JsonTypeName("agentRestartRequestEvent")
    @JsonPropertyOrder({"type", "agentRestartRequestEvent"})
    private static final class AgentRestartRequestEventWrapper implements Base {
        private final AgentRestartRequestEvent value;

        // Binds the payload from the key named after the kind. Input such as
        // {"type":"agentRestartRequestEvent"} with no such key supplies null, and the check below
        // fails the read.
        @JsonCreator
        private AgentRestartRequestEventWrapper(@JsonProperty("agentRestartRequestEvent") @Nonnull AgentRestartRequestEvent value) {
            this.value = Preconditions.checkNotNull(value, "agentRestartRequestEvent cannot be null");
        }

        // Used for output only. On input "type" has no setter in this class, and Base's
        // ignoreUnknown drops it along with any other extra key.
        @JsonProperty("type")
        private String getType() {
            return "agentRestartRequestEvent";
        }

        @JsonProperty("agentRestartRequestEvent")
        private AgentRestartRequestEvent getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // This is the double-dispatch step: the wrapper's class decides which visitor method
            // runs.
            return visitor.visitAgentRestartRequestEvent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AgentRestartRequestEventWrapper && value.equals(((AgentRestartRequestEventWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentRestartRequestEventWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as the restart-request wrapper, keyed by "agentSuccessfullyRestartedEvent".
     */
    @JsonTypeName("agentSuccessfullyRestartedEvent")
    @JsonPropertyOrder({"type", "agentSuccessfullyRestartedEvent"})
    private static final class AgentSuccessfullyRestartedEventWrapper implements Base {
        private final AgentSuccessfullyRestartedEvent value;

        @JsonCreator
        private AgentSuccessfullyRestartedEventWrapper(@JsonProperty("agentSuccessfullyRestartedEvent") @Nonnull AgentSuccessfullyRestartedEvent value) {
            this.value = Preconditions.checkNotNull(value, "agentSuccessfullyRestartedEvent cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "agentSuccessfullyRestartedEvent";
        }

        @JsonProperty("agentSuccessfullyRestartedEvent")
        private AgentSuccessfullyRestartedEvent getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentSuccessfullyRestartedEvent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AgentSuccessfullyRestartedEventWrapper && value.equals(((AgentSuccessfullyRestartedEventWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentSuccessfullyRestartedEventWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape again, keyed by "bootvisorConfigurationChangeEvent"; its accept routes to
     * visitBootvisorConfigurationChangeEvent.
     */
    @JsonTypeName("bootvisorConfigurationChangeEvent")
    @JsonPropertyOrder({"type", "bootvisorConfigurationChangeEvent"})
    private static final class BootvisorConfigurationChangeEventWrapper implements Base {
        private final BootvisorConfigurationChangeEvent value;

        @JsonCreator
        private BootvisorConfigurationChangeEventWrapper(@JsonProperty("bootvisorConfigurationChangeEvent") @Nonnull BootvisorConfigurationChangeEvent value) {
            this.value = Preconditions.checkNotNull(value, "bootvisorConfigurationChangeEvent cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "bootvisorConfigurationChangeEvent";
        }

        @JsonProperty("bootvisorConfigurationChangeEvent")
        private BootvisorConfigurationChangeEvent getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBootvisorConfigurationChangeEvent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof BootvisorConfigurationChangeEventWrapper && value.equals(((BootvisorConfigurationChangeEventWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "BootvisorConfigurationChangeEventWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type name from input. It is handed to visitUnknown and written back as "type".
         */
        private final String type;

        /**
         * Insertion-ordered so that properties are written back in the order they were read. It
         * starts empty, so an unknown kind with no other keys serialises as just {"type":...}.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // If the input carries no "type", Jackson passes null here and this check fails the
            // read rather than building an unknown value.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * The any-getter spreads the map's entries into the object beside "type" on output,
         * instead of nesting them under a key.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this once for each property not bound elsewhere. A repeated key
            // overwrites the earlier value but keeps its first position, as LinkedHashMap does.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name reaches the visitor. The stored properties are used just for
            // equality, toString and writing back.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only when the type names match and the two property maps hold the same keys
            // with values equal by their own equals.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Worked example: type "x" (String hash 120) with no properties gives 31 * 120 + 0 =
            // 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
