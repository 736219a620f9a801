// Stand-in for the maker's conjure error library: an error response received from a remote service.
package com.palantir.conjure.java.api.errors;

import com.palantir.logsafe.Preconditions;

public final class RemoteException extends RuntimeException {
    private final SerializableError error;
    private final int status;

    public RemoteException(SerializableError error, int status) {
        super("Remote error " + Preconditions.checkNotNull(error, "error").errorCode() + " " + error.errorName()
                + " (status " + status + ", error instance " + error.errorInstanceId() + ")");
        this.error = error;
        this.status = status;
    }

    public SerializableError getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
