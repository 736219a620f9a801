/*
 * Thin deprecated alias: from() returns exactly what SafePluginType.of gives for the same
 * processor.
 */
package com.palantir.magritte.api;

import com.palantir.logsafe.Safe;

/**
 * @deprecated Use {@link SafePluginType} instead.
 */
@Deprecated
public final class SafeFileProcessorType {
    private SafeFileProcessorType() {}

    @Safe
    public static String from(FileProcessor fileProcessor) {
        return SafePluginType.of(fileProcessor);
    }
}
