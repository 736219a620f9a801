/*
 * Decorates a FileToUpload so the progress of reading its bytes can be reported. fileBytes hands
 * out the delegate's stream wrapped in a MonitoredInputStream, whose end-of-stream or close calls
 * refresh. uploadStatus and uploadStatusString fold that stream's running byte count into a new
 * FileUploadStatus. The latest stream is held in an atomic reference, so status reads from other
 * threads see the most recent one. Path, metadata, deletion, equality and hashing all go to the
 * delegate.
 */
package com.palantir.magritte.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.job.errors.RunExtractErrors;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.RelativePath;

import java.io.InputStream;
import java.time.Clock;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class MonitoredFileToUpload implements FileToUpload {
    private static final Clock SYSTEM_CLOCK = Clock.systemUTC();

    @JsonIgnore
    private final FileToUpload delegate;

    private final AtomicReference<MonitoredInputStream> monitoredInputStream = new AtomicReference<>();
    private final Clock clock;
    /**
     * Identity hash codes of every stream the delegate has returned; only the synchronized
     * fileBytes touches this set.
     */
    private final Set<Integer> inputStreamReferenceIds = new HashSet<>();
    /**
     * Replaced, never mutated, on each refresh; volatile so readers on other threads see the
     * newest replacement.
     */
    private volatile FileUploadStatus latestUploadStatus;

    public MonitoredFileToUpload(FileToUpload delegate, Clock clock) {
        this.delegate = delegate;
        this.clock = clock;
        // Starts from UploadStatus.of with the delegate's file size and this instance's clock.
        this.latestUploadStatus = FileUploadStatus.builder()
                .fileDescription(delegate.toFileDescription())
                .uploadStatus(UploadStatus.of(delegate.fileMetadata().fileSize(), clock))
                .build();
    }

    @JsonIgnore
    public String uploadStatusString() {
        refresh();
        return latestUploadStatus.uploadStatus().toString();
    }

    @JsonIgnore
    public FileUploadStatus uploadStatus() {
        refresh();
        return latestUploadStatus;
    }

    @JsonIgnore
    public long totalBytesRead() {
        // Reports 0 before fileBytes has been called; afterwards it reports only the most recent
        // stream's count, not a sum over all streams.
        if (monitoredInputStream.get() != null) {
            return monitoredInputStream.get().totalBytesRead();
        }
        return 0;
    }

    @JsonIgnore
    public boolean endOfFileReached() {
        if (monitoredInputStream.get() != null) {
            return monitoredInputStream.get().endOfStreamReached();
        }
        return false;
    }

    /**
     * Before any stream exists the status is left as it was. Otherwise the previous UploadStatus
     * is refreshed with the current byte count and the clock, and a new FileUploadStatus keeping
     * the same file description replaces the old one.
     */
    private void refresh() {
        if (monitoredInputStream.get() != null) {
            UploadStatus refreshedUploadStatus =
                    latestUploadStatus.uploadStatus().refresh(monitoredInputStream.get().totalBytesRead(), clock);
            latestUploadStatus = FileUploadStatus.builder()
                    .fileDescription(latestUploadStatus.fileDescription())
                    .uploadStatus(refreshedUploadStatus)
                    .build();
        }
    }

    @Override
    public RelativePath path() {
        return delegate.path();
    }

    @Override
    public BasicFileMetadata fileMetadata() {
        return delegate.fileMetadata();
    }

    /**
     * Synchronized so the check-then-add on the id set and the swap of the monitored stream happen
     * as one step. A delegate that returns an object whose identity hash code was already seen
     * makes this throw, so each call must yield a fresh stream.
     */
    @Override
    public synchronized InputStream fileBytes() {
        InputStream inputStream = delegate.fileBytes();
        int inputStreamReferenceId = System.identityHashCode(inputStream);

        if (inputStreamReferenceIds.contains(inputStreamReferenceId)) {
            throw RunExtractErrors.fileToUploadNonIdempotentFileBytes(inputStreamReferenceId);
        }
        inputStreamReferenceIds.add(inputStreamReferenceId);

        // The refresh callback makes end of stream or close record the final count. The extra
        // refresh just after folds the new stream's zero count into the status at once.
        monitoredInputStream.set(new MonitoredInputStream(inputStream, this::refresh));
        refresh();

        return monitoredInputStream.get();
    }

    @Override
    public boolean delete() {
        return delegate.delete();
    }

    @Override
    public boolean deleteParentFolderIfEmpty() {
        return delegate.deleteParentFolderIfEmpty();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    /**
     * Two wrappers are equal when their delegates are, whatever streams were opened or progress
     * recorded.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || !(object instanceof MonitoredFileToUpload)) {
            return false;
        }
        MonitoredFileToUpload other = (MonitoredFileToUpload) object;
        return Objects.equals(this.delegate, other.delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    /**
     * Uses the shared UTC system clock; the constructor accepts any other Clock.
     */
    public static MonitoredFileToUpload create(FileToUpload delegate) {
        return new MonitoredFileToUpload(delegate, SYSTEM_CLOCK);
    }

    @Override
    public boolean isMetadata() {
        return delegate.isMetadata();
    }
}
