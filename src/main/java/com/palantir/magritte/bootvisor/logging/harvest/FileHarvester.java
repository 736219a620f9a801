/*
 * Reads a file bit by bit from a saved byte offset, hands each chunk that ends at a line separator
 * to a consumer, and reports how many bytes are still unread. harvest clears the buffer,
 * fillBuffer reads from the saved offset, and processData trims the data to the last separator
 * with UntilLastNewline and then calls the consumer. The offset moves forward only after the
 * consumer returns without throwing, so a failed or partial chunk is read again on the next call.
 * The offset and the buffer are kept between calls, and harvest is synchronized.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.result.Result;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicLong;

public final class FileHarvester implements Closeable {

    private static final SafeLogger log = SafeLoggerFactory.get(FileHarvester.class);

    private final RandomAccessFile randomAccessFile;
    private final FileChannel fileChannel;

    /**
     * Offset of the first byte not yet consumed; it grows only by the bytes the consumer accepted,
     * so a trailing partial line is reread later.
     */
    private final AtomicLong position;
    /**
     * Not final because processData swaps in a larger buffer when one line does not fit.
     */
    private ByteBuffer buffer;
    private final FallibleByteBufferConsumer fallibleByteBufferConsumer;
    private final String fileHarvesterUuid;

    /**
     * Opens the file read-only and starts at offset 0.
     */
    @VisibleForTesting
    static FileHarvester create(
            Path path, FallibleByteBufferConsumer countingConsumer, int bufferSize, String fileHarvesterUuid)
            throws FileNotFoundException {
        return new FileHarvester(new RandomAccessFile(path.toFile(), "r"), 0L, countingConsumer, bufferSize, fileHarvesterUuid);
    }

    /**
     * initialPosition lets a caller resume part way through a file; the channel comes from the
     * same RandomAccessFile, so closing the file also closes the channel.
     */
    public FileHarvester(
            RandomAccessFile file,
            long initialPosition,
            FallibleByteBufferConsumer fallibleByteBufferConsumer,
            int bufferSize,
            String fileHarvesterUuid) {
        this.randomAccessFile = file;
        this.fallibleByteBufferConsumer = fallibleByteBufferConsumer;
        this.fileHarvesterUuid = fileHarvesterUuid;
        this.fileChannel = randomAccessFile.getChannel();
        this.position = new AtomicLong(initialPosition);
        // Starts at bufferSize; grown when a single line does not fit within one read, so the
        // harvester can advance past it.
        this.buffer = ByteBuffer.allocate(bufferSize);
    }

    /**
     * Reads up to a buffer of data, consumes it until the last newline, and returns how many bytes are left to read
     */
    public synchronized Result<Long, HarvestError> harvest() {
        // Resets position to 0 and limit to capacity; bytes left over from the last call are
        // dropped because they are read again from the saved offset.
        buffer.clear();

        // processData receives the number of bytes fillBuffer read into the buffer.
        return fillBuffer().andThen(this::processData);
    }

    @Override
    public void close() throws IOException {
        randomAccessFile.close();
    }

    /**
     * Example with a "\n" separator and capacity 8: reading "ab\ncd\nef" passes "ab\ncd\n" to the
     * consumer and moves the offset by 6, so "ef" is read again on the next harvest.
     */
    private Result<Long, HarvestError> processData(int nBytesRead) {
        // Zero bytes read means the offset has reached the file size, so nothing is left.
        if (nBytesRead == 0) {
            return Result.ok(0L);
        }

        // After the read the buffer position equals the bytes read; rewind and slice give a view
        // from index 0, limit bounds it to the filled bytes, and read-only keeps the consumer from
        // changing the buffer.
        int bufferPosition = buffer.position();
        ByteBuffer readOnlyData =
                buffer.rewind().slice().asReadOnlyBuffer().limit(bufferPosition);

        return UntilLastNewline.slice(readOnlyData)
                .<Result<Long, HarvestError>>map((ByteBuffer usableData) -> {
                    try {
                        // Taken before accept, since the consumer may move the view's position and
                        // shrink remaining().
                        int usableBytes = usableData.remaining();
                        fallibleByteBufferConsumer.accept(usableData);
                        // Skipped when accept throws, so the offset stays put and the same bytes
                        // are offered again.
                        long newPosition = position.updateAndGet(curr -> curr + usableBytes);
                        return Result.ok(fileChannel.size() - newPosition);
                    } catch (Exception e) {
                        log.error(
                                "Consumer failed, resetting file to previous position",
                                SafeArg.of("fileHarvesterUuid", fileHarvesterUuid),
                                e);
                        return Result.err(HarvestError.FailToProcess.of(e));
                    }
                })
                .orElseGet(() -> {
                    // The buffer doubles only when a full read held no separator; for example,
                    // with capacity 8 and a 12-byte line it grows to 16 and the next call fits the
                    // line. A short read just means the line is not finished on disk yet.
                    if (nBytesRead == buffer.capacity()) {
                        buffer = ByteBuffer.allocate(buffer.capacity() * 2);
                    }
                    return noNewLineResponse();
                });
    }

    /**
     * Reports the bytes remaining with the offset unchanged.
     */
    private Result<Long, HarvestError> noNewLineResponse() {
        try {
            return Result.ok(fileChannel.size() - position.get());
        } catch (IOException e) {
            log.warn(
                    "Consumer failed, but processing was skipped",
                    SafeArg.of("fileHarvesterUuid", fileHarvesterUuid),
                    e);
            return Result.err(HarvestError.FailToProcess.of(e));
        }
    }

    /**
     * Seeks to the saved offset on every call, then fills the buffer from index 0 up to its
     * capacity.
     */
    private Result<Integer, HarvestError> fillBuffer() {
        try {
            if (position.get() < fileChannel.size()) {
                fileChannel.position(position.get());
                return Result.ok(fileChannel.read(buffer));
            } else {
                return Result.ok(0); // reached end of file, nothing to read
            }
        } catch (IOException e) {
            log.error("Failed to read bytes from file", SafeArg.of("fileHarvesterUuid", fileHarvesterUuid), e);
            return Result.err(HarvestError.FailToRead.of(e));
        }
    }
}
