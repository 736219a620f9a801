/*
 * Holds one variant of a tagged JSON value whose only known variant is BasicAuth, and converts it
 * to and from JSON through the private Base types. Deserialization parses the whole object as
 * Base, chooses the wrapper from the "type" property, and hands it to the delegating constructor.
 * Serialization writes that wrapper directly through the @JsonValue getter. Instances come from
 * the static factory or from Jackson, and their content is read only through accept, which calls
 * the Visitor method that matches the wrapper class. The staged VisitorBuilder requires the
 * basicAuth handler, then an unknown-type policy, before build() is available.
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
public final class ProxyCredentials {
    /**
     * Set once in the constructor and null-checked there, so every path that creates an instance
     * leaves it non-null.
     */
    private final Base value;

    /**
     * Jackson first resolves the full JSON object to a Base subtype and only then calls this
     * constructor with the wrapper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ProxyCredentials(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper's own JSON in place of this object, giving the same flat shape the
     * delegating creator expects.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static ProxyCredentials basicAuth(BasicAuth value) {
        // A null credential is rejected by the BasicAuthWrapper constructor with "basicAuth cannot
        // be null".
        return new ProxyCredentials(new BasicAuthWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        // The wrapper chooses the visitor method: visitBasicAuth for a known value, visitUnknown
        // for any other type name.
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both wrap equal Base objects; a basicAuth value and an unknown one are
        // never equal, because each wrapper's equals checks for its own class.
        return this == other || (other instanceof ProxyCredentials && value.equals(((ProxyCredentials) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // Embeds the wrapped value's toString, so the credential content appears in the text.
        return "ProxyCredentials{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitBasicAuth(BasicAuth value);

        /**
         * Only the type name is passed; the properties kept by UnknownWrapper stay out of reach
         * here.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> BasicAuthStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single builder object plays every stage and returns itself, so the stage interfaces, not
     * the object, enforce the calling order.
     */
    private static final class VisitorBuilder<T>
            implements BasicAuthStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until basicAuth() runs; a chain that reaches build() has set this field and
         * unknownVisitor.
         */
        private Function<BasicAuth, ? extends T> basicAuthVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> basicAuth(
                @Nonnull Function<BasicAuth, ? extends T> basicAuthVisitor) {
            Preconditions.checkNotNull(basicAuthVisitor, "basicAuthVisitor cannot be null");
            this.basicAuthVisitor = basicAuthVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The installed handler throws whenever accept meets an unknown variant, passing the
            // type name as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ProxyCredentials' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reads the fields into locals, so the returned visitor is fixed to these handlers
            // even if the builder is called again through an older stage reference.
            Function<BasicAuth, ? extends T> basicAuthVisitor = this.basicAuthVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitBasicAuth(BasicAuth value) {
                    return basicAuthVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface BasicAuthStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> basicAuth(
                @Nonnull Function<BasicAuth, ? extends T> basicAuthVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The subtype is taken from the existing "type" property, which each wrapper writes through
     * its own getter; visible=true keeps "type" for UnknownWrapper's creator, and any unlisted
     * name deserializes as UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // A wrapper missing from this list would have its name read as an unknown variant.
        @JsonSubTypes.Type(BasicAuthWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Unknown extra properties are ignored on read, so only "type" and "basicAuth" survive a round
     * trip for this variant.
     */
    @JsonTypeName("basicAuth")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class BasicAuthWrapper implements Base {
        private final BasicAuth value;

        @JsonCreator
        private BasicAuthWrapper(@JsonProperty("basicAuth") @Nonnull BasicAuth value) {
            this.value = Preconditions.checkNotNull(value, "basicAuth cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "basicAuth";
        }

        @JsonProperty("basicAuth")
        private BasicAuth getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBasicAuth(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof BasicAuthWrapper && value.equals(((BasicAuthWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "BasicAuthWrapper{value: " + value + "}";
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
         * Writes every kept entry as a top-level property next to "type", so {"type": "x", "x": 1}
         * is written back with the same shape.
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
            // The visitor learns only the type name, never the kept properties.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type name and the full property map must match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal objects hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
