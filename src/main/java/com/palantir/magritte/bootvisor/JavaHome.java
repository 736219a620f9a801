/*
 * A Java home given as a string. A value starting with "$" counts as an environment variable
 * reference, and an empty value is rejected when an instance is built.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Preconditions;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableJavaHome.class)
@JsonDeserialize(as = ImmutableJavaHome.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface JavaHome {
    @Value.Parameter
    String get();

    static JavaHome valueOf(String javaHome) {
        return ImmutableJavaHome.of(javaHome);
    }

    @Value.Derived
    default boolean isEnvironmentVariable() {
        // For example, "$JAVA_HOME" gives true and "/usr/lib/jvm" gives false.
        return get().startsWith("$");
    }

    @Value.Check
    default void check() {
        Preconditions.checkState(!get().isEmpty());
    }
}
