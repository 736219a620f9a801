/*
 * Models a log level that is either one of two known levels or any other string, and it keeps
 * unknown inputs instead of rejecting them. Strings come in through valueOf, which Jackson also
 * uses to read JSON, and go out through toString, which Jackson writes. Callers branch on the
 * level through accept with a Visitor. The staged builder interfaces at the bottom assemble a
 * Visitor from lambdas, one handler per case, in a fixed order.
 */
package com.palantir.magritte.webhooks.api;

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

@Safe
@Immutable
public final class LogLevel {

    /**
     * Shared singleton that valueOf returns for any casing of "all", so identity comparison in
     * equals is enough for it.
     */
    public static final LogLevel ALL = new LogLevel(Value.ALL, "ALL");

    public static final LogLevel MINIMUM = new LogLevel(Value.MINIMUM, "MINIMUM");

    /**
     * Lists only the known levels; unknown levels made by valueOf are never added, and the list
     * cannot be modified.
     */
    private static final List<LogLevel> values = Collections.unmodifiableList(Arrays.asList(
            ALL, MINIMUM));

    private final Value value;

    /**
     * Upper-cased text of the level; for unknown levels this is the only thing that tells
     * instances apart.
     */
    private final String string;

    private LogLevel(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    // Known values are singletons; only unknown values compare by their string.
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (value == Value.UNKNOWN
                        && other instanceof LogLevel && string.equals(((LogLevel) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the string rather than the enum so that it agrees with equals for unknown levels:
        // two separate instances built from "debug" both hold "DEBUG" and get the same hash.
        return string.hashCode();
    }

    /**
     * @param value the String representation
     * @return an instance of LogLevel that matches the string representation
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static LogLevel valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale, so "minimum",
        // "Minimum" and "MINIMUM" all map to the MINIMUM singleton.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "ALL":
                return ALL;
            case "MINIMUM":
                return MINIMUM;
            default:
                // Any other text becomes a fresh UNKNOWN instance holding the upper-cased string,
                // so "debug" yields UNKNOWN with string "DEBUG"; no exception is thrown.
                return new LogLevel(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case ALL:
                return visitor.visitAll();
            case MINIMUM:
                return visitor.visitMinimum();
            default:
                // Reached for UNKNOWN; the handler receives the stored upper-cased string.
                return visitor.visitUnknown(string);
        }
    }

    public static List<LogLevel> values() {
        return values;
    }

    public enum Value {
        ALL,
        MINIMUM,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitAll();

        T visitMinimum();

        T visitUnknown(@Safe String unknownType);

        /**
         * Starts a staged build. Each stage's return type exposes only the next step, so the order
         * visitAll, then visitMinimum, then visitUnknown or throwOnUnknown, then build is enforced
         * at compile time.
         */
        static <T> AllStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object plays every stage and returns itself from each step; each handler is
     * null-checked as it is set.
     */
    private static final class VisitorBuilder<T> implements AllStageVisitorBuilder<T>,
            MinimumStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T> {
        private Supplier<T> allVisitor;

        private Supplier<T> minimumVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public MinimumStageVisitorBuilder<T> visitAll(@Nonnull Supplier<T> allVisitor) {
            Preconditions.checkNotNull(allVisitor, "allVisitor cannot be null");
            this.allVisitor = allVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitMinimum(@Nonnull Supplier<T> minimumVisitor) {
            Preconditions.checkNotNull(minimumVisitor, "minimumVisitor cannot be null");
            this.minimumVisitor = minimumVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that throws SafeIllegalArgumentException carrying the unknown
            // string, so a visitor built this way fails when accept is called on any UNKNOWN
            // level.
            this.unknownVisitor =
                    unknownType -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'LogLevel' union",
                                SafeArg.of("unknownType", unknownType)
                        );
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned Visitor keeps the ones that were set
            // at build time.
            Supplier<T> allVisitor = this.allVisitor;
            Supplier<T> minimumVisitor = this.minimumVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitAll() {
                    return allVisitor.get();
                }

                @Override
                public T visitMinimum() {
                    return minimumVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AllStageVisitorBuilder<T> {
        MinimumStageVisitorBuilder<T> visitAll(@Nonnull Supplier<T> allVisitor);
    }

    public interface MinimumStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitMinimum(@Nonnull Supplier<T> minimumVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor);
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
