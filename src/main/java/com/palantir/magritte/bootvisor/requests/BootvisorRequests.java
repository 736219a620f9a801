/*
 * Extracts the request id from a BootvisorRequestV2 by visiting it with a single shared visitor.
 * Run, stop and download requests carry an id, while noop and unrecognised request types yield an
 * empty Optional.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.DownloadRequest;
import com.palantir.magritte.bootvisor.request.NoopRequestV2;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.bootvisor.request.StopProcessRequestV2;

import java.util.Optional;

public final class BootvisorRequests {

    public static Optional<RequestId> getRequestId(BootvisorRequestV2 request) {
        return request.accept(RequestIdBootvisorRequestVisitor.INSTANCE);
    }

    /**
     * Enum with a single constant, giving one shared instance that has no fields.
     */
    enum RequestIdBootvisorRequestVisitor implements BootvisorRequestV2.Visitor<Optional<RequestId>> {
        INSTANCE;

        @Override
        public Optional<RequestId> visitRunProcess(RunProcessRequestV2 value) {
            return Optional.of(value.getRequestId());
        }

        @Override
        public Optional<RequestId> visitStopProcess(StopProcessRequestV2 value) {
            return Optional.of(value.getRequestId());
        }

        /**
         * Noop requests carry no id to report.
         */
        @Override
        public Optional<RequestId> visitNoop(NoopRequestV2 _value) {
            return Optional.empty();
        }

        @Override
        public Optional<RequestId> visitDownload(DownloadRequest value) {
            return Optional.of(value.getRequestId());
        }

        /**
         * Unknown types yield empty rather than throwing, unlike
         * DispatchingBootvisorRequestV2Visitor, which rejects them.
         */
        @Override
        public Optional<RequestId> visitUnknown(String _unknownType) {
            return Optional.empty();
        }
    }

    private BootvisorRequests() {}
}
