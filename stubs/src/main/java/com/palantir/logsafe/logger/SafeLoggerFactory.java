// Stand-in for the maker's logsafe library: hands out SafeLoggers backed by log4j.
package com.palantir.logsafe.logger;

import org.apache.logging.log4j.LogManager;

public final class SafeLoggerFactory {
    private SafeLoggerFactory() {}

    public static SafeLogger get(Class<?> clazz) {
        return new SafeLogger(LogManager.getLogger(clazz));
    }
}
