// Stand-in for the maker's result library: a value that holds either a success (ok) or an error (err).
package com.palantir.result;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Result<T, E> {

    /** A supplier that may throw, as taken by {@link #attempt}. */
    @FunctionalInterface
    public interface ThrowingSupplier<T> {
        T get() throws Exception;
    }

    private final boolean isOk;
    private final T okValue;
    private final E errValue;

    private Result(boolean isOk, T okValue, E errValue) {
        this.isOk = isOk;
        this.okValue = okValue;
        this.errValue = errValue;
    }

    public static <T, E> Result<T, E> ok(T value) {
        return new Result<>(true, value, null);
    }

    public static <T, E> Result<T, E> err(E error) {
        return new Result<>(false, null, Objects.requireNonNull(error, "err value"));
    }

    /** Runs the supplier; a thrown exception becomes an error through the mapper. */
    public static <T, E> Result<T, E> attempt(ThrowingSupplier<T> supplier, Function<Exception, E> exceptionMapper) {
        T value;
        try {
            value = supplier.get();
        } catch (Exception e) {
            return err(exceptionMapper.apply(e));
        }
        return ok(value);
    }

    public boolean isErr() {
        return !isOk;
    }

    public Optional<T> ok() {
        return isOk ? Optional.ofNullable(okValue) : Optional.empty();
    }

    public Optional<E> err() {
        return isOk ? Optional.empty() : Optional.of(errValue);
    }

    public E unwrapErr() {
        if (isOk) {
            throw new IllegalStateException("Called unwrapErr on an ok result: " + okValue);
        }
        return errValue;
    }

    public <X extends Throwable> T unwrapOrElseThrow(Function<? super E, X> toThrowable) throws X {
        if (isOk) {
            return okValue;
        }
        throw toThrowable.apply(errValue);
    }

    public <U> Result<U, E> map(Function<? super T, ? extends U> mapper) {
        return isOk ? ok(mapper.apply(okValue)) : err(errValue);
    }

    public <F> Result<T, F> mapErr(Function<? super E, ? extends F> mapper) {
        return isOk ? ok(okValue) : err(mapper.apply(errValue));
    }

    public <U> Result<U, E> andThen(Function<? super T, Result<U, E>> next) {
        return isOk ? next.apply(okValue) : err(errValue);
    }

    public <R> R transform(Function<? super T, ? extends R> onOk, Function<? super E, ? extends R> onErr) {
        return isOk ? onOk.apply(okValue) : onErr.apply(errValue);
    }

    public <R> R mapOrElse(Function<? super T, ? extends R> onOk, Function<? super E, ? extends R> onErr) {
        return transform(onOk, onErr);
    }

    public void acceptEither(Consumer<? super T> onOk, Consumer<? super E> onErr) {
        if (isOk) {
            onOk.accept(okValue);
        } else {
            onErr.accept(errValue);
        }
    }

    @Override
    public String toString() {
        return isOk ? "Ok(" + okValue + ")" : "Err(" + errValue + ")";
    }
}
