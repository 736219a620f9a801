/*
 * Turns a chunk of text lines into wrapped service logs and uploads them in one request to the log
 * reporting service, tagged with the entity's name and version. Any exception propagates to the
 * caller.
 */
package com.palantir.magritte.bootvisor.logging.harvest;

import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.sls.logging.Entity;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class FreeformLogsByteBufferConsumer implements FallibleByteBufferConsumer {

    private final FreeformWrappedSlsLogConverter freeformWrappedSlsLogConverter;
    private final LogReportingServiceBlocking logReportingService;
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final Entity entity;

    public FreeformLogsByteBufferConsumer(
            Entity entity,
            LogReportingServiceBlocking logReportingService,
            Supplier<AuthHeader> authHeaderSupplier,
            String fileOrigin) {
        this.logReportingService = logReportingService;
        this.authHeaderSupplier = authHeaderSupplier;
        this.entity = entity;
        // One converter per consumer, bound to the same entity and file origin.
        this.freeformWrappedSlsLogConverter = new FreeformWrappedSlsLogConverter(entity, fileOrigin);
    }

    @Override
    public void accept(ByteBuffer value) throws Exception {
        // The chunk ends at a separator, so splitting yields whole lines; try-with-resources
        // closes the stream after the upload call returns or throws, and any exception goes back
        // to the harvester, which keeps its offset.
        String[] lines = LineSplitter.split(value);
        try (InputStream inputStream = freeformWrappedSlsLogConverter.toWrappedLogs(lines)) {
            logReportingService.reportWrappedLogs(
                    authHeaderSupplier.get(), entity.name(), entity.version(), BinaryRequestBody.of(inputStream));
        }
    }
}
