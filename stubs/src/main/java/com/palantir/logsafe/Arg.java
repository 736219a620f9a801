// Stand-in for the maker's logsafe library: a named value attached to a log line or exception.
package com.palantir.logsafe;

import java.util.Objects;
import javax.annotation.Nullable;

public abstract class Arg<T> {
    private final String name;
    @Nullable
    private final T value;

    protected Arg(String name, @Nullable T value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    @Nullable
    public final T getValue() {
        return value;
    }

    /** Whether the value may leave the process in logs without redaction. */
    public abstract boolean isSafeForLogging();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Arg<?> that = (Arg<?>) other;
        return name.equals(that.name) && Objects.equals(value, that.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(getClass(), name, value);
    }

    @Override
    public final String toString() {
        return name + "=" + value;
    }
}
