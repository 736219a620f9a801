// Stand-in for the maker's tritium time library: the current time as a UTC OffsetDateTime.
package com.palantir.tritium.time;

import java.time.Clock;
import java.time.OffsetDateTime;

public final class UtcTimestamp {
    private UtcTimestamp() {}

    public static OffsetDateTime now() {
        return OffsetDateTime.now(Clock.systemUTC());
    }
}
