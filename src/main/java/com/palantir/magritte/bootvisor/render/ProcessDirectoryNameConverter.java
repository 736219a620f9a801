/*
 * Converts between a process directory name and its process id, using the form
 * artifactId~processId.
 */
package com.palantir.magritte.bootvisor.render;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.palantir.magritte.bootvisor.ProcessId;

import java.io.File;

public final class ProcessDirectoryNameConverter {

    private static final char separator = '~';

    public static String resolveFileName(String artifactId, ProcessId processId) {
        return artifactId + separator + processId.id();
    }

    public static ProcessId getProcessId(File processDirectory) {
        // Takes the second '~'-separated segment, so myapp~42 gives 42; a name with no '~' makes
        // Iterables.get throw IndexOutOfBoundsException.
        String processId = Iterables.get(Splitter.on(separator).split(processDirectory.getName()), 1);
        return ProcessId.fromStringWithoutPrefix(processId);
    }

    private ProcessDirectoryNameConverter() {}
}
