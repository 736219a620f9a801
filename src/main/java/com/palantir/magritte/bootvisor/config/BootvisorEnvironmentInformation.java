/*
 * Marks processes as managed through environment variables. createEnvironmentVariables builds the
 * entries to hand on to another process's environment. isBootvisorManaged checks whether the
 * current process received that marker.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ImmutableMap;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public interface BootvisorEnvironmentInformation {

    String BOOTVISOR_MANAGED_ENVIRONMENT_VARIABLE = "BOOTVISOR_MANAGED";

    String BOOTVISOR_MANAGED_VALUE = "true";

    String BOOTVISOR_DIRECTORY = "BOOTVISOR_DIR";

    /**
     * The result always holds BOOTVISOR_MANAGED=true and holds BOOTVISOR_DIR only when the
     * user.dir property is set; the returned map cannot be modified.
     */
    static Map<String, String> createEnvironmentVariables() {
        Map<String, String> environmentVariables = new HashMap<>();
        environmentVariables.put(BOOTVISOR_MANAGED_ENVIRONMENT_VARIABLE, BOOTVISOR_MANAGED_VALUE);
        bootvisorDir()
                .ifPresent(
                        bootvisorDir -> environmentVariables.put(BOOTVISOR_DIRECTORY, bootvisorDir.toString()));
        return ImmutableMap.copyOf(environmentVariables);
    }

    static boolean isBootvisorManaged() {
        Optional<String> bootvisorManaged = Optional.ofNullable(System.getenv(BOOTVISOR_MANAGED_ENVIRONMENT_VARIABLE));
        // The comparison ignores case, so "TRUE" counts as managed, while an unset variable or a
        // value such as "yes" does not.
        return bootvisorManaged.map(bm -> bm.equalsIgnoreCase(BOOTVISOR_MANAGED_VALUE))
                .orElse(false);
    }

    /**
     * user.dir is the JVM's working directory, so the reported directory is wherever this process
     * was started from.
     */
    static Optional<Path> bootvisorDir() {
        return Optional.ofNullable(System.getProperty("user.dir"))
            .map(userDir -> Paths.get(userDir));
    }
}
