/*
 * Defines a string-backed status type with three known values that also keeps any unrecognised
 * status string instead of failing on it. valueOf (also used by Jackson to read JSON) maps input
 * case-insensitively to a shared constant, or wraps the upper-cased text in a new UNKNOWN
 * instance; toString writes the text back out. Callers branch on a status either through get() or
 * through accept with a Visitor. A Visitor can be assembled from lambdas by a staged builder,
 * which forces every case to be handled in a fixed order before build is reachable.
 */
package com.palantir.magritte.bootvisor.info;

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
public final class BootvisorStatus {

    /**
     * UNKNOWN has no shared constant; only valueOf creates instances carrying it, so a switch on
     * get() must handle it.
     */
    public enum Value {
        ONLINE,
        OFFLINE,
        NOT_FOUND,
        UNKNOWN
    }

    private final Value value;
    /**
     * For the constants this is the enum name; for UNKNOWN it is the upper-cased input, which
     * hashCode, equals and visitUnknown all rely on.
     */
    private final String string;

    public static final BootvisorStatus ONLINE = new BootvisorStatus(Value.ONLINE, "ONLINE");

    public static final BootvisorStatus OFFLINE = new BootvisorStatus(Value.OFFLINE, "OFFLINE");

    public static final BootvisorStatus NOT_FOUND = new BootvisorStatus(Value.NOT_FOUND, "NOT_FOUND");

    private static final List<BootvisorStatus> values;

    static {
        // Holds only the three known constants, never an UNKNOWN instance, and callers cannot
        // modify it.
        values = Collections.unmodifiableList(Arrays.asList(new BootvisorStatus[] {
            ONLINE,
            OFFLINE,
            NOT_FOUND
        }));
    }

    /**
     * Private, so the constants and valueOf are the only sources of instances, which is what lets
     * equals use identity for known values.
     */
    private BootvisorStatus(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        // Jackson serialises the status as this bare string, so reading it back through valueOf
        // returns the same constant or an equal UNKNOWN value.
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known values are singletons and match by identity alone; two UNKNOWN instances match
        // when their upper-cased strings agree, so valueOf("rebooting") equals
        // valueOf("REBOOTING").
        return this == other || (value == Value.UNKNOWN
                        && other instanceof BootvisorStatus
                        && string.equals(((BootvisorStatus) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps hashCode consistent with equals for both singleton and UNKNOWN
        // instances.
        return string.hashCode();
    }

    /** Returns the {@link BootvisorStatus} for {@code value}. */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BootvisorStatus valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing the same on every default locale, so "online" always
        // becomes "ONLINE" and hits the first case.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "ONLINE":
                return ONLINE;
            case "OFFLINE":
                return OFFLINE;
            case "NOT_FOUND":
                return NOT_FOUND;
            default:
                // Any other text, including an empty string, yields a fresh UNKNOWN instance
                // rather than an exception.
                return new BootvisorStatus(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the enum rather than the string; an UNKNOWN instance hands its upper-cased
        // text to visitUnknown.
        switch (value) {
            case ONLINE:
                return visitor.visitOnline();
            case OFFLINE:
                return visitor.visitOffline();
            case NOT_FOUND:
                return visitor.visitNotFound();
            default:
                return visitor.visitUnknown(string);
        }
    }

    /** Returns a list of all known {@link BootvisorStatus} instances. */
    public static List<BootvisorStatus> values() {
        return values;
    }

    public interface Visitor<T> {
        T visitOnline();

        T visitOffline();

        T visitNotFound();

        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged builder; each stage interface exposes only the next setter, so
         * the cases are supplied in the order online, offline, not found, unknown.
         */
        static <T> OnlineStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /** Stage of {@link VisitorBuilder} requiring {@code .visitOnline()} invocation. */
    public interface OnlineStageVisitorBuilder<T> {
        OfflineStageVisitorBuilder<T> visitOnline(@Nonnull Supplier<T> onlineVisitor);
    }

    /** Stage of {@link VisitorBuilder} requiring {@code .visitOffline()} invocation. */
    public interface OfflineStageVisitorBuilder<T> {
        NotFoundStageVisitorBuilder<T> visitOffline(@Nonnull Supplier<T> offlineVisitor);
    }

    /** Stage of {@link VisitorBuilder} requiring {@code .visitNotFound()} invocation. */
    public interface NotFoundStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor);
    }

    /** Stage of {@link VisitorBuilder} requiring {@code .visitUnknown()} or {@code .throwOnUnknown()} invocation. */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /** {@link Visitor} builder previous stage is completed. Use {@code .build()} to construct instance. */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object implements every stage and each setter returns this, so the stage
     * interfaces only restrict which methods the caller sees next.
     */
    private static final class VisitorBuilder<T>
            implements OnlineStageVisitorBuilder<T>,
                    OfflineStageVisitorBuilder<T>,
                    NotFoundStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        private Supplier<T> onlineVisitor;

        private Supplier<T> offlineVisitor;

        private Supplier<T> notFoundVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public OfflineStageVisitorBuilder<T> visitOnline(@Nonnull Supplier<T> onlineVisitor) {
            Preconditions.checkNotNull(onlineVisitor, "onlineVisitor cannot be null");
            this.onlineVisitor = onlineVisitor;
            return this;
        }

        @Override
        public NotFoundStageVisitorBuilder<T> visitOffline(@Nonnull Supplier<T> offlineVisitor) {
            Preconditions.checkNotNull(offlineVisitor, "offlineVisitor cannot be null");
            this.offlineVisitor = offlineVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor) {
            Preconditions.checkNotNull(notFoundVisitor, "notFoundVisitor cannot be null");
            this.notFoundVisitor = notFoundVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Stores a wrapper lambda rather than the argument itself; the result of each call is
            // the same.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The stored handler throws, so any later accept on an UNKNOWN status fails with its
            // text attached as unknownType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'BootvisorStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the fields into locals so the returned Visitor keeps these handlers even if
            // the builder object is later reassigned.
            final Supplier<T> onlineVisitor = this.onlineVisitor;
            final Supplier<T> offlineVisitor = this.offlineVisitor;
            final Supplier<T> notFoundVisitor = this.notFoundVisitor;
            final Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitOnline() {
                    return onlineVisitor.get();
                }

                @Override
                public T visitOffline() {
                    return offlineVisitor.get();
                }

                @Override
                public T visitNotFound() {
                    return notFoundVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
