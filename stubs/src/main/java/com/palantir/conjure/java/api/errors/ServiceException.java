// Stand-in for the maker's conjure error library: an error raised by a service, sent to clients as a SerializableError.
package com.palantir.conjure.java.api.errors;

import com.palantir.logsafe.Arg;
import com.palantir.logsafe.SafeLoggable;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.annotation.Nullable;

public final class ServiceException extends RuntimeException implements SafeLoggable {
    private final ErrorType errorType;
    private final List<Arg<?>> args;
    private final String errorInstanceId;
    private final String logMessage;

    public ServiceException(ErrorType errorType, Arg<?>... args) {
        this(errorType, null, args);
    }

    public ServiceException(ErrorType errorType, @Nullable Throwable cause, Arg<?>... args) {
        super(cause);
        this.errorType = errorType;
        this.args = List.of(args);
        this.errorInstanceId = UUID.randomUUID().toString();
        // Reads "Service error CODE Name" here, while the library formats its message as
        // "ServiceException: CODE (Name)".
        this.logMessage = "Service error " + errorType.code() + " " + errorType.name();
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorInstanceId() {
        return errorInstanceId;
    }

    @Override
    public List<Arg<?>> getArgs() {
        return args;
    }

    @Override
    public String getMessage() {
        if (args.isEmpty()) {
            return logMessage;
        }
        return logMessage + ": " + args.stream().map(Arg::toString).collect(Collectors.joining(", ", "{", "}"));
    }
}
