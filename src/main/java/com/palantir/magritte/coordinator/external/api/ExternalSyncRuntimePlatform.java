/*
 * Describes where an external sync runs as an agent platform, a cloud platform or an unlisted
 * platform, and converts it to and from JSON through Jackson. The outer class holds one private
 * Base wrapper. Static factories create the two known wrappers, while Jackson creates any of the
 * three from the "type" key before handing it to the delegating constructor. accept forwards a
 * Visitor to the wrapper, which calls the method for its own variant. Visitor.builder assembles
 * such a visitor from functions in a fixed order of stages.
 */
package com.palantir.magritte.coordinator.external.api;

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
 * Where an external sync runs.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"agentExternalSyncRuntimePlatform","agentExternalSyncRuntimePlatform":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ExternalSyncRuntimePlatform {
    /**
     * Never null after construction; equality, hashing, text and JSON output are all taken from
     * this wrapper.
     */
    private final Base value;

    /**
     * Jackson deserializes the full JSON object as Base, letting Base's type info pick the
     * wrapper, then calls this constructor with it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExternalSyncRuntimePlatform(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Together with the delegating constructor this makes the JSON of the union exactly the JSON
     * of its wrapper.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static ExternalSyncRuntimePlatform agentExternalSyncRuntimePlatform(AgentExternalSyncRuntimePlatform value) {
        return new ExternalSyncRuntimePlatform(new AgentExternalSyncRuntimePlatformWrapper(value));
    }

    public static ExternalSyncRuntimePlatform cloudExternalSyncRuntimePlatform(CloudExternalSyncRuntimePlatform value) {
        return new ExternalSyncRuntimePlatform(new CloudExternalSyncRuntimePlatformWrapper(value));
    }

    /**
     * No instanceof here: the wrapper's accept selects the visitor method, so the result is that
     * method's return value.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper, whose equals demands the same wrapper class, so an agent and a
        // cloud platform never compare equal.
        return this == other || (other instanceof ExternalSyncRuntimePlatform && value.equals(((ExternalSyncRuntimePlatform) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ExternalSyncRuntimePlatform{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitAgentExternalSyncRuntimePlatform(AgentExternalSyncRuntimePlatform value);

        T visitCloudExternalSyncRuntimePlatform(CloudExternalSyncRuntimePlatform value);

        /**
         * Receives only the raw type id that matched no known variant; the rest of that JSON
         * object stays in the wrapper and is not passed.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> AgentExternalSyncRuntimePlatformStageVisitorBuilder<T> builder() {
            // A new builder per call; its stage interfaces fix the order agent, cloud, unknown or
            // throwOnUnknown, then build.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One object implements all four stage interfaces, so each stage method can simply store its
     * handler and return this.
     */
    private static final class VisitorBuilder<T> implements AgentExternalSyncRuntimePlatformStageVisitorBuilder<T>, CloudExternalSyncRuntimePlatformStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<AgentExternalSyncRuntimePlatform, ? extends T> agentExternalSyncRuntimePlatformVisitor;

        private Function<CloudExternalSyncRuntimePlatform, ? extends T> cloudExternalSyncRuntimePlatformVisitor;

        /**
         * Filled by unknown or by throwOnUnknown, whichever the caller chose at the last handler
         * stage.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public CloudExternalSyncRuntimePlatformStageVisitorBuilder<T> agentExternalSyncRuntimePlatform(@Nonnull Function<AgentExternalSyncRuntimePlatform, ? extends T> agentExternalSyncRuntimePlatformVisitor) {
            // Null is refused when the stage is called instead of surfacing later as a failure
            // inside the built visitor.
            this.agentExternalSyncRuntimePlatformVisitor = Preconditions.checkNotNull(agentExternalSyncRuntimePlatformVisitor, "agentExternalSyncRuntimePlatformVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> cloudExternalSyncRuntimePlatform(@Nonnull Function<CloudExternalSyncRuntimePlatform, ? extends T> cloudExternalSyncRuntimePlatformVisitor) {
            this.cloudExternalSyncRuntimePlatformVisitor = Preconditions.checkNotNull(cloudExternalSyncRuntimePlatformVisitor, "cloudExternalSyncRuntimePlatformVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The handler throws SafeIllegalArgumentException with the type id as a SafeArg; since
            // it never returns normally, it satisfies ? extends T for any T.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ExternalSyncRuntimePlatform' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The anonymous visitor captures these local copies, not the builder, so later changes
            // through a stale stage reference leave a built visitor unchanged.
            Function<AgentExternalSyncRuntimePlatform, ? extends T> agentExternalSyncRuntimePlatformVisitor = this.agentExternalSyncRuntimePlatformVisitor;
            Function<CloudExternalSyncRuntimePlatform, ? extends T> cloudExternalSyncRuntimePlatformVisitor = this.cloudExternalSyncRuntimePlatformVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each method only applies its stored handler; a handler returning a subtype of T is
            // widened to T here.
            return new Visitor<T>() {
                @Override
                public T visitAgentExternalSyncRuntimePlatform(AgentExternalSyncRuntimePlatform value) {
                    return agentExternalSyncRuntimePlatformVisitor.apply(value);
                }

                @Override
                public T visitCloudExternalSyncRuntimePlatform(CloudExternalSyncRuntimePlatform value) {
                    return cloudExternalSyncRuntimePlatformVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AgentExternalSyncRuntimePlatformStageVisitorBuilder<T> {
        CloudExternalSyncRuntimePlatformStageVisitorBuilder<T> agentExternalSyncRuntimePlatform(@Nonnull Function<AgentExternalSyncRuntimePlatform, ? extends T> agentExternalSyncRuntimePlatformVisitor);
    }

    public interface CloudExternalSyncRuntimePlatformStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> cloudExternalSyncRuntimePlatform(@Nonnull Function<CloudExternalSyncRuntimePlatform, ? extends T> cloudExternalSyncRuntimePlatformVisitor);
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
        // Known type ids come from these wrappers' @JsonTypeName values; any other id, or a
        // wrapper left off this list, reads as UnknownWrapper.
        @JsonSubTypes.Type(AgentExternalSyncRuntimePlatformWrapper.class),
        @JsonSubTypes.Type(CloudExternalSyncRuntimePlatformWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This id selects the wrapper on read and is also the key holding the payload, both in the
     * constructor and the getters.
     */
    @JsonTypeName("agentExternalSyncRuntimePlatform")
    @JsonPropertyOrder({"type", "agentExternalSyncRuntimePlatform"})
    private static final class AgentExternalSyncRuntimePlatformWrapper implements Base {
        // Base's ignoreUnknown lets reading skip the visible "type" and any extra keys; such
        // extras are lost, unlike with UnknownWrapper.
        private final AgentExternalSyncRuntimePlatform value;

        @JsonCreator
        private AgentExternalSyncRuntimePlatformWrapper(@JsonProperty("agentExternalSyncRuntimePlatform") @Nonnull AgentExternalSyncRuntimePlatform value) {
            // {"type":"agentExternalSyncRuntimePlatform"} without the payload key reaches here as
            // null and fails the read.
            this.value = Preconditions.checkNotNull(value, "agentExternalSyncRuntimePlatform cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            // EXISTING_PROPERTY means Jackson reads "type" but does not write it, so this constant
            // getter is what emits it, first per @JsonPropertyOrder.
            return "agentExternalSyncRuntimePlatform";
        }

        @JsonProperty("agentExternalSyncRuntimePlatform")
        private AgentExternalSyncRuntimePlatform getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentExternalSyncRuntimePlatform(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The class test before comparing payloads keeps the cloud wrapper from matching;
            // value is never null, so no guard is needed.
            return this == other || (other instanceof AgentExternalSyncRuntimePlatformWrapper && value.equals(((AgentExternalSyncRuntimePlatformWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentExternalSyncRuntimePlatformWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("cloudExternalSyncRuntimePlatform")
    @JsonPropertyOrder({"type", "cloudExternalSyncRuntimePlatform"})
    private static final class CloudExternalSyncRuntimePlatformWrapper implements Base {
        private final CloudExternalSyncRuntimePlatform value;

        @JsonCreator
        private CloudExternalSyncRuntimePlatformWrapper(@JsonProperty("cloudExternalSyncRuntimePlatform") @Nonnull CloudExternalSyncRuntimePlatform value) {
            this.value = Preconditions.checkNotNull(value, "cloudExternalSyncRuntimePlatform cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "cloudExternalSyncRuntimePlatform";
        }

        @JsonProperty("cloudExternalSyncRuntimePlatform")
        private CloudExternalSyncRuntimePlatform getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCloudExternalSyncRuntimePlatform(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof CloudExternalSyncRuntimePlatformWrapper && value.equals(((CloudExternalSyncRuntimePlatformWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CloudExternalSyncRuntimePlatformWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The id that matched no listed wrapper, kept to pass to visitUnknown and to write back.
         */
        private final String type;

        /**
         * Receives every other property in arrival order, so the write-back keeps the original key
         * order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A missing or null "type" comes in as null and fails here, so any UnknownWrapper
            // built from JSON carries an id.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            // Written as top-level keys after "type", so the unknown object leaves in the shape it
            // arrived in.
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson passes each key the constructor did not consume, so "type" is not duplicated
            // in the map; a second put for a key replaces the value in place.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Unknown values match only with the same type id and equal stored properties.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // With type "a" (hash 97) and an empty map (hash 0) this is 31 * 97 + 0 = 3007.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
