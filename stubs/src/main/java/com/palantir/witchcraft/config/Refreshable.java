// Stand-in for the maker's server framework (witchcraft): a value that may change while the program runs,
// such as the runtime configuration re-read from runtime.yml. Mapped values follow their source.
package com.palantir.witchcraft.config;

import java.util.function.Function;
import java.util.function.Supplier;

@FunctionalInterface
public interface Refreshable<T> extends Supplier<T> {

    /** The value as of now. */
    T current();

    @Override
    default T get() {
        return current();
    }

    /** A view whose value is {@code function} applied to this one's current value, recomputed when it changes. */
    default <R> Refreshable<R> map(Function<? super T, ? extends R> function) {
        Refreshable<T> source = this;
        return new Refreshable<R>() {
            private boolean computed;
            private T lastSource;
            private R lastResult;

            @Override
            public synchronized R current() {
                T value = source.current();
                if (!computed || value != lastSource) {
                    lastResult = function.apply(value);
                    lastSource = value;
                    computed = true;
                }
                return lastResult;
            }
        };
    }

    /** A value that never changes. */
    static <T> Refreshable<T> only(T value) {
        return () -> value;
    }
}
