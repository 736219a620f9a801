/*
 * An enum-like wrapper around the two known replay methods that also keeps any unrecognized
 * string, so unfamiliar values round-trip through JSON instead of failing. valueOf upper-cases its
 * input and returns the shared constant for a known name, or a new UNKNOWN instance holding the
 * upper-cased text. toString, marked @JsonValue, writes that text back. accept dispatches on the
 * inner Value to a Visitor. A staged builder makes callers supply handlers for both known methods
 * and then either a handler for unknown names or a throwing default, in that order.
 */
package com.palantir.magritte.exports.api;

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
 * Defines how an export should handle the replayed records.
 */
@Safe
@Immutable
public final class StreamReplayMethod {

    private StreamReplayMethod(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * value picks the accept branch and string is the serialized name. For UNKNOWN, string is the
     * only thing telling instances apart.
     */
    private final Value value;
    private final String string;

    /**
     * Should the export include records that are replayed.
     */
    public static final StreamReplayMethod EXPORT_REPLAYED_RECORDS =
            new StreamReplayMethod(Value.EXPORT_REPLAYED_RECORDS, "EXPORT_REPLAYED_RECORDS");

    /**
     * Should the export skip records that are replayed.
     */
    public static final StreamReplayMethod DO_NOT_EXPORT_REPLAYED_RECORDS =
            new StreamReplayMethod(Value.DO_NOT_EXPORT_REPLAYED_RECORDS, "DO_NOT_EXPORT_REPLAYED_RECORDS");

    /**
     * Lists only the two known constants; UNKNOWN instances never appear here.
     */
    private static final List<StreamReplayMethod> values = Collections.unmodifiableList(Arrays.asList(
            EXPORT_REPLAYED_RECORDS, DO_NOT_EXPORT_REPLAYED_RECORDS));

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
        // The known constants are singletons, so identity suffices for them. UNKNOWN instances are
        // equal when their strings match: valueOf("foo") equals valueOf("FOO") because both hold
        // "FOO".
        return this == other
                || (value == Value.UNKNOWN
                && other instanceof StreamReplayMethod
                && string.equals(((StreamReplayMethod) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string agrees with equals, since equal UNKNOWN instances share the same
        // upper-cased string.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static StreamReplayMethod valueOf(@Safe @Nonnull String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the case mapping independent of the default locale. For example,
        // "export_replayed_records" maps to the EXPORT_REPLAYED_RECORDS constant itself.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "EXPORT_REPLAYED_RECORDS":
                return EXPORT_REPLAYED_RECORDS;
            case "DO_NOT_EXPORT_REPLAYED_RECORDS":
                return DO_NOT_EXPORT_REPLAYED_RECORDS;
            default:
                // Creates a fresh instance on every call, so unknown values must be compared with
                // equals, not ==.
                return new StreamReplayMethod(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch covers UNKNOWN and passes the stored upper-cased name to
        // visitUnknown.
        switch (value) {
            case EXPORT_REPLAYED_RECORDS:
                return visitor.visitExportReplayedRecords();
            case DO_NOT_EXPORT_REPLAYED_RECORDS:
                return visitor.visitDoNotExportReplayedRecords();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<StreamReplayMethod> values() {
        return values;
    }

    public enum Value {
        EXPORT_REPLAYED_RECORDS,

        DO_NOT_EXPORT_REPLAYED_RECORDS,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitExportReplayedRecords();

        T visitDoNotExportReplayedRecords();

        T visitUnknown(@Safe String unknownType);

        /**
         * Returns the first stage. Each stage interface exposes only the next step, so build() is
         * reachable only after all three handlers have been chosen.
         */
        static <T> ExportReplayedRecordsStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface ExportReplayedRecordsStageVisitorBuilder<T> {
        DoNotExportReplayedRecordsStageVisitorBuilder<T> visitExportReplayedRecords(
                @Nonnull Supplier<T> exportReplayedRecordsVisitor);
    }

    public interface DoNotExportReplayedRecordsStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitDoNotExportReplayedRecords(
                @Nonnull Supplier<T> doNotExportReplayedRecordsVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One object implements every stage and returns itself from each step. The stage interfaces
     * only narrow which call the caller can make next.
     */
    private static final class VisitorBuilder<T>
            implements ExportReplayedRecordsStageVisitorBuilder<T>,
            DoNotExportReplayedRecordsStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T> {
        private Supplier<T> exportReplayedRecordsVisitor;

        private Supplier<T> doNotExportReplayedRecordsVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public DoNotExportReplayedRecordsStageVisitorBuilder<T> visitExportReplayedRecords(
                @Nonnull Supplier<T> exportReplayedRecordsVisitor) {
            Preconditions.checkNotNull(
                    exportReplayedRecordsVisitor,
                    "exportReplayedRecordsVisitor cannot be null");
            this.exportReplayedRecordsVisitor = exportReplayedRecordsVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitDoNotExportReplayedRecords(
                @Nonnull Supplier<T> doNotExportReplayedRecordsVisitor) {
            Preconditions.checkNotNull(
                    doNotExportReplayedRecordsVisitor,
                    "doNotExportReplayedRecordsVisitor cannot be null");
            this.doNotExportReplayedRecordsVisitor = doNotExportReplayedRecordsVisitor;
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
            // The handler always throws, so accept on an unknown value raises a
            // SafeIllegalArgumentException carrying the unknown name instead of returning.
            this.unknownVisitor =
                    unknownType -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'StreamReplayMethod' union",
                                SafeArg.of("unknownType", unknownType));
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned Visitor captures them as of this
            // call. Later calls on the same builder through an earlier stage reference do not
            // change a Visitor already built.
            Supplier<T> exportReplayedRecordsVisitor = this.exportReplayedRecordsVisitor;
            Supplier<T> doNotExportReplayedRecordsVisitor = this.doNotExportReplayedRecordsVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitExportReplayedRecords() {
                    return exportReplayedRecordsVisitor.get();
                }

                @Override
                public T visitDoNotExportReplayedRecords() {
                    return doNotExportReplayedRecordsVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
