/*
 * Callback that takes a byte buffer and may throw any exception.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import java.nio.ByteBuffer;

public interface FallibleByteBufferConsumer {
    void accept(ByteBuffer value) throws Exception;
}
