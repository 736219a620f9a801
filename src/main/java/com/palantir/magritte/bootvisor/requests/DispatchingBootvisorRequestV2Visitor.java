/*
 * Routes each BootvisorRequestV2 to the executor for its kind, passing the process id read from
 * the request together with the request itself. Noop requests are only logged at debug level, and
 * an unrecognised type raises an exception instead of being ignored. Every visit method returns
 * null because the visitor's result type is Void, so callers use it only for its side effects.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.DownloadRequest;
import com.palantir.magritte.bootvisor.request.NoopRequestV2;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.bootvisor.request.StopProcessRequestV2;

public final class DispatchingBootvisorRequestV2Visitor implements BootvisorRequestV2.Visitor<Void> {
    private static final SafeLogger log = SafeLoggerFactory.get(DispatchingBootvisorRequestV2Visitor.class);

    /**
     * Each executor is called directly from its matching visit method, so any exception it throws
     * propagates to the caller of accept.
     */
    private final RequestExecutor<RunProcessRequestV2> runSlsPackage;
    private final RequestExecutor<StopProcessRequestV2> stopSlsPackage;
    private final RequestExecutor<DownloadRequest> downloadExecutor;

    public DispatchingBootvisorRequestV2Visitor(
            RequestExecutor<RunProcessRequestV2> runSlsPackage,
            RequestExecutor<StopProcessRequestV2> stopSlsPackage,
            RequestExecutor<DownloadRequest> downloadExecutor) {
        this.runSlsPackage = runSlsPackage;
        this.stopSlsPackage = stopSlsPackage;
        this.downloadExecutor = downloadExecutor;
    }

    @Override
    @SuppressWarnings("CheckReturnValue")
    public Void visitNoop(NoopRequestV2 _value) {
        log.debug("Noop request received");
        return null;
    }

    @Override
    @SuppressWarnings("CheckReturnValue")
    public Void visitDownload(DownloadRequest value) {
        downloadExecutor.execute(value.getProcessId(), value);
        return null;
    }

    @Override
    @SuppressWarnings("CheckReturnValue")
    public Void visitStopProcess(StopProcessRequestV2 value) {
        stopSlsPackage.execute(value.getProcessId(), value);
        return null;
    }

    @Override
    @SuppressWarnings("CheckReturnValue")
    public Void visitRunProcess(RunProcessRequestV2 value) {
        runSlsPackage.execute(value.getProcessId(), value);
        return null;
    }

    @Override
    public Void visitUnknown(String unknownType) {
        // A request type with no branch here fails loudly, and the type name is kept as a safe log
        // argument.
        throw new SafeRuntimeException("Unknown request type", SafeArg.of("type", unknownType));
    }
}
