/*
 * Copies each buffer's remaining bytes and posts them as one request body, tagged with the
 * entity's name and version and a freshly supplied auth header.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.sls.logging.Entity;
import com.palantir.tokens.auth.AuthHeader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.function.Supplier;

/**
 * Uploads each batch of complete lines unchanged, for files the process already writes as wrapped
 * logs; an upload failure propagates so the harvester retries the batch.
 */
public class WrappedLogsByteBufferConsumer implements FallibleByteBufferConsumer {

    private final LogReportingServiceBlocking logReportingService;
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final Entity entity;

    public WrappedLogsByteBufferConsumer(
            LogReportingServiceBlocking logReportingService, Supplier<AuthHeader> authHeaderSupplier, Entity entity) {
        this.logReportingService = logReportingService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.entity = entity;
    }

    @Override
    public void accept(ByteBuffer value) throws Exception {
        // Drains the buffer: its position moves to the limit, so the caller sees it as consumed;
        // an empty buffer still sends an empty body.
        byte[] lines = new byte[value.remaining()];
        value.get(lines);
        // Try-with-resources closes the stream whether the upload returns or throws.
        try (InputStream inputStream = new ByteArrayInputStream(lines)) {
            logReportingService.reportWrappedLogs(
                    authHeaderSupplier.get(), entity.name(), entity.version(), BinaryRequestBody.of(inputStream));
        }
    }
}
