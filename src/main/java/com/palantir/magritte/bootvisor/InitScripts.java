/*
 * Picks the InitScript implementation for the host operating system and wires it to the given
 * ProcessEnvironment. On Windows it builds a WindowsInitScript from three process controllers that
 * all share the same environment. Elsewhere it builds a UnixInitScript that runs each service's
 * init.sh.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.magritte.bootvisor.windows.WindowsBootstrapperSlsProcessController;
import com.palantir.magritte.bootvisor.windows.WindowsBootvisorSlsProcessController;
import com.palantir.magritte.bootvisor.windows.WindowsBootvisorUpgraderSlsProcessController;
import com.palantir.magritte.bootvisor.windows.WindowsInitScript;

import org.apache.commons.lang3.SystemUtils;

public final class InitScripts {
    private InitScripts() {}

    /**
     * Return a service control mechanism for the current operating system: windows process controllers on windows,
     * the init.sh script otherwise.
     */
    public static InitScript initScript(ProcessEnvironment processEnvironment) {
        // SystemUtils.IS_OS_WINDOWS is a constant read from the os.name property when that class
        // loads. The branch therefore goes the same way for every call in one JVM.
        return SystemUtils.IS_OS_WINDOWS ? windowsInitScript(processEnvironment) : unixInitScript(processEnvironment);
    }

    /**
     * Each controller gets its own instance but the same processEnvironment.
     */
    private static WindowsInitScript windowsInitScript(ProcessEnvironment processEnvironment) {
        return new WindowsInitScript(
                new WindowsBootvisorSlsProcessController(processEnvironment),
                new WindowsBootvisorUpgraderSlsProcessController(processEnvironment),
                new WindowsBootstrapperSlsProcessController(processEnvironment));
    }

    private static UnixInitScript unixInitScript(ProcessEnvironment processEnvironment) {
        return new UnixInitScript(processEnvironment);
    }
}
