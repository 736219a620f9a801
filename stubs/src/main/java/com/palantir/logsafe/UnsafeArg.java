// Stand-in for the maker's logsafe library: an argument whose value is not safe to log.
package com.palantir.logsafe;

import javax.annotation.Nullable;

public final class UnsafeArg<T> extends Arg<T> {
    private UnsafeArg(String name, @Nullable T value) {
        super(name, value);
    }

    public static <T> UnsafeArg<T> of(String name, @Nullable T value) {
        return new UnsafeArg<>(name, value);
    }

    @Override
    public boolean isSafeForLogging() {
        return false;
    }
}
