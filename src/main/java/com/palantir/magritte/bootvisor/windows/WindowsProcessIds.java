/*
 * Finds the id of a running process by listing every process's command line and id as CSV through
 * wmic, then keeping lines that mention both the executable name and the directory's last path
 * component. At most one match is allowed; none yields an empty result.
 */
package com.palantir.magritte.bootvisor.windows;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WindowsProcessIds {
    private final Shell shell;

    public WindowsProcessIds(Shell shell) {
        this.shell = shell;
    }

    public Optional<Integer> getPid(Path directory, String executableName) {
        String wmicOutput =
                shell.exec("wmic", "process", "get", "CommandLine,Processid", "/format:csv");

        // Matching is a plain substring test on the whole CSV line, so only the directory's final
        // name counts. Two roots both ending in the same folder name would match together.
        Set<Integer> pids = Stream.of(wmicOutput.split("\\R"))
                .filter(line -> line.contains(executableName))
                .filter(line -> line.contains(directory.getFileName().toString()))
                .map(this::parsePid)
                .collect(Collectors.toSet());

        // A second match throws an IllegalStateException rather than returning an arbitrary pid.
        Preconditions.checkState(
                pids.size() <= 1,
                "Multiple processes with the same name and working directory",
                SafeArg.of("pids", pids));
        return pids.stream().findFirst();
    }

    // The process id is the last column of the csv line
    private Integer parsePid(String line) {
        int lastComma = line.lastIndexOf(",");
        return Integer.parseInt(line.substring(lastComma + 1));
    }
}
