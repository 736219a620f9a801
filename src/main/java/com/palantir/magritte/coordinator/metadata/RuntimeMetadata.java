/*
 * Holds one runtime metadata value of one of two kinds, or a kind this version cannot read, inside
 * a single private Base wrapper. Values come in through the static factories or, when read as
 * JSON, through the delegating creator after Jackson picks a wrapper by the "type" property. They
 * go out through that wrapper's getters, which write "type" and the value under the variant's key.
 * Callers branch on the kind with accept, passing a Visitor that the staged VisitorBuilder
 * assembles from one function per kind, set in a fixed order and closed by an unknown handler or
 * throwOnUnknown.
 */
package com.palantir.magritte.coordinator.metadata;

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
 * The metadata of the runtime of a run.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"agentRuntimeMetadata","agentRuntimeMetadata":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class RuntimeMetadata {
    /**
     * The single wrapper for this instance, never null; its class alone decides which Visitor
     * method accept calls.
     */
    private final Base value;

    /**
     * Delegating mode makes Jackson read the whole JSON object as a Base, so the type dispatch
     * declared on Base runs first and the chosen wrapper is handed in here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RuntimeMetadata(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper itself with no enclosing object, so the output has the same shape the
     * creator reads back.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument is rejected by the wrapper's constructor, so no instance ever holds a null
     * variant value.
     */
    public static RuntimeMetadata agentRuntimeMetadata(AgentRuntimeMetadata value) {
        return new RuntimeMetadata(new AgentRuntimeMetadataWrapper(value));
    }

    public static RuntimeMetadata transformsRuntimeMetadata(TransformsRuntimeMetadata value) {
        return new RuntimeMetadata(new TransformsRuntimeMetadataWrapper(value));
    }

    /**
     * Dispatch happens in the wrapper: a TransformsRuntimeMetadataWrapper calls
     * visitTransformsRuntimeMetadata with its value, and an UnknownWrapper calls visitUnknown with
     * its type name.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two instances match only if their wrappers are equal, and each wrapper's equals checks
        // its own class, so different variants never match.
        return this == other || (other instanceof RuntimeMetadata && value.equals(((RuntimeMetadata) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "RuntimeMetadata{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitAgentRuntimeMetadata(AgentRuntimeMetadata value);

        T visitTransformsRuntimeMetadata(TransformsRuntimeMetadata value);

        /**
         * Receives only the type name, not the kept properties; the name carries logsafe's Safe
         * marker, and throwOnUnknown puts it in a SafeArg.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> AgentRuntimeMetadataStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage interface; each stage method stores its handler
     * and returns this typed as the next stage, so callers can only set the handlers in the fixed
     * order and reach build() once all three are set.
     */
    private static final class VisitorBuilder<T> implements AgentRuntimeMetadataStageVisitorBuilder<T>, TransformsRuntimeMetadataStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<AgentRuntimeMetadata, ? extends T> agentRuntimeMetadataVisitor;

        private Function<TransformsRuntimeMetadata, ? extends T> transformsRuntimeMetadataVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public TransformsRuntimeMetadataStageVisitorBuilder<T> agentRuntimeMetadata(@Nonnull Function<AgentRuntimeMetadata, ? extends T> agentRuntimeMetadataVisitor) {
            // A null handler fails here, while the visitor is being set up, rather than at the
            // first visit.
            this.agentRuntimeMetadataVisitor = Preconditions.checkNotNull(agentRuntimeMetadataVisitor, "agentRuntimeMetadataVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> transformsRuntimeMetadata(@Nonnull Function<TransformsRuntimeMetadata, ? extends T> transformsRuntimeMetadataVisitor) {
            this.transformsRuntimeMetadataVisitor = Preconditions.checkNotNull(transformsRuntimeMetadataVisitor, "transformsRuntimeMetadataVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler never returns a value: every unknown variant ends in the exception,
            // with the type name attached as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'RuntimeMetadata' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals so that the returned visitor keeps the ones set
            // at build time, and later writes to the builder's fields do not reach it.
            Function<AgentRuntimeMetadata, ? extends T> agentRuntimeMetadataVisitor = this.agentRuntimeMetadataVisitor;
            Function<TransformsRuntimeMetadata, ? extends T> transformsRuntimeMetadataVisitor = this.transformsRuntimeMetadataVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitAgentRuntimeMetadata(AgentRuntimeMetadata value) {
                    return agentRuntimeMetadataVisitor.apply(value);
                }

                @Override
                public T visitTransformsRuntimeMetadata(TransformsRuntimeMetadata value) {
                    return transformsRuntimeMetadataVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AgentRuntimeMetadataStageVisitorBuilder<T> {
        TransformsRuntimeMetadataStageVisitorBuilder<T> agentRuntimeMetadata(@Nonnull Function<AgentRuntimeMetadata, ? extends T> agentRuntimeMetadataVisitor);
    }

    public interface TransformsRuntimeMetadataStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> transformsRuntimeMetadata(@Nonnull Function<TransformsRuntimeMetadata, ? extends T> transformsRuntimeMetadataVisitor);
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
        @JsonSubTypes.Type(AgentRuntimeMetadataWrapper.class),
        @JsonSubTypes.Type(TransformsRuntimeMetadataWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Jackson matches the incoming "type" against this name, but the written "type" comes only
     * from getType, so the two strings must stay identical.
     */
    @JsonTypeName("agentRuntimeMetadata")
    @JsonPropertyOrder({"type", "agentRuntimeMetadata"})
    private static final class AgentRuntimeMetadataWrapper implements Base {
        private final AgentRuntimeMetadata value;

        // Binds the object under the "agentRuntimeMetadata" key; a payload with the right type but
        // without that key arrives here as null and fails the check, so it cannot be read.
        @JsonCreator
        private AgentRuntimeMetadataWrapper(@JsonProperty("agentRuntimeMetadata") @Nonnull AgentRuntimeMetadata value) {
            this.value = Preconditions.checkNotNull(value, "agentRuntimeMetadata cannot be null");
        }

        // Needed because EXISTING_PROPERTY makes Jackson leave writing the type id to the bean;
        // without this getter the written JSON would have no "type" key.
        @JsonProperty("type")
        private String getType() {
            return "agentRuntimeMetadata";
        }

        @JsonProperty("agentRuntimeMetadata")
        private AgentRuntimeMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentRuntimeMetadata(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AgentRuntimeMetadataWrapper && value.equals(((AgentRuntimeMetadataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentRuntimeMetadataWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("transformsRuntimeMetadata")
    @JsonPropertyOrder({"type", "transformsRuntimeMetadata"})
    private static final class TransformsRuntimeMetadataWrapper implements Base {
        private final TransformsRuntimeMetadata value;

        @JsonCreator
        private TransformsRuntimeMetadataWrapper(@JsonProperty("transformsRuntimeMetadata") @Nonnull TransformsRuntimeMetadata value) {
            this.value = Preconditions.checkNotNull(value, "transformsRuntimeMetadata cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "transformsRuntimeMetadata";
        }

        @JsonProperty("transformsRuntimeMetadata")
        private TransformsRuntimeMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Hands over the inner value, not the wrapper, so visitors never see the wire types.
            return visitor.visitTransformsRuntimeMetadata(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof TransformsRuntimeMetadataWrapper && value.equals(((TransformsRuntimeMetadataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TransformsRuntimeMetadataWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The wire name exactly as read; it is all that visitors learn about this variant.
         */
        private final String type;

        /**
         * Collects every property other than "type", in reading order; "type" is bound by the
         * constructor and never reaches this map, so it is not written twice.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * When "type" is missing Jackson still falls back to this class but passes null here,
         * which the check rejects, so such a payload fails to read.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * The stored properties are written as top-level keys next to "type", giving the same
         * object layout they were read from.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each key nothing else binds; a key that appears twice keeps its
         * last value, because put overwrites.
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
            // Two unknown variants match only with the same type name and equal property maps; map
            // equality ignores the order in which keys were read.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, so equal instances always hash
            // alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
