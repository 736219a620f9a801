// Stand-in for the maker's logsafe library: a RuntimeException whose message includes its args.
package com.palantir.logsafe.exceptions;

import com.palantir.logsafe.Arg;
import com.palantir.logsafe.SafeLoggable;
import java.util.List;
import javax.annotation.Nullable;

public final class SafeRuntimeException extends RuntimeException implements SafeLoggable {
    private final String logMessage;
    private final List<Arg<?>> args;

    public SafeRuntimeException(String message, Arg<?>... args) {
        this(message, null, args);
    }

    public SafeRuntimeException(Throwable cause) {
        this(String.valueOf(cause), cause);
    }

    public SafeRuntimeException(String message, @Nullable Throwable cause, Arg<?>... args) {
        super(SafeExceptions.render(message, SafeExceptions.copy(args)));
        this.logMessage = message;
        this.args = SafeExceptions.copy(args);
        // A null cause is left unset here, so initCause can still be called later. The library
        // passes even a null cause to the superclass constructor, after which initCause throws
        // IllegalStateException.
        if (cause != null) {
            initCause(cause);
        }
    }

    public String getLogMessage() {
        return logMessage;
    }

    @Override
    public List<Arg<?>> getArgs() {
        return args;
    }
}
