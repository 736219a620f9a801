package com.palantir.magritte.common;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.SerializableError;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Static helpers that turn remote and runtime failures into ServiceException, logging each before
 * it is rethrown. Not instantiable.
 */
public final class ServiceExceptions {
    private static final SafeLogger log = SafeLoggerFactory.get(ServiceExceptions.class);

    /**
     * Like Callable, but throws only ServiceException, so callers need no checked-exception
     * handling around the lambda.
     */
    public interface CallableWithServiceException<T> {
        T call() throws ServiceException;
    }

    /**
     * Converts all RemoteExceptions thrown during the {@link CallableWithServiceException} into
     * service exceptions. This is a convenience wrapper that logs all the remote exceptions thrown.
     *
     * @param callable A callable that is expected to throw Service Exceptions directly.
     * @return The result from the callable
     * @throws ServiceException if there were any RemoteExceptions thrown
     */
    public static <T> T rethrowRemoteAsServiceExceptions(CallableWithServiceException<T> callable) {
        try {
            return callable.call();
        } catch (RemoteException e) {
            throw logAndThrowAsServiceException(e);
        }
    }

    /**
     * Converts only RemoteExceptions whose error name contains the given namespace into service exceptions; all
     * other RemoteExceptions are rethrown unchanged. When converting a RemoteException to a ServiceException, the
     * {@link com.palantir.conjure.java.api.errors.ErrorType} is rebuilt from the remote error's code and name.
     *
     * @param callable A callable that is expected to throw Service Exceptions directly.
     * @param namespace The namespace that the service exceptions should be in
     * @return The result from the callable
     * @throws ServiceException if there were any RemoteExceptions thrown within our namespace
     */
    public static <T> T rethrowRemoteAsServiceExceptions(
            CallableWithServiceException<T> callable, String namespace) {
        try {
            return callable.call();
        } catch (RemoteException e) {
            // A substring match, not a prefix match, so a namespace like "Foo" also matches an
            // error name such as "BarFoo:Thing". Remote errors outside the namespace keep their
            // original type.
            if (e.getError().errorName().contains(namespace)) {
                throw logAndThrowAsServiceException(e);
            }
            throw e;
        }
    }

    /**
     * Returns the exception instead of throwing it so callers can write "throw", which lets the
     * compiler see that the branch ends. ErrorType.Code.valueOf throws IllegalArgumentException if
     * the remote code is not a known enum name.
     */
    private static ServiceException logAndThrowAsServiceException(RemoteException error) {
        log.error("Caught exception, rethrowing as service exception", error);
        return toServiceException(
                ErrorType.create(
                        ErrorType.Code.valueOf(error.getError().errorCode()),
                        error.getError().errorName()),
                error);
    }

    /**
     * A convenience function so all the error-logging for service implementation exceptions can be done in one place.
     * Every runtime exception is logged. An {@link IllegalArgumentException} is rethrown as an invalid-argument
     * {@link ServiceException}; any other runtime exception is rethrown as its root cause if that is a
     * {@link ServiceException}, and as itself otherwise.
     *
     * @param callable A callable that is expected to throw Service Exceptions directly.
     * @return The result from the callable
     * @throws ServiceException if there are any repackageable exceptions thrown
     */
    public static <T> T rethrowServiceExceptions(CallableWithServiceException<T> callable) {
        try {
            return callable.call();
        } catch (IllegalArgumentException e) {
            log.error("Caught exception, rethrowing as service exception", e);
            throw constructServiceException(e);
        } catch (RuntimeException e) {
            log.error("Caught exception, rethrowing as service exception", e);
            // The cast to RuntimeException lets the Optional fall back to the original exception.
            // A ServiceException wrapped at any depth is unwrapped to its root; anything else is
            // rethrown unchanged.
            throw causedByServiceException(e).<RuntimeException>map(a -> a).orElse(e);
        }
    }

    private static ServiceException constructServiceException(IllegalArgumentException ex) {
        // The message and stack trace go in as unsafe args, so log-safe tooling will not treat
        // them as safe to export.
        return new ServiceException(
                ErrorType.INVALID_ARGUMENT,
                UnsafeArg.of("message", ex.getMessage()),
                UnsafeArg.of("stacktrace", Throwables.getStackTraceAsString(ex)));
    }

    private static Optional<ServiceException> causedByServiceException(Throwable throwable) {
        // Only the deepest cause is checked. A ServiceException in the middle of the chain, with
        // some other root below it, is not found.
        Throwable rootCause = Throwables.getRootCause(throwable);
        if (rootCause instanceof ServiceException) {
            return Optional.of((ServiceException) rootCause);
        }
        return Optional.empty();
    }

    /**
     * Maps remote exceptions to equivalent ServiceException types; a 409 becomes a conflict, anything else is
     * returned unchanged.
     */
    public static RuntimeException mapRemoteException(RemoteException exception) {
        // Only HTTP 409 is translated; every other status is passed through as the same
        // RemoteException instance.
        switch (exception.getStatus()) {
            case 409:
                return toServiceException(ErrorType.CONFLICT, exception);
            default:
                return exception;
        }
    }

    /**
     * Transforms an existing {@link RemoteException} into a {@link ServiceException}.
     */
    public static ServiceException toServiceException(ErrorType errorType, RemoteException exception) {
        // Extract the relevant components of the remote error as args
        SerializableError error = exception.getError();

        // Parameters are collected into a set, so their order among the args is not fixed. All
        // remote parameter values are treated as unsafe.
        ImmutableList<Arg<?>> args = ImmutableList.<Arg<?>>builder()
                .add(SafeArg.of("errorName", error.errorName()))
                .add(SafeArg.of("errorCode", error.errorCode()))
                .add(SafeArg.of("errorInstanceId", error.errorInstanceId()))
                .addAll(error.parameters().entrySet().stream()
                        .map(kv -> UnsafeArg.of(kv.getKey(), kv.getValue()))
                        .collect(Collectors.toSet()))
                .build();

        // The RemoteException is kept as the cause, so the remote stack and error stay attached.
        return new ServiceException(errorType, exception, args.toArray(new Arg[0]));
    }

    private ServiceExceptions() {}
}
