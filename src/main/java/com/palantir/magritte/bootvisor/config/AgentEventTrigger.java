/*
 * Represents what triggered an agent event as a JSON-mapped union with one known kind,
 * automatedEventTrigger, plus a catch-all for any other "type" value. The outer class wraps a
 * single Base, built either by the static factory or by Jackson choosing a wrapper from "type".
 * Serialisation writes that wrapper directly. accept dispatches to the Visitor method for the held
 * wrapper. The staged builder requires the automated handler, then either an unknown handler or
 * throwOnUnknown, before build() is available.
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
 * What triggered an agent event.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"automatedEventTrigger","automatedEventTrigger":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class AgentEventTrigger {
    /**
     * Non-null once constructed. equals, hashCode, toString and accept all delegate to it.
     */
    private final Base value;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private AgentEventTrigger(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The only factory. A null trigger fails in the wrapper with "automatedEventTrigger cannot be
     * null", and unknown values can only come from reading JSON.
     */
    public static AgentEventTrigger automatedEventTrigger(AutomatedEventTrigger value) {
        return new AgentEventTrigger(new AutomatedEventTriggerWrapper(value));
    }

    /**
     * Exactly one handler runs. For JSON whose "type" is anything other than
     * automatedEventTrigger, that handler is the unknown one.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Wrappers check their own final class, so an automated trigger never equals an unknown
        // one, even if their JSON looks alike.
        return this == other || (other instanceof AgentEventTrigger && value.equals(((AgentEventTrigger) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "AgentEventTrigger{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitAutomatedEventTrigger(AutomatedEventTrigger value);

        /**
         * Receives the unrecognised name only. The other properties stay inside UnknownWrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> AutomatedEventTriggerStageVisitorBuilder<T> builder() {
            // Each call returns a new builder, so separate chains never share handlers. The type
            // argument is fixed here.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable object that plays all three stages. Its fields are null until the matching
     * stage stores a handler.
     */
    private static final class VisitorBuilder<T> implements AutomatedEventTriggerStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<AutomatedEventTrigger, ? extends T> automatedEventTriggerVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> automatedEventTrigger(@Nonnull Function<AutomatedEventTrigger, ? extends T> automatedEventTriggerVisitor) {
            // A null handler is rejected when it is registered rather than when a visit happens.
            this.automatedEventTriggerVisitor = Preconditions.checkNotNull(automatedEventTriggerVisitor, "automatedEventTriggerVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler throws only when an unknown trigger is visited; build() itself still
            // succeeds.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'AgentEventTrigger' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals so the built visitor no longer depends on the
            // builder's fields.
            Function<AutomatedEventTrigger, ? extends T> automatedEventTriggerVisitor = this.automatedEventTriggerVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitAutomatedEventTrigger(AutomatedEventTrigger value) {
                    return automatedEventTriggerVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AutomatedEventTriggerStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> automatedEventTrigger(@Nonnull Function<AutomatedEventTrigger, ? extends T> automatedEventTriggerVisitor);
    }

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
        // The only listed subtype. Any other "type" value, present or unlisted, resolves to
        // UnknownWrapper.
        @JsonSubTypes.Type(AutomatedEventTriggerWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type name and the getType result must match for written JSON to read back as this
     * wrapper. "type" is written first.
     */
    @JsonTypeName("automatedEventTrigger")
    @JsonPropertyOrder({"type", "automatedEventTrigger"})
    private static final class AutomatedEventTriggerWrapper implements Base {
        private final AutomatedEventTrigger value;

        @JsonCreator
        private AutomatedEventTriggerWrapper(@JsonProperty("automatedEventTrigger") @Nonnull AutomatedEventTrigger value) {
            // A missing "automatedEventTrigger" key reaches this check as null and fails the read.
            this.value = Preconditions.checkNotNull(value, "automatedEventTrigger cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "automatedEventTrigger";
        }

        @JsonProperty("automatedEventTrigger")
        private AutomatedEventTrigger getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to the automated handler; this class never calls visitUnknown.
            return visitor.visitAutomatedEventTrigger(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AutomatedEventTriggerWrapper && value.equals(((AutomatedEventTriggerWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AutomatedEventTriggerWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Keeps unrecognised properties in read order so they are written back unchanged beside
         * "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A null or absent "type" fails here, so a read never produces an unknown value
            // without a name.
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

        @JsonAnySetter
        private void put(String key, Object val) {
            // Called by Jackson for each unbound property. A duplicate key replaces the earlier
            // value in place.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Worked example: type "x" with no properties gives 31 * 120 + 0 = 3720, because "x"
            // hashes to 120 and an empty map to 0.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
