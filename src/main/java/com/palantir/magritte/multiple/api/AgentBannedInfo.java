/*
 * Carries one reason for an agent ban, chosen from six known variants or an unrecognized one, and
 * maps it to and from JSON with Jackson. On deserialization Jackson reads the type property
 * declared on Base, builds the matching wrapper or UnknownWrapper, and passes it to the delegating
 * constructor; on serialization the wrapper is written back. Consumers call accept with a Visitor,
 * and each wrapper invokes the single visit method for its variant. The staged VisitorBuilder
 * requires a handler for each of the six variants in a fixed order, then an unknown handler or
 * throwOnUnknown, before build is reachable.
 */
package com.palantir.magritte.multiple.api;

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
 * Why an agent is banned.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"agentWithUnmanagedPluginBanned","agentWithUnmanagedPluginBanned":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class AgentBannedInfo {
    /**
     * Never null: the constructor checks it, and every factory passes a newly built wrapper.
     */
    private final Base value;

    /**
     * Jackson first resolves a Base from the whole object using the type rules on Base, then calls
     * this constructor with the resulting wrapper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private AgentBannedInfo(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The union is written as its wrapper, so the wrapper's getters decide the JSON fields.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument in that variant's wrapper; a null argument fails inside the
     * wrapper's constructor, with a message that names the variant.
     */
    public static AgentBannedInfo agentWithUnmanagedPluginBanned(AgentWithUnmanagedPluginBanned value) {
        return new AgentBannedInfo(new AgentWithUnmanagedPluginBannedWrapper(value));
    }

    public static AgentBannedInfo agentsWithoutBootvisorBanned(AgentsWithoutBootvisorBanned value) {
        return new AgentBannedInfo(new AgentsWithoutBootvisorBannedWrapper(value));
    }

    public static AgentBannedInfo agentsWithoutMaintenanceWindowBanned(AgentsWithoutMaintenanceWindowBanned value) {
        return new AgentBannedInfo(new AgentsWithoutMaintenanceWindowBannedWrapper(value));
    }

    public static AgentBannedInfo linuxAgentsWithCustomJdkBelow17Banned(LinuxAgentsWithCustomJdkBelow17Banned value) {
        return new AgentBannedInfo(new LinuxAgentsWithCustomJdkBelow17BannedWrapper(value));
    }

    public static AgentBannedInfo nonCompassAgentsBanned(NonCompassAgentsBanned value) {
        return new AgentBannedInfo(new NonCompassAgentsBannedWrapper(value));
    }

    /**
     * The six factories are the only public way to build a value in code; the unknown case can
     * only come from JSON.
     */
    public static AgentBannedInfo windowsAgentsWithJavaVersionBelow17Banned(WindowsAgentsWithJavaVersionBelow17Banned value) {
        return new AgentBannedInfo(new WindowsAgentsWithJavaVersionBelow17BannedWrapper(value));
    }

    /**
     * Returns whatever the matching handler returns. With a visitor built by throwOnUnknown, an
     * unknown variant makes this call throw instead.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is delegated to the wrapper: two values are equal only if they are the same
        // variant with equal contents, or unknown variants with the same type and the same stored
        // properties.
        return this == other || (other instanceof AgentBannedInfo && value.equals(((AgentBannedInfo) other).value));
    }

    @Override
    public int hashCode() {
        // Uses the wrapper's hash, so it stays consistent with equals.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The output nests the wrapper's text, for example AgentBannedInfo{value:
        // NonCompassAgentsBannedWrapper{value: ...}}.
        return "AgentBannedInfo{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        /**
         * Each known variant has one method here, and the wrapper for that variant is the only
         * caller of it.
         */
        T visitAgentWithUnmanagedPluginBanned(AgentWithUnmanagedPluginBanned value);

        T visitAgentsWithoutBootvisorBanned(AgentsWithoutBootvisorBanned value);

        T visitAgentsWithoutMaintenanceWindowBanned(AgentsWithoutMaintenanceWindowBanned value);

        T visitLinuxAgentsWithCustomJdkBelow17Banned(LinuxAgentsWithCustomJdkBelow17Banned value);

        T visitNonCompassAgentsBanned(NonCompassAgentsBanned value);

        T visitWindowsAgentsWithJavaVersionBelow17Banned(WindowsAgentsWithJavaVersionBelow17Banned value);

        /**
         * Receives only the type string of an unrecognized variant; its other properties are not
         * passed in.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> AgentWithUnmanagedPluginBannedStageVisitorBuilder<T> builder() {
            // Returns the builder typed as the first stage, so the only method a caller can reach
            // at first is the handler for agentWithUnmanagedPluginBanned.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable instance stands behind all eight stage interfaces. Each stage method stores one
     * handler and returns this, and the return types alone force the order, for example
     * builder().agentWithUnmanagedPluginBanned(f1).agentsWithoutBootvisorBanned(f2).agentsWithoutMaintenanceWindowBanned(f3).linuxAgentsWithCustomJdkBelow17Banned(f4).nonCompassAgentsBanned(f5).windowsAgentsWithJavaVersionBelow17Banned(f6).throwOnUnknown().build().
     */
    private static final class VisitorBuilder<T> implements AgentWithUnmanagedPluginBannedStageVisitorBuilder<T>, AgentsWithoutBootvisorBannedStageVisitorBuilder<T>, AgentsWithoutMaintenanceWindowBannedStageVisitorBuilder<T>, LinuxAgentsWithCustomJdkBelow17BannedStageVisitorBuilder<T>, NonCompassAgentsBannedStageVisitorBuilder<T>, WindowsAgentsWithJavaVersionBelow17BannedStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * The seven handler fields start as null and each stage fills one, so a chain that follows
         * the stage types has set all seven before build becomes callable.
         */
        private Function<AgentWithUnmanagedPluginBanned, ? extends T> agentWithUnmanagedPluginBannedVisitor;

        private Function<AgentsWithoutBootvisorBanned, ? extends T> agentsWithoutBootvisorBannedVisitor;

        private Function<AgentsWithoutMaintenanceWindowBanned, ? extends T> agentsWithoutMaintenanceWindowBannedVisitor;

        private Function<LinuxAgentsWithCustomJdkBelow17Banned, ? extends T> linuxAgentsWithCustomJdkBelow17BannedVisitor;

        private Function<NonCompassAgentsBanned, ? extends T> nonCompassAgentsBannedVisitor;

        private Function<WindowsAgentsWithJavaVersionBelow17Banned, ? extends T> windowsAgentsWithJavaVersionBelow17BannedVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public AgentsWithoutBootvisorBannedStageVisitorBuilder<T> agentWithUnmanagedPluginBanned(@Nonnull Function<AgentWithUnmanagedPluginBanned, ? extends T> agentWithUnmanagedPluginBannedVisitor) {
            // A null handler is rejected here, while the visitor is being built, rather than
            // surfacing on the first visit to this variant.
            this.agentWithUnmanagedPluginBannedVisitor = Preconditions.checkNotNull(agentWithUnmanagedPluginBannedVisitor, "agentWithUnmanagedPluginBannedVisitor cannot be null");
            return this;
        }

        @Override
        public AgentsWithoutMaintenanceWindowBannedStageVisitorBuilder<T> agentsWithoutBootvisorBanned(@Nonnull Function<AgentsWithoutBootvisorBanned, ? extends T> agentsWithoutBootvisorBannedVisitor) {
            // Storing the handler and returning this passes the same builder object on to the next
            // stage.
            this.agentsWithoutBootvisorBannedVisitor = Preconditions.checkNotNull(agentsWithoutBootvisorBannedVisitor, "agentsWithoutBootvisorBannedVisitor cannot be null");
            return this;
        }

        @Override
        public LinuxAgentsWithCustomJdkBelow17BannedStageVisitorBuilder<T> agentsWithoutMaintenanceWindowBanned(@Nonnull Function<AgentsWithoutMaintenanceWindowBanned, ? extends T> agentsWithoutMaintenanceWindowBannedVisitor) {
            this.agentsWithoutMaintenanceWindowBannedVisitor = Preconditions.checkNotNull(agentsWithoutMaintenanceWindowBannedVisitor, "agentsWithoutMaintenanceWindowBannedVisitor cannot be null");
            return this;
        }

        @Override
        public NonCompassAgentsBannedStageVisitorBuilder<T> linuxAgentsWithCustomJdkBelow17Banned(@Nonnull Function<LinuxAgentsWithCustomJdkBelow17Banned, ? extends T> linuxAgentsWithCustomJdkBelow17BannedVisitor) {
            // Moves on to the nonCompassAgentsBanned stage, so the order of the stage calls is
            // fixed and cannot be changed.
            this.linuxAgentsWithCustomJdkBelow17BannedVisitor = Preconditions.checkNotNull(linuxAgentsWithCustomJdkBelow17BannedVisitor, "linuxAgentsWithCustomJdkBelow17BannedVisitor cannot be null");
            return this;
        }

        @Override
        public WindowsAgentsWithJavaVersionBelow17BannedStageVisitorBuilder<T> nonCompassAgentsBanned(@Nonnull Function<NonCompassAgentsBanned, ? extends T> nonCompassAgentsBannedVisitor) {
            this.nonCompassAgentsBannedVisitor = Preconditions.checkNotNull(nonCompassAgentsBannedVisitor, "nonCompassAgentsBannedVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> windowsAgentsWithJavaVersionBelow17Banned(@Nonnull Function<WindowsAgentsWithJavaVersionBelow17Banned, ? extends T> windowsAgentsWithJavaVersionBelow17BannedVisitor) {
            // Hands back the unknown stage, where the caller decides how an unrecognized variant
            // is treated.
            this.windowsAgentsWithJavaVersionBelow17BannedVisitor = Preconditions.checkNotNull(windowsAgentsWithJavaVersionBelow17BannedVisitor, "windowsAgentsWithJavaVersionBelow17BannedVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            // The handler receives the unknown type string and its result becomes the visit
            // result, so callers can map unrecognized variants to a default instead of failing.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Nothing is thrown here. The lambda throws SafeIllegalArgumentException each time the
            // built visitor meets an unknown variant, and it carries the type string as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'AgentBannedInfo' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies all seven handlers into effectively final locals, which the anonymous class
            // then captures and reads at visit time.
            Function<AgentWithUnmanagedPluginBanned, ? extends T> agentWithUnmanagedPluginBannedVisitor = this.agentWithUnmanagedPluginBannedVisitor;
            Function<AgentsWithoutBootvisorBanned, ? extends T> agentsWithoutBootvisorBannedVisitor = this.agentsWithoutBootvisorBannedVisitor;
            Function<AgentsWithoutMaintenanceWindowBanned, ? extends T> agentsWithoutMaintenanceWindowBannedVisitor = this.agentsWithoutMaintenanceWindowBannedVisitor;
            Function<LinuxAgentsWithCustomJdkBelow17Banned, ? extends T> linuxAgentsWithCustomJdkBelow17BannedVisitor = this.linuxAgentsWithCustomJdkBelow17BannedVisitor;
            Function<NonCompassAgentsBanned, ? extends T> nonCompassAgentsBannedVisitor = this.nonCompassAgentsBannedVisitor;
            Function<WindowsAgentsWithJavaVersionBelow17Banned, ? extends T> windowsAgentsWithJavaVersionBelow17BannedVisitor = this.windowsAgentsWithJavaVersionBelow17BannedVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each method forwards to one stored handler and returns its result as T, which works
            // because every handler is declared to return a subtype of T.
            return new Visitor<T>() {
                @Override
                public T visitAgentWithUnmanagedPluginBanned(AgentWithUnmanagedPluginBanned value) {
                    return agentWithUnmanagedPluginBannedVisitor.apply(value);
                }

                @Override
                public T visitAgentsWithoutBootvisorBanned(AgentsWithoutBootvisorBanned value) {
                    return agentsWithoutBootvisorBannedVisitor.apply(value);
                }

                @Override
                public T visitAgentsWithoutMaintenanceWindowBanned(AgentsWithoutMaintenanceWindowBanned value) {
                    return agentsWithoutMaintenanceWindowBannedVisitor.apply(value);
                }

                @Override
                public T visitLinuxAgentsWithCustomJdkBelow17Banned(LinuxAgentsWithCustomJdkBelow17Banned value) {
                    return linuxAgentsWithCustomJdkBelow17BannedVisitor.apply(value);
                }

                @Override
                public T visitNonCompassAgentsBanned(NonCompassAgentsBanned value) {
                    return nonCompassAgentsBannedVisitor.apply(value);
                }

                @Override
                public T visitWindowsAgentsWithJavaVersionBelow17Banned(WindowsAgentsWithJavaVersionBelow17Banned value) {
                    return windowsAgentsWithJavaVersionBelow17BannedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The first stage of the chain; its only method leads to the bootvisor stage.
     */
    public interface AgentWithUnmanagedPluginBannedStageVisitorBuilder<T> {
        AgentsWithoutBootvisorBannedStageVisitorBuilder<T> agentWithUnmanagedPluginBanned(@Nonnull Function<AgentWithUnmanagedPluginBanned, ? extends T> agentWithUnmanagedPluginBannedVisitor);
    }

    public interface AgentsWithoutBootvisorBannedStageVisitorBuilder<T> {
        AgentsWithoutMaintenanceWindowBannedStageVisitorBuilder<T> agentsWithoutBootvisorBanned(@Nonnull Function<AgentsWithoutBootvisorBanned, ? extends T> agentsWithoutBootvisorBannedVisitor);
    }

    public interface AgentsWithoutMaintenanceWindowBannedStageVisitorBuilder<T> {
        LinuxAgentsWithCustomJdkBelow17BannedStageVisitorBuilder<T> agentsWithoutMaintenanceWindowBanned(@Nonnull Function<AgentsWithoutMaintenanceWindowBanned, ? extends T> agentsWithoutMaintenanceWindowBannedVisitor);
    }

    public interface LinuxAgentsWithCustomJdkBelow17BannedStageVisitorBuilder<T> {
        NonCompassAgentsBannedStageVisitorBuilder<T> linuxAgentsWithCustomJdkBelow17Banned(@Nonnull Function<LinuxAgentsWithCustomJdkBelow17Banned, ? extends T> linuxAgentsWithCustomJdkBelow17BannedVisitor);
    }

    public interface NonCompassAgentsBannedStageVisitorBuilder<T> {
        WindowsAgentsWithJavaVersionBelow17BannedStageVisitorBuilder<T> nonCompassAgentsBanned(@Nonnull Function<NonCompassAgentsBanned, ? extends T> nonCompassAgentsBannedVisitor);
    }

    public interface WindowsAgentsWithJavaVersionBelow17BannedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> windowsAgentsWithJavaVersionBelow17Banned(@Nonnull Function<WindowsAgentsWithJavaVersionBelow17Banned, ? extends T> windowsAgentsWithJavaVersionBelow17BannedVisitor);
    }

    /**
     * The last decision before build: either pass a handler to unknown or call throwOnUnknown.
     * Both lead to the completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * The handler is given the unrecognized type string, for example "x" for the input
         * {"type":"x"}.
         */
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only after all seven handlers are set, so build never sees a handler that the
     * stage chain skipped.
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
        // Each listed class supplies its type name through @JsonTypeName. Any type value that
        // matches none of them, such as "other", is read into UnknownWrapper.
        @JsonSubTypes.Type(AgentWithUnmanagedPluginBannedWrapper.class),
        @JsonSubTypes.Type(AgentsWithoutBootvisorBannedWrapper.class),
        @JsonSubTypes.Type(AgentsWithoutMaintenanceWindowBannedWrapper.class),
        @JsonSubTypes.Type(LinuxAgentsWithCustomJdkBelow17BannedWrapper.class),
        @JsonSubTypes.Type(NonCompassAgentsBannedWrapper.class),
        @JsonSubTypes.Type(WindowsAgentsWithJavaVersionBelow17BannedWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    @JsonTypeName("agentWithUnmanagedPluginBanned")
    @JsonPropertyOrder({"type", "agentWithUnmanagedPluginBanned"})
    private static final class AgentWithUnmanagedPluginBannedWrapper implements Base {
        private final AgentWithUnmanagedPluginBanned value;

        @JsonCreator
        private AgentWithUnmanagedPluginBannedWrapper(@JsonProperty("agentWithUnmanagedPluginBanned") @Nonnull AgentWithUnmanagedPluginBanned value) {
            // An object whose type names this variant but that lacks the matching property arrives
            // here with null and is rejected.
            this.value = Preconditions.checkNotNull(value, "agentWithUnmanagedPluginBanned cannot be null");
        }

        // The creator does not take type; the type that is written comes from this constant and
        // not from the input.
        @JsonProperty("type")
        private String getType() {
            return "agentWithUnmanagedPluginBanned";
        }

        @JsonProperty("agentWithUnmanagedPluginBanned")
        private AgentWithUnmanagedPluginBanned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Each wrapper calls exactly one visit method, and this is how accept selects the
            // handler.
            return visitor.visitAgentWithUnmanagedPluginBanned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The instanceof test on the wrapper class keeps variants apart even when their
            // payload objects would compare equal.
            return this == other || (other instanceof AgentWithUnmanagedPluginBannedWrapper && value.equals(((AgentWithUnmanagedPluginBannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentWithUnmanagedPluginBannedWrapper{value: " + value + "}";
        }
    }

    /**
     * The type name, the property name in the creator and getter, and the visit method all have to
     * agree; if they did not, a value written under one name would be read under another.
     */
    @JsonTypeName("agentsWithoutBootvisorBanned")
    @JsonPropertyOrder({"type", "agentsWithoutBootvisorBanned"})
    private static final class AgentsWithoutBootvisorBannedWrapper implements Base {
        private final AgentsWithoutBootvisorBanned value;

        @JsonCreator
        private AgentsWithoutBootvisorBannedWrapper(@JsonProperty("agentsWithoutBootvisorBanned") @Nonnull AgentsWithoutBootvisorBanned value) {
            this.value = Preconditions.checkNotNull(value, "agentsWithoutBootvisorBanned cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "agentsWithoutBootvisorBanned";
        }

        @JsonProperty("agentsWithoutBootvisorBanned")
        private AgentsWithoutBootvisorBanned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentsWithoutBootvisorBanned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AgentsWithoutBootvisorBannedWrapper && value.equals(((AgentsWithoutBootvisorBannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // The hash comes from the payload alone, so two different variants with payloads of
            // equal hash can collide, but equals still tells them apart.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentsWithoutBootvisorBannedWrapper{value: " + value + "}";
        }
    }

    /**
     * Written as
     * {"type":"agentsWithoutMaintenanceWindowBanned","agentsWithoutMaintenanceWindowBanned":{...}},
     * where both keys use the same string.
     */
    @JsonTypeName("agentsWithoutMaintenanceWindowBanned")
    @JsonPropertyOrder({"type", "agentsWithoutMaintenanceWindowBanned"})
    private static final class AgentsWithoutMaintenanceWindowBannedWrapper implements Base {
        private final AgentsWithoutMaintenanceWindowBanned value;

        @JsonCreator
        private AgentsWithoutMaintenanceWindowBannedWrapper(@JsonProperty("agentsWithoutMaintenanceWindowBanned") @Nonnull AgentsWithoutMaintenanceWindowBanned value) {
            this.value = Preconditions.checkNotNull(value, "agentsWithoutMaintenanceWindowBanned cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "agentsWithoutMaintenanceWindowBanned";
        }

        @JsonProperty("agentsWithoutMaintenanceWindowBanned")
        private AgentsWithoutMaintenanceWindowBanned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitAgentsWithoutMaintenanceWindowBanned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof AgentsWithoutMaintenanceWindowBannedWrapper && value.equals(((AgentsWithoutMaintenanceWindowBannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AgentsWithoutMaintenanceWindowBannedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("linuxAgentsWithCustomJdkBelow17Banned")
    @JsonPropertyOrder({"type", "linuxAgentsWithCustomJdkBelow17Banned"})
    private static final class LinuxAgentsWithCustomJdkBelow17BannedWrapper implements Base {
        private final LinuxAgentsWithCustomJdkBelow17Banned value;

        @JsonCreator
        private LinuxAgentsWithCustomJdkBelow17BannedWrapper(@JsonProperty("linuxAgentsWithCustomJdkBelow17Banned") @Nonnull LinuxAgentsWithCustomJdkBelow17Banned value) {
            // Same null check as the other wrappers; the failure message names
            // linuxAgentsWithCustomJdkBelow17Banned, which shows which variant had no value.
            this.value = Preconditions.checkNotNull(value, "linuxAgentsWithCustomJdkBelow17Banned cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "linuxAgentsWithCustomJdkBelow17Banned";
        }

        @JsonProperty("linuxAgentsWithCustomJdkBelow17Banned")
        private LinuxAgentsWithCustomJdkBelow17Banned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitLinuxAgentsWithCustomJdkBelow17Banned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof LinuxAgentsWithCustomJdkBelow17BannedWrapper && value.equals(((LinuxAgentsWithCustomJdkBelow17BannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "LinuxAgentsWithCustomJdkBelow17BannedWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same pattern as the other wrappers; its type string nonCompassAgentsBanned must
     * match the name of the builder stage and of the visit method it feeds.
     */
    @JsonTypeName("nonCompassAgentsBanned")
    @JsonPropertyOrder({"type", "nonCompassAgentsBanned"})
    private static final class NonCompassAgentsBannedWrapper implements Base {
        private final NonCompassAgentsBanned value;

        @JsonCreator
        private NonCompassAgentsBannedWrapper(@JsonProperty("nonCompassAgentsBanned") @Nonnull NonCompassAgentsBanned value) {
            this.value = Preconditions.checkNotNull(value, "nonCompassAgentsBanned cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "nonCompassAgentsBanned";
        }

        @JsonProperty("nonCompassAgentsBanned")
        private NonCompassAgentsBanned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitNonCompassAgentsBanned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof NonCompassAgentsBannedWrapper && value.equals(((NonCompassAgentsBannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NonCompassAgentsBannedWrapper{value: " + value + "}";
        }
    }

    /**
     * The last known variant in the stage order; after its handler comes the unknown stage.
     */
    @JsonTypeName("windowsAgentsWithJavaVersionBelow17Banned")
    @JsonPropertyOrder({"type", "windowsAgentsWithJavaVersionBelow17Banned"})
    private static final class WindowsAgentsWithJavaVersionBelow17BannedWrapper implements Base {
        private final WindowsAgentsWithJavaVersionBelow17Banned value;

        @JsonCreator
        private WindowsAgentsWithJavaVersionBelow17BannedWrapper(@JsonProperty("windowsAgentsWithJavaVersionBelow17Banned") @Nonnull WindowsAgentsWithJavaVersionBelow17Banned value) {
            this.value = Preconditions.checkNotNull(value, "windowsAgentsWithJavaVersionBelow17Banned cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "windowsAgentsWithJavaVersionBelow17Banned";
        }

        @JsonProperty("windowsAgentsWithJavaVersionBelow17Banned")
        private WindowsAgentsWithJavaVersionBelow17Banned getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitWindowsAgentsWithJavaVersionBelow17Banned(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof WindowsAgentsWithJavaVersionBelow17BannedWrapper && value.equals(((WindowsAgentsWithJavaVersionBelow17BannedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "WindowsAgentsWithJavaVersionBelow17BannedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Never null: an input with no type arrives at the creator as null and fails its check, so
         * every UnknownWrapper has a type to report.
         */
        private final String type;

        /**
         * Insertion order is kept, so an input of {"type":"x","x":1,"extra":true} is written back
         * as type, then x and extra in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Jackson binds type to this parameter, so type is not also passed to put; every other
         * property goes there.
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
         * Writes the stored properties as top-level fields next to type, not nested under a key.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Visitors get only the type; the stored properties are used only by equals, hashCode,
            // toString and serialization.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal when the type and all stored properties match; the map compares each value
            // with that value's own equals.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For a type hash h and a map hash m the result is 31*h + m; for example h = 1 and m =
            // 2 give 33, and int overflow wraps around silently.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
