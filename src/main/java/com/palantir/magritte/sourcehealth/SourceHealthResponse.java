/*
 * Models a response with one known variant, agent, plus a fallback for any other tag, and lets
 * callers branch on it through a visitor. When reading, Jackson first resolves the private Base
 * from the "type" property: "agent" becomes an AgentWrapper, and any other tag becomes an
 * UnknownWrapper that keeps the properties it saw. That wrapper is then passed to the delegating
 * constructor. When writing, the @JsonValue getter hands the wrapper back, so the wrapper's own
 * getters decide the output. accept forwards to the wrapper, which calls the single Visitor method
 * for its variant; the staged builder assembles such a Visitor from lambdas.
 */
package com.palantir.magritte.sourcehealth;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Unsafe
public final class SourceHealthResponse {
    /**
     * This is the only state, non-null and never reassigned, so equality and hashing of the outer
     * object rest entirely on the wrapper.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson read the whole JSON value as a Base first and then pass that
     * wrapper here, instead of binding fields of this class.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private SourceHealthResponse(@Nonnull Base value) {
        // A null wrapper throws here, so no instance ever holds null and accept can dereference
        // value unconditionally.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialising the wrapper rather than this object keeps the outer class invisible on the wire;
     * only the wrapper's "type" and variant properties appear.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * This is the only public way to build an instance; a null argument is rejected by the
     * AgentWrapper constructor before the outer object is created.
     */
    public static SourceHealthResponse agent(AgentSourceHealthResponse value) {
        return new SourceHealthResponse(new AgentWrapper(value));
    }

    /**
     * Double dispatch: the wrapper picks visitAgent or visitUnknown, and whatever that handler
     * returns or throws passes straight through.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Wrappers of different classes never compare equal, so an agent response and an unknown
        // one always differ, whatever their contents.
        return this == other || (other instanceof SourceHealthResponse && value.equals(((SourceHealthResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "SourceHealthResponse{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitAgent(AgentSourceHealthResponse value);

        /**
         * Only the tag string is passed, not the retained properties; those stay inside the
         * UnknownWrapper and are used only when writing it back out.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> AgentStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object plays every stage. Each stage method stores a handler and returns this,
     * typed as the next stage interface, so the compiler enforces the order agent, then unknown or
     * throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T>
            implements AgentStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<AgentSourceHealthResponse, ? extends T> agentVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentSourceHealthResponse, ? extends T> agentVisitor) {
            // The handler is checked when it is stored, so a null fails while the visitor is being
            // assembled rather than later during a visit.
            Preconditions.checkNotNull(agentVisitor, "agentVisitor cannot be null");
            this.agentVisitor = agentVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler never returns. For example, a tag "foo" reaching the built visitor
            // throws an exception whose unknownType argument is "foo".
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'SourceHealthResponse' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The fields are copied into locals so the anonymous visitor captures the handlers
            // present at build time; later stage calls on the same builder do not alter a visitor
            // that was already built.
            Function<AgentSourceHealthResponse, ? extends T> agentVisitor = this.agentVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitAgent(AgentSourceHealthResponse value) {
                    return agentVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AgentStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentSourceHealthResponse, ? extends T> agentVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY with visible=true makes Jackson use "type" to choose the subtype while
     * still handing that property to the creators, which UnknownWrapper needs. A tag not listed
     * below selects defaultImpl.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(AgentWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The tag "agent" selects this class. ignoreUnknown lets reading skip every property except
     * "agent", which is the only one the creator binds.
     */
    @JsonTypeName("agent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AgentWrapper implements Base {
        private final AgentSourceHealthResponse value;

        @JsonCreator
        private AgentWrapper(@JsonProperty("agent") @Nonnull AgentSourceHealthResponse value) {
            this.value = Preconditions.checkNotNull(value, "agent cannot be null");
        }

        /**
         * index 0 writes the tag ahead of the payload, matching the documented shape with "type"
         * first.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "agent";
        }

        @JsonProperty("agent")
        private AgentSourceHealthResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof AgentWrapper && value.equals(((AgentWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Insertion order is kept, so properties are written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * The map entries are written flat beside "type", so an unknown variant goes back out with
         * the same top-level keys it arrived with.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property the creator does not consume, so "type" never lands
         * here; if a key repeats, the last value wins.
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
            // Unlike the known wrapper, equality needs both the tag and every retained property to
            // match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // The result is 31 times the tag hash plus the map hash, wrapping on int overflow; for
            // example, hashes 7 and 3 give 220.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
