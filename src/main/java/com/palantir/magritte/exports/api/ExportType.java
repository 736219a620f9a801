/*
 * Models an open enum of export kinds: the three known kinds are shared constants, while valueOf
 * turns any other text into a fresh UNKNOWN instance. That instance keeps the upper-cased string
 * so it can be serialized back out. Callers branch on kinds with accept and a Visitor, which they
 * either implement or assemble through a staged builder. The builder demands a handler for every
 * known kind, then a choice for unknown ones, before build.
 */
package com.palantir.magritte.exports.api;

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
 * Kind of export a source supports; values this version does not know are kept as UNKNOWN.
 */
@Safe
@Immutable
public final class ExportType {
    public static final ExportType FILE_BASED = new ExportType(Value.FILE_BASED, "FILE_BASED");

    public static final ExportType TABLE_BASED = new ExportType(Value.TABLE_BASED, "TABLE_BASED");

    public static final ExportType STREAMING = new ExportType(Value.STREAMING, "STREAMING");

    /**
     * Only the three known kinds, in declaration order; UNKNOWN instances are never listed, and
     * the list can't be modified.
     */
    private static final List<ExportType> values =
        Collections.unmodifiableList(Arrays.asList(new ExportType[] {FILE_BASED, TABLE_BASED, STREAMING}));

    private final Value value;

    /**
     * The wire text; for known kinds it matches the constant's name, and for unknown ones it is
     * the caller's text upper-cased.
     */
    private final String string;

    private ExportType(Value value, String string) {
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
        // Known kinds exist once each, so identity settles them; two UNKNOWN instances are equal
        // when their upper-cased text matches, e.g. valueOf("batch") equals valueOf("BATCH").
        return this == other || (value == Value.UNKNOWN && other instanceof ExportType && string.equals(((ExportType) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the text keeps equal UNKNOWN instances in the same bucket.
        return string.hashCode();
    }

    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING)
    public static ExportType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the case mapping independent of the JVM's default locale, so the same
        // input always parses to the same kind.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        // Matching is case-insensitive: "streaming" and "Streaming" both return the STREAMING
        // constant.
        switch (upperCasedValue) {
            case "FILE_BASED":
            return FILE_BASED;

            case "TABLE_BASED":
            return TABLE_BASED;

            case "STREAMING":
            return STREAMING;

            default:
            // Each call allocates a new instance; e.g. "file" becomes UNKNOWN with text "FILE",
            // and toString writes "FILE" back to JSON.
            return new ExportType(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the enum value rather than the text; only UNKNOWN reaches default, which
        // passes the stored text to the visitor.
        switch (value) {
            case FILE_BASED: return visitor.visitFileBased();

            case TABLE_BASED: return visitor.visitTableBased();

            case STREAMING: return visitor.visitStreaming();

            default:
            return visitor.visitUnknown(string);
        }
    }

    public static List<ExportType> values() {
        return values;
    }

    /**
     * The raw values of this enum.
     */
    public enum Value {
        FILE_BASED,

        TABLE_BASED,

        STREAMING,

        /**
         * Stands for any text valueOf did not recognise.
         */
        UNKNOWN}

    /**
     * A visitor for this type.
     */
    public interface Visitor<T> {
        T visitFileBased();

        T visitTableBased();

        T visitStreaming();

        T visitUnknown(String unknownType);

        /**
         * Returns a builder for a {@link Visitor}.
         */
        static <T> FileBasedStageVisitorBuilder<T> builder() {
            // Starts at the file-based stage. Each stage interface exposes just the next setter,
            // so the compiler enforces the order: file-based, table-based, streaming, unknown
            // handling, then build.
            return new VisitorBuilder<>();
        }

    }

    /**
     * A single mutable object plays every stage and returns itself, so the stage types only narrow
     * what the caller can see.
     */
    private static final class VisitorBuilder<T> implements FileBasedStageVisitorBuilder<T>, TableBasedStageVisitorBuilder<T>, StreamingStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> fileBasedVisitor;

        private Supplier<T> tableBasedVisitor;

        private Supplier<T> streamingVisitor;

        /**
         * Set by visitUnknown or throwOnUnknown; it receives the stored upper-cased text of an
         * unknown kind.
         */
        private Function<@Safe String, T> unknownVisitor;

        public TableBasedStageVisitorBuilder<T> visitFileBased(@Nonnull Supplier<T> fileBasedVisitor) {
            Preconditions.checkNotNull(fileBasedVisitor, "fileBasedVisitor cannot be null");
            this.fileBasedVisitor = fileBasedVisitor;
            return this;
        }

        public StreamingStageVisitorBuilder<T> visitTableBased(@Nonnull Supplier<T> tableBasedVisitor) {
            Preconditions.checkNotNull(tableBasedVisitor, "tableBasedVisitor cannot be null");
            this.tableBasedVisitor = tableBasedVisitor;
            return this;
        }

        public UnknownStageVisitorBuilder<T> visitStreaming(@Nonnull Supplier<T> streamingVisitor) {
            Preconditions.checkNotNull(streamingVisitor, "streamingVisitor cannot be null");
            this.streamingVisitor = streamingVisitor;
            return this;
        }

        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Any unknown kind reaching the built visitor throws, carrying the unknown text as a
            // safe argument.
            this.unknownVisitor = unknownType -> { throw new SafeIllegalArgumentException("Unknown variant of the 'ExportType' union",
                    new Arg[] {SafeArg.of("unknownType", unknownType)});};
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals fixes the handlers at build time, so a later setter
            // call on the same builder doesn't change visitors already built.
            Supplier<T> fileBasedVisitor = this.fileBasedVisitor;
            Supplier<T> tableBasedVisitor = this.tableBasedVisitor;
            Supplier<T> streamingVisitor = this.streamingVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitFileBased() {
                    return fileBasedVisitor.get();
                }

                @Override
                public T visitTableBased() {
                    return tableBasedVisitor.get();
                }

                @Override
                public T visitStreaming() {
                    return streamingVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Sets the visitor callback when this {@link ExportType.Visitor} is visiting a {@code FILE_BASED} value.
     */
    public interface FileBasedStageVisitorBuilder<T> {
        TableBasedStageVisitorBuilder<T> visitFileBased(@Nonnull Supplier<T> fileBasedVisitor);
    }

    /**
     * Sets the visitor callback when this {@link ExportType.Visitor} is visiting a {@code TABLE_BASED} value.
     */
    public interface TableBasedStageVisitorBuilder<T> {
        StreamingStageVisitorBuilder<T> visitTableBased(@Nonnull Supplier<T> tableBasedVisitor);
    }

    /**
     * Sets the visitor callback when this {@link ExportType.Visitor} is visiting a {@code STREAMING} value.
     */
    public interface StreamingStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitStreaming(@Nonnull Supplier<T> streamingVisitor);
    }

    /**
     * The next stage of the visitor builder: handle unknown values or throw on them.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Final stage: every handler has been supplied, so only build remains.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
