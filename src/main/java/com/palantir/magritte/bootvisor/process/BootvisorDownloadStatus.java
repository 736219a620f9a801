/*
 * Models a download status as an open set of string values: three known constants, plus an UNKNOWN
 * form that keeps any other string so unfamiliar values can still be read. Jackson writes each
 * status as its string through toString and reads it back through valueOf, which upper-cases the
 * input and returns the shared constant when the text matches one. Callers branch on a status
 * either with get() and the Value enum, or with accept and a Visitor. A staged builder can make
 * that Visitor, and it forces every case, including the unknown one, to be supplied in a fixed
 * order before build.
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

@Safe
@Immutable
public final  class BootvisorDownloadStatus {

    /**
     * Known statuses are singletons, and valueOf hands back these same instances, which lets
     * equals rely on identity for them.
     */
    public static final BootvisorDownloadStatus DOWNLOADING = new BootvisorDownloadStatus(Value.DOWNLOADING,
                    "DOWNLOADING");
    public static final BootvisorDownloadStatus DOWNLOAD_COMPLETED = new BootvisorDownloadStatus(
                    Value.DOWNLOAD_COMPLETED,
                    "DOWNLOAD_COMPLETED");
    public static final BootvisorDownloadStatus DOWNLOAD_FAILED = new BootvisorDownloadStatus(
                    Value.DOWNLOAD_FAILED,
                    "DOWNLOAD_FAILED");
    /**
     * Holds only the three known constants; UNKNOWN instances made by valueOf are never added, so
     * values() cannot list them.
     */
    private static final List<BootvisorDownloadStatus> values =
            Collections.unmodifiableList(Arrays.asList(
                    DOWNLOADING, DOWNLOAD_COMPLETED, DOWNLOAD_FAILED));

    private final Value value;
    /**
     * Wire form of the status; for an UNKNOWN instance it is the upper-cased text that was passed
     * to valueOf.
     */
    private final String string;

    private BootvisorDownloadStatus(BootvisorDownloadStatus.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public BootvisorDownloadStatus.Value get() {
        return this.value;
    }

    public enum Value {
        DOWNLOADING,
        DOWNLOAD_COMPLETED,
        DOWNLOAD_FAILED,
        UNKNOWN
    }

    @Override
    @JsonValue
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known values match only themselves, by identity; two UNKNOWN instances are equal when
        // their stored strings match, e.g. valueOf("paused") equals valueOf("PAUSED") because both
        // keep "PAUSED".
        return this == other || this.value == Value.UNKNOWN && other instanceof BootvisorDownloadStatus
                && string.equals(((BootvisorDownloadStatus) other).string);
    }

    @Override
    public int hashCode() {
        // Hashing the string stays consistent with equals, since equal instances are either the
        // same object or share the same string.
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BootvisorDownloadStatus valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale; with it
        // "downloading" maps to DOWNLOADING, while "foo" falls to default and yields an UNKNOWN
        // instance whose string is "FOO".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "DOWNLOADING":
                return DOWNLOADING;
            case "DOWNLOAD_COMPLETED":
                return DOWNLOAD_COMPLETED;
            case "DOWNLOAD_FAILED":
                return DOWNLOAD_FAILED;
            default:
                return new BootvisorDownloadStatus(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the enum tag, not the string; the UNKNOWN case and the default both hand
        // the stored string to visitUnknown.
        switch (this.value) {
            case DOWNLOADING:
                return visitor.visitDownloading();
            case DOWNLOAD_COMPLETED:
                return visitor.visitDownloadCompleted();
            case DOWNLOAD_FAILED:
                return visitor.visitDownloadFailed();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<BootvisorDownloadStatus> values() {
        return values;
    }

    public interface Visitor<T> {
        T visitDownloading();

        T visitDownloadCompleted();

        T visitDownloadFailed();

        T visitUnknown(String unknownType);

        /**
         * Entry to the staged builder: each stage interface exposes only the next setter, so the
         * compiler enforces the order downloading, completed, failed, then unknown handling,
         * before build can be reached.
         */
        static <T> DownloadingStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage and returns itself from each setter; only the
     * stage interfaces restrict which call may come next.
     */
    private static final class VisitorBuilder<T> implements DownloadingStageVisitorBuilder<T>,
            DownloadCompletedStageVisitorBuilder<T>,
            DownloadFailedStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T> {
        private Supplier<T> downloadingVisitor;
        private Supplier<T> downloadCompletedVisitor;
        private Supplier<T> downloadFailedVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public DownloadCompletedStageVisitorBuilder<T> visitDownloading(@Nonnull Supplier<T> downloadingVisitor) {
            Preconditions.checkNotNull(downloadingVisitor, "downloadingVisitor cannot be null");
            this.downloadingVisitor = downloadingVisitor;
            return this;
        }

        @Override
        public DownloadFailedStageVisitorBuilder<T> visitDownloadCompleted(
                @Nonnull Supplier<T> downloadCompletedVisitor) {
            Preconditions.checkNotNull(downloadCompletedVisitor, "downloadCompletedVisitor cannot be null");
            this.downloadCompletedVisitor = downloadCompletedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitDownloadFailed(@Nonnull Supplier<T> downloadFailedVisitor) {
            Preconditions.checkNotNull(downloadFailedVisitor, "downloadFailedVisitor cannot be null");
            this.downloadFailedVisitor = downloadFailedVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        /**
         * Alternative to visitUnknown for callers who want unrecognized statuses to fail: accept
         * on an UNKNOWN value then throws SafeIllegalArgumentException carrying the unknown string
         * as a safe argument.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'BootvisorDownloadStatus' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            Supplier<T> downloadingVisitor = this.downloadingVisitor;
            Supplier<T> downloadCompletedVisitor = this.downloadCompletedVisitor;
            Supplier<T> downloadFailedVisitor = this.downloadFailedVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitDownloading() {
                    return downloadingVisitor.get();
                }

                @Override
                public T visitDownloadCompleted() {
                    return downloadCompletedVisitor.get();
                }

                @Override
                public T visitDownloadFailed() {
                    return downloadFailedVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Last choice stage: either a handler for unrecognized strings or throwOnUnknown, and both
     * lead to the build stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    public interface DownloadingStageVisitorBuilder<T> {
        DownloadCompletedStageVisitorBuilder<T> visitDownloading(@Nonnull Supplier<T> downloadingVisitor);
    }

    public interface DownloadCompletedStageVisitorBuilder<T> {
        DownloadFailedStageVisitorBuilder<T> visitDownloadCompleted(@Nonnull Supplier<T> downloadCompletedVisitor);
    }

    public interface DownloadFailedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitDownloadFailed(@Nonnull Supplier<T> downloadFailedVisitor);
    }
}
