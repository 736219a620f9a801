/*
 * Defines one error type, ExtractsReporting:SubmittedJobHasTerminalStatus with code
 * FAILED_PRECONDITION, and the helpers around it. Two factories build a ServiceException that
 * carries the run RID as a safe argument, one with a cause and one without. A guard throws that
 * exception when its flag is true, and a check tells whether a RemoteException carries this
 * error's name.
 */
package com.palantir.magritte.extract.status;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ExtractsReportingErrors {
    public static final ErrorType SUBMITTED_JOB_HAS_TERMINAL_STATUS =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "ExtractsReporting:SubmittedJobHasTerminalStatus");

    private ExtractsReportingErrors() {}

    public static ServiceException submittedJobHasTerminalStatus(@Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_JOB_HAS_TERMINAL_STATUS, SafeArg.of("runRid", runRid));
    }

    public static ServiceException submittedJobHasTerminalStatus(
            @Nullable Throwable cause, @Safe ResourceIdentifier runRid) {
        // Same as the one-argument factory, but it keeps cause as the exception's cause, and cause
        // may be null.
        return new ServiceException(SUBMITTED_JOB_HAS_TERMINAL_STATUS, cause, SafeArg.of("runRid", runRid));
    }

    /**
     * The JetBrains contract tells static analysis that a true first argument always throws, so
     * code after the call may assume shouldThrow was false.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSubmittedJobHasTerminalStatus(boolean shouldThrow, @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw submittedJobHasTerminalStatus(runRid);
        }
    }

    public static boolean isSubmittedJobHasTerminalStatus(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name string alone, ExtractsReporting:SubmittedJobHasTerminalStatus,
        // and does not compare the remote error's code or arguments.
        return SUBMITTED_JOB_HAS_TERMINAL_STATUS.name().equals(remoteException.getError().errorName());
    }
}
