package com.palantir.magritte.streaming.extract;

import com.palantir.magritte.streaming.api.StreamingExtractTerminalStatus;

public interface StreamingExtractExecutor {

    /**
     * Runs the streaming extract until it terminates.
     *
     * @return a StreamingExtractTerminalStatus describing why the extract ended
     */
    StreamingExtractTerminalStatus run() throws InterruptedException;

    /**
     * Requests that run end; run blocks and may throw InterruptedException.
     */
    void stop();

}
