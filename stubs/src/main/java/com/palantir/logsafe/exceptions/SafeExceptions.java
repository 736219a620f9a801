// Stand-in for the maker's logsafe library: renders a message with its args for the Safe* exceptions.
package com.palantir.logsafe.exceptions;

import com.palantir.logsafe.Arg;
import java.util.List;
import java.util.stream.Collectors;

final class SafeExceptions {
    private SafeExceptions() {}

    static List<Arg<?>> copy(Arg<?>[] args) {
        return List.of(args);
    }

    static String render(String message, List<Arg<?>> args) {
        if (args.isEmpty()) {
            return message;
        }
        return message + ": " + args.stream().map(Arg::toString).collect(Collectors.joining(", ", "{", "}"));
    }
}
