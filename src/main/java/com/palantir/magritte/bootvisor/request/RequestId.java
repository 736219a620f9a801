/*
 * Parses and prints request identifiers: fromString checks the text against the prefixed pattern
 * and keeps only the part after the prefix, and toString adds the prefix back, so JSON round-trips
 * the prefixed form.
 */
package com.palantir.magritte.bootvisor.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

import org.immutables.value.Value;

/**
 * A request identifier, written in its string form with a {@code req.} prefix.
 */
@Value.Immutable
public abstract class RequestId {
    private static final String PREFIX = "req.";
    /**
     * Because matches() must fit the whole string and the group needs at least one character,
     * "req." alone is rejected.
     */
    private static final Pattern ID_PATTERN = Pattern.compile(Pattern.quote(PREFIX) + "([a-zA-Z0-9_\\-.]+)");

    @Value.Parameter
    public abstract String id();

    @JsonCreator
    public static RequestId fromString(String idWithPrefix) {
        if (!ID_PATTERN.matcher(idWithPrefix).matches()) {
            throw new IllegalArgumentException("Invalid request ID: '" + idWithPrefix
                    + "'. Request ID must start with 'req.' and can only contain numbers, letters, dots, and dashes.");
        }
        // For example, "req.abc-1" passes the check and the stored id becomes "abc-1".
        String idString = idWithPrefix.substring(PREFIX.length());
        return ImmutableRequestId.of(idString);
    }

    @JsonValue
    @Override
    public String toString() {
        return PREFIX + id();
    }
}
