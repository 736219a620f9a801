/*
 * Models an object type's sync state as a union of four wrapped variant values plus an unknown
 * case, and maps it to and from JSON with Jackson. Each static factory wraps its argument in the
 * matching private wrapper. When reading, Jackson first turns the whole JSON object into a Base
 * wrapper chosen by "type", then hands that wrapper to the delegating constructor. Callers reach
 * the variant only through accept, which each wrapper forwards to its own visit method, and
 * Visitor.builder() assembles such a visitor from one function per variant in a fixed order.
 * Equality and hashing pass through to the wrapper, so two states are equal when they hold the
 * same variant with equal contents.
 */
package com.palantir.magritte.ontologysync.api;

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
 * The sync state of an object type.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"objectTypeCreatedInOntologyState","objectTypeCreatedInOntologyState":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ObjectTypeSyncState {
    /**
     * The one wrapper set by a factory or by Jackson. It is never null, and it alone decides which
     * visit method accept calls and what JSON is written.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson read the entire JSON object as a Base and pass it here, so the
     * type dispatch on Base runs first and this constructor only guards against null.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ObjectTypeSyncState(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing delegates to the wrapper, so the output is the wrapper's own properties with no
     * extra envelope around them.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory pairs one variant class with its wrapper. A null argument is rejected by the
     * wrapper constructor's checkNotNull before any union is built.
     */
    public static ObjectTypeSyncState objectTypeCreatedInOntologyState(ObjectTypeCreatedInOntologyState value) {
        return new ObjectTypeSyncState(new ObjectTypeCreatedInOntologyStateWrapper(value));
    }

    public static ObjectTypeSyncState objectTypeCreationInOntologyFailedState(ObjectTypeCreationInOntologyFailedState value) {
        return new ObjectTypeSyncState(new ObjectTypeCreationInOntologyFailedStateWrapper(value));
    }

    public static ObjectTypeSyncState objectTypeSyncFailingError(ObjectTypeSyncFailingError value) {
        return new ObjectTypeSyncState(new ObjectTypeSyncFailingErrorWrapper(value));
    }

    public static ObjectTypeSyncState objectTypeSyncWorkingState(ObjectTypeSyncWorkingState value) {
        return new ObjectTypeSyncState(new ObjectTypeSyncWorkingStateWrapper(value));
    }

    /**
     * Double dispatch: the wrapper calls the one visit method for its variant and the result comes
     * back unchanged. An exception thrown by the visitor propagates out of here.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only to another ObjectTypeSyncState with an equal wrapper. Wrappers of different
        // variants never compare equal, because each wrapper's equals checks for its own class.
        return this == other || (other instanceof ObjectTypeSyncState && value.equals(((ObjectTypeSyncState) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Delegates to the wrapper's toString, which includes the full variant value or, for an
        // unknown variant, its type and properties.
        return "ObjectTypeSyncState{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitObjectTypeCreatedInOntologyState(ObjectTypeCreatedInOntologyState value);

        T visitObjectTypeCreationInOntologyFailedState(ObjectTypeCreationInOntologyFailedState value);

        T visitObjectTypeSyncFailingError(ObjectTypeSyncFailingError value);

        T visitObjectTypeSyncWorkingState(ObjectTypeSyncWorkingState value);

        /**
         * Called for a type string that no wrapper lists. The argument is the raw type read from
         * the JSON; the other properties kept by the unknown wrapper are not passed.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> ObjectTypeCreatedInOntologyStateStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object stands behind every stage interface. Each setter stores its function and
     * returns this, typed as the next stage. Through those types, calls must go in the order
     * created, creation failed, failing error, working, then unknown or throwOnUnknown, and
     * build() is reachable only after that.
     */
    private static final class VisitorBuilder<T> implements ObjectTypeCreatedInOntologyStateStageVisitorBuilder<T>, ObjectTypeCreationInOntologyFailedStateStageVisitorBuilder<T>, ObjectTypeSyncFailingErrorStageVisitorBuilder<T>, ObjectTypeSyncWorkingStateStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<ObjectTypeCreatedInOntologyState, ? extends T> objectTypeCreatedInOntologyStateVisitor;

        private Function<ObjectTypeCreationInOntologyFailedState, ? extends T> objectTypeCreationInOntologyFailedStateVisitor;

        private Function<ObjectTypeSyncFailingError, ? extends T> objectTypeSyncFailingErrorVisitor;

        private Function<ObjectTypeSyncWorkingState, ? extends T> objectTypeSyncWorkingStateVisitor;

        /**
         * Receives the raw type string of an unrecognised variant. It is set either by unknown()
         * with a caller's function or by throwOnUnknown() with a throwing one.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ObjectTypeCreationInOntologyFailedStateStageVisitorBuilder<T> objectTypeCreatedInOntologyState(@Nonnull Function<ObjectTypeCreatedInOntologyState, ? extends T> objectTypeCreatedInOntologyStateVisitor) {
            // Null handlers are refused when they are set, so the built visitor can call each
            // stored function without a null check at visit time.
            this.objectTypeCreatedInOntologyStateVisitor = Preconditions.checkNotNull(objectTypeCreatedInOntologyStateVisitor, "objectTypeCreatedInOntologyStateVisitor cannot be null");
            return this;
        }

        @Override
        public ObjectTypeSyncFailingErrorStageVisitorBuilder<T> objectTypeCreationInOntologyFailedState(@Nonnull Function<ObjectTypeCreationInOntologyFailedState, ? extends T> objectTypeCreationInOntologyFailedStateVisitor) {
            this.objectTypeCreationInOntologyFailedStateVisitor = Preconditions.checkNotNull(objectTypeCreationInOntologyFailedStateVisitor, "objectTypeCreationInOntologyFailedStateVisitor cannot be null");
            return this;
        }

        @Override
        public ObjectTypeSyncWorkingStateStageVisitorBuilder<T> objectTypeSyncFailingError(@Nonnull Function<ObjectTypeSyncFailingError, ? extends T> objectTypeSyncFailingErrorVisitor) {
            this.objectTypeSyncFailingErrorVisitor = Preconditions.checkNotNull(objectTypeSyncFailingErrorVisitor, "objectTypeSyncFailingErrorVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> objectTypeSyncWorkingState(@Nonnull Function<ObjectTypeSyncWorkingState, ? extends T> objectTypeSyncWorkingStateVisitor) {
            this.objectTypeSyncWorkingStateVisitor = Preconditions.checkNotNull(objectTypeSyncWorkingStateVisitor, "objectTypeSyncWorkingStateVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws instead of returning, so it fits Function<String, ? extends T> for
            // any T. The unknown type name is attached as a SafeArg, which marks it as fit to
            // appear in logs.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ObjectTypeSyncState' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the anonymous visitor captures the handlers as
            // they are now. If a stage is set again on this builder afterwards, a visitor that was
            // already built does not change.
            Function<ObjectTypeCreatedInOntologyState, ? extends T> objectTypeCreatedInOntologyStateVisitor = this.objectTypeCreatedInOntologyStateVisitor;
            Function<ObjectTypeCreationInOntologyFailedState, ? extends T> objectTypeCreationInOntologyFailedStateVisitor = this.objectTypeCreationInOntologyFailedStateVisitor;
            Function<ObjectTypeSyncFailingError, ? extends T> objectTypeSyncFailingErrorVisitor = this.objectTypeSyncFailingErrorVisitor;
            Function<ObjectTypeSyncWorkingState, ? extends T> objectTypeSyncWorkingStateVisitor = this.objectTypeSyncWorkingStateVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitObjectTypeCreatedInOntologyState(ObjectTypeCreatedInOntologyState value) {
                    return objectTypeCreatedInOntologyStateVisitor.apply(value);
                }

                @Override
                public T visitObjectTypeCreationInOntologyFailedState(ObjectTypeCreationInOntologyFailedState value) {
                    return objectTypeCreationInOntologyFailedStateVisitor.apply(value);
                }

                @Override
                public T visitObjectTypeSyncFailingError(ObjectTypeSyncFailingError value) {
                    return objectTypeSyncFailingErrorVisitor.apply(value);
                }

                @Override
                public T visitObjectTypeSyncWorkingState(ObjectTypeSyncWorkingState value) {
                    return objectTypeSyncWorkingStateVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ObjectTypeCreatedInOntologyStateStageVisitorBuilder<T> {
        ObjectTypeCreationInOntologyFailedStateStageVisitorBuilder<T> objectTypeCreatedInOntologyState(@Nonnull Function<ObjectTypeCreatedInOntologyState, ? extends T> objectTypeCreatedInOntologyStateVisitor);
    }

    public interface ObjectTypeCreationInOntologyFailedStateStageVisitorBuilder<T> {
        ObjectTypeSyncFailingErrorStageVisitorBuilder<T> objectTypeCreationInOntologyFailedState(@Nonnull Function<ObjectTypeCreationInOntologyFailedState, ? extends T> objectTypeCreationInOntologyFailedStateVisitor);
    }

    public interface ObjectTypeSyncFailingErrorStageVisitorBuilder<T> {
        ObjectTypeSyncWorkingStateStageVisitorBuilder<T> objectTypeSyncFailingError(@Nonnull Function<ObjectTypeSyncFailingError, ? extends T> objectTypeSyncFailingErrorVisitor);
    }

    public interface ObjectTypeSyncWorkingStateStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> objectTypeSyncWorkingState(@Nonnull Function<ObjectTypeSyncWorkingState, ? extends T> objectTypeSyncWorkingStateVisitor);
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
        // Jackson matches each listed wrapper by the name in its @JsonTypeName. With
        // EXISTING_PROPERTY, Jackson does not add "type" itself: the wrapper's own getType writes
        // it. Because of ignoreUnknown, extra properties on a known variant's object are skipped
        // rather than failing the read.
        @JsonSubTypes.Type(ObjectTypeCreatedInOntologyStateWrapper.class),
        @JsonSubTypes.Type(ObjectTypeCreationInOntologyFailedStateWrapper.class),
        @JsonSubTypes.Type(ObjectTypeSyncFailingErrorWrapper.class),
        @JsonSubTypes.Type(ObjectTypeSyncWorkingStateWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    @JsonTypeName("objectTypeCreatedInOntologyState")
    @JsonPropertyOrder({"type", "objectTypeCreatedInOntologyState"})
    private static final class ObjectTypeCreatedInOntologyStateWrapper implements Base {
        // The variant value. It is never null after construction, so equals, hashCode and accept
        // use it directly.
        private final ObjectTypeCreatedInOntologyState value;

        // Jackson binds the object stored under the variant's own key. If that key is missing or
        // null, the check below throws, so such JSON fails to read rather than producing an empty
        // variant.
        @JsonCreator
        private ObjectTypeCreatedInOntologyStateWrapper(@JsonProperty("objectTypeCreatedInOntologyState") @Nonnull ObjectTypeCreatedInOntologyState value) {
            this.value = Preconditions.checkNotNull(value, "objectTypeCreatedInOntologyState cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            // This constant is written before the value because of @JsonPropertyOrder. It must
            // match the @JsonTypeName above, or a written value would read back as an unknown
            // variant.
            return "objectTypeCreatedInOntologyState";
        }

        @JsonProperty("objectTypeCreatedInOntologyState")
        private ObjectTypeCreatedInOntologyState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to the created-in-ontology handler. Adding a variant means adding a Visitor
            // method, a wrapper like this one and an entry in @JsonSubTypes.
            return visitor.visitObjectTypeCreatedInOntologyState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ObjectTypeCreatedInOntologyStateWrapper && value.equals(((ObjectTypeCreatedInOntologyStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ObjectTypeCreatedInOntologyStateWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as the wrapper above, for the creation-failed variant. Its type name, its getType
     * string and its value key must stay identical for a written value to read back as this
     * variant.
     */
    @JsonTypeName("objectTypeCreationInOntologyFailedState")
    @JsonPropertyOrder({"type", "objectTypeCreationInOntologyFailedState"})
    private static final class ObjectTypeCreationInOntologyFailedStateWrapper implements Base {
        private final ObjectTypeCreationInOntologyFailedState value;

        @JsonCreator
        private ObjectTypeCreationInOntologyFailedStateWrapper(@JsonProperty("objectTypeCreationInOntologyFailedState") @Nonnull ObjectTypeCreationInOntologyFailedState value) {
            this.value = Preconditions.checkNotNull(value, "objectTypeCreationInOntologyFailedState cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "objectTypeCreationInOntologyFailedState";
        }

        @JsonProperty("objectTypeCreationInOntologyFailedState")
        private ObjectTypeCreationInOntologyFailedState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitObjectTypeCreationInOntologyFailedState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ObjectTypeCreationInOntologyFailedStateWrapper && value.equals(((ObjectTypeCreationInOntologyFailedStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ObjectTypeCreationInOntologyFailedStateWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape again, for the failing-error variant. The three strings
     * "objectTypeSyncFailingError" here must stay in step with each other.
     */
    @JsonTypeName("objectTypeSyncFailingError")
    @JsonPropertyOrder({"type", "objectTypeSyncFailingError"})
    private static final class ObjectTypeSyncFailingErrorWrapper implements Base {
        private final ObjectTypeSyncFailingError value;

        @JsonCreator
        private ObjectTypeSyncFailingErrorWrapper(@JsonProperty("objectTypeSyncFailingError") @Nonnull ObjectTypeSyncFailingError value) {
            this.value = Preconditions.checkNotNull(value, "objectTypeSyncFailingError cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "objectTypeSyncFailingError";
        }

        @JsonProperty("objectTypeSyncFailingError")
        private ObjectTypeSyncFailingError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitObjectTypeSyncFailingError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ObjectTypeSyncFailingErrorWrapper && value.equals(((ObjectTypeSyncFailingErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ObjectTypeSyncFailingErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape again, for the working variant, the last one the visitor builder asks for before
     * the unknown handler.
     */
    @JsonTypeName("objectTypeSyncWorkingState")
    @JsonPropertyOrder({"type", "objectTypeSyncWorkingState"})
    private static final class ObjectTypeSyncWorkingStateWrapper implements Base {
        private final ObjectTypeSyncWorkingState value;

        @JsonCreator
        private ObjectTypeSyncWorkingStateWrapper(@JsonProperty("objectTypeSyncWorkingState") @Nonnull ObjectTypeSyncWorkingState value) {
            this.value = Preconditions.checkNotNull(value, "objectTypeSyncWorkingState cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "objectTypeSyncWorkingState";
        }

        @JsonProperty("objectTypeSyncWorkingState")
        private ObjectTypeSyncWorkingState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitObjectTypeSyncWorkingState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ObjectTypeSyncWorkingStateWrapper && value.equals(((ObjectTypeSyncWorkingStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ObjectTypeSyncWorkingStateWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type string read from the JSON. It is kept so that it can be written back and
         * passed to visitUnknown.
         */
        private final String type;

        /**
         * Collects every property other than type through the any-setter. LinkedHashMap keeps the
         * order in which properties were read, so they are written back in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Because the type info is visible, type binds through this creator rather than the
         * any-setter. A JSON object with no type reaches here as null and the check rejects it.
         * For example, {"type":"someNewType","x":1} gives type "someNewType" and a map holding
         * x=1.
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
         * On write, Jackson emits type from getType and then each map entry, so the example above
         * comes back as {"type":"someNewType","x":1}.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Called once for each property that no creator parameter takes. A key repeated in the
            // JSON overwrites its earlier value in the map.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Unknown values are equal only when both the type and the whole property map match.
            // Map equality ignores insertion order, so the same properties in a different order
            // still compare equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the two fields that equals compares, so equal unknown values always share a
            // hash code.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
