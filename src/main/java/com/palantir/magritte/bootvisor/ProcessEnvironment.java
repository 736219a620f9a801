package com.palantir.magritte.bootvisor;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.immutables.value.Value;

/**
 * The process environment in which we are running. This includes any environment variables to pass on and
 * JAVA_HOME.
 */
@Value.Immutable
public interface ProcessEnvironment {
    /**
     * Falls back to the running JVM's own home when the builder leaves javaHome unset.
     */
    @Value.Default
    default Path javaHome() {
        return Paths.get(System.getProperty("java.home"));
    }

    /**
     * Entries here are added after JAVA_HOME, so a JAVA_HOME key in this map overrides javaHome
     * for the child process.
     */
    Map<String, String> environmentVariables();

    static ImmutableProcessEnvironment.Builder builder() {
        return ImmutableProcessEnvironment.builder();
    }
}
