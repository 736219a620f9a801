/*
 * Holds a username and password pair, with annotations that keep both out of logs. Jackson builds
 * it through the generated immutable type, and blank values are rejected when an instance is made.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

@DoNotLog
@JsonDeserialize(as = ImmutableBasicCredentials.class)
@Value.Immutable
public abstract class BasicCredentials {

    @Unsafe
    @Value.Parameter
    public abstract String username();

    @DoNotLog
    @Value.Parameter
    public abstract String password();

    @Value.Check
    protected void check() {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // empty or whitespace-only text, so a username of "  " is rejected.
        Validate.notBlank(username(), "Username must not be blank");
        Validate.notBlank(password(), "Password must not be blank");
    }

    public static ImmutableBasicCredentials.Builder builder() {
        return ImmutableBasicCredentials.builder();
    }

    public static BasicCredentials of(String username, String password) {
        return ImmutableBasicCredentials.of(username, password);
    }
}
