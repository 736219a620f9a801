/*
 * Keeps the tracked processes, keyed by process id, in a map that is saved as JSON to a state
 * file. The constructor loads the file once through JsonFileBackedMap, so a missing or empty file
 * starts an empty index. A file that cannot be read or parsed stops construction after logging
 * recovery steps. Each lookup and change goes through to that map under this object's lock, and
 * the map itself writes every change back to the file.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

public final class DefaultProcessIndex implements ProcessIndex {
    private static final SafeLogger log = SafeLoggerFactory.get(DefaultProcessIndex.class);
    /**
     * Holds the only copy of the in-memory state; every method below delegates to it.
     */
    private final JsonFileBackedMap<ProcessId, TrackedProcess> stateFileMap;

    public DefaultProcessIndex(Path stateFile) {
        stateFileMap = readStateFile(stateFile);
    }

    @Override
    public synchronized Optional<TrackedProcess> get(ProcessId processId) {
        return stateFileMap.get(processId);
    }

    @Override
    public synchronized void put(ProcessId processId, TrackedProcess trackedProcess) {
        stateFileMap.put(processId, trackedProcess);
    }

    @Override
    public synchronized Collection<TrackedProcess> values() {
        return stateFileMap.values();
    }

    @Override
    public boolean isTracked(SlsRootDirectory directory) {
        // Takes no lock of its own: values() locks and returns a copy, so the stream runs over a
        // snapshot. Roots are compared with equals.
        return values().stream().map(TrackedProcess::root).anyMatch(directory::equals);
    }

    @Override
    public synchronized Set<ProcessId> removeIf(Predicate<Map.Entry<ProcessId, TrackedProcess>> entryPredicate) {
        return stateFileMap.removeIf(entryPredicate);
    }

    private synchronized JsonFileBackedMap<ProcessId, TrackedProcess> readStateFile(Path stateFile) {
        try {
            // The anonymous TypeReference keeps the generic types, so the JSON keys and values are
            // read back as ProcessId and TrackedProcess rather than plain maps.
            return new JsonFileBackedMap<>(
                    stateFile,
                    ObjectMappers.newClientObjectMapper(),
                    new TypeReference<Map<ProcessId, TrackedProcess>>() {});
        } catch (RuntimeException e) {
            // Any RuntimeException lands here, including IOExceptions that the map wraps and JSON
            // parse failures. The path is passed twice because the message has two placeholders.
            log.error(
                    "Failed to read file {} - the file is most likely corrupted, possibly due to an abrupt shutdown"
                            + " of the bootvisor process. To remediate, follow these steps:\n"
                            + "\n"
                            + "     - 1) Stop the bootvisor using `service/bin/init.sh stop`\n"
                            + "\n"
                            + "     - 2) Delete the corrupted file: {}\n"
                            + "\n"
                            + "     - 3) Manually stop the bootstrapper process associated with this bootvisor,"
                            + " if any."
                            + "To do this, use `ps -ef|grep MagritteBootstrapperApplication` "
                            + "and terminate the one(s) running in this bootvisor's installation directory "
                            + "using `kill <bootstrapper-pid>` "
                            + "(do NOT pass -9 to kill)\n"
                            + "\n"
                            + "     - 4) Start the bootvisor using `service/bin/init.sh start`\n"
                            + "\n"
                            + "     - 5) Wait for a couple of minutes until the status of the agent in the UI is"
                            + " 'Offline' (NOTE: you need to refresh the page to see the latest status)\n"
                            + "\n"
                            + "     - 6) Click on the small arrow next to the 'Restart agent' button in the UI."
                            + " If the dropdown menu does NOT contain a 'Start agent' option,"
                            + " wait a couple of minutes for it to appear."
                            + " Then, click the 'Start agent' option (even if a warning sign shows next to it).\n"
                            + "\n"
                            + "     - 7) Wait until the agent status becomes 'Healthy'"
                            + " (again, you need to refresh the page to see the latest status)\n"
                            + "\n",
                    UnsafeArg.of("unreadableStateFile", stateFile),
                    UnsafeArg.of("corruptedStateFile", stateFile),
                    e);
            // Rethrowing makes the constructor fail. The underlying exception is attached only to
            // the log entry above.
            throw new SafeRuntimeException(
                    "FATAL ERROR: Failed to read state file, PLEASE READ INSTRUCTIONS ABOVE ON HOW TO REMEDIATE.",
                    UnsafeArg.of("stateFile", stateFile));
        }
    }
}
