package com.palantir.magritte.monitoring;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Progress of reading one file for upload: bytes read out of the file's size, and when reading
 * started and was last observed. Each refresh returns a new snapshot.
 */
public final class UploadStatus {
    private final long totalBytes;
    private final long bytesRead;
    private final Instant startTime;
    private final Instant lastUpdateTime;

    @JsonCreator
    private UploadStatus(
            @JsonProperty("totalBytes") long totalBytes,
            @JsonProperty("bytesRead") long bytesRead,
            @JsonProperty("startTime") Instant startTime,
            @JsonProperty("lastUpdateTime") Instant lastUpdateTime) {
        // No range check: bytesRead may be negative or exceed totalBytes, and refresh accepts any
        // count.
        this.totalBytes = totalBytes;
        this.bytesRead = bytesRead;
        // Only the two instants are required. A JSON body without them fails here.
        this.startTime = Objects.requireNonNull(startTime, "startTime");
        this.lastUpdateTime = Objects.requireNonNull(lastUpdateTime, "lastUpdateTime");
    }

    /**
     * Nothing read yet; the clock's current instant is taken as the start.
     */
    public static UploadStatus of(long totalBytes, Clock clock) {
        // One instant serves as both times, so a fresh status shows a duration of PT0S.
        Instant now = clock.instant();
        return new UploadStatus(totalBytes, 0L, now, now);
    }

    /**
     * Same file and start time, with the given count of bytes read so far.
     */
    public UploadStatus refresh(long newBytesRead, Clock clock) {
        // Only bytesRead and lastUpdateTime change. The elapsed time always counts from the first
        // snapshot's start.
        return new UploadStatus(totalBytes, newBytesRead, startTime, clock.instant());
    }

    @JsonProperty("totalBytes")
    public long totalBytes() {
        return totalBytes;
    }

    @JsonProperty("bytesRead")
    public long bytesRead() {
        return bytesRead;
    }

    @JsonProperty("startTime")
    public Instant startTime() {
        return startTime;
    }

    @JsonProperty("lastUpdateTime")
    public Instant lastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadStatus)) {
            return false;
        }
        UploadStatus that = (UploadStatus) other;
        return totalBytes == that.totalBytes
                && bytesRead == that.bytesRead
                && startTime.equals(that.startTime)
                && lastUpdateTime.equals(that.lastUpdateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalBytes, bytesRead, startTime, lastUpdateTime);
    }

    /**
     * For example "512 of 1024 bytes (50%) in PT2S"; the percentage is left out for an empty file.
     */
    @Override
    public String toString() {
        // Integer division truncates, so 1 of 3 bytes shows 33%. A totalBytes of zero or less
        // skips the percentage and with it the division by zero. The product bytesRead * 100
        // leaves the long range once bytesRead passes about 9.2e16.
        String percent = totalBytes > 0 ? " (" + (bytesRead * 100 / totalBytes) + "%)" : "";
        return bytesRead + " of " + totalBytes + " bytes" + percent + " in "
                + Duration.between(startTime, lastUpdateTime);
    }
}
