package com.palantir.magritte.bootvisor.logging;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class FreeformFileHarvester {
    /**
     * Created eagerly at class load and returned for every of() call, including JSON
     * deserialization.
     */
    private static final FreeformFileHarvester INSTANCE = new FreeformFileHarvester();

    private FreeformFileHarvester() {}

    /**
     * Prints the immutable value {@code FreeformFileHarvester}.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        return "FreeformFileHarvester{}";
    }

    /**
     * Returns the shared {@code FreeformFileHarvester} instance.
     * <pre>
     * FreeformFileHarvester.of()
     * </pre>
     * @return The FreeformFileHarvester instance
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static FreeformFileHarvester of() {
        return INSTANCE;
    }
}
