// Stand-in for the maker's logsafe library: argument/state checks that throw Safe* exceptions carrying args.
package com.palantir.logsafe;

import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import com.palantir.logsafe.exceptions.SafeNullPointerException;
import javax.annotation.Nullable;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(@Nullable T reference, String message, Arg<?>... args) {
        if (reference == null) {
            throw new SafeNullPointerException(message, args);
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        checkArgument(expression, "Argument check failed");
    }

    public static void checkArgument(boolean expression, String message, Arg<?>... args) {
        if (!expression) {
            throw new SafeIllegalArgumentException(message, args);
        }
    }

    public static void checkState(boolean expression) {
        checkState(expression, "State check failed");
    }

    public static void checkState(boolean expression, String message, Arg<?>... args) {
        if (!expression) {
            throw new SafeIllegalStateException(message, args);
        }
    }
}
