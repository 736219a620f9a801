/*
 * Carries one of seven source-validation errors, or an error kind this code does not know, as a
 * tagged union that Jackson reads and writes as an object with a "type" property and one property
 * named after the variant. Reading resolves "type" through the type info on Base to one of the
 * registered wrappers, or to UnknownWrapper for any other name, and the delegating constructor
 * wraps it; writing emits the wrapper through the @JsonValue getter. Payloads are reached only
 * through accept, which routes each wrapper to one Visitor method. A Visitor may be implemented
 * directly or assembled by the staged VisitorBuilder, which forces a handler for every variant and
 * for unknown input.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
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
@Unsafe
public final class ValidateSourceError {
    /**
     * Exactly one wrapper, never null; its class tells which of the seven errors, or unknown, this
     * value is.
     */
    private final Base value;

    /**
     * Jackson resolves the wrapper from "type" before calling this, so by the time it runs the
     * variant is already fixed, and an unrecognised name arrives as an UnknownWrapper.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ValidateSourceError(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing the wrapper directly keeps the JSON flat: {"type": "connectivity", "connectivity":
     * {...}} rather than an extra enclosing field.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory picks one variant and wraps the payload; the wrapper constructor rejects null,
     * so these never return a union around a null error.
     */
    public static ValidateSourceError commandFailed(CommandFailedError value) {
        return new ValidateSourceError(new CommandFailedWrapper(value));
    }

    /**
     * Choosing this factory means accept will later call visitConnectivity with the same payload
     * object.
     */
    public static ValidateSourceError connectivity(ConnectivityError value) {
        return new ValidateSourceError(new ConnectivityWrapper(value));
    }

    /**
     * The variant name used on the wire for this factory's result is "failedDeserialisation",
     * spelled exactly as in the wrapper.
     */
    public static ValidateSourceError failedDeserialisation(FailedDeserialisationError value) {
        return new ValidateSourceError(new FailedDeserialisationWrapper(value));
    }

    /**
     * Produces the invalidDefinition variant; the payload is stored as given and is what
     * visitInvalidDefinition later receives.
     */
    public static ValidateSourceError invalidDefinition(InvalidDefinitionError value) {
        return new ValidateSourceError(new InvalidDefinitionWrapper(value));
    }

    /**
     * Produces the mismatchedInput variant; accept routes it to visitMismatchedInput.
     */
    public static ValidateSourceError mismatchedInput(MismatchedInputError value) {
        return new ValidateSourceError(new MismatchedInputWrapper(value));
    }

    /**
     * Produces the noSourceType variant; serialized, it appears under the "noSourceType" property.
     */
    public static ValidateSourceError noSourceType(NoSourceTypeError value) {
        return new ValidateSourceError(new NoSourceTypeWrapper(value));
    }

    /**
     * Produces the unrecognisedField variant, the last of the seven known kinds.
     */
    public static ValidateSourceError unrecognisedField(UnrecognisedFieldError value) {
        return new ValidateSourceError(new UnrecognisedFieldWrapper(value));
    }

    /**
     * Returns whatever the handler for the held variant returns; with a visitor built through
     * throwOnUnknown, an unknown error kind makes this throw SafeIllegalArgumentException instead.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper, so two errors are equal only with the same variant and equal
        // payloads, or, for unknown kinds, the same type name and kept properties.
        return this == other || (other instanceof ValidateSourceError && value.equals(((ValidateSourceError) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both defer to the same wrapper.
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Marked @Unsafe since the string includes the payload's toString output, which may hold
        // data that logsafe treats as not safe to log.
        return "ValidateSourceError{value: " + value + "}";
    }

    /**
     * One method per known error kind plus visitUnknown; implementing it directly means a new
     * variant is a compile error in every implementation rather than a silent miss.
     */
    public interface Visitor<T> {
        T visitCommandFailed(CommandFailedError value);

        T visitConnectivity(ConnectivityError value);

        T visitFailedDeserialisation(FailedDeserialisationError value);

        T visitInvalidDefinition(InvalidDefinitionError value);

        T visitMismatchedInput(MismatchedInputError value);

        T visitNoSourceType(NoSourceTypeError value);

        T visitUnrecognisedField(UnrecognisedFieldError value);

        /**
         * Only the type name is passed, marked safe to log; the rest of the unknown error's
         * properties are not available here.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CommandFailedStageVisitorBuilder<T> builder() {
            // Starts the chain at commandFailed; the full order is commandFailed, connectivity,
            // failedDeserialisation, invalidDefinition, mismatchedInput, noSourceType,
            // unrecognisedField, then unknown(...) or throwOnUnknown(), then build().
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One instance plays all nine stage roles and returns itself from each step; the return type
     * of each step is what limits the next call, so build() is reachable only after all eight
     * handler fields are set.
     */
    private static final class VisitorBuilder<T>
            implements CommandFailedStageVisitorBuilder<T>,
                    ConnectivityStageVisitorBuilder<T>,
                    FailedDeserialisationStageVisitorBuilder<T>,
                    InvalidDefinitionStageVisitorBuilder<T>,
                    MismatchedInputStageVisitorBuilder<T>,
                    NoSourceTypeStageVisitorBuilder<T>,
                    UnrecognisedFieldStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until the commandFailed stage runs; like the other handler fields, build() reads it
         * without a check and relies on the stage order.
         */
        private Function<CommandFailedError, ? extends T> commandFailedVisitor;

        private Function<ConnectivityError, ? extends T> connectivityVisitor;

        private Function<FailedDeserialisationError, ? extends T> failedDeserialisationVisitor;

        private Function<InvalidDefinitionError, ? extends T> invalidDefinitionVisitor;

        private Function<MismatchedInputError, ? extends T> mismatchedInputVisitor;

        private Function<NoSourceTypeError, ? extends T> noSourceTypeVisitor;

        private Function<UnrecognisedFieldError, ? extends T> unrecognisedFieldVisitor;

        /**
         * Set by either unknown(...) or throwOnUnknown(), which are the two ways out of the
         * unknown stage.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ConnectivityStageVisitorBuilder<T> commandFailed(
                @Nonnull Function<CommandFailedError, ? extends T> commandFailedVisitor) {
            // Fails fast on a null handler during assembly, instead of with a NullPointerException
            // the first time a commandFailed error is visited.
            Preconditions.checkNotNull(commandFailedVisitor, "commandFailedVisitor cannot be null");
            this.commandFailedVisitor = commandFailedVisitor;
            return this;
        }

        @Override
        public FailedDeserialisationStageVisitorBuilder<T> connectivity(
                @Nonnull Function<ConnectivityError, ? extends T> connectivityVisitor) {
            // Same null check for the connectivity handler; the return type moves the chain on to
            // failedDeserialisation.
            Preconditions.checkNotNull(connectivityVisitor, "connectivityVisitor cannot be null");
            this.connectivityVisitor = connectivityVisitor;
            return this;
        }

        @Override
        public InvalidDefinitionStageVisitorBuilder<T> failedDeserialisation(
                @Nonnull Function<FailedDeserialisationError, ? extends T> failedDeserialisationVisitor) {
            // The returned stage is InvalidDefinitionStageVisitorBuilder, so skipping a handler or
            // swapping the order does not compile.
            Preconditions.checkNotNull(failedDeserialisationVisitor, "failedDeserialisationVisitor cannot be null");
            this.failedDeserialisationVisitor = failedDeserialisationVisitor;
            return this;
        }

        @Override
        public MismatchedInputStageVisitorBuilder<T> invalidDefinition(
                @Nonnull Function<InvalidDefinitionError, ? extends T> invalidDefinitionVisitor) {
            Preconditions.checkNotNull(invalidDefinitionVisitor, "invalidDefinitionVisitor cannot be null");
            this.invalidDefinitionVisitor = invalidDefinitionVisitor;
            return this;
        }

        @Override
        public NoSourceTypeStageVisitorBuilder<T> mismatchedInput(
                @Nonnull Function<MismatchedInputError, ? extends T> mismatchedInputVisitor) {
            // After mismatchedInput, the chain goes to noSourceType and then unrecognisedField,
            // following alphabetical order.
            Preconditions.checkNotNull(mismatchedInputVisitor, "mismatchedInputVisitor cannot be null");
            this.mismatchedInputVisitor = mismatchedInputVisitor;
            return this;
        }

        @Override
        public UnrecognisedFieldStageVisitorBuilder<T> noSourceType(
                @Nonnull Function<NoSourceTypeError, ? extends T> noSourceTypeVisitor) {
            Preconditions.checkNotNull(noSourceTypeVisitor, "noSourceTypeVisitor cannot be null");
            this.noSourceTypeVisitor = noSourceTypeVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> unrecognisedField(
                @Nonnull Function<UnrecognisedFieldError, ? extends T> unrecognisedFieldVisitor) {
            // The last known-variant stage; after it the caller must decide how unknown error
            // kinds are handled.
            Preconditions.checkNotNull(unrecognisedFieldVisitor, "unrecognisedFieldVisitor cannot be null");
            this.unrecognisedFieldVisitor = unrecognisedFieldVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Lets callers map an unrecognised error kind to an ordinary result, for example a
            // generic message built from the type name.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The handler throws SafeIllegalArgumentException naming this union and carrying the
            // unknown type as a safe argument; it never returns a value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ValidateSourceError' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies each handler into a local so the anonymous visitor captures the current
            // functions; a later stage call on a builder reference kept by the caller cannot
            // change this visitor.
            Function<CommandFailedError, ? extends T> commandFailedVisitor = this.commandFailedVisitor;
            Function<ConnectivityError, ? extends T> connectivityVisitor = this.connectivityVisitor;
            Function<FailedDeserialisationError, ? extends T> failedDeserialisationVisitor = this.failedDeserialisationVisitor;
            Function<InvalidDefinitionError, ? extends T> invalidDefinitionVisitor = this.invalidDefinitionVisitor;
            Function<MismatchedInputError, ? extends T> mismatchedInputVisitor = this.mismatchedInputVisitor;
            Function<NoSourceTypeError, ? extends T> noSourceTypeVisitor = this.noSourceTypeVisitor;
            Function<UnrecognisedFieldError, ? extends T> unrecognisedFieldVisitor = this.unrecognisedFieldVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                // Each method forwards to its captured handler by name, so the visitor's method
                // order and the builder's stage order need not match.
                @Override
                public T visitCommandFailed(CommandFailedError value) {
                    return commandFailedVisitor.apply(value);
                }

                @Override
                public T visitConnectivity(ConnectivityError value) {
                    return connectivityVisitor.apply(value);
                }

                @Override
                public T visitFailedDeserialisation(FailedDeserialisationError value) {
                    return failedDeserialisationVisitor.apply(value);
                }

                @Override
                public T visitInvalidDefinition(InvalidDefinitionError value) {
                    return invalidDefinitionVisitor.apply(value);
                }

                @Override
                public T visitMismatchedInput(MismatchedInputError value) {
                    return mismatchedInputVisitor.apply(value);
                }

                @Override
                public T visitNoSourceType(NoSourceTypeError value) {
                    return noSourceTypeVisitor.apply(value);
                }

                @Override
                public T visitUnrecognisedField(UnrecognisedFieldError value) {
                    return unrecognisedFieldVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // Runs either the caller's fallback or the throwing handler, depending on
                    // which was chosen at the unknown stage.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes exactly one method whose return type is the next stage;
     * together they fix the order in which handlers are given.
     */
    public interface CommandFailedStageVisitorBuilder<T> {
        ConnectivityStageVisitorBuilder<T> commandFailed(
                @Nonnull Function<CommandFailedError, ? extends T> commandFailedVisitor);
    }

    public interface ConnectivityStageVisitorBuilder<T> {
        FailedDeserialisationStageVisitorBuilder<T> connectivity(
                @Nonnull Function<ConnectivityError, ? extends T> connectivityVisitor);
    }

    public interface FailedDeserialisationStageVisitorBuilder<T> {
        InvalidDefinitionStageVisitorBuilder<T> failedDeserialisation(
                @Nonnull Function<FailedDeserialisationError, ? extends T> failedDeserialisationVisitor);
    }

    public interface InvalidDefinitionStageVisitorBuilder<T> {
        MismatchedInputStageVisitorBuilder<T> invalidDefinition(
                @Nonnull Function<InvalidDefinitionError, ? extends T> invalidDefinitionVisitor);
    }

    public interface MismatchedInputStageVisitorBuilder<T> {
        NoSourceTypeStageVisitorBuilder<T> mismatchedInput(
                @Nonnull Function<MismatchedInputError, ? extends T> mismatchedInputVisitor);
    }

    public interface NoSourceTypeStageVisitorBuilder<T> {
        UnrecognisedFieldStageVisitorBuilder<T> noSourceType(
                @Nonnull Function<NoSourceTypeError, ? extends T> noSourceTypeVisitor);
    }

    public interface UnrecognisedFieldStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> unrecognisedField(
                @Nonnull Function<UnrecognisedFieldError, ? extends T> unrecognisedFieldVisitor);
    }

    /**
     * The only stage offering two ways forward: a supplied fallback or throwOnUnknown, both
     * leading to the completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only after the unknown stage, so build() is never offered while a handler is still
     * missing from the chain.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The discriminator is the existing "type" property written by each wrapper's getter; it stays
     * visible so UnknownWrapper can bind it, and any unregistered name falls back to
     * UnknownWrapper rather than failing.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Registers the seven known wrappers; only their @JsonTypeName values are matched, and any
        // other name, including one of these left out, is read as unknown.
        @JsonSubTypes.Type(CommandFailedWrapper.class),
        @JsonSubTypes.Type(ConnectivityWrapper.class),
        @JsonSubTypes.Type(FailedDeserialisationWrapper.class),
        @JsonSubTypes.Type(InvalidDefinitionWrapper.class),
        @JsonSubTypes.Type(MismatchedInputWrapper.class),
        @JsonSubTypes.Type(NoSourceTypeWrapper.class),
        @JsonSubTypes.Type(UnrecognisedFieldWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Binds the "commandFailed" property on read and writes it back beside "type":
     * "commandFailed"; other properties, including the visible "type", are skipped rather than
     * rejected.
     */
    @JsonTypeName("commandFailed")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CommandFailedWrapper implements Base {
        private final CommandFailedError value;

        /**
         * If "type" is "commandFailed" but the "commandFailed" property is missing, this receives
         * null and the check fails the whole deserialization.
         */
        @JsonCreator
        private CommandFailedWrapper(@JsonProperty("commandFailed") @Nonnull CommandFailedError value) {
            this.value = Preconditions.checkNotNull(value, "commandFailed cannot be null");
        }

        /**
         * Since the type id is an existing property, this getter is what writes "type"; index 0
         * keeps it first in the output.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "commandFailed";
        }

        @JsonProperty("commandFailed")
        private CommandFailedError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCommandFailed(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // instanceof on the concrete wrapper keeps variants apart, so a commandFailed and a
            // connectivity error are never equal even with equal payloads.
            return this == other
                    || (other instanceof CommandFailedWrapper && value.equals(((CommandFailedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Hashing the payload alone stays consistent with equals, which additionally checks
            // the wrapper class.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CommandFailedWrapper{value: " + value + "}";
        }
    }

    /**
     * Connectivity variant, same layout: property "connectivity", type "connectivity", routed to
     * visitConnectivity.
     */
    @JsonTypeName("connectivity")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ConnectivityWrapper implements Base {
        private final ConnectivityError value;

        @JsonCreator
        private ConnectivityWrapper(@JsonProperty("connectivity") @Nonnull ConnectivityError value) {
            // A "connectivity" type without a "connectivity" property fails here with a null
            // payload.
            this.value = Preconditions.checkNotNull(value, "connectivity cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "connectivity";
        }

        @JsonProperty("connectivity")
        private ConnectivityError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitConnectivity(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ConnectivityWrapper && value.equals(((ConnectivityWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ConnectivityWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("failedDeserialisation")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailedDeserialisationWrapper implements Base {
        private final FailedDeserialisationError value;

        @JsonCreator
        private FailedDeserialisationWrapper(@JsonProperty("failedDeserialisation") @Nonnull FailedDeserialisationError value) {
            this.value = Preconditions.checkNotNull(value, "failedDeserialisation cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failedDeserialisation";
        }

        @JsonProperty("failedDeserialisation")
        private FailedDeserialisationError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFailedDeserialisation(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FailedDeserialisationWrapper && value.equals(((FailedDeserialisationWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailedDeserialisationWrapper{value: " + value + "}";
        }
    }

    /**
     * invalidDefinition variant keyed by "invalidDefinition" and routed to visitInvalidDefinition.
     */
    @JsonTypeName("invalidDefinition")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class InvalidDefinitionWrapper implements Base {
        private final InvalidDefinitionError value;

        @JsonCreator
        private InvalidDefinitionWrapper(@JsonProperty("invalidDefinition") @Nonnull InvalidDefinitionError value) {
            this.value = Preconditions.checkNotNull(value, "invalidDefinition cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "invalidDefinition";
        }

        @JsonProperty("invalidDefinition")
        private InvalidDefinitionError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitInvalidDefinition(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof InvalidDefinitionWrapper && value.equals(((InvalidDefinitionWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "InvalidDefinitionWrapper{value: " + value + "}";
        }
    }

    /**
     * mismatchedInput variant keyed by "mismatchedInput"; extra properties in the object are
     * ignored.
     */
    @JsonTypeName("mismatchedInput")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class MismatchedInputWrapper implements Base {
        private final MismatchedInputError value;

        @JsonCreator
        private MismatchedInputWrapper(@JsonProperty("mismatchedInput") @Nonnull MismatchedInputError value) {
            this.value = Preconditions.checkNotNull(value, "mismatchedInput cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "mismatchedInput";
        }

        @JsonProperty("mismatchedInput")
        private MismatchedInputError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitMismatchedInput(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof MismatchedInputWrapper && value.equals(((MismatchedInputWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "MismatchedInputWrapper{value: " + value + "}";
        }
    }

    /**
     * noSourceType variant keyed by "noSourceType" and routed to visitNoSourceType.
     */
    @JsonTypeName("noSourceType")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class NoSourceTypeWrapper implements Base {
        private final NoSourceTypeError value;

        @JsonCreator
        private NoSourceTypeWrapper(@JsonProperty("noSourceType") @Nonnull NoSourceTypeError value) {
            this.value = Preconditions.checkNotNull(value, "noSourceType cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "noSourceType";
        }

        @JsonProperty("noSourceType")
        private NoSourceTypeError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitNoSourceType(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof NoSourceTypeWrapper && value.equals(((NoSourceTypeWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NoSourceTypeWrapper{value: " + value + "}";
        }
    }

    /**
     * unrecognisedField variant keyed by "unrecognisedField"; its accept calls
     * visitUnrecognisedField.
     */
    @JsonTypeName("unrecognisedField")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class UnrecognisedFieldWrapper implements Base {
        private final UnrecognisedFieldError value;

        @JsonCreator
        private UnrecognisedFieldWrapper(@JsonProperty("unrecognisedField") @Nonnull UnrecognisedFieldError value) {
            this.value = Preconditions.checkNotNull(value, "unrecognisedField cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "unrecognisedField";
        }

        @JsonProperty("unrecognisedField")
        private UnrecognisedFieldError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnrecognisedField(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Same rule as the other wrappers: same class and equal payload.
            return this == other
                    || (other instanceof UnrecognisedFieldWrapper && value.equals(((UnrecognisedFieldWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UnrecognisedFieldWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The unrecognised error kind as received, written back unchanged and passed to
         * visitUnknown.
         */
        private final String type;

        /**
         * Keeps every property except "type" in arrival order, so an error from a newer producer
         * can be re-serialized without losing fields.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Binds only "type"; when the JSON has no "type", defaultImpl still selects this class,
         * the value is null and the check rejects it.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Emits the kept entries as top-level properties beside "type", restoring the flat shape
         * they were read from.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property the constructor does not bind; if a key is passed
         * twice, the later value wins.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes the type name alone; the kept properties stay inside this wrapper.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type name and the kept property maps must be equal; map comparison ignores
            // entry order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For example, type hash 4 and map hash 1 give 31 * 4 + 1 = 125; larger values wrap
            // around within int.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
