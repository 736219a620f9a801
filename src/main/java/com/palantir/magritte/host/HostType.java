/*
 * Open-ended string enumeration of host types that accepts values outside its four known
 * constants. valueOf upper-cases its input with the root locale and returns the shared constant
 * for a known name. For any other name it returns a new instance tagged Value.UNKNOWN that keeps
 * the upper-cased string. Jackson reads values through valueOf and writes them through toString.
 * accept dispatches on the Value tag to a Visitor, and the staged builder interfaces make callers
 * supply a handler for each known variant, in a fixed order, plus an unknown handler before
 * build() is reachable.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Immutable
@Safe
public final class HostType {
    /**
     * Known constants are singletons returned by valueOf, and equals relies on identity for them.
     */
    public static final HostType MAGRITTEAGENT_PCLOUD = new HostType(Value.MAGRITTEAGENT_PCLOUD,
            "MAGRITTEAGENT_PCLOUD");

    public static final HostType PCLOUD = new HostType(Value.PCLOUD, "PCLOUD");

    public static final HostType OTHER = new HostType(Value.OTHER, "OTHER");

    public static final HostType UNAVAILABLE = new HostType(Value.UNAVAILABLE, "UNAVAILABLE");

    /**
     * Tag that accept switches on. It is UNKNOWN for every string valueOf does not recognise.
     */
    private final Value value;

    /**
     * Wire form: the constant name for known values, the upper-cased input for unknown ones.
     */
    private final String string;

    private HostType(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the tag, so callers can switch on it instead of comparing instances.
     */
    public Value get() {
        return this.value;
    }

    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    /**
     * Known constants compare by identity only, since valueOf always hands back the shared
     * instance for them. Two UNKNOWN instances are equal when their stored strings match, e.g.
     * valueOf("foo") equals valueOf("FOO") because both hold "FOO".
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof HostType
                        && string.equals(((HostType) other).string));
    }

    /**
     * Hashing the string keeps hashCode consistent with equals, since equal unknown instances
     * carry the same string.
     */
    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static HostType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes upper-casing independent of the default locale, so matching known
        // names does not vary with platform settings.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "MAGRITTEAGENT_PCLOUD":
                return MAGRITTEAGENT_PCLOUD;
            case "PCLOUD":
                return PCLOUD;
            case "OTHER":
                return OTHER;
            case "UNAVAILABLE":
                return UNAVAILABLE;
            default:
                // Each unknown value gets a fresh instance, so callers must compare with equals,
                // not ==.
                return new HostType(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Dispatch uses the tag, so only UNKNOWN instances reach visitUnknown, and they pass their
     * upper-cased string.
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (this.value) {
            case MAGRITTEAGENT_PCLOUD:
                return visitor.visitMagritteagentPcloud();
            case PCLOUD:
                return visitor.visitPcloud();
            case OTHER:
                return visitor.visitOther();
            case UNAVAILABLE:
                return visitor.visitUnavailable();
            default:
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Returns the shared unmodifiable list of the four known constants; unknown instances never
     * appear in it.
     */
    public static List<HostType> values() {
        return values;
    }

    /**
     * Declared after the constants, so they are already initialised when this list is built.
     * Moving it above them would fill the list with nulls.
     */
    private static final List<HostType> values = Collections.unmodifiableList(Arrays.asList(
            MAGRITTEAGENT_PCLOUD,
            PCLOUD,
            OTHER,
            UNAVAILABLE));

    /**
     * Tag for switch-based dispatch. UNKNOWN has no public HostType constant and marks instances
     * made from unrecognised strings.
     */
    public enum Value {
        MAGRITTEAGENT_PCLOUD,

        PCLOUD,

        OTHER,

        UNAVAILABLE,

        UNKNOWN
    }

    /**
     * One method per known variant, plus visitUnknown, which receives the upper-cased string.
     */
    public interface Visitor<T> {
        T visitMagritteagentPcloud();

        T visitPcloud();

        T visitOther();

        T visitUnavailable();

        T visitUnknown(String unknownType);

        /**
         * Entry to the staged builder. The returned type exposes only the first step, so handlers
         * go in the order magritteagentPcloud, pcloud, other, unavailable, then unknown.
         */
        static <T> MagritteagentPcloudStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable object implements every stage interface and returns itself at each step.
     * The declared stage return types alone enforce the order.
     */
    @SuppressWarnings({"NestedTypeDepth"})
    private static final class VisitorBuilder<T> implements
            MagritteagentPcloudStageVisitorBuilder<T>, PcloudStageVisitorBuilder<T>, OtherStageVisitorBuilder<T>, UnavailableStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> magritteagentPcloudVisitor;

        private Supplier<T> pcloudVisitor;

        private Supplier<T> otherVisitor;

        private Supplier<T> unavailableVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public PcloudStageVisitorBuilder<T> visitMagritteagentPcloud(
                @Nonnull Supplier<T> magritteagentPcloudVisitor) {
            Preconditions.checkNotNull(magritteagentPcloudVisitor, "magritteagentPcloudVisitor cannot be null");
            this.magritteagentPcloudVisitor = magritteagentPcloudVisitor;
            return this;
        }

        @Override
        public OtherStageVisitorBuilder<T> visitPcloud(@Nonnull Supplier<T> pcloudVisitor) {
            Preconditions.checkNotNull(pcloudVisitor, "pcloudVisitor cannot be null");
            this.pcloudVisitor = pcloudVisitor;
            return this;
        }

        @Override
        public UnavailableStageVisitorBuilder<T> visitOther(@Nonnull Supplier<T> otherVisitor) {
            Preconditions.checkNotNull(otherVisitor, "otherVisitor cannot be null");
            this.otherVisitor = otherVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitUnavailable(@Nonnull Supplier<T> unavailableVisitor) {
            Preconditions.checkNotNull(unavailableVisitor, "unavailableVisitor cannot be null");
            this.unavailableVisitor = unavailableVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        // Alternative final step: visiting an unknown value then throws
        // SafeIllegalArgumentException with the unknown string as a safe arg.
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                  throw new SafeIllegalArgumentException("Unknown variant of the 'HostType' union",
                          SafeArg.of("unknownType", unknownType));
              };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the returned Visitor keeps the handlers set so
            // far. Later calls on a retained stage reference do not affect visitors already built.
            Supplier<T> magritteagentPcloudVisitor = this.magritteagentPcloudVisitor;
            Supplier<T> pcloudVisitor = this.pcloudVisitor;
            Supplier<T> otherVisitor = this.otherVisitor;
            Supplier<T> unavailableVisitor = this.unavailableVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitMagritteagentPcloud() {
                    return magritteagentPcloudVisitor.get();
                }

                @Override
                public T visitPcloud() {
                    return pcloudVisitor.get();
                }

                @Override
                public T visitOther() {
                    return otherVisitor.get();
                }

                @Override
                public T visitUnavailable() {
                    return unavailableVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage exposes exactly one next step, and the unknown stage offers two alternatives, so
     * skipping or reordering a handler fails to compile.
     */
    public interface MagritteagentPcloudStageVisitorBuilder<T> {
        PcloudStageVisitorBuilder<T> visitMagritteagentPcloud(@Nonnull Supplier<T> magritteagentPcloudVisitor);
    }

    public interface PcloudStageVisitorBuilder<T> {
        OtherStageVisitorBuilder<T> visitPcloud(@Nonnull Supplier<T> pcloudVisitor);
    }

    public interface OtherStageVisitorBuilder<T> {
        UnavailableStageVisitorBuilder<T> visitOther(@Nonnull Supplier<T> otherVisitor);
    }

    public interface UnavailableStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitUnavailable(@Nonnull Supplier<T> unavailableVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    @SuppressWarnings({"NestedTypeDepth"})
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
