/*
 * Models an enumeration of run statuses carried as a string that tolerates values it does not
 * know. valueOf upper-cases the input and returns one of the shared QUEUED, FETCHING_DATA or
 * UPLOADING_FILES constants on a match. Any other text becomes a new UNKNOWN instance that keeps
 * the upper-cased form. Jackson serialises an instance as that text through toString and
 * deserialises it through valueOf. accept dispatches each variant to a Visitor method, and
 * Visitor.builder assembles a Visitor in fixed stages: queued, fetching data, uploading files,
 * then a rule for unknown text.
 */
package com.palantir.magritte.run.status.api;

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
public final class RunStatusName {
    /**
     * Instance with {@code type} of {@link Value#QUEUED}.
     */
    public static final RunStatusName QUEUED = new RunStatusName(Value.QUEUED, "QUEUED");

    /**
     * Instance with {@code type} of {@link Value#FETCHING_DATA}.
     */
    public static final RunStatusName FETCHING_DATA = new RunStatusName(Value.FETCHING_DATA, "FETCHING_DATA");

    /**
     * Instance with {@code type} of {@link Value#UPLOADING_FILES}.
     */
    public static final RunStatusName UPLOADING_FILES = new RunStatusName(Value.UPLOADING_FILES, "UPLOADING_FILES");

    /**
     * Contains only the three known constants, in declaration order. Unknown instances are never
     * added, and the list is unmodifiable.
     */
    private static final List<RunStatusName> values =
            Collections.unmodifiableList(Arrays.asList(QUEUED, FETCHING_DATA, UPLOADING_FILES));

    /**
     * UNKNOWN whenever valueOf met text it does not recognise.
     */
    private final Value value;
    /**
     * Upper-cased text, used by toString, hashCode and the equality of unknown instances.
     */
    private final String string;

    private RunStatusName(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the type of this union without exposing its value.
     */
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
        // Known constants are singletons, so identity alone decides their equality. An UNKNOWN
        // instance equals another RunStatusName only when both hold the same text; for example,
        // valueOf("running") equals valueOf("Running") because both store "RUNNING".
        return this == other
                || value == Value.UNKNOWN && other instanceof RunStatusName && string.equals(((RunStatusName) other).string);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since objects that compare equal always carry the same text.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RunStatusName valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the upper-casing independent of the default locale. For example,
        // "fetching_data" becomes "FETCHING_DATA" and matches the constant below.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "QUEUED":
                return QUEUED;

            case "FETCHING_DATA":
                return FETCHING_DATA;

            case "UPLOADING_FILES":
                return UPLOADING_FILES;

            default:
                // Each unrecognised input yields a fresh object. Use equals rather than == to
                // compare such values. toString returns the upper-cased text, not the original
                // casing.
                return new RunStatusName(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Any value without its own case, which here means only UNKNOWN, reaches default and
        // passes its stored text to the visitor.
        switch (value) {
            case QUEUED:
                return visitor.visitQueued();

            case FETCHING_DATA:
                return visitor.visitFetchingData();

            case UPLOADING_FILES:
                return visitor.visitUploadingFiles();

            default:
                return visitor.visitUnknown(string);
        }
    }

    public interface Visitor<T> {
        T visitQueued();
        T visitFetchingData();
        T visitUploadingFiles();
        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain. Each stage interface exposes a single next step, so through the
         * typed chain a visitor can only be built after all four choices are made, in this order.
         */
        static <T> QueuedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public enum Value {
        QUEUED,

        FETCHING_DATA,

        UPLOADING_FILES,

        UNKNOWN
    }

    public static List<RunStatusName> values() {
        return values;
    }

    /**
     * A single mutable object implements all five stages and returns itself each time. The stage
     * interfaces alone restrict which method can be called next.
     */
    private static final class VisitorBuilder<T>
            implements QueuedStageVisitorBuilder<T>,
                    FetchingDataStageVisitorBuilder<T>,
                    UploadingFilesStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        /**
         * Filled in by the stage calls. Each handler is checked for null when given, so a visitor
         * built through the typed chain has all four handlers.
         */
        private Supplier<T> queuedVisitor;
        private Supplier<T> fetchingDataVisitor;
        private Supplier<T> uploadingFilesVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public FetchingDataStageVisitorBuilder<T> visitQueued(@Nonnull Supplier<T> queuedVisitor) {
            Preconditions.checkNotNull(queuedVisitor, "queuedVisitor cannot be null");
            this.queuedVisitor = queuedVisitor;
            return this;
        }

        @Override
        public UploadingFilesStageVisitorBuilder<T> visitFetchingData(@Nonnull Supplier<T> fetchingDataVisitor) {
            Preconditions.checkNotNull(fetchingDataVisitor, "fetchingDataVisitor cannot be null");
            this.fetchingDataVisitor = fetchingDataVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitUploadingFiles(@Nonnull Supplier<T> uploadingFilesVisitor) {
            Preconditions.checkNotNull(uploadingFilesVisitor, "uploadingFilesVisitor cannot be null");
            this.uploadingFilesVisitor = uploadingFilesVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Delegates each unknown text to the caller's function, which receives the upper-cased
            // name held by the instance.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is thrown when the visitor meets an unknown status, not when the
            // builder is configured. The unknown text is attached as a safe log argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RunStatusName' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reads the fields into locals before creating the visitor. The returned visitor is
            // then fixed to the handlers present at build time, even if this builder is called
            // again afterwards.
            Supplier<T> queuedVisitor = this.queuedVisitor;
            Supplier<T> fetchingDataVisitor = this.fetchingDataVisitor;
            Supplier<T> uploadingFilesVisitor = this.uploadingFilesVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitQueued() {
                    return queuedVisitor.get();
                }

                @Override
                public T visitFetchingData() {
                    return fetchingDataVisitor.get();
                }

                @Override
                public T visitUploadingFiles() {
                    return uploadingFilesVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage. Its only method returns the next stage, which keeps the queued handler ahead of
     * the others.
     */
    public interface QueuedStageVisitorBuilder<T> {
        FetchingDataStageVisitorBuilder<T> visitQueued(@Nonnull Supplier<T> queuedVisitor);
    }

    public interface FetchingDataStageVisitorBuilder<T> {
        UploadingFilesStageVisitorBuilder<T> visitFetchingData(@Nonnull Supplier<T> fetchingDataVisitor);
    }

    public interface UploadingFilesStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitUploadingFiles(@Nonnull Supplier<T> uploadingFilesVisitor);
    }

    /**
     * Final choice before build: either a handler for unknown text or a handler that throws.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Visits unknown types with the given {@link Function f}, which receives the name of the
         * unknown type.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Throws when an unknown type is encountered.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
