/*
 * Models a transaction kind as an open set of strings: three known constants, plus any other text
 * kept as an UNKNOWN instance instead of being rejected. Jackson reads a JSON string through
 * valueOf and writes it back through toString, so unrecognised values survive a round trip.
 * Callers branch on the kind by switching on get() or by calling accept with a Visitor. The
 * Visitor can be written by hand or assembled with the staged builder, which takes the update,
 * append, snapshot and unknown handlers in that order before build.
 */
package com.palantir.magritte.marketplace.extract.api;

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
public final class TransactionType {
    /**
     * These three are the only instances whose value is not UNKNOWN, and valueOf hands back these
     * same objects, so equality for known kinds is identity.
     */
    public static final TransactionType UPDATE = new TransactionType(Value.UPDATE, "UPDATE");

    public static final TransactionType APPEND = new TransactionType(Value.APPEND, "APPEND");

    public static final TransactionType SNAPSHOT = new TransactionType(Value.SNAPSHOT, "SNAPSHOT");

    private static final List<TransactionType> values =
            Collections.unmodifiableList(Arrays.asList(UPDATE, APPEND, SNAPSHOT));

    private final Value value;

    /**
     * Upper-cased text of the kind; toString and JSON output return it, and equality and hashing
     * of unknown kinds use it.
     */
    private final String string;

    private TransactionType(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return this.value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.string;
    }

    /**
     * A known kind equals only itself by reference. An unknown instance equals any other instance
     * with the same text, so valueOf("merge") called twice gives two distinct objects that compare
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (this.value == Value.UNKNOWN
                        && other instanceof TransactionType
                        && this.string.equals(((TransactionType) other).string));
    }

    /**
     * Hashing the text alone agrees with equals, because objects that compare equal always carry
     * the same text.
     */
    @Override
    public int hashCode() {
        return this.string.hashCode();
    }

    /**
     * Matching ignores case because input is upper-cased with the root locale, so "append" returns
     * APPEND. Any other input becomes a new UNKNOWN instance holding the upper-cased text, e.g.
     * "merge" is kept as "MERGE"; null fails the precondition.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TransactionType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "UPDATE":
                return UPDATE;
            case "APPEND":
                return APPEND;
            case "SNAPSHOT":
                return SNAPSHOT;
            default:
                return new TransactionType(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch covers UNKNOWN and passes the stored upper-cased text to
        // visitUnknown.
        switch (this.value) {
            case UPDATE:
                return visitor.visitUpdate();
            case APPEND:
                return visitor.visitAppend();
            case SNAPSHOT:
                return visitor.visitSnapshot();
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    /**
     * Retrieves a list of all known variants of the union. If an unknown variant is encountered,
     * the list will not contain that variant.
     */
    public static List<TransactionType> values() {
        return values;
    }

    public interface Visitor<T> {
        T visitUpdate();

        T visitAppend();

        T visitSnapshot();

        T visitUnknown(String unknownType);

        /**
         * Each stage interface exposes only the next step, so handlers must be given in the order
         * update, append, snapshot, unknown, and build is reachable only after the unknown case is
         * decided.
         */
        static <T> UpdateStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public enum Value {
        UPDATE,

        APPEND,

        SNAPSHOT,

        UNKNOWN
    }

    public interface UpdateStageVisitorBuilder<T> {
        AppendStageVisitorBuilder<T> visitUpdate(@Nonnull Supplier<T> updateVisitor);
    }

    public interface AppendStageVisitorBuilder<T> {
        SnapshotStageVisitorBuilder<T> visitAppend(@Nonnull Supplier<T> appendVisitor);
    }

    public interface SnapshotStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitSnapshot(@Nonnull Supplier<T> snapshotVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A single mutable object serves as every stage and returns itself from each step; the stage
     * types only narrow what the caller may call next.
     */
    private static final class VisitorBuilder<T>
            implements UpdateStageVisitorBuilder<T>,
                    AppendStageVisitorBuilder<T>,
                    SnapshotStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> updateVisitor;

        private Supplier<T> appendVisitor;

        private Supplier<T> snapshotVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public AppendStageVisitorBuilder<T> visitUpdate(@Nonnull Supplier<T> updateVisitor) {
            Preconditions.checkNotNull(updateVisitor, "updateVisitor cannot be null");
            this.updateVisitor = updateVisitor;
            return this;
        }

        @Override
        public SnapshotStageVisitorBuilder<T> visitAppend(@Nonnull Supplier<T> appendVisitor) {
            Preconditions.checkNotNull(appendVisitor, "appendVisitor cannot be null");
            this.appendVisitor = appendVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitSnapshot(@Nonnull Supplier<T> snapshotVisitor) {
            Preconditions.checkNotNull(snapshotVisitor, "snapshotVisitor cannot be null");
            this.snapshotVisitor = snapshotVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> {
                return unknownVisitor.apply(unknownType);
            };
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Alternative to visitUnknown: the built visitor throws for any unknown kind and puts
            // its text into the exception as a named argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TransactionType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals, so the returned Visitor keeps the ones set at
            // this moment and later calls on the builder do not change it.
            Supplier<T> updateVisitor = this.updateVisitor;
            Supplier<T> appendVisitor = this.appendVisitor;
            Supplier<T> snapshotVisitor = this.snapshotVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitUpdate() {
                    return updateVisitor.get();
                }

                @Override
                public T visitAppend() {
                    return appendVisitor.get();
                }

                @Override
                public T visitSnapshot() {
                    return snapshotVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
