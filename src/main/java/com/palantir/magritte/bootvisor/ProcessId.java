package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

import org.immutables.value.Value;

/**
 * ProcessId is the unique ID of the bootvisor process.
 * The process ID uses the following format:
 * proc.[a-zA-Z0-9_-.]+
 * For example, the process ID could be proc.a1.bD_-.0.
 * The process ID must be 255 characters or less.
 */
@Value.Immutable
public abstract class ProcessId {
    private static final String PREFIX = "proc.";

    private static final Pattern ID_PATTERN =
            Pattern.compile(Pattern.quote(PREFIX) + "([a-zA-Z0-9_\\-.]+)");

    @Value.Parameter
    public abstract String id();

    @JsonCreator
    public static ProcessId valueOf(String idWithPrefix) {
        // The 255 limit includes the five-character prefix.
        if (idWithPrefix.length() > 255) {
            throw new IllegalArgumentException("Invalid process ID: '" + idWithPrefix
                    + "'. Process ID cannot have more than 255 characters.");
        }
        // The prefix is quoted so its dot matches only a literal dot; the rest must be at least
        // one character, so "proc." alone fails.
        if (!ID_PATTERN.matcher(idWithPrefix).matches()) {
            throw new IllegalArgumentException("Invalid process ID: '" + idWithPrefix + "'. Process ID must start"
                    + " with '" + PREFIX + "' and can only contain numbers, letters, dots, and dashes.");
        }
        // The stored id drops the prefix; toString adds it back, so valueOf("proc.x").toString()
        // returns "proc.x".
        String idString = idWithPrefix.substring(PREFIX.length());
        return ImmutableProcessId.of(idString);
    }

    /**
     * Routes through valueOf so the length and pattern checks still apply, with the prefix counted
     * toward 255.
     */
    public static ProcessId fromStringWithoutPrefix(String idWithoutPrefix) {
        return ProcessId.valueOf(PREFIX + idWithoutPrefix);
    }

    @Override
    @JsonValue
    public String toString() {
        return PREFIX + id();
    }
}
