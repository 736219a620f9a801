/*
 * Models a tagged union with one known variant, a ProxyConfiguration, which Jackson writes as a
 * JSON object whose "type" property names the variant. Proxy hands both serialization and
 * construction to a private Base value. That value is a ConfigurationWrapper for the
 * "configuration" tag, or an UnknownWrapper for any other tag, which keeps the other properties so
 * they are written back out. Callers read the value through accept with a Visitor, written by hand
 * or built by a staged builder that requires the configuration handler, then the unknown handling,
 * before build.
 */
package com.palantir.magritte.store.source.v2.api;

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
public final class Proxy {
    /**
     * The only state; never null, and equals, hashCode and accept all delegate to it.
     */
    private final Base value;

    /**
     * In delegating mode Jackson first reads the whole JSON object as a Base, letting Base's type
     * info choose the wrapper, and then passes that wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private Proxy(@Nonnull Base value) {
        // Rejecting null here lets accept, equals and hashCode dereference value without checks.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written in place of Proxy, so "type" and the variant property appear at the
     * top level of the JSON.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The only public factory; an unknown variant can arise only from deserialization.
     */
    public static Proxy configuration(ProxyConfiguration value) {
        return new Proxy(new ConfigurationWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A configuration Proxy never equals an unknown one, because each wrapper's equals checks
        // its own class.
        return this == other || (other instanceof Proxy && value.equals(((Proxy) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        return "Proxy{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitConfiguration(ProxyConfiguration value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ConfigurationStageVisitorBuilder<T> builder() {
            // One mutable instance implements all three stage interfaces and each stage method
            // returns this, so only the interface types enforce the call order.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements ConfigurationStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<ProxyConfiguration, ? extends T> configurationVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> configuration(
                @Nonnull Function<ProxyConfiguration, ? extends T> configurationVisitor) {
            // A null handler fails at this call rather than later at visit time.
            Preconditions.checkNotNull(configurationVisitor, "configurationVisitor cannot be null");
            this.configurationVisitor = configurationVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The handler always throws and never returns, so it fits any T.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'Proxy' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the built visitor captures the handlers set so
            // far; later calls on the same builder do not change a visitor that is already built.
            Function<ProxyConfiguration, ? extends T> configurationVisitor = this.configurationVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitConfiguration(ProxyConfiguration value) {
                    return configurationVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ConfigurationStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> configuration(
                @Nonnull Function<ProxyConfiguration, ? extends T> configurationVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * With EXISTING_PROPERTY and visible=true, the tag is read from "type" and left in the input
     * for the wrapper constructors. An unrecognized tag falls back to UnknownWrapper, and so does
     * an absent one, whose constructor then rejects the null type.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(ConfigurationWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The visible "type" property has no matching creator parameter or setter here, so
     * ignoreUnknown lets it be skipped instead of failing.
     */
    @JsonTypeName("configuration")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ConfigurationWrapper implements Base {
        private final ProxyConfiguration value;

        @JsonCreator
        private ConfigurationWrapper(@JsonProperty("configuration") @Nonnull ProxyConfiguration value) {
            this.value = Preconditions.checkNotNull(value, "configuration cannot be null");
        }

        /**
         * Index 0 writes the tag first, e.g. {"type":"configuration","configuration":{...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "configuration";
        }

        @JsonProperty("configuration")
        private ProxyConfiguration getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitConfiguration(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ConfigurationWrapper && value.equals(((ConfigurationWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ConfigurationWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * A LinkedHashMap keeps the properties in the order they were read, so they are written
         * back in that order.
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

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Every property except the creator's "type" lands here. For example,
         * {"type":"other","x":1} gives type "other" and a map of {x=1}.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the tag reaches the visitor; the stored properties are not passed on.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown variants are equal only when both the tag and every stored property
            // match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both parts, matching equals, so equal unknown variants hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
