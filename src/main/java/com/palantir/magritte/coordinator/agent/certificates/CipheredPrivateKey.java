/*
 * Models a JSON union whose single listed variant carries a CipheredPemPrivateKey, and holds any
 * other variant as its raw properties. On reading, Jackson builds Base, choosing a wrapper class
 * from the "type" value, and the delegating constructor wraps it. On writing, getValue returns
 * that wrapper, whose own getters produce each key. Code that needs the variant calls accept with
 * a Visitor, hand-written or produced by the staged builder in the order known handler, unknown
 * handling, build. Visitors see an unknown variant only through its type name.
 */
package com.palantir.magritte.coordinator.agent.certificates;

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
 * A ciphered private key.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"cipheredPemPrivateKey","cipheredPemPrivateKey":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class CipheredPrivateKey {
    /**
     * Never null; it is either the known wrapper or an UnknownWrapper, and all public behaviour is
     * forwarded to it.
     */
    private final Base value;

    /**
     * Jackson first reads the entire object as Base, where the subtype is resolved, then hands it
     * to this constructor, so the variant is not nested any deeper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CipheredPrivateKey(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written directly, giving the same flat object the constructor accepts.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Builds the known variant from code; a null argument fails in the wrapper's constructor.
     */
    public static CipheredPrivateKey cipheredPemPrivateKey(CipheredPemPrivateKey value) {
        return new CipheredPrivateKey(new CipheredPemPrivateKeyWrapper(value));
    }

    /**
     * Exactly one visitor method runs, chosen by the wrapper, and its return value or exception
     * passes straight through.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper; since wrapper classes differ, a known variant and an unknown
        // one are never equal.
        return this == other || (other instanceof CipheredPrivateKey && value.equals(((CipheredPrivateKey) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Produces nested text, e.g. CipheredPrivateKey{value: CipheredPemPrivateKeyWrapper{value:
        // ...}}.
        return "CipheredPrivateKey{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitCipheredPemPrivateKey(CipheredPemPrivateKey value);

        /**
         * Only the name arrives here; the properties stored for the unknown variant stay inside
         * the wrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> CipheredPemPrivateKeyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single instance plays every stage; because each setter returns this under the next stage's
     * type, callers can only go known handler, then unknown handling, then build.
     */
    private static final class VisitorBuilder<T> implements CipheredPemPrivateKeyStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<CipheredPemPrivateKey, ? extends T> cipheredPemPrivateKeyVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> cipheredPemPrivateKey(@Nonnull Function<CipheredPemPrivateKey, ? extends T> cipheredPemPrivateKeyVisitor) {
            // Null handlers fail at this call instead of at visit time.
            this.cipheredPemPrivateKeyVisitor = Preconditions.checkNotNull(cipheredPemPrivateKeyVisitor, "cipheredPemPrivateKeyVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The rejected type name is carried as a SafeArg so it may be logged with the message.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'CipheredPrivateKey' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reading the fields into locals freezes the handlers for this visitor; changing the
            // builder later through an earlier stage reference and building again does not affect
            // it.
            Function<CipheredPemPrivateKey, ? extends T> cipheredPemPrivateKeyVisitor = this.cipheredPemPrivateKeyVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitCipheredPemPrivateKey(CipheredPemPrivateKey value) {
                    return cipheredPemPrivateKeyVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage: only the handler for the known variant can be supplied.
     */
    public interface CipheredPemPrivateKeyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> cipheredPemPrivateKey(@Nonnull Function<CipheredPemPrivateKey, ? extends T> cipheredPemPrivateKeyVisitor);
    }

    /**
     * Second stage: either a handler for unknown type names or the throwing default, after which
     * only build remains.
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
        // The single listed subtype; its @JsonTypeName is compared with the incoming "type".
        @JsonSubTypes.Type(CipheredPemPrivateKeyWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The same name serves as the type id and as the key carrying the value, and the property
     * order emits "type" ahead of it.
     */
    @JsonTypeName("cipheredPemPrivateKey")
    @JsonPropertyOrder({"type", "cipheredPemPrivateKey"})
    private static final class CipheredPemPrivateKeyWrapper implements Base {
        private final CipheredPemPrivateKey value;

        @JsonCreator
        private CipheredPemPrivateKeyWrapper(@JsonProperty("cipheredPemPrivateKey") @Nonnull CipheredPemPrivateKey value) {
            // If "type" names this variant but the "cipheredPemPrivateKey" key is absent, null
            // arrives and this check makes reading fail.
            this.value = Preconditions.checkNotNull(value, "cipheredPemPrivateKey cannot be null");
        }

        // EXISTING_PROPERTY means Jackson adds no type id when writing, so "type" comes from this
        // getter.
        @JsonProperty("type")
        private String getType() {
            return "cipheredPemPrivateKey";
        }

        @JsonProperty("cipheredPemPrivateKey")
        private CipheredPemPrivateKey getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCipheredPemPrivateKey(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares only the inner value; the type is implied by the class.
            return this == other || (other instanceof CipheredPemPrivateKeyWrapper && value.equals(((CipheredPemPrivateKeyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CipheredPemPrivateKeyWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Keeps the read order so the properties are written out in that same order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // Input lacking "type" is sent to this class by default and fails here on the null
            // type.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Every stored entry is written as its own top-level property next to "type".
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called by Jackson for each property the constructor does not take; if a key repeats, the
         * later value replaces the earlier one.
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
            // Property order does not matter: {"a":1,"b":2} and {"b":2,"a":1} with the same type
            // are equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // E.g. type hash 3 and map hash 4 give 31*3+4 = 97; larger values wrap on int
            // overflow.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
