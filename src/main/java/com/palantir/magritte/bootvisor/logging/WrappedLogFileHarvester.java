package com.palantir.magritte.bootvisor.logging;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class WrappedLogFileHarvester {
    /**
     * Created at class load and returned by every of() call, including JSON deserialization.
     */
    private static final WrappedLogFileHarvester INSTANCE = new WrappedLogFileHarvester();

    private WrappedLogFileHarvester() {}

    /**
     * Returns the shared {@code WrappedLogFileHarvester} instance.
     * <pre>
     * WrappedLogFileHarvester.of()
     * </pre>
     * @return The WrappedLogFileHarvester instance
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static WrappedLogFileHarvester of() {
        return INSTANCE;
    }

    /**
     * Prints the immutable value {@code WrappedLogFileHarvester}.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        return "WrappedLogFileHarvester{}";
    }
}
