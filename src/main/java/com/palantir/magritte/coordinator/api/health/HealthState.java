package com.palantir.magritte.coordinator.api.health;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Arg;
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

/**
 * Enum-like class that keeps unrecognized strings as UNKNOWN values instead of rejecting them, so
 * newer states still deserialize.
 */
@Safe
@Immutable
public final class HealthState {
    public static final HealthState HEALTHY = new HealthState(Value.HEALTHY, "HEALTHY");

    public static final HealthState WARNING = new HealthState(Value.WARNING, "WARNING");

    public static final HealthState ERROR = new HealthState(Value.ERROR, "ERROR");

    public static final HealthState REPAIRING = new HealthState(Value.REPAIRING, "REPAIRING");

    /**
     * Lists only the known constants; UNKNOWN instances are never included.
     */
    private static final List<HealthState> values =
        Collections.unmodifiableList(Arrays.asList(new HealthState[] {HEALTHY, WARNING, ERROR, REPAIRING }));

    private final Value value;

    private final String string;

    private HealthState(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants are singletons, so identity is enough for them. Only UNKNOWN values
        // compare by their string. Example: valueOf("foo") twice gives two objects that are equal
        // because both hold "FOO".
        return this == other || (value == Value.UNKNOWN && other instanceof HealthState && string.equals(((HealthState) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing on the string is consistent with equals for both known and UNKNOWN values.
        return string.hashCode();
    }

    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING)
    public static HealthState valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Matching is case-insensitive: "healthy" returns HEALTHY. Locale.ROOT avoids
        // locale-specific casing such as the Turkish dotless i.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "HEALTHY":
            return HEALTHY;

            case "WARNING":
            return WARNING;

            case "ERROR":
            return ERROR;

            case "REPAIRING":
            return REPAIRING;

            default:
            // Unrecognized input becomes a fresh UNKNOWN holding the upper-cased text, so toString
            // round-trips as upper case.
            return new HealthState(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the parsed Value; UNKNOWN falls to default and passes its raw string to
        // the visitor.
        switch (value) {
            case HEALTHY: return visitor.visitHealthy();

            case WARNING: return visitor.visitWarning();

            case ERROR: return visitor.visitError();

            case REPAIRING: return visitor.visitRepairing();

            default:
            return visitor.visitUnknown(string);
        }
    }

    public static List<HealthState> values() {
        return values;
    }

    /**
     * The raw values of this enum.
     */
    public enum Value {
        HEALTHY,

        WARNING,

        ERROR,

        REPAIRING,

        UNKNOWN}

    /**
     * A visitor for this type.
     */
    public interface Visitor<T> {
        T visitHealthy();

        T visitWarning();

        T visitError();

        T visitRepairing();

        T visitUnknown(String unknownType);

        /**
         * Returns a builder for a {@link Visitor}.
         */
        static <T> HealthyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }

    }

    /**
     * One object implements every stage interface. The stage return types force callers to set the
     * handlers in a fixed order, so build is reachable only after all five are set.
     */
    private static final class VisitorBuilder<T> implements HealthyStageVisitorBuilder<T>, WarningStageVisitorBuilder<T>, ErrorStageVisitorBuilder<T>, RepairingStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> healthyVisitor;

        private Supplier<T> warningVisitor;

        private Supplier<T> errorVisitor;

        private Supplier<T> repairingVisitor;

        private Function<@Safe String, T> unknownVisitor;

        public WarningStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor) {
            Preconditions.checkNotNull(healthyVisitor, "healthyVisitor cannot be null");
            this.healthyVisitor = healthyVisitor;
            return this;
        }

        public ErrorStageVisitorBuilder<T> visitWarning(@Nonnull Supplier<T> warningVisitor) {
            Preconditions.checkNotNull(warningVisitor, "warningVisitor cannot be null");
            this.warningVisitor = warningVisitor;
            return this;
        }

        public RepairingStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor) {
            Preconditions.checkNotNull(errorVisitor, "errorVisitor cannot be null");
            this.errorVisitor = errorVisitor;
            return this;
        }

        public UnknownStageVisitorBuilder<T> visitRepairing(@Nonnull Supplier<T> repairingVisitor) {
            Preconditions.checkNotNull(repairingVisitor, "repairingVisitor cannot be null");
            this.repairingVisitor = repairingVisitor;
            return this;
        }

        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Wraps the caller's function rather than storing it as is; behavior is the same.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Chooses failure for unknown values. The error carries the unknown string as a safe
            // argument.
            this.unknownVisitor = unknownType -> { throw new SafeIllegalArgumentException("Unknown variant of the 'HealthState' union",
                    new Arg[] {SafeArg.of("unknownType", unknownType)});};
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Handlers are copied into locals, so the built visitor keeps these handlers even if
            // this builder is changed later.
            Supplier<T> healthyVisitor = this.healthyVisitor;
            Supplier<T> warningVisitor = this.warningVisitor;
            Supplier<T> errorVisitor = this.errorVisitor;
            Supplier<T> repairingVisitor = this.repairingVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitHealthy() {
                    return healthyVisitor.get();
                }

                @Override
                public T visitWarning() {
                    return warningVisitor.get();
                }

                @Override
                public T visitError() {
                    return errorVisitor.get();
                }

                @Override
                public T visitRepairing() {
                    return repairingVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The initial stage of the visitor builder. Call {@link #visitHealthy} to proceed to the next stage.
     */
    public interface HealthyStageVisitorBuilder<T> {
        /**
         * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code HEALTHY} union
         * variant.
         */
        WarningStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor);
    }

    /**
     * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code WARNING} union
     * variant.
     */
    public interface WarningStageVisitorBuilder<T> {
        /**
         * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code WARNING} union
         * variant.
         */
        ErrorStageVisitorBuilder<T> visitWarning(@Nonnull Supplier<T> warningVisitor);
    }

    /**
     * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code ERROR} union
     * variant.
     */
    public interface ErrorStageVisitorBuilder<T> {
        /**
         * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code ERROR} union
         * variant.
         */
        RepairingStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor);
    }

    /**
     * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code REPAIRING} union
     * variant.
     */
    public interface RepairingStageVisitorBuilder<T> {
        /**
         * Sets the visitor callback when this {@link HealthState.Visitor} is visiting a {@code REPAIRING} union
         * variant.
         */
        UnknownStageVisitorBuilder<T> visitRepairing(@Nonnull Supplier<T> repairingVisitor);
    }

    /**
     * The next stage of the visitor builder. Must choose one of the following:
     *
     * <ul>
     * <li>Call {@link #throwOnUnknown} to throw an exception when visiting an unknown type
     * <li>Call {@link #visitUnknown} to handle unknown types
     * </ul>
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Sets the visitor callback when this {@link HealthState.Visitor} is visiting an unknown union
         * variant that is not defined by the Conjure definition for this Union definition.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Alternative to visitUnknown: the built visitor throws SafeIllegalArgumentException on
         * any UNKNOWN value.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Final stage, reached only after an unknown handler has been chosen.
     */
    public interface Completed_StageVisitorBuilder<T> {
        /**
         * Builds a {@link HealthState.Visitor} instance.
         */
        Visitor<T> build();
    }
}
