/*
 * Runs an external command, collects its merged standard output and error as a UTF-8 string, and
 * fails unless the command exits with code 0. Output is read to the end before the exit code is
 * awaited. Any failure, including a non-zero exit, is logged and rethrown as an unchecked
 * RuntimeException that wraps the cause.
 */
package com.palantir.magritte.bootvisor.windows;

import com.google.common.io.CharStreams;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Shell {
    private static final SafeLogger log = SafeLoggerFactory.get(Shell.class);

    public String exec(String... command) {
        return exec(new ProcessBuilder(command));
    }

    public String exec(ProcessBuilder builder) {
        try {
            // Merging stderr into stdout leaves one stream to drain. When the caller has already
            // redirected output to a file, the input stream is empty and the returned string is
            // "".
            Process process = builder.redirectErrorStream(true).start();
            // Draining before waitFor keeps the child from blocking on a full pipe buffer.
            String output = processOutput(process);
            waitFor(process);
            return output;
        } catch (IOException | InterruptedException | RuntimeException e) {
            log.error("Failed to get process output", e);
            throw new RuntimeException(e);
        }
    }

    private String processOutput(Process process) throws IOException {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            return CharStreams.toString(in);
        }
    }

    private void waitFor(Process process) throws InterruptedException {
        int exitValue = process.waitFor();
        // The exception thrown here is caught by exec's catch and wrapped, so callers see a
        // RuntimeException whose cause is this check.
        Preconditions.checkState(exitValue == 0, "Process exited with non-zero value",
                SafeArg.of("exitValue", exitValue));
    }
}
