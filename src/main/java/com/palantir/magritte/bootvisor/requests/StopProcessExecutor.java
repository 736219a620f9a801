/*
 * Handles a stop request for a supervised process. The listener is acknowledged first. The
 * process's root directory is then looked up in the tracker and handed to the init script's stop.
 * The outcome goes either to listener.stopped or, through notifyFailed, to listener.stopFailed
 * with the converted init-script error. A process the tracker no longer knows gets stopFailed with
 * a process-not-found error instead.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.InitScript;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessListener;
import com.palantir.magritte.bootvisor.ProcessTracker;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.magritte.bootvisor.errors.StopError;
import com.palantir.magritte.bootvisor.request.StopProcessRequestV2;

import java.util.function.Consumer;

public class StopProcessExecutor implements RequestExecutor<StopProcessRequestV2> {
    private static final SafeLogger log = SafeLoggerFactory.get(StopProcessExecutor.class);

    private final ProcessTracker taskTracker;
    private final InitScript initScript;
    private final ProcessListener listener;

    public StopProcessExecutor(InitScript initScript, ProcessTracker taskTracker, ProcessListener listener) {
        this.taskTracker = taskTracker;
        this.initScript = initScript;
        this.listener = listener;
    }

    @Override
    public void execute(ProcessId processId, StopProcessRequestV2 _request) {
        stopProcess(processId);
    }

    /**
     * Acknowledges the stop request and attempts to stop the process, reporting
     * success or failure to the listener.
     */
    public void stopProcess(ProcessId processId) {
        // The acknowledgement goes out before the lookup, so the listener sees ackStop even when
        // the process turns out to be untracked and stopFailed follows right after.
        listener.ackStop(processId);
        taskTracker
                .getRootDirectory(processId)
                .ifPresentOrElse(
                        rootDir -> {
                            log.info(
                                    "Stopping process",
                                    SafeArg.of("rootDir", rootDir),
                                    SafeArg.of("processId", processId));

                            // acceptEither is given a success consumer and a failure consumer; the
                            // success value, the root, is ignored and only the process id is
                            // reported as stopped.
                            initScript
                                    .stop(rootDir)
                                    .acceptEither(
                                            _root -> listener.stopped(processId), notifyFailed(processId));
                        },
                        () -> {
                            log.error(
                                    "Failed to execute stopRequest since process is no longer being tracked.",
                                    SafeArg.of("processId", processId));
                            listener.stopFailed(processId, StopError.processNotFound());
                        });
    }

    /**
     * Builds the failure consumer for one process id: the error is logged under an unsafe arg and
     * converted with StopError.from before being passed to the listener.
     */
    private Consumer<InitScriptError> notifyFailed(ProcessId processId) {
        return error -> {
            log.error("Error executing stopRequest: {}", UnsafeArg.of("initScriptError", error));
            listener.stopFailed(processId, StopError.from(error));
        };
    }
}
