package com.palantir.magritte.bootvisor.logging.harvest;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.logging.FileHarvesterRunMetrics;
import com.palantir.result.Result;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs repeated harvests on each scheduled tick; ends the schedule by throwing once finishing is
 * done or failures pile up.
 */
public class FileHarvesterRunnable implements Runnable {

    private static final SafeLogger log = SafeLoggerFactory.get(FileHarvesterRunnable.class);
    /**
     * Counted across runs, reset by any success.
     */
    private static final Integer MAX_CONSECUTIVE_FAILURES = 10;

    private final FileHarvester fileHarvester;
    private final Long continueReadThreshold;
    private final String fileHarvesterUuid;
    private final FileHarvesterRunMetrics fileHarvesterRunMetrics;
    private final AtomicBoolean finish = new AtomicBoolean(false);
    private final AtomicInteger consecutiveFailures = new AtomicInteger(0);
    private final int maxHarvestsPerRun;

    public FileHarvesterRunnable(
            FileHarvester fileHarvester,
            Long continueReadThreshold,
            String fileHarvesterUuid,
            FileHarvesterRunMetrics fileHarvesterRunMetrics,
            int maxHarvestsPerRun) {
        this.fileHarvester = fileHarvester;
        this.continueReadThreshold = continueReadThreshold;
        this.fileHarvesterUuid = fileHarvesterUuid;
        this.fileHarvesterRunMetrics = fileHarvesterRunMetrics;
        this.maxHarvestsPerRun = maxHarvestsPerRun;
    }

    @Override
    public void run() {
        // Read once so every harvest in this run agrees on whether it is the finishing run, even
        // if finish() is called meanwhile.
        boolean finishInThisRun = finish.get();
        // Bounds the harvests per run; with a non-positive limit a run does nothing.
        for (int i = 0; i < maxHarvestsPerRun; i++) {
            Result<Long, HarvestError> harvestResult = fileHarvesterRunMetrics
                    .harvestTime(fileHarvesterUuid)
                    .timeSupplier(fileHarvester::harvest);

            boolean shouldStop = harvestResult.mapOrElse(
                    leftToRead -> successfulHarvest(finishInThisRun, leftToRead),
                    harvestError -> failedHarvest(finishInThisRun, harvestError));

            // True means stop for this run: little left, a recoverable error, or finishing.
            if (shouldStop) {
                break;
            }
        }
    }

    /**
     * Takes effect on the next run, which keeps harvesting until nothing is left and then stops
     * the schedule.
     */
    public void finish() {
        finish.set(true);
    }

    /**
     * Logic for successful harvest:
     * <ul>
     *     <li>If we are finishing and nothing is left to read then clean up and finish</li>
     *     <li>Otherwise record how many bytes we have left and return true if there's no need to continue reading. Return false otherwise</li>
     * </ul>
     */
    private boolean successfulHarvest(boolean finishInThisRun, Long leftToRead) {
        consecutiveFailures.set(0);
        // Finishing waits for zero left; a trailing partial line without a separator keeps this
        // from ever reaching zero.
        if (finishInThisRun && leftToRead == 0) {
            cleanUpAndFinish(); // Succeeded finishing, exit scheduled execution
            return true;
        }

        fileHarvesterRunMetrics
                .sizeAfterUpload()
                .fileHarvesterUuid(fileHarvesterUuid)
                .build(() -> leftToRead);

        // Below the threshold the backlog is small enough to wait for the next run; otherwise
        // another harvest follows at once.
        return leftToRead < continueReadThreshold;
    }

    /**
     * Logic for failed harvest:
     * <ul>
     *     <li>Increment the value of consecutive failures</li>
     *     <li>If too many failures close the file harvester and throw exception to exit scheduled execution</li>
     *     <li>If we are finishing then clean up and finish</li>
     *     <li>Otherwise return true to stop reading for now</li>
     * </ul>
     */
    private boolean failedHarvest(boolean finishInThisRun, HarvestError harvestError) {
        log.error(
                "Failed harvest",
                SafeArg.of("fileHarvesterUuid", fileHarvesterUuid),
                harvestError.exception());

        fileHarvesterRunMetrics
                .failuresToHarvest()
                .exceptionClass(harvestError.exception().getClass().getName())
                .fileHarvesterUuid(fileHarvesterUuid)
                .type(harvestError.errorType())
                .onFinish(String.valueOf(finishInThisRun))
                .build()
                .inc();

        int failureCount = consecutiveFailures.incrementAndGet();
        // Reaching ten in a row closes the file and throws, which ends the schedule regardless of
        // finishing.
        if (failureCount >= MAX_CONSECUTIVE_FAILURES) {
            cleanUp();
            throw new SafeRuntimeException("Too many consecutive failures, terminating harvester");
        }
        if (finishInThisRun) {
            // Gives up on the remaining data rather than retrying when a failure happens while
            // finishing.
            cleanUpAndFinish(); // failed to finish, exit scheduled execution
        }
        return true; // Expecting to recover. Stop attempts to read more for now
    }

    private void cleanUpAndFinish() {
        cleanUp();
        // The exception is the signal to the scheduler; callers should not expect a normal return.
        throw new SafeRuntimeException("Trigger finish of scheduled execution");
    }

    private void cleanUp() {
        try {
            fileHarvester.close();
        } catch (IOException e) {
            fileHarvesterRunMetrics.failuresToCleanUp(fileHarvesterUuid).inc();
            log.warn("Failed to close fileHarvester", SafeArg.of("fileHarvesterUuid", fileHarvesterUuid), e);
        }
    }
}
