/*
 * Holds exactly one harvested-log format, or an unrecognised one, in a single private Base value,
 * and lets callers branch on it through a Visitor. Values come from the static factories or from
 * Jackson. Jackson reads the whole JSON object as Base, picks a wrapper class by its "type"
 * property, and hands the result to the delegating constructor; getValue sends the same wrapper
 * back out on serialisation. accept forwards to the wrapper, which calls the one visit method for
 * its variant. Visitors can be written by hand or assembled by a staged builder whose interfaces
 * demand one handler per variant, in a fixed order, before build().
 */
package com.palantir.magritte.bootvisor.logging;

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
 * The format of a harvested log file: free-form text or wrapped structured logs.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"freeform","freeform":{}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class FileHarvesterLogType {
    /**
     * The single variant this union holds; final and checked non-null, so accept, equals, hashCode
     * and toString all dereference it without a guard.
     */
    private final Base value;

    /**
     * Jackson deserialises the whole JSON object as Base, choosing the wrapper from "type", and
     * passes it here; the null check turns a null Base into an immediate exception instead of a
     * union that would fail later in accept.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private FileHarvesterLogType(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialisation writes the wrapper itself, so the union adds no JSON level of its own; the
     * output is just the wrapper's type key and value key.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument is rejected by FreeformWrapper's constructor with the message "freeform
     * cannot be null", not by this method.
     */
    public static FileHarvesterLogType freeform(FreeformFileHarvester value) {
        return new FileHarvesterLogType(new FreeformWrapper(value));
    }

    /**
     * As with freeform, a null argument is rejected inside WrappedLogsWrapper with "wrappedLogs
     * cannot be null".
     */
    public static FileHarvesterLogType wrappedLogs(WrappedLogFileHarvester value) {
        return new FileHarvesterLogType(new WrappedLogsWrapper(value));
    }

    /**
     * Double dispatch: the wrapper's own accept picks the visit method, so this line needs no
     * switch over the variants.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only to another FileHarvesterLogType with an equal wrapper; because each wrapper's
        // equals checks its own class, a freeform value never equals a wrappedLogs or unknown one.
        return this == other || (other instanceof FileHarvesterLogType && value.equals(((FileHarvesterLogType) other).value));
    }

    @Override
    public int hashCode() {
        // Delegates to the wrapper, so equal unions, which hold equal wrappers, get equal hash
        // codes.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Nests the wrapper's text, e.g. FileHarvesterLogType{value: FreeformWrapper{value: ...}},
        // so the variant shows in logs.
        return "FileHarvesterLogType{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitFreeform(FreeformFileHarvester value);

        T visitWrappedLogs(WrappedLogFileHarvester value);

        /**
         * Receives only the type name of an unrecognised variant; the properties kept with it are
         * not passed in.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. The built
         * visitor has the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FreeformStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object plays every stage: each stage method stores its handler and returns this,
     * typed as the next stage, so a typed chain must give freeform, then wrappedLogs, then unknown
     * or throwOnUnknown before build() becomes reachable.
     */
    private static final class VisitorBuilder<T> implements FreeformStageVisitorBuilder<T>, WrappedLogsStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<FreeformFileHarvester, ? extends T> freeformVisitor;

        private Function<WrappedLogFileHarvester, ? extends T> wrappedLogsVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public WrappedLogsStageVisitorBuilder<T> freeform(@Nonnull Function<FreeformFileHarvester, ? extends T> freeformVisitor) {
            // Null handlers are refused here, at setup, rather than when a visit would call them.
            this.freeformVisitor = Preconditions.checkNotNull(freeformVisitor, "freeformVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> wrappedLogs(@Nonnull Function<WrappedLogFileHarvester, ? extends T> wrappedLogsVisitor) {
            this.wrappedLogsVisitor = Preconditions.checkNotNull(wrappedLogsVisitor, "wrappedLogsVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda only throws, so it fits a Function returning any T; the unknown type name
            // travels with the exception as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'FileHarvesterLogType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied, so the built visitor keeps them whatever happens to this builder.
            Function<FreeformFileHarvester, ? extends T> freeformVisitor = this.freeformVisitor;
            Function<WrappedLogFileHarvester, ? extends T> wrappedLogsVisitor = this.wrappedLogsVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each visit method only applies its captured handler, so the handler's result, or its
            // exception, reaches the caller of accept unchanged.
            return new Visitor<T>() {
                @Override
                public T visitFreeform(FreeformFileHarvester value) {
                    return freeformVisitor.apply(value);
                }

                @Override
                public T visitWrappedLogs(WrappedLogFileHarvester value) {
                    return wrappedLogsVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage: its only method leads to the wrappedLogs stage, so the freeform handler must
     * come first.
     */
    public interface FreeformStageVisitorBuilder<T> {
        WrappedLogsStageVisitorBuilder<T> freeform(@Nonnull Function<FreeformFileHarvester, ? extends T> freeformVisitor);
    }

    public interface WrappedLogsStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> wrappedLogs(@Nonnull Function<WrappedLogFileHarvester, ? extends T> wrappedLogsVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Only unknown() and throwOnUnknown() return this stage, so every visitor built through a
     * typed chain has an unknown handler.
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
        // Only these two classes are matched by type name, taken from each class's JsonTypeName;
        // any other name goes to UnknownWrapper, and ignoreUnknown lets a known wrapper skip keys
        // its creator does not take.
        @JsonSubTypes.Type(FreeformWrapper.class),
        @JsonSubTypes.Type(WrappedLogsWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Serialises as {"type":"freeform","freeform":...} with type first; under EXISTING_PROPERTY
     * Jackson writes no type id itself, which is why getType exists.
     */
    @JsonTypeName("freeform")
    @JsonPropertyOrder({"type", "freeform"})
    private static final class FreeformWrapper implements Base {
        private final FreeformFileHarvester value;

        @JsonCreator
        private FreeformWrapper(@JsonProperty("freeform") @Nonnull FreeformFileHarvester value) {
            // Jackson passes the value found under the "freeform" key; if that key is missing or
            // null the check throws, so a freeform object without its body cannot be read.
            this.value = Preconditions.checkNotNull(value, "freeform cannot be null");
        }

        // Supplies the constant "type" key on output.
        @JsonProperty("type")
        private String getType() {
            return "freeform";
        }

        @JsonProperty("freeform")
        private FreeformFileHarvester getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Calls visitFreeform and nothing else, which is what routes a freeform value to the
            // freeform handler.
            return visitor.visitFreeform(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares the held value only, since the type name is fixed for this class.
            return this == other || (other instanceof FreeformWrapper && value.equals(((FreeformWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FreeformWrapper{value: " + value + "}";
        }
    }

    /**
     * Mirror of FreeformWrapper for the "wrappedLogs" name, giving
     * {"type":"wrappedLogs","wrappedLogs":...} on output.
     */
    @JsonTypeName("wrappedLogs")
    @JsonPropertyOrder({"type", "wrappedLogs"})
    private static final class WrappedLogsWrapper implements Base {
        private final WrappedLogFileHarvester value;

        @JsonCreator
        private WrappedLogsWrapper(@JsonProperty("wrappedLogs") @Nonnull WrappedLogFileHarvester value) {
            // A missing or null "wrappedLogs" key reaches here as null and fails the check.
            this.value = Preconditions.checkNotNull(value, "wrappedLogs cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "wrappedLogs";
        }

        @JsonProperty("wrappedLogs")
        private WrappedLogFileHarvester getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitWrappedLogs only.
            return visitor.visitWrappedLogs(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof WrappedLogsWrapper && value.equals(((WrappedLogsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "WrappedLogsWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read, kept so it can be written back and handed to visitUnknown.
         */
        private final String type;

        /**
         * Every property other than type, as the untyped maps, lists, strings and numbers Jackson
         * builds for Object, kept in the order read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A missing type still selects this class, but the creator then gets null and this
            // check throws, so such an object is rejected rather than kept.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * On output each kept entry is written as a top-level key beside type, reproducing the
         * object that was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this for each property it cannot bind elsewhere; a repeated key keeps
            // only its last value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes only the type name; the kept properties stay inside this wrapper.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Map equality ignores entry order, so two unknowns with the same type and the same
            // properties in a different order are equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // E.g. with no kept properties the empty map hashes to 0 and the result is 31 *
            // type.hashCode(); the multiplier keeps type and map from adding symmetrically.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
