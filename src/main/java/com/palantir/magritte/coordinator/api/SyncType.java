/*
 * Models an open set of sync types: BATCH is one shared constant, and any other string becomes a
 * new UNKNOWN instance holding that text upper-cased. valueOf, which is also Jackson's creator,
 * normalizes case before matching, and toString returns the stored string for JSON. accept
 * dispatches on the Value to a Visitor, which callers may assemble with the staged builder.
 * values() lists only the known constant.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The type of sync a source supports; unrecognized strings become UNKNOWN instances that keep the
 * original text.
 */
@Safe
@Immutable
public final class SyncType {
    /**
     * The only known instance. valueOf returns this same object for any casing of batch, so an
     * identity check works for it.
     */
    public static final SyncType BATCH = new SyncType(Value.BATCH, "BATCH");

    /**
     * A one-element list that cannot be modified; UNKNOWN instances are never added to it.
     */
    private static final List<SyncType> values = Collections.singletonList(BATCH);

    private final Value value;

    private final String string;

    private SyncType(Value value, String string) {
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

    @Override
    public boolean equals(@Nullable Object other) {
        // A known value is equal only to itself. UNKNOWN values are equal when their upper-cased
        // strings match, so valueOf("stream") equals valueOf("STREAM").
        return (this == other)
                || (value.equals(Value.UNKNOWN)
                        && (other instanceof SyncType)
                        && string.equals(((SyncType) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the string, which is consistent with equals because equal instances share their
        // string.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SyncType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the JVM's default locale.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "BATCH":
                return BATCH;
            default:
                // Each call creates a new object, so unknown instances must be compared with
                // equals, never by identity.
                return new SyncType(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Every value other than BATCH, which can only be UNKNOWN, goes to visitUnknown with the
        // stored upper-cased text.
        switch (value) {
            case BATCH:
                return visitor.visitBatch();
            default:
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Returns the shared list itself, which callers cannot change because singletonList is
     * immutable.
     */
    public static List<SyncType> values() {
        return values;
    }

    public enum Value {
        BATCH,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitBatch();

        T visitUnknown(String unknownType);

        static <T> BatchStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface BatchStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitBatch(@Nonnull Supplier<T> batchVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    private static final class VisitorBuilder<T>
            implements BatchStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> batchVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public UnknownStageVisitorBuilder<T> visitBatch(@Nonnull Supplier<T> batchVisitor) {
            Preconditions.checkNotNull(batchVisitor, "batchVisitor cannot be null");
            this.batchVisitor = batchVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The throw happens when an unknown value is visited through the built visitor, not
            // when build() is called.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'SyncType' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Locals fix the handlers at build time, so later calls on this builder do not change
            // a visitor it has already built.
            Supplier<T> batchVisitor = this.batchVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitBatch() {
                    return batchVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
