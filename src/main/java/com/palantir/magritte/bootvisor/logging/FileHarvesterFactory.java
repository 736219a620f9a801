/*
 * Turns a file path and its open handle into a schedulable harvester, driven by an ordered list of
 * creation rules. The first rule whose match rule accepts the file name decides everything. Its
 * log type picks the consumer that sends data to the log reporting service, and its config
 * supplies the buffer size and the harvest period. An empty result means either no rule matched or
 * the matching rule's log type is unknown. A present result carries the runnable and delay that
 * the manager schedules.
 */
package com.palantir.magritte.bootvisor.logging;

import com.palantir.humanreadabletypes.HumanReadableByteCount;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.logging.harvest.FallibleByteBufferConsumer;
import com.palantir.magritte.bootvisor.logging.harvest.FileHarvester;
import com.palantir.magritte.bootvisor.logging.harvest.FileHarvesterRunnable;
import com.palantir.magritte.bootvisor.logging.harvest.FreeformLogsByteBufferConsumer;
import com.palantir.magritte.bootvisor.logging.harvest.WrappedLogsByteBufferConsumer;
import com.palantir.magritte.coordinator.api.logreporting.LogReportingServiceBlocking;
import com.palantir.sls.logging.Entity;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class FileHarvesterFactory {

    private static final SafeLogger log = SafeLoggerFactory.get(FileHarvesterFactory.class);

    /**
     * Passed unchanged to every FileHarvesterRunnable built here.
     */
    private static final int MAX_UPLOADS = 3;
    /**
     * Upper bound on the configured buffer size. 20 MiB is 20,971,520 bytes, well inside int
     * range, so the toIntExact conversion below cannot overflow.
     */
    public static final long MAX_BUFFER_SIZE = HumanReadableByteCount.mebibytes(20).toBytes();
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final LogReportingServiceBlocking logReportingServiceBlocking;
    private final List<FileHarvesterCreationRule> fileHarvesterCreationRules;
    private final FileHarvesterRunMetrics fileHarvesterRunMetrics;

    public FileHarvesterFactory(
            Supplier<AuthHeader> authHeaderSupplier,
            LogReportingServiceBlocking logReportingServiceBlocking,
            List<FileHarvesterCreationRule> fileHarvesterCreationRules,
            TaggedMetricRegistry taggedMetricRegistry) {
        this.authHeaderSupplier = authHeaderSupplier;
        this.logReportingServiceBlocking = logReportingServiceBlocking;
        this.fileHarvesterCreationRules = fileHarvesterCreationRules;
        this.fileHarvesterRunMetrics = FileHarvesterRunMetrics.of(taggedMetricRegistry);
    }

    public Optional<FileHarvesterWithDelay> createFileHarvester(Path filePath, RandomAccessFile randomAccessFile) {
        // First match wins. Later rules are not consulted even when the matching rule yields no
        // consumer.
        for (FileHarvesterCreationRule fileHarvesterCreationRule : fileHarvesterCreationRules) {
            if (matchesRule(filePath, fileHarvesterCreationRule.getRule())) {
                // Built from the file name plus "/" and a random UUID, so two harvesters for files
                // with the same name stay distinct in logs and metrics.
                String fileHarvesterUuid = filePath.getFileName().toString() + "/" + UUID.randomUUID();
                log.info(
                        "Rule matched for file",
                        SafeArg.of("filePath", filePath),
                        SafeArg.of("fileHarvesterCreationRule", fileHarvesterCreationRule),
                        SafeArg.of("fileHarvesterUuId", fileHarvesterUuid));
                return createConsumer(
                                fileHarvesterCreationRule.getConfig().getHarvesterLogType(),
                                fileHarvesterCreationRule.getEntity(),
                                filePath.getFileName().toString())
                        .flatMap(consumer -> safeCreateFileHarvesterWithDelay(
                                randomAccessFile,
                                consumer,
                                fileHarvesterCreationRule.getConfig(),
                                fileHarvesterUuid));
            }
        }
        // Reached once per new key, because the manager only calls this for keys it does not yet
        // hold.
        log.info("File did not match any rules", UnsafeArg.of("filePath", filePath));
        return Optional.empty();
    }

    /**
     * Only exact file-name equality is supported, comparing the last path element and ignoring the
     * directory. Rule variants this code does not know are logged and never match.
     */
    private boolean matchesRule(Path filePath, FileMatchRule rule) {
        return rule.accept(FileMatchRule.Visitor.<Boolean>builder()
                .exact(exactFileName ->
                        filePath.getFileName().toString().equals(exactFileName.getFileName()))
                .unknown(unknownRule -> {
                    log.warn(
                            "Unknown rule to match file {}",
                            UnsafeArg.of("filePath", filePath),
                            SafeArg.of("ruleName", unknownRule));
                    return false;
                })
                .build());
    }

    /**
     * The freeform consumer is given the file name as its origin; the wrapped-logs consumer is
     * not. An unknown log type returns empty, which empties the whole createFileHarvester result
     * even though a rule matched.
     */
    private Optional<FallibleByteBufferConsumer> createConsumer(
            FileHarvesterLogType fileHarvesterLogType, LogEntity logEntity, String fileOrigin) {
        return fileHarvesterLogType.accept(FileHarvesterLogType.Visitor.<Optional<FallibleByteBufferConsumer>>builder()
                .freeform(_freeform -> Optional.of(new FreeformLogsByteBufferConsumer(
                        Entity.of(logEntity.getName(), logEntity.getVersion()),
                        logReportingServiceBlocking,
                        authHeaderSupplier,
                        fileOrigin)))
                .wrappedLogs(_wrapped -> Optional.of(new WrappedLogsByteBufferConsumer(
                        logReportingServiceBlocking,
                        authHeaderSupplier,
                        Entity.of(logEntity.getName(), logEntity.getVersion()))))
                .unknown(unknownLogType -> {
                    log.warn("Unknown log type", SafeArg.of("unknownLogType", unknownLogType));
                    return Optional.empty();
                })
                .build());
    }

    @NotNull
    private Optional<FileHarvesterWithDelay> safeCreateFileHarvesterWithDelay(
            RandomAccessFile randomAccessFile,
            FallibleByteBufferConsumer consumer,
            FileHarvesterConfig config,
            String fileHarvesterUuid) {
        // Example: a configured 64 MiB becomes 20 MiB, while 1 MiB stays 1 MiB. The capped value
        // goes both to the FileHarvester, as an int, and to the runnable, as a long.
        long bufferSize = Long.min(config.getBufferSizeBytes().longValue(), MAX_BUFFER_SIZE);
        FileHarvester fileHarvester =
                new FileHarvester(randomAccessFile, 0, consumer, Math.toIntExact(bufferSize), fileHarvesterUuid);

        // Always present; the Optional wrapper only lets this method chain with flatMap in
        // createFileHarvester. The harvest period is read as milliseconds.
        return Optional.of(ImmutableFileHarvesterWithDelay.builder()
                .fixedDelay(Duration.ofMillis(config.getHarvestPeriodMs().longValue()))
                .fileHarvesterRunnable(new FileHarvesterRunnable(
                        fileHarvester, bufferSize, fileHarvesterUuid, fileHarvesterRunMetrics, MAX_UPLOADS))
                .build());
    }
}
