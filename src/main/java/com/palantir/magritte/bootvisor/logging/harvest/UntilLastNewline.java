package com.palantir.magritte.bootvisor.logging.harvest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Finds the end of the last complete line so partial lines stay unread.
 */
final class UntilLastNewline {

    private static final byte[] separator = System.lineSeparator().getBytes(StandardCharsets.UTF_8);

    /**
     * Finds the data until the last new line in the buffer. If none found returns empty optional.
     */
    static Optional<ByteBuffer> slice(ByteBuffer buffer) {
        // Start at the last index where the separator still fits and scan backwards.
        int viewRemaining = buffer.remaining();
        // Assumes the separator has as many UTF-8 bytes as chars, which holds for the ASCII
        // separators.
        int index = viewRemaining - System.lineSeparator().length();
        while (index >= 0) {
            if (isNewLine(buffer, index)) {
                // Includes the separator itself, e.g. "ab\ncd" with a 1-byte separator at index 2
                // gives length 3.
                int usableLength = index + separator.length;
                // Slicing from the view's position keeps indexes relative, matching the get calls,
                // which also count from the position.
                ByteBuffer slice = buffer.slice().limit(usableLength);
                return Optional.of(slice);
            }
            index--;
        }
        return Optional.empty();
    }

    private static boolean isNewLine(ByteBuffer buffer, int index) {
        for (int separatorIndex = 0; separatorIndex < separator.length; separatorIndex++) {
            if (buffer.get(buffer.position() + separatorIndex + index) != separator[separatorIndex]) {
                return false;
            }
        }
        return true;
    }

    private UntilLastNewline() {}
}
