/*
 * Models a string-backed enumeration with one known member, INCREMENTAL, that keeps any other
 * string as an UNKNOWN value instead of failing. Jackson reads values through valueOf and writes
 * them through toString, so unknown text survives a round trip. Callers branch with accept and a
 * Visitor, which the staged builder assembles in a fixed order: the incremental handler, then the
 * unknown handling, then build.
 */
package com.palantir.magritte.coordinator.api;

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
public final class BatchSyncCapability {

    /**
     * Single shared instance for the known member; valueOf returns it for any casing of the name,
     * which is what lets equals compare known values by identity.
     */
    public static final BatchSyncCapability INCREMENTAL = new BatchSyncCapability(Value.INCREMENTAL, "INCREMENTAL");

    private final Value value;

    private final String string;

    private BatchSyncCapability(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    /**
     * Returns the text already upper-cased by valueOf and serves as the JSON form, so an unknown
     * value read as "full" is written back as "FULL".
     */
    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    /** Known values compare by identity; unknown values compare by their string. */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof BatchSyncCapability
                        && string.equals(((BatchSyncCapability) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string agrees with equals: UNKNOWN instances with the same text get the same
        // hash, and only one instance ever holds INCREMENTAL.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BatchSyncCapability valueOf(@Nonnull @Safe String value) {
        // Upper-casing with Locale.ROOT keeps matching independent of the default locale;
        // "incremental" and "Incremental" both return INCREMENTAL, while "full" returns a new
        // UNKNOWN instance holding "FULL" that equals, but is not the same object as, another
        // result for "full".
        Preconditions.checkNotNull(value, "value cannot be null");
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "INCREMENTAL":
                return INCREMENTAL;
            default:
                return new BatchSyncCapability(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Every UNKNOWN value goes to visitUnknown with its upper-cased text, so a visitor built
        // with throwOnUnknown throws here.
        switch (value) {
            case INCREMENTAL:
                return visitor.visitIncremental();
            default:
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Declared after INCREMENTAL because static fields initialize in text order; placed earlier,
     * the list would capture null. It holds only the known member, never UNKNOWN values met at
     * runtime.
     */
    private static final List<BatchSyncCapability> values =
            Collections.unmodifiableList(Arrays.asList(INCREMENTAL));

    /** @return All known values of this enumeration. */
    public static List<BatchSyncCapability> values() {
        return values;
    }

    public enum Value {
        INCREMENTAL,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitIncremental();

        T visitUnknown(@Safe String unknownType);

        static <T> IncrementalStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface IncrementalStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitIncremental(@Nonnull Supplier<T> incrementalVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object implements all three stages and returns itself from each step, so the
     * stage interfaces only restrict which call may come next.
     */
    private static final class VisitorBuilder<T>
            implements IncrementalStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> incrementalVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> visitIncremental(@Nonnull Supplier<T> incrementalVisitor) {
            Preconditions.checkNotNull(incrementalVisitor, "incrementalVisitor cannot be null");
            this.incrementalVisitor = incrementalVisitor;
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
            // The installed handler throws SafeIllegalArgumentException carrying the unknown text
            // as a safe argument, so the resulting visitor fails on any value outside the known
            // set.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'BatchSyncCapability' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Handlers are copied into locals before the visitor is created, so later calls on
            // this builder do not change visitors already built.
            Supplier<T> incrementalVisitor = this.incrementalVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitIncremental() {
                    return incrementalVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
