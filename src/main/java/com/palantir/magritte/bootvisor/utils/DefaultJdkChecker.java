/*
 * Decides whether a JDK directory is the default one by checking that a README.txt sits at its
 * root and that one of its lines contains a fixed marker phrase. A missing README, a path that is
 * not a regular file, or a README without the marker each give false with an info log line. Only a
 * failure to open the file escapes, as an unchecked exception.
 */
package com.palantir.magritte.bootvisor.utils;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Utility to check whether a JDK is the default one, identified by the contents of its README.txt.
 */
public class DefaultJdkChecker {
    private static final SafeLogger log = SafeLoggerFactory.get(DefaultJdkChecker.class);

    public boolean isDefaultJdk(Path jdk) {
        log.info("Checking jdk {}", UnsafeArg.of("jdk", jdk));
        // The README is looked up directly under the given JDK root, not in any subdirectory.
        File readmeTxt = jdk.resolve("README.txt").toFile();
        if (!readmeTxt.exists()) {
            log.info("Non-default JDK: README.txt does not exist.");
            return false;
        }
        if (!readmeTxt.isFile()) {
            log.info("Non-default JDK: README.txt is not a file.");
            return false;
        }
        // The stream reads lazily and try-with-resources closes it even on the early return;
        // anyMatch stops at the first line containing the marker.
        try (Stream<String> lines = Files.lines(readmeTxt.toPath())) {
            if (lines.anyMatch(line -> line.contains("Palantir Foundry"))) {
                return true;
            }
            log.info("Non-default JDK: README.txt does not contain 'Palantir Foundry'.");
            return false;
        } catch (IOException e) {
            throw new SafeRuntimeException(e);
        }
    }
}
