/*
 * Describes failures of an init script as immutable variants that each carry a root path, and
 * converts a thrown exception into one of them. initShFailed returns a function that logs the
 * exception, then picks PermissionDenied, ResourceTemporarilyUnavailable or UnknownInitShError
 * from its message text. NonZeroReturn and TimedOut are never produced by that function and need
 * their generated of() factories.
 */
package com.palantir.magritte.bootvisor.errors;

import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

import org.immutables.value.Value;

public interface InitScriptError {
    SafeLogger log = SafeLoggerFactory.get(InitScriptError.class);

    @Value.Parameter
    Path root();

    @Value.Immutable
    interface NonZeroReturn extends InitScriptError {
        @Value.Parameter
        int exitValue();
    }

    @Value.Immutable
    interface TimedOut extends InitScriptError {}

    @Value.Immutable
    interface PermissionDenied extends InitScriptError {}

    @Value.Immutable
    interface ResourceTemporarilyUnavailable extends InitScriptError {}

    @Unsafe
    @Value.Immutable
    interface UnknownInitShError extends InitScriptError {
        @Value.Parameter
        Exception exception();
    }

    static Function<Exception, InitScriptError> initShFailed(Path root) {
        return exception -> {
            log.error("Init script error", exception);

            // classify by the message text of the failure
            String exceptionMessage = Objects.toString(exception.getMessage(), "");
            // Permission patterns are tested first, so a message holding both kinds, such as
            // "error=13 ... Resource temporarily unavailable", becomes PermissionDenied. A null
            // message was turned into "" above and falls through to the last branch.
            if (exceptionMessage.contains("Permission denied") || exceptionMessage.contains("error=13")) {
                return ImmutablePermissionDenied.of(root);
            } else if (exceptionMessage.contains("Resource temporarily unavailable")
                    || exceptionMessage.contains("error=11")) {
                return ImmutableResourceTemporarilyUnavailable.of(root);
            } else {
                // Only this fallback keeps the exception itself; the two matched variants hold
                // just the root.
                return ImmutableUnknownInitShError.of(root, exception);
            }
        };
    }
}
