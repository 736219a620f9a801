/*
 * Wraps a numeric command id that travels in JSON as the text "CMD" followed by the decimal
 * number. asString and fromString are the JSON write/read pair, and toString reuses asString so
 * logs show the wire form.
 */
package com.palantir.magritte.explorer.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.immutables.value.Value;

@Value.Immutable
public abstract class CommandId {
    private static final String CMD_PREFIX = "CMD";

    @Value.Parameter
    public abstract long id();

    @JsonValue
    public String asString() {
        return CMD_PREFIX + Long.toString(id());
    }

    @JsonCreator
    public static CommandId fromString(String commandIdString) {
        // The prefix check is case-sensitive: "cmd7" is rejected, and a null argument throws
        // NullPointerException here.
        if (!commandIdString.startsWith(CMD_PREFIX)) {
            throw new IllegalArgumentException(commandIdString + " failed, CommandIds must being with the prefix " + CMD_PREFIX);
        }

        // For "CMD42" this leaves "42", giving id 42; a bare "CMD" leaves "" and parseLong throws
        // NumberFormatException. "CMD-5" round-trips to -5.
        String numberString = commandIdString.substring(CMD_PREFIX.length());
        return ImmutableCommandId.of(Long.parseLong(numberString));
    }

    public static CommandId fromLong(long integer) {
        return ImmutableCommandId.of(integer);
    }

    /**
     * The comparison is strict, so equal ids are not newer.
     */
    public boolean isNewerThan(CommandId idThatWasSent) {
        return id() > idThatWasSent.id();
    }

    @Override
    public String toString() {
        return asString();
    }
}
