/*
 * Locates a service's launcher-static.yml under root/service/bin, parses it into a tree with the
 * injected mapper, and reads its javaHome entry. A file that cannot be read or parsed raises
 * SafeRuntimeException instead of giving a default.
 */
package com.palantir.magritte.bootvisor.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.logsafe.exceptions.SafeRuntimeException;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Utility to read out of the service's launcher-static.yml file.
 */
public class LauncherStatic {
    /**
     * readTree parses in whatever format this mapper was built for, so it must be a YAML-capable
     * mapper for launcher-static.yml.
     */
    private final ObjectMapper yamlMapper;

    public LauncherStatic(ObjectMapper yamlMapper) {
        this.yamlMapper = yamlMapper;
    }

    public Path getLauncherStaticPathFromRoot(Path root) {
        return root.resolve("service").resolve("bin").resolve("launcher-static.yml");
    }

    public String getJdkFromLauncherStatic(Path launcherStaticPath) {
        JsonNode launcherStatic = readLauncherStatic(launcherStaticPath);
        JsonNode javaHome = launcherStatic.get("javaHome");
        // A missing javaHome key yields the literal, unexpanded string "$JAVA_HOME"; any present
        // value is converted with asText.
        return (javaHome != null) ? javaHome.asText() : "$JAVA_HOME";
    }

    private JsonNode readLauncherStatic(Path launcherStaticPath) {
        try {
            return yamlMapper.readTree(launcherStaticPath.toFile());
        } catch (IOException e) {
            throw new SafeRuntimeException(
                    "Could not parse launcher static file to determine the jdk in use.", e);
        }
    }
}
