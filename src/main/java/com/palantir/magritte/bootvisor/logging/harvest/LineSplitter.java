/*
 * Decodes a byte buffer as UTF-8 and splits it into lines.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.google.common.annotations.VisibleForTesting;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class LineSplitter {
    @VisibleForTesting
    static String[] split(ByteBuffer value) {
        // split treats the separator as a regex and drops trailing empty strings, so a final
        // separator adds no empty line.
        return StandardCharsets.UTF_8.decode(value).toString().split(System.lineSeparator());
    }

    private LineSplitter() {}
}
