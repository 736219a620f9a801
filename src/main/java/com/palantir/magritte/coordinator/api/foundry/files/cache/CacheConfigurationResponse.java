/*
 * Holds one of two cache-settings variants, or a variant this code cannot read, behind a private
 * Base value, and maps it to and from JSON with Jackson. Instances come from the two static
 * factories or from deserialization, where the "type" key picks the wrapper class. Serialization
 * writes that wrapper itself, with type first. Callers read the value only through accept, which
 * hands it to the matching Visitor method. Visitors are written directly or built through the
 * staged builder, whose interfaces make the caller give every handler in a fixed order before
 * build().
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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
 * Where the Foundry files cache is kept, with its settings.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"coordinatorCacheConfiguration","coordinatorCacheConfiguration":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class CacheConfigurationResponse {
    /**
     * Final and never null after construction. Equality, hashing and JSON all go through it, so
     * two responses are equal exactly when their wrappers are equal.
     */
    private final Base value;

    /**
     * Delegating mode makes Jackson first read the whole JSON object as a Base, where the type
     * annotations choose the wrapper, and then pass that wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CacheConfigurationResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written in place of this object, so no outer key appears: a local variant
     * comes out as {"type":"localCacheConfiguration","localCacheConfiguration":{...}}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument is rejected by the wrapper's constructor with "coordinatorCacheConfiguration
     * cannot be null", before any response object exists.
     */
    public static CacheConfigurationResponse coordinatorCacheConfiguration(CoordinatorCacheConfiguration value) {
        return new CacheConfigurationResponse(new CoordinatorCacheConfigurationWrapper(value));
    }

    public static CacheConfigurationResponse localCacheConfiguration(LocalCacheConfiguration value) {
        return new CacheConfigurationResponse(new LocalCacheConfigurationWrapper(value));
    }

    /**
     * The wrapper class decides which single visit method runs. An unread variant reaches
     * visitUnknown with its type name only, not its properties.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, whose equals first checks the wrapper class, so a coordinator
        // variant and a local variant are never equal.
        return this == other || (other instanceof CacheConfigurationResponse && value.equals(((CacheConfigurationResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "CacheConfigurationResponse{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitCoordinatorCacheConfiguration(CoordinatorCacheConfiguration value);

        T visitLocalCacheConfiguration(LocalCacheConfiguration value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> CoordinatorCacheConfigurationStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object plays every stage. Each setter stores its handler and returns this, typed
     * as the next stage. Through the stage types, build() is reachable only after
     * coordinatorCacheConfiguration, then localCacheConfiguration, then unknown or throwOnUnknown.
     */
    private static final class VisitorBuilder<T> implements CoordinatorCacheConfigurationStageVisitorBuilder<T>, LocalCacheConfigurationStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<CoordinatorCacheConfiguration, ? extends T> coordinatorCacheConfigurationVisitor;

        private Function<LocalCacheConfiguration, ? extends T> localCacheConfigurationVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public LocalCacheConfigurationStageVisitorBuilder<T> coordinatorCacheConfiguration(@Nonnull Function<CoordinatorCacheConfiguration, ? extends T> coordinatorCacheConfigurationVisitor) {
            // A null handler fails here, while the visitor is being set up, rather than later when
            // a value is visited.
            this.coordinatorCacheConfigurationVisitor = Preconditions.checkNotNull(coordinatorCacheConfigurationVisitor, "coordinatorCacheConfigurationVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> localCacheConfiguration(@Nonnull Function<LocalCacheConfiguration, ? extends T> localCacheConfigurationVisitor) {
            this.localCacheConfigurationVisitor = Preconditions.checkNotNull(localCacheConfigurationVisitor, "localCacheConfigurationVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws only when an unknown variant is visited; choosing this stage
            // itself always succeeds.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'CacheConfigurationResponse' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying into locals makes the built visitor keep the handlers held at this moment.
            // Setting a handler again on the same builder afterwards leaves visitors already built
            // unchanged.
            Function<CoordinatorCacheConfiguration, ? extends T> coordinatorCacheConfigurationVisitor = this.coordinatorCacheConfigurationVisitor;
            Function<LocalCacheConfiguration, ? extends T> localCacheConfigurationVisitor = this.localCacheConfigurationVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitCoordinatorCacheConfiguration(CoordinatorCacheConfiguration value) {
                    return coordinatorCacheConfigurationVisitor.apply(value);
                }

                @Override
                public T visitLocalCacheConfiguration(LocalCacheConfiguration value) {
                    return localCacheConfigurationVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface CoordinatorCacheConfigurationStageVisitorBuilder<T> {
        LocalCacheConfigurationStageVisitorBuilder<T> coordinatorCacheConfiguration(@Nonnull Function<CoordinatorCacheConfiguration, ? extends T> coordinatorCacheConfigurationVisitor);
    }

    public interface LocalCacheConfigurationStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> localCacheConfiguration(@Nonnull Function<LocalCacheConfiguration, ? extends T> localCacheConfigurationVisitor);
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
        // Each listed wrapper is matched by its @JsonTypeName. With ignoreUnknown below, a known
        // wrapper skips keys it has no creator property for, including the visible "type".
        @JsonSubTypes.Type(CoordinatorCacheConfigurationWrapper.class),
        @JsonSubTypes.Type(LocalCacheConfigurationWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This name must equal the string getType returns and the value key: reading matches on the
     * type id, and writing emits both.
     */
    @JsonTypeName("coordinatorCacheConfiguration")
    @JsonPropertyOrder({"type", "coordinatorCacheConfiguration"})
    private static final class CoordinatorCacheConfigurationWrapper implements Base {
        private final CoordinatorCacheConfiguration value;

        // Jackson passes the object found under "coordinatorCacheConfiguration". Input carrying
        // only the type arrives here as null and fails the check.
        @JsonCreator
        private CoordinatorCacheConfigurationWrapper(@JsonProperty("coordinatorCacheConfiguration") @Nonnull CoordinatorCacheConfiguration value) {
            this.value = Preconditions.checkNotNull(value, "coordinatorCacheConfiguration cannot be null");
        }

        // EXISTING_PROPERTY leaves writing the type id to the class itself, so this getter is what
        // puts "type" into the output; the property order puts it first.
        @JsonProperty("type")
        private String getType() {
            return "coordinatorCacheConfiguration";
        }

        @JsonProperty("coordinatorCacheConfiguration")
        private CoordinatorCacheConfiguration getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCoordinatorCacheConfiguration(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof CoordinatorCacheConfigurationWrapper && value.equals(((CoordinatorCacheConfigurationWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CoordinatorCacheConfigurationWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as the coordinator wrapper. "localCacheConfiguration" serves as the type id, the
     * value key and the getType string alike.
     */
    @JsonTypeName("localCacheConfiguration")
    @JsonPropertyOrder({"type", "localCacheConfiguration"})
    private static final class LocalCacheConfigurationWrapper implements Base {
        private final LocalCacheConfiguration value;

        @JsonCreator
        private LocalCacheConfigurationWrapper(@JsonProperty("localCacheConfiguration") @Nonnull LocalCacheConfiguration value) {
            this.value = Preconditions.checkNotNull(value, "localCacheConfiguration cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "localCacheConfiguration";
        }

        @JsonProperty("localCacheConfiguration")
        private LocalCacheConfiguration getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitLocalCacheConfiguration(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof LocalCacheConfigurationWrapper && value.equals(((LocalCacheConfigurationWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "LocalCacheConfigurationWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type string from the input; it can be any name outside the listed subtypes.
         */
        private final String type;

        /**
         * A LinkedHashMap keeps keys in the order they were read, so writing back emits them in
         * that order after "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * The any-getter writes each stored entry as a top-level key beside "type". For example,
         * {"type":"remote","remote":{...}} read and written again keeps both keys.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each key that is not the "type" creator property. A repeated key
         * overwrites the earlier value.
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
            // Both the type name and every stored property must match, so two unknowns of the same
            // type with different payloads are unequal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes both parts. A type whose hash is h with an empty map (hash 0) gives 31 * h,
            // and any stored property changes the result.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
