/*
 * Holds the full Authorization header value for pre-shared-secret requests. It requires the text
 * to begin with the "PreSharedSecret " prefix, checked whenever the generated class creates an
 * instance. toString returns the raw value and is marked not to be logged.
 */
package com.palantir.magritte.download;

import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
public abstract class PreSharedSecretHeader {
    private static final String PREFIX = "PreSharedSecret ";

    @DoNotLog
    @Value.Parameter
    public abstract String value();

    @Value.Check
    protected void mustStartWithPrefix() {
        Preconditions.checkArgument(value().startsWith(PREFIX), "secret must start with: " + PREFIX);
    }

    public static PreSharedSecretHeader valueOf(@DoNotLog String secret) {
        return ImmutablePreSharedSecretHeader.of(secret);
    }

    /**
     * Unlike valueOf, which expects the full header text, this prepends the prefix to a bare
     * secret; for example, forSecret("x") holds "PreSharedSecret x".
     */
    public static PreSharedSecretHeader forSecret(@DoNotLog String secret) {
        return ImmutablePreSharedSecretHeader.of(PREFIX + secret);
    }

    @Override
    @DoNotLog
    public String toString() {
        return value();
    }
}
