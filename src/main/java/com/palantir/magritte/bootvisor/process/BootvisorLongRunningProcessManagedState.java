/*
 * Models process states as an open set of values: four shared constants stand for the known
 * states, and valueOf turns any other text into a new instance tagged UNKNOWN that keeps that
 * text. Jackson reads a JSON string through valueOf and writes an instance back through toString,
 * so unrecognized text survives a round trip in upper case. Callers branch with accept, which maps
 * the Value tag onto one Visitor method. A staged builder assembles a Visitor from lambdas, and
 * build can only be reached after a handler is set for each known state and a choice is made for
 * unknown text.
 */
package com.palantir.magritte.bootvisor.process;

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

/**
 * This class enumerates possible managed process states.
 */
@Safe
@Immutable
public final class BootvisorLongRunningProcessManagedState {
    /**
     * Known states are singletons, and valueOf hands back these same instances, which is what lets
     * equals compare them by reference.
     */
    public static final BootvisorLongRunningProcessManagedState OK =
            new BootvisorLongRunningProcessManagedState(Value.OK, "OK");
    public static final BootvisorLongRunningProcessManagedState NOT_FOUND =
            new BootvisorLongRunningProcessManagedState(Value.NOT_FOUND, "NOT_FOUND");
    public static final BootvisorLongRunningProcessManagedState VERSION_OUTDATED =
            new BootvisorLongRunningProcessManagedState(Value.VERSION_OUTDATED, "VERSION_OUTDATED");
    public static final BootvisorLongRunningProcessManagedState MANAGED_FILES_OUTDATED =
            new BootvisorLongRunningProcessManagedState(Value.MANAGED_FILES_OUTDATED, "MANAGED_FILES_OUTDATED");

    /**
     * Holds only the four known constants, in declaration order; UNKNOWN instances made by valueOf
     * never appear here, and the list rejects changes.
     */
    private static final List<BootvisorLongRunningProcessManagedState> values =
        Collections.unmodifiableList(Arrays.asList(
                OK, NOT_FOUND, VERSION_OUTDATED, MANAGED_FILES_OUTDATED));

    /**
     * Tag that accept switches on; UNKNOWN marks text that valueOf did not match.
     */
    private final Value value;

    /**
     * Wire text: the constant's name for known states, or the upper-cased input for unknown ones,
     * so "paused" is kept as "PAUSED".
     */
    private final String string;

    /**
     * Private, so instances come only from the constants above or from valueOf.
     */
    private BootvisorLongRunningProcessManagedState(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        // Jackson writes this text as the JSON value, so an unknown state is written back in its
        // upper-cased form rather than as the caller first sent it.
        return string;
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch catches UNKNOWN and passes the stored text, so the handler can see
        // what was actually received.
        switch (value) {
            case OK:
                return visitor.visitOk();
            case NOT_FOUND:
                return visitor.visitNotFound();
            case VERSION_OUTDATED:
                return visitor.visitVersionOutdated();
            case MANAGED_FILES_OUTDATED:
                return visitor.visitManagedFilesOutdated();
            default:
                return visitor.visitUnknown(string);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Past the reference check, a known state equals nothing else; two UNKNOWN instances match
        // when their upper-cased text does, so valueOf("x") equals valueOf("X").
        return value == Value.UNKNOWN
                && other instanceof BootvisorLongRunningProcessManagedState
                && string.equals(((BootvisorLongRunningProcessManagedState) other).string);
    }

    @Override
    public int hashCode() {
        // Hashing the text agrees with equals: matching unknowns share their text, and each known
        // singleton hashes its own name.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BootvisorLongRunningProcessManagedState valueOf(@Safe @Nonnull String value) {
        // Null input is rejected here with an exception before any matching.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale, so "ok" and "Ok" both
        // resolve to the OK singleton.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "OK":
                return OK;
            case "NOT_FOUND":
                return NOT_FOUND;
            case "VERSION_OUTDATED":
                return VERSION_OUTDATED;
            case "MANAGED_FILES_OUTDATED":
                return MANAGED_FILES_OUTDATED;
            default:
                // Each unmatched input builds a new instance, so equality for these rests on the
                // text, not on identity.
                return new BootvisorLongRunningProcessManagedState(Value.UNKNOWN, upperCasedValue);
        }
    }

    public static List<BootvisorLongRunningProcessManagedState> values() {
        return values;
    }

    /**
     * Visitor pattern for this BootvisorLongRunningProcessManagedState.
     */
    public interface Visitor<T> {
        T visitOk();

        T visitNotFound();

        T visitVersionOutdated();

        T visitManagedFilesOutdated();

        /**
         * Maps unknown values as read by {@link #valueOf(String)}.
         */
        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain; each stage exposes only its next setter, so a caller must
         * supply OK, NOT_FOUND, VERSION_OUTDATED and MANAGED_FILES_OUTDATED in that order, then
         * the unknown choice, then build.
         */
        public static <T> OkStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    public interface OkStageVisitorBuilder<T> {
        NotFoundStageVisitorBuilder<T> visitOk(@Nonnull Supplier<T> okVisitor);
    }

    public interface NotFoundStageVisitorBuilder<T> {
        VersionOutdatedStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor);
    }

    public interface VersionOutdatedStageVisitorBuilder<T> {
        ManagedFilesOutdatedStageVisitorBuilder<T> visitVersionOutdated(@Nonnull Supplier<T> versionOutdatedVisitor);
    }

    public interface ManagedFilesOutdatedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitManagedFilesOutdated(@Nonnull Supplier<T> managedFilesOutdatedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object stands behind every stage, each setter returning this typed as the next
     * stage; each builder() call creates a fresh one.
     */
    private static final class VisitorBuilder<T>
            implements OkStageVisitorBuilder<T>,
                    NotFoundStageVisitorBuilder<T>,
                    VersionOutdatedStageVisitorBuilder<T>,
                    ManagedFilesOutdatedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> okVisitor;

        private Supplier<T> notFoundVisitor;

        private Supplier<T> versionOutdatedVisitor;

        private Supplier<T> managedFilesOutdatedVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public NotFoundStageVisitorBuilder<T> visitOk(@Nonnull Supplier<T> okVisitor) {
            // Null handlers are refused at every stage, so a visitor built through the full chain
            // holds no null handler.
            Preconditions.checkNotNull(okVisitor, "okVisitor cannot be null");
            this.okVisitor = okVisitor;
            return this;
        }

        @Override
        public VersionOutdatedStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor) {
            Preconditions.checkNotNull(notFoundVisitor, "notFoundVisitor cannot be null");
            this.notFoundVisitor = notFoundVisitor;
            return this;
        }

        @Override
        public ManagedFilesOutdatedStageVisitorBuilder<T> visitVersionOutdated(
                @Nonnull Supplier<T> versionOutdatedVisitor) {
            Preconditions.checkNotNull(versionOutdatedVisitor, "versionOutdatedVisitor cannot be null");
            this.versionOutdatedVisitor = versionOutdatedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitManagedFilesOutdated(
                @Nonnull Supplier<T> managedFilesOutdatedVisitor) {
            Preconditions.checkNotNull(managedFilesOutdatedVisitor, "managedFilesOutdatedVisitor cannot be null");
            this.managedFilesOutdatedVisitor = managedFilesOutdatedVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Stores a lambda that forwards each unknown text to the caller's function.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Picked instead of visitUnknown, this makes the built visitor throw
            // SafeIllegalArgumentException, carrying the unknown text as a safe argument, whenever
            // accept meets an UNKNOWN state.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'BootvisorLongRunningProcessManagedState' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned visitor captures them directly and
            // keeps no reference to the builder.
            final Supplier<T> okVisitor = this.okVisitor;
            final Supplier<T> notFoundVisitor = this.notFoundVisitor;
            final Supplier<T> versionOutdatedVisitor = this.versionOutdatedVisitor;
            final Supplier<T> managedFilesOutdatedVisitor = this.managedFilesOutdatedVisitor;
            final Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitOk() {
                    return okVisitor.get();
                }

                @Override
                public T visitNotFound() {
                    return notFoundVisitor.get();
                }

                @Override
                public T visitVersionOutdated() {
                    return versionOutdatedVisitor.get();
                }

                @Override
                public T visitManagedFilesOutdated() {
                    return managedFilesOutdatedVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * UNKNOWN has no shared constant; it only tags instances that valueOf made for unmatched text.
     */
    public enum Value {
        OK,
        NOT_FOUND,
        VERSION_OUTDATED,
        MANAGED_FILES_OUTDATED,
        UNKNOWN
    }
}
