/*
 * Models the sync state of a link type as one of four known variants, or as an unrecognised
 * variant whose JSON is kept as read, and converts it to and from JSON with Jackson. Reading
 * resolves the "type" property through the annotations on the private Base interface into a
 * wrapper class, and the delegating constructor stores that wrapper. Writing emits the wrapper
 * directly. Code outside this class creates values with the four static factories and branches on
 * them with accept and a Visitor. That Visitor is usually made by a staged builder that checks at
 * compile time that all four variants and the unknown case are handled, in a fixed order.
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
 * The sync state of a link type.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"linkTypeCreatedInOntologyState","linkTypeCreatedInOntologyState":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class LinkTypeSyncState {
    /**
     * Always holds exactly one non-null wrapper. Every public operation of the class delegates to
     * it.
     */
    private final Base value;

    /**
     * Jackson reads the complete JSON object as a Base, selecting the wrapper from "type", then
     * calls this constructor with it. No extra wrapping level appears in the JSON.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private LinkTypeSyncState(@Nonnull Base value) {
        // A null here would mean the Base could not be produced at all. The check stops such an
        // instance from existing, so accept, equals and hashCode never meet a null.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The object is serialized exactly as its wrapper, the counterpart of the delegating creator.
     * A read followed by a write yields the same structure.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The factories are the only public way to build a known variant. Each wraps its argument in
     * the matching wrapper, which throws if the argument is null.
     */
    public static LinkTypeSyncState linkTypeCreatedInOntologyState(LinkTypeCreatedInOntologyState value) {
        return new LinkTypeSyncState(new LinkTypeCreatedInOntologyStateWrapper(value));
    }

    public static LinkTypeSyncState linkTypeCreationInOntologyFailedState(LinkTypeCreationInOntologyFailedState value) {
        return new LinkTypeSyncState(new LinkTypeCreationInOntologyFailedStateWrapper(value));
    }

    public static LinkTypeSyncState manyToManyLinkTypeSyncFailingError(ManyToManyLinkTypeSyncFailingError value) {
        return new LinkTypeSyncState(new ManyToManyLinkTypeSyncFailingErrorWrapper(value));
    }

    public static LinkTypeSyncState manyToManyLinkTypeSyncWorkingState(ManyToManyLinkTypeSyncWorkingState value) {
        return new LinkTypeSyncState(new ManyToManyLinkTypeSyncWorkingStateWrapper(value));
    }

    /**
     * The wrapper calls the single visit method for its variant and returns that method's result.
     * For instance, a value from manyToManyLinkTypeSyncFailingError goes to
     * visitManyToManyLinkTypeSyncFailingError, and nothing else runs.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two values are equal only when their wrappers are equal. Each wrapper's equals checks
        // its own concrete class, so two different states never compare equal.
        return this == other || (other instanceof LinkTypeSyncState && value.equals(((LinkTypeSyncState) other).value));
    }

    @Override
    public int hashCode() {
        // Uses the wrapper's hash, which derives only from the fields that wrapper's equals
        // compares, so equal values always hash alike.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Shows the wrapper's text, which includes the payload, or for an unknown variant the type
        // and every stored property.
        return "LinkTypeSyncState{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        /**
         * Every typed visit method has exactly one caller among the wrappers. This one is called
         * by LinkTypeCreatedInOntologyStateWrapper.accept.
         */
        T visitLinkTypeCreatedInOntologyState(LinkTypeCreatedInOntologyState value);

        T visitLinkTypeCreationInOntologyFailedState(LinkTypeCreationInOntologyFailedState value);

        T visitManyToManyLinkTypeSyncFailingError(ManyToManyLinkTypeSyncFailingError value);

        T visitManyToManyLinkTypeSyncWorkingState(ManyToManyLinkTypeSyncWorkingState value);

        /**
         * Gets just the "type" string of an unrecognised object. The other properties of that
         * object remain in UnknownWrapper and are not visible to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> LinkTypeCreatedInOntologyStateStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single builder object plays every stage. Each setter stores one handler and returns this
     * under the next stage's interface, so the only chain that compiles is: created, creation
     * failed, failing error, working state, then unknown or throwOnUnknown, then build. For
     * example, Visitor.<String>builder().linkTypeCreatedInOntologyState(s -> "ok") returns the
     * stage that accepts linkTypeCreationInOntologyFailedState next.
     */
    private static final class VisitorBuilder<T> implements LinkTypeCreatedInOntologyStateStageVisitorBuilder<T>, LinkTypeCreationInOntologyFailedStateStageVisitorBuilder<T>, ManyToManyLinkTypeSyncFailingErrorStageVisitorBuilder<T>, ManyToManyLinkTypeSyncWorkingStateStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * The handler fields are null until their stage method runs. The "? extends T" bound
         * allows a handler whose result type is narrower than T.
         */
        private Function<LinkTypeCreatedInOntologyState, ? extends T> linkTypeCreatedInOntologyStateVisitor;

        private Function<LinkTypeCreationInOntologyFailedState, ? extends T> linkTypeCreationInOntologyFailedStateVisitor;

        private Function<ManyToManyLinkTypeSyncFailingError, ? extends T> manyToManyLinkTypeSyncFailingErrorVisitor;

        private Function<ManyToManyLinkTypeSyncWorkingState, ? extends T> manyToManyLinkTypeSyncWorkingStateVisitor;

        /**
         * Filled either by unknown with the caller's function or by throwOnUnknown with a lambda
         * that always throws.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public LinkTypeCreationInOntologyFailedStateStageVisitorBuilder<T> linkTypeCreatedInOntologyState(@Nonnull Function<LinkTypeCreatedInOntologyState, ? extends T> linkTypeCreatedInOntologyStateVisitor) {
            // Handlers are checked for null when given, so a builder driven through every stage
            // holds only non-null handlers by the time build is called.
            this.linkTypeCreatedInOntologyStateVisitor = Preconditions.checkNotNull(linkTypeCreatedInOntologyStateVisitor, "linkTypeCreatedInOntologyStateVisitor cannot be null");
            return this;
        }

        @Override
        public ManyToManyLinkTypeSyncFailingErrorStageVisitorBuilder<T> linkTypeCreationInOntologyFailedState(@Nonnull Function<LinkTypeCreationInOntologyFailedState, ? extends T> linkTypeCreationInOntologyFailedStateVisitor) {
            this.linkTypeCreationInOntologyFailedStateVisitor = Preconditions.checkNotNull(linkTypeCreationInOntologyFailedStateVisitor, "linkTypeCreationInOntologyFailedStateVisitor cannot be null");
            return this;
        }

        @Override
        public ManyToManyLinkTypeSyncWorkingStateStageVisitorBuilder<T> manyToManyLinkTypeSyncFailingError(@Nonnull Function<ManyToManyLinkTypeSyncFailingError, ? extends T> manyToManyLinkTypeSyncFailingErrorVisitor) {
            this.manyToManyLinkTypeSyncFailingErrorVisitor = Preconditions.checkNotNull(manyToManyLinkTypeSyncFailingErrorVisitor, "manyToManyLinkTypeSyncFailingErrorVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> manyToManyLinkTypeSyncWorkingState(@Nonnull Function<ManyToManyLinkTypeSyncWorkingState, ? extends T> manyToManyLinkTypeSyncWorkingStateVisitor) {
            this.manyToManyLinkTypeSyncWorkingStateVisitor = Preconditions.checkNotNull(manyToManyLinkTypeSyncWorkingStateVisitor, "manyToManyLinkTypeSyncWorkingStateVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda never returns normally, which lets it satisfy Function for any T. The
            // exception carries the unrecognised type name as a safe argument, so it can be
            // logged.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'LinkTypeSyncState' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Each handler is copied into a local before the anonymous visitor is created, so the
            // visitor captures the handlers as they are now. Calling a stage method again on a
            // kept stage reference later changes only the builder, not visitors already built.
            Function<LinkTypeCreatedInOntologyState, ? extends T> linkTypeCreatedInOntologyStateVisitor = this.linkTypeCreatedInOntologyStateVisitor;
            Function<LinkTypeCreationInOntologyFailedState, ? extends T> linkTypeCreationInOntologyFailedStateVisitor = this.linkTypeCreationInOntologyFailedStateVisitor;
            Function<ManyToManyLinkTypeSyncFailingError, ? extends T> manyToManyLinkTypeSyncFailingErrorVisitor = this.manyToManyLinkTypeSyncFailingErrorVisitor;
            Function<ManyToManyLinkTypeSyncWorkingState, ? extends T> manyToManyLinkTypeSyncWorkingStateVisitor = this.manyToManyLinkTypeSyncWorkingStateVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // The built visitor has no state beyond the captured handlers, and each of its methods
            // forwards to one handler, so one visitor can serve any number of LinkTypeSyncState
            // values.
            return new Visitor<T>() {
                @Override
                public T visitLinkTypeCreatedInOntologyState(LinkTypeCreatedInOntologyState value) {
                    return linkTypeCreatedInOntologyStateVisitor.apply(value);
                }

                @Override
                public T visitLinkTypeCreationInOntologyFailedState(LinkTypeCreationInOntologyFailedState value) {
                    return linkTypeCreationInOntologyFailedStateVisitor.apply(value);
                }

                @Override
                public T visitManyToManyLinkTypeSyncFailingError(ManyToManyLinkTypeSyncFailingError value) {
                    return manyToManyLinkTypeSyncFailingErrorVisitor.apply(value);
                }

                @Override
                public T visitManyToManyLinkTypeSyncWorkingState(ManyToManyLinkTypeSyncWorkingState value) {
                    return manyToManyLinkTypeSyncWorkingStateVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage interfaces are the public face of the builder. Each return type names the
     * following stage, so a missing handler or a premature build is a compile error rather than a
     * runtime error.
     */
    public interface LinkTypeCreatedInOntologyStateStageVisitorBuilder<T> {
        LinkTypeCreationInOntologyFailedStateStageVisitorBuilder<T> linkTypeCreatedInOntologyState(@Nonnull Function<LinkTypeCreatedInOntologyState, ? extends T> linkTypeCreatedInOntologyStateVisitor);
    }

    public interface LinkTypeCreationInOntologyFailedStateStageVisitorBuilder<T> {
        ManyToManyLinkTypeSyncFailingErrorStageVisitorBuilder<T> linkTypeCreationInOntologyFailedState(@Nonnull Function<LinkTypeCreationInOntologyFailedState, ? extends T> linkTypeCreationInOntologyFailedStateVisitor);
    }

    public interface ManyToManyLinkTypeSyncFailingErrorStageVisitorBuilder<T> {
        ManyToManyLinkTypeSyncWorkingStateStageVisitorBuilder<T> manyToManyLinkTypeSyncFailingError(@Nonnull Function<ManyToManyLinkTypeSyncFailingError, ? extends T> manyToManyLinkTypeSyncFailingErrorVisitor);
    }

    /**
     * The last variant stage leads to the unknown stage, where the caller must choose how
     * unrecognised types are treated before build becomes available.
     */
    public interface ManyToManyLinkTypeSyncWorkingStateStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> manyToManyLinkTypeSyncWorkingState(@Nonnull Function<ManyToManyLinkTypeSyncWorkingState, ? extends T> manyToManyLinkTypeSyncWorkingStateVisitor);
    }

    /**
     * Both exits end in the completed stage; they differ only in what the built visitor does for
     * an unknown type.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reached only after all four variant handlers and an unknown rule are set.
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
        // Jackson maps "type" to one of these four wrappers through their @JsonTypeName values.
        // Because the property is declared as existing, Jackson writes no type id of its own and
        // each wrapper's getType supplies it. With ignoreUnknown set, a property a known wrapper
        // does not map is skipped instead of causing a read error.
        @JsonSubTypes.Type(LinkTypeCreatedInOntologyStateWrapper.class),
        @JsonSubTypes.Type(LinkTypeCreationInOntologyFailedStateWrapper.class),
        @JsonSubTypes.Type(ManyToManyLinkTypeSyncFailingErrorWrapper.class),
        @JsonSubTypes.Type(ManyToManyLinkTypeSyncWorkingStateWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type name, the value returned by getType and the payload key are the same string.
     * Reading chooses the wrapper by "type" and then takes the payload from the key with that
     * name, so the three must stay in step. The property order writes "type" first.
     */
    @JsonTypeName("linkTypeCreatedInOntologyState")
    @JsonPropertyOrder({"type", "linkTypeCreatedInOntologyState"})
    private static final class LinkTypeCreatedInOntologyStateWrapper implements Base {
        private final LinkTypeCreatedInOntologyState value;

        @JsonCreator
        private LinkTypeCreatedInOntologyStateWrapper(@JsonProperty("linkTypeCreatedInOntologyState") @Nonnull LinkTypeCreatedInOntologyState value) {
            this.value = Preconditions.checkNotNull(value, "linkTypeCreatedInOntologyState cannot be null");
        }

        // Produces "type" on write from a constant, since the wrapper stores only the payload.
        @JsonProperty("type")
        private String getType() {
            return "linkTypeCreatedInOntologyState";
        }

        @JsonProperty("linkTypeCreatedInOntologyState")
        private LinkTypeCreatedInOntologyState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes this variant to its own visit method, and the visitor's result is returned
            // unchanged.
            return visitor.visitLinkTypeCreatedInOntologyState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The exact wrapper class must match before the payloads are compared, so equal
            // payloads in different variants still differ.
            return this == other || (other instanceof LinkTypeCreatedInOntologyStateWrapper && value.equals(((LinkTypeCreatedInOntologyStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "LinkTypeCreatedInOntologyStateWrapper{value: " + value + "}";
        }
    }

    /**
     * The same structure as the created-state wrapper, keyed by
     * "linkTypeCreationInOntologyFailedState" for the type name, the payload key and the visit
     * method.
     */
    @JsonTypeName("linkTypeCreationInOntologyFailedState")
    @JsonPropertyOrder({"type", "linkTypeCreationInOntologyFailedState"})
    private static final class LinkTypeCreationInOntologyFailedStateWrapper implements Base {
        private final LinkTypeCreationInOntologyFailedState value;

        @JsonCreator
        private LinkTypeCreationInOntologyFailedStateWrapper(@JsonProperty("linkTypeCreationInOntologyFailedState") @Nonnull LinkTypeCreationInOntologyFailedState value) {
            this.value = Preconditions.checkNotNull(value, "linkTypeCreationInOntologyFailedState cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "linkTypeCreationInOntologyFailedState";
        }

        @JsonProperty("linkTypeCreationInOntologyFailedState")
        private LinkTypeCreationInOntologyFailedState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitLinkTypeCreationInOntologyFailedState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof LinkTypeCreationInOntologyFailedStateWrapper && value.equals(((LinkTypeCreationInOntologyFailedStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "LinkTypeCreationInOntologyFailedStateWrapper{value: " + value + "}";
        }
    }

    /**
     * The same structure, keyed by "manyToManyLinkTypeSyncFailingError" for the type name, the
     * payload key and the visit method.
     */
    @JsonTypeName("manyToManyLinkTypeSyncFailingError")
    @JsonPropertyOrder({"type", "manyToManyLinkTypeSyncFailingError"})
    private static final class ManyToManyLinkTypeSyncFailingErrorWrapper implements Base {
        private final ManyToManyLinkTypeSyncFailingError value;

        @JsonCreator
        private ManyToManyLinkTypeSyncFailingErrorWrapper(@JsonProperty("manyToManyLinkTypeSyncFailingError") @Nonnull ManyToManyLinkTypeSyncFailingError value) {
            this.value = Preconditions.checkNotNull(value, "manyToManyLinkTypeSyncFailingError cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "manyToManyLinkTypeSyncFailingError";
        }

        @JsonProperty("manyToManyLinkTypeSyncFailingError")
        private ManyToManyLinkTypeSyncFailingError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitManyToManyLinkTypeSyncFailingError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ManyToManyLinkTypeSyncFailingErrorWrapper && value.equals(((ManyToManyLinkTypeSyncFailingErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ManyToManyLinkTypeSyncFailingErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * The same structure, keyed by "manyToManyLinkTypeSyncWorkingState" for the type name, the
     * payload key and the visit method.
     */
    @JsonTypeName("manyToManyLinkTypeSyncWorkingState")
    @JsonPropertyOrder({"type", "manyToManyLinkTypeSyncWorkingState"})
    private static final class ManyToManyLinkTypeSyncWorkingStateWrapper implements Base {
        private final ManyToManyLinkTypeSyncWorkingState value;

        @JsonCreator
        private ManyToManyLinkTypeSyncWorkingStateWrapper(@JsonProperty("manyToManyLinkTypeSyncWorkingState") @Nonnull ManyToManyLinkTypeSyncWorkingState value) {
            this.value = Preconditions.checkNotNull(value, "manyToManyLinkTypeSyncWorkingState cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "manyToManyLinkTypeSyncWorkingState";
        }

        @JsonProperty("manyToManyLinkTypeSyncWorkingState")
        private ManyToManyLinkTypeSyncWorkingState getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitManyToManyLinkTypeSyncWorkingState(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ManyToManyLinkTypeSyncWorkingStateWrapper && value.equals(((ManyToManyLinkTypeSyncWorkingStateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ManyToManyLinkTypeSyncWorkingStateWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type string is stored because it is not known in advance. It is both written back
         * and handed to visitUnknown.
         */
        private final String type;

        /**
         * Insertion order is kept, so the properties are written out in the order Jackson read
         * them.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Only "type" is bound through the creator, and every remaining property goes to put. For
         * example, {"type":"newState","newState":{"a":1}} yields type "newState" and one map entry
         * under the key "newState".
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
         * Each entry is emitted as a top-level property beside "type", so the unknown object is
         * written back with the same keys and values.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called by Jackson for every property not bound by the creator. A key that appears twice
         * keeps only its last value, as Map.put replaces the earlier one.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // The visitor sees the type only. The stored properties serve serialization, equality
            // and toString.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Requires both the same type and an equal property map, so two unknown states of one
            // type with different contents are not equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the two fields compared in equals. For type "ab" ('a'=97, 'b'=98, hash 97 * 31
            // + 98 = 3105) and an empty map (hash 0), the result is 31 * 3105 + 0 = 96255.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints the type together with every stored property, so the whole unrecognised
            // payload appears in the text.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
