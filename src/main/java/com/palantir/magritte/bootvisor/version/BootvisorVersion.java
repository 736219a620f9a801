/*
 * Reads the package's Implementation-Version from the jar manifest, falling back to 0.0.0 when
 * none is recorded, and returns it as an SlsVersion, throwing IllegalStateException if the string
 * is not valid SLS.
 */
package com.palantir.magritte.bootvisor.version;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.sls.versions.SlsVersion;

import java.util.Optional;

/**
 * Has no constants, so it cannot be instantiated and only holds the static loader.
 */
public enum BootvisorVersion {
    ;

    private static final SafeLogger log = SafeLoggerFactory.get(BootvisorVersion.class);

    public static SlsVersion loadFromClasspath() {
        String version =
                Optional.ofNullable(BootvisorVersion.class.getPackage().getImplementationVersion())
                        .orElse("0.0.0");
        // Checking first lets an unparseable version fail with a message that includes the
        // offending string.
        if (!SlsVersion.check(version)) {
            log.info(
                    "The version {} cannot be parsed into a valid SLS string",
                    SafeArg.of("version", version));
            throw new IllegalStateException(
                    "The version '" + version + "' cannot be parsed into a valid SLS string");
        }
        return SlsVersion.valueOf(version);
    }
}
