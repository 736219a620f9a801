/*
 * Wraps one of four request payloads in a private wrapper class, and Jackson reads and writes that
 * wrapper polymorphically through the Base interface. The outer object is serialized as nothing
 * but its wrapper. The static factories build a wrapper around a payload. accept hands the payload
 * to the matching Visitor method, so callers branch on the variant without casts.
 * Visitor.builder() returns one mutable VisitorBuilder typed as a chain of stage interfaces, which
 * makes callers give a handler for each variant and for the unknown case, in a fixed order, before
 * build() can be called. Equality, hashing and toString all delegate to the wrapper.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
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
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@DoNotLog
public final class RuntimePlatformRequest {
    /**
     * The single wrapper for the variant held. Its runtime class identifies the variant, and every
     * constructor path null-checks it.
     */
    private final Base value;

    /**
     * Jackson deserializes the whole JSON object as a Base, choosing the wrapper from its "type"
     * property, and passes that wrapper here, so the outer class adds no nesting level on the
     * wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RuntimePlatformRequest(@Nonnull Base value) {
        // Rejecting null here lets accept, equals and hashCode dereference value without further
        // checks.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes this object as just its wrapper, which is the same shape the delegating creator above
     * reads.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps the payload in its variant's wrapper, and a null payload fails that
     * wrapper's constructor check. For example, agent(x).accept(v) returns v.visitAgent(x).
     */
    public static RuntimePlatformRequest agent(AgentRuntimePlatformRequest value) {
        return new RuntimePlatformRequest(new AgentWrapper(value));
    }

    public static RuntimePlatformRequest agentServerSideEncryption(AgentRuntimePlatformServerSideEncryptionRequest value) {
        return new RuntimePlatformRequest(new AgentServerSideEncryptionWrapper(value));
    }

    public static RuntimePlatformRequest cloud(CloudRuntimePlatformRequest value) {
        return new RuntimePlatformRequest(new CloudWrapper(value));
    }

    public static RuntimePlatformRequest onPremProxy(OnPremProxyRuntimePlatformRequest value) {
        return new RuntimePlatformRequest(new OnPremProxyWrapper(value));
    }

    /**
     * Double dispatch: the wrapper's own accept calls the one Visitor method for its variant and
     * returns its result, and a variant not recognized when read reaches visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The wrappers compare their class and contents, so two unions are equal only when they
        // hold the same wrapper class with equal payloads, or, for unknown variants, the same type
        // name and the same kept properties.
        return this == other || (other instanceof RuntimePlatformRequest && value.equals(((RuntimePlatformRequest) other).value));
    }

    @Override
    public int hashCode() {
        // Equal unions hold equal wrappers, so delegating keeps hashCode consistent with equals.
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // The text embeds the wrapper's toString and, through it, the payload's own toString.
        return "RuntimePlatformRequest{value: " + value + "}";
    }

    /**
     * Implementations must cover every variant. visitUnknown receives only the unrecognized type
     * name, not the properties kept alongside it.
     */
    public interface Visitor<T> {
        T visitAgent(AgentRuntimePlatformRequest value);

        T visitAgentServerSideEncryption(AgentRuntimePlatformServerSideEncryptionRequest value);

        T visitCloud(CloudRuntimePlatformRequest value);

        T visitOnPremProxy(OnPremProxyRuntimePlatformRequest value);

        /**
         * Called for any variant whose type name matched none of the registered wrappers when it
         * was deserialized.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> AgentStageVisitorBuilder<T> builder() {
            // One VisitorBuilder serves every stage: each stage method stores its handler and
            // returns this, typed as the next stage's interface.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Implements all stage interfaces at once, but callers only see the one returned by the
     * previous step. So build() is reachable only after agent, agentServerSideEncryption, cloud
     * and onPremProxy, then either unknown or throwOnUnknown.
     */
    private static final class VisitorBuilder<T>
            implements AgentStageVisitorBuilder<T>,
                    AgentServerSideEncryptionStageVisitorBuilder<T>,
                    CloudStageVisitorBuilder<T>,
                    OnPremProxyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field stays null until its stage runs; following the stage chain sets all
         * of them before build().
         */
        private Function<AgentRuntimePlatformRequest, ? extends T> agentVisitor;

        private Function<AgentRuntimePlatformServerSideEncryptionRequest, ? extends T> agentServerSideEncryptionVisitor;

        private Function<CloudRuntimePlatformRequest, ? extends T> cloudVisitor;

        private Function<OnPremProxyRuntimePlatformRequest, ? extends T> onPremProxyVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public AgentServerSideEncryptionStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentRuntimePlatformRequest, ? extends T> agentVisitor) {
            // Null handlers are rejected when given, so the built visitor can call them without
            // checks.
            Preconditions.checkNotNull(agentVisitor, "agentVisitor cannot be null");
            this.agentVisitor = agentVisitor;
            return this;
        }

        @Override
        public CloudStageVisitorBuilder<T> agentServerSideEncryption(
                @Nonnull Function<AgentRuntimePlatformServerSideEncryptionRequest, ? extends T> agentServerSideEncryptionVisitor) {
            Preconditions.checkNotNull(agentServerSideEncryptionVisitor, "agentServerSideEncryptionVisitor cannot be null");
            this.agentServerSideEncryptionVisitor = agentServerSideEncryptionVisitor;
            return this;
        }

        @Override
        public OnPremProxyStageVisitorBuilder<T> cloud(
                @Nonnull Function<CloudRuntimePlatformRequest, ? extends T> cloudVisitor) {
            Preconditions.checkNotNull(cloudVisitor, "cloudVisitor cannot be null");
            this.cloudVisitor = cloudVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> onPremProxy(
                @Nonnull Function<OnPremProxyRuntimePlatformRequest, ? extends T> onPremProxyVisitor) {
            Preconditions.checkNotNull(onPremProxyVisitor, "onPremProxyVisitor cannot be null");
            this.onPremProxyVisitor = onPremProxyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // The same null rule as the variant stages, folded into one assignment.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // With this handler, unknown variants fail only when visited, not when deserialized.
            // The exception carries the type name as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RuntimePlatformRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals fixes the handlers at build time: the anonymous
            // visitor captures these locals, so a later call on this same builder cannot change a
            // visitor already built.
            Function<AgentRuntimePlatformRequest, ? extends T> agentVisitor = this.agentVisitor;
            Function<AgentRuntimePlatformServerSideEncryptionRequest, ? extends T> agentServerSideEncryptionVisitor = this.agentServerSideEncryptionVisitor;
            Function<CloudRuntimePlatformRequest, ? extends T> cloudVisitor = this.cloudVisitor;
            Function<OnPremProxyRuntimePlatformRequest, ? extends T> onPremProxyVisitor = this.onPremProxyVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitAgent(AgentRuntimePlatformRequest value) {
                    // Each visit method only forwards to its handler, and anything the handler
                    // throws propagates to the caller of accept.
                    return agentVisitor.apply(value);
                }

                @Override
                public T visitAgentServerSideEncryption(AgentRuntimePlatformServerSideEncryptionRequest value) {
                    return agentServerSideEncryptionVisitor.apply(value);
                }

                @Override
                public T visitCloud(CloudRuntimePlatformRequest value) {
                    return cloudVisitor.apply(value);
                }

                @Override
                public T visitOnPremProxy(OnPremProxyRuntimePlatformRequest value) {
                    return onPremProxyVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // After throwOnUnknown, this call always throws SafeIllegalArgumentException.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes one method whose return type is the next stage, so the compiler
     * checks the chain order.
     */
    public interface AgentStageVisitorBuilder<T> {
        AgentServerSideEncryptionStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentRuntimePlatformRequest, ? extends T> agentVisitor);
    }

    public interface AgentServerSideEncryptionStageVisitorBuilder<T> {
        CloudStageVisitorBuilder<T> agentServerSideEncryption(
                @Nonnull Function<AgentRuntimePlatformServerSideEncryptionRequest, ? extends T> agentServerSideEncryptionVisitor);
    }

    public interface CloudStageVisitorBuilder<T> {
        OnPremProxyStageVisitorBuilder<T> cloud(
                @Nonnull Function<CloudRuntimePlatformRequest, ? extends T> cloudVisitor);
    }

    public interface OnPremProxyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> onPremProxy(
                @Nonnull Function<OnPremProxyRuntimePlatformRequest, ? extends T> onPremProxyVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        /**
         * The alternative to unknown(...) for callers that treat any unrecognized variant as an
         * error.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Jackson reads the existing "type" property to pick the wrapper whose JsonTypeName matches
     * it, and a name not listed below selects UnknownWrapper. visible=true also passes "type" on
     * to the chosen class, which UnknownWrapper's creator needs. On writing, Jackson adds no type
     * id of its own, so each wrapper's getType supplies it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only the names registered here are recognized; a wrapper left out of this list would be
        // read back as an unknown variant.
        @JsonSubTypes.Type(AgentWrapper.class),
        @JsonSubTypes.Type(AgentServerSideEncryptionWrapper.class),
        @JsonSubTypes.Type(CloudWrapper.class),
        @JsonSubTypes.Type(OnPremProxyWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type name, the string returned by getType and the payload's property name must all stay
     * the same, or written data would not read back as this variant. ignoreUnknown lets the
     * visible "type" property and any extra fields be skipped on reading.
     */
    @JsonTypeName("agent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AgentWrapper implements Base {
        private final AgentRuntimePlatformRequest value;

        @JsonCreator
        private AgentWrapper(@JsonProperty("agent") @Nonnull AgentRuntimePlatformRequest value) {
            // Input such as {"type":"agent"} with no agent property reaches this constructor with
            // a null payload under Jackson's default settings, and this check then throws.
            this.value = Preconditions.checkNotNull(value, "agent cannot be null");
        }

        /**
         * index 0 writes "type" before the payload, giving {"type":"agent","agent":{...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "agent";
        }

        @JsonProperty("agent")
        private AgentRuntimePlatformRequest getValue() {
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
     * Follows the same rules as AgentWrapper, with agentServerSideEncryption as both the type name
     * and the payload property.
     */
    @JsonTypeName("agentServerSideEncryption")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AgentServerSideEncryptionWrapper implements Base {
        private final AgentRuntimePlatformServerSideEncryptionRequest value;

        @JsonCreator
        private AgentServerSideEncryptionWrapper(@JsonProperty("agentServerSideEncryption") @Nonnull AgentRuntimePlatformServerSideEncryptionRequest value) {
            this.value = Preconditions.checkNotNull(value, "agentServerSideEncryption cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "agentServerSideEncryption";
        }

        @JsonProperty("agentServerSideEncryption")
        private AgentRuntimePlatformServerSideEncryptionRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentServerSideEncryption(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof AgentServerSideEncryptionWrapper && value.equals(((AgentServerSideEncryptionWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentServerSideEncryptionWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same rules as AgentWrapper, with cloud as both the type name and the payload
     * property.
     */
    @JsonTypeName("cloud")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CloudWrapper implements Base {
        private final CloudRuntimePlatformRequest value;

        @JsonCreator
        private CloudWrapper(@JsonProperty("cloud") @Nonnull CloudRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "cloud cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "cloud";
        }

        @JsonProperty("cloud")
        private CloudRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCloud(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CloudWrapper && value.equals(((CloudWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CloudWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same rules as AgentWrapper, with onPremProxy as both the type name and the
     * payload property.
     */
    @JsonTypeName("onPremProxy")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class OnPremProxyWrapper implements Base {
        private final OnPremProxyRuntimePlatformRequest value;

        @JsonCreator
        private OnPremProxyWrapper(@JsonProperty("onPremProxy") @Nonnull OnPremProxyRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "onPremProxy cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "onPremProxy";
        }

        @JsonProperty("onPremProxy")
        private OnPremProxyRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitOnPremProxy(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof OnPremProxyWrapper && value.equals(((OnPremProxyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "OnPremProxyWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read from the wire. It is bound to the creator, so it is not also
         * stored in the map below.
         */
        private final String type;

        /**
         * Every other property of the unknown variant, kept in the order read because
         * LinkedHashMap keeps insertion order. Values are whatever Jackson builds for untyped
         * JSON, such as maps, lists, strings, numbers, booleans or null.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // Input with no "type" property falls through to this class by defaultImpl and arrives
            // with a null type, so this check makes it fail to read.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * Writes "type" at the top level, and the any-getter writes the kept properties beside it,
         * so the variant serializes back in the same flat shape.
         */
        @JsonProperty
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this for each property other than "type". A repeated key replaces the
            // earlier value but keeps its first position.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name reaches the visitor; the kept properties matter for equality and
            // for writing the value back out.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes both fields so that the same properties under different type names usually
            // hash differently. For example, a type hash of 2 and a map hash of 5 give 31*2+5 =
            // 67.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
