/*
 * Wraps a secret name as a validated string that Jackson reads and writes as a bare JSON string;
 * building fails for any value not made only of word characters or longer than the length limit.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

@Value.Immutable
@Unsafe
public abstract class SecretApiName {
    private static final Pattern API_NAME_PATTERN = Pattern.compile("^\\w+$");
    private static final int MAX_LENGTH = 100;

    @Value.Parameter
    @Unsafe
    @JsonValue
    public abstract String value();

    /**
     * Runs on each built instance: an empty string or "my-key" fails the pattern, and a
     * 101-character name fails the length check.
     */
    @Value.Check
    protected void check() {
        Matcher matcher = API_NAME_PATTERN.matcher(value());
        Preconditions.checkArgument(matcher.matches(), "Secret API name should only consist of characters in [a-zA-Z_0-9]");
        Preconditions.checkArgument(value().length() <= MAX_LENGTH, "Secret API name should not be longer than 100 characters");
    }

    @JsonCreator
    public static SecretApiName of(@Unsafe String value) {
        return ImmutableSecretApiName.of(value);
    }
}
