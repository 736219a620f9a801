/*
 * Wraps one of three response payloads in a private wrapper class, and Jackson reads and writes
 * that wrapper polymorphically through Base. The outer object is serialized as exactly its
 * wrapper. The static factories build wrappers, and accept dispatches the payload to the matching
 * Visitor method, so callers branch without casts. Visitor.builder() returns one mutable
 * VisitorBuilder seen through a chain of stage interfaces, which requires a handler for agent,
 * cloud and onPremProxy, and then for the unknown case, before build() is reachable. Equality,
 * hashing and toString delegate to the wrapper.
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
public final class RuntimePlatformResponse {
    /**
     * Holds the variant's wrapper, whose runtime class identifies the variant; every construction
     * path null-checks it.
     */
    private final Base value;

    /**
     * Jackson reads the whole object as a Base, picking the wrapper by its "type" property, and
     * hands the result here, so the wire form has no outer level.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RuntimePlatformResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes as the wrapper alone, the same shape the delegating creator reads.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Factories wrap the payload in its variant's wrapper, and a null payload fails that wrapper's
     * check. For example, cloud(x).accept(v) returns v.visitCloud(x).
     */
    public static RuntimePlatformResponse agent(AgentRuntimePlatformResponse value) {
        return new RuntimePlatformResponse(new AgentWrapper(value));
    }

    public static RuntimePlatformResponse cloud(CloudRuntimePlatformResponse value) {
        return new RuntimePlatformResponse(new CloudWrapper(value));
    }

    public static RuntimePlatformResponse onPremProxy(OnPremProxyRuntimePlatformResponse value) {
        return new RuntimePlatformResponse(new OnPremProxyWrapper(value));
    }

    /**
     * The wrapper picks the single Visitor method for its variant and returns that method's
     * result.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // True only when both sides hold the same wrapper class with equal contents; for unknown
        // variants that means the same type name and the same kept properties.
        return this == other || (other instanceof RuntimePlatformResponse && value.equals(((RuntimePlatformResponse) other).value));
    }

    @Override
    public int hashCode() {
        // Delegates to the wrapper, so equal responses hash equally.
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // Includes the wrapper's text and so the payload's own toString.
        return "RuntimePlatformResponse{value: " + value + "}";
    }

    /**
     * Each implementation must handle all three variants plus visitUnknown, which receives only
     * the type name.
     */
    public interface Visitor<T> {
        T visitAgent(AgentRuntimePlatformResponse value);

        T visitCloud(CloudRuntimePlatformResponse value);

        T visitOnPremProxy(OnPremProxyRuntimePlatformResponse value);

        /**
         * Reached for a type name that matched no registered wrapper when the response was read.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> AgentStageVisitorBuilder<T> builder() {
            // A single VisitorBuilder backs every stage, returning itself typed as the next stage
            // each time.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Implements every stage, but each step exposes only the next one, so the order is agent,
     * cloud, onPremProxy, then unknown or throwOnUnknown, and only after that build.
     */
    private static final class VisitorBuilder<T>
            implements AgentStageVisitorBuilder<T>,
                    CloudStageVisitorBuilder<T>,
                    OnPremProxyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler stays null until its stage is called; completing the chain sets all of
         * them.
         */
        private Function<AgentRuntimePlatformResponse, ? extends T> agentVisitor;

        private Function<CloudRuntimePlatformResponse, ? extends T> cloudVisitor;

        private Function<OnPremProxyRuntimePlatformResponse, ? extends T> onPremProxyVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public CloudStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentRuntimePlatformResponse, ? extends T> agentVisitor) {
            // Null handlers are refused up front, so the built visitor never checks them.
            Preconditions.checkNotNull(agentVisitor, "agentVisitor cannot be null");
            this.agentVisitor = agentVisitor;
            return this;
        }

        @Override
        public OnPremProxyStageVisitorBuilder<T> cloud(
                @Nonnull Function<CloudRuntimePlatformResponse, ? extends T> cloudVisitor) {
            Preconditions.checkNotNull(cloudVisitor, "cloudVisitor cannot be null");
            this.cloudVisitor = cloudVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> onPremProxy(
                @Nonnull Function<OnPremProxyRuntimePlatformResponse, ? extends T> onPremProxyVisitor) {
            Preconditions.checkNotNull(onPremProxyVisitor, "onPremProxyVisitor cannot be null");
            this.onPremProxyVisitor = onPremProxyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // The same null rule as the variant stages, in one assignment.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Makes unknown variants fail at visit time with SafeIllegalArgumentException,
            // carrying the type name as a safe argument; deserialization itself still succeeds.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RuntimePlatformResponse' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The anonymous visitor captures these locals rather than the fields, so reusing this
            // builder later cannot alter a visitor already built.
            Function<AgentRuntimePlatformResponse, ? extends T> agentVisitor = this.agentVisitor;
            Function<CloudRuntimePlatformResponse, ? extends T> cloudVisitor = this.cloudVisitor;
            Function<OnPremProxyRuntimePlatformResponse, ? extends T> onPremProxyVisitor = this.onPremProxyVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitAgent(AgentRuntimePlatformResponse value) {
                    return agentVisitor.apply(value);
                }

                @Override
                public T visitCloud(CloudRuntimePlatformResponse value) {
                    return cloudVisitor.apply(value);
                }

                @Override
                public T visitOnPremProxy(OnPremProxyRuntimePlatformResponse value) {
                    return onPremProxyVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // After throwOnUnknown this always throws; any handler's exception reaches the
                    // caller of accept.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface returns the next stage, so the compiler enforces the chain order.
     */
    public interface AgentStageVisitorBuilder<T> {
        CloudStageVisitorBuilder<T> agent(
                @Nonnull Function<AgentRuntimePlatformResponse, ? extends T> agentVisitor);
    }

    public interface CloudStageVisitorBuilder<T> {
        OnPremProxyStageVisitorBuilder<T> cloud(
                @Nonnull Function<CloudRuntimePlatformResponse, ? extends T> cloudVisitor);
    }

    public interface OnPremProxyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> onPremProxy(
                @Nonnull Function<OnPremProxyRuntimePlatformResponse, ? extends T> onPremProxyVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        /**
         * Chosen instead of unknown(...) when any unrecognized variant should be an error.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Jackson uses the existing "type" property to choose among the listed wrappers, and falls
     * back to UnknownWrapper for any other name. visible=true keeps "type" available to the chosen
     * class, and each wrapper's getType writes it back out.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // A wrapper missing from this list would be read back as an unknown variant.
        @JsonSubTypes.Type(AgentWrapper.class),
        @JsonSubTypes.Type(CloudWrapper.class),
        @JsonSubTypes.Type(OnPremProxyWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type name, getType's value and the payload property name must match, or output would not
     * read back as this variant. ignoreUnknown skips the visible "type" and any extra fields on
     * reading.
     */
    @JsonTypeName("agent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AgentWrapper implements Base {
        private final AgentRuntimePlatformResponse value;

        @JsonCreator
        private AgentWrapper(@JsonProperty("agent") @Nonnull AgentRuntimePlatformResponse value) {
            // A missing agent property gives null here under Jackson's defaults, and this check
            // rejects it.
            this.value = Preconditions.checkNotNull(value, "agent cannot be null");
        }

        /**
         * index 0 puts "type" first, giving {"type":"agent","agent":{...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "agent";
        }

        @JsonProperty("agent")
        private AgentRuntimePlatformResponse getValue() {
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
     * The same pattern as AgentWrapper, with cloud as both the type name and the payload property.
     */
    @JsonTypeName("cloud")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CloudWrapper implements Base {
        private final CloudRuntimePlatformResponse value;

        @JsonCreator
        private CloudWrapper(@JsonProperty("cloud") @Nonnull CloudRuntimePlatformResponse value) {
            this.value = Preconditions.checkNotNull(value, "cloud cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "cloud";
        }

        @JsonProperty("cloud")
        private CloudRuntimePlatformResponse getValue() {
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
     * The same pattern as AgentWrapper, with onPremProxy as both the type name and the payload
     * property.
     */
    @JsonTypeName("onPremProxy")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class OnPremProxyWrapper implements Base {
        private final OnPremProxyRuntimePlatformResponse value;

        @JsonCreator
        private OnPremProxyWrapper(@JsonProperty("onPremProxy") @Nonnull OnPremProxyRuntimePlatformResponse value) {
            this.value = Preconditions.checkNotNull(value, "onPremProxy cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "onPremProxy";
        }

        @JsonProperty("onPremProxy")
        private OnPremProxyRuntimePlatformResponse getValue() {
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
         * Bound through the creator, so "type" does not also land in the property map.
         */
        private final String type;

        /**
         * Keeps every other property in the order read, as plain Jackson values such as maps,
         * lists, strings, numbers, booleans or null.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // Input lacking "type" falls back to this class with a null type, and this check makes
            // it fail.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * Writes "type" next to the kept properties so the unknown variant keeps its flat shape
         * when written again.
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
            // Each property other than "type" lands here; a repeated key overwrites the earlier
            // value in its original position.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name reaches the visitor; the kept properties serve equality and
            // re-serialization.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For example, a type hash of 2 and a map hash of 5 give 31*2+5 = 67.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
