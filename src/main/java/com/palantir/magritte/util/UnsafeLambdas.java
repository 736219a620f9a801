package com.palantir.magritte.util;

import java.util.function.Supplier;

/**
 * Adapts lambdas that throw checked exceptions to the plain functional interfaces. The checked
 * exception is rethrown as it is, unwrapped, so callers up the stack can still catch it.
 */
public final class UnsafeLambdas {

    private UnsafeLambdas() {}

    @FunctionalInterface
    public interface ThrowingSupplier<T> {
        T get() throws Exception;
    }

    public static <T> Supplier<T> rethrowSupplier(ThrowingSupplier<T> supplier) {
        return () -> {
            try {
                return supplier.get();
            } catch (Exception e) {
                // The type argument lets the checked exception pass as unchecked, and the cast is
                // erased, so the original exception escapes unwrapped.
                throw UnsafeLambdas.<RuntimeException>sneakyThrow(e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E sneakyThrow(Exception exception) throws E {
        throw (E) exception;
    }
}
