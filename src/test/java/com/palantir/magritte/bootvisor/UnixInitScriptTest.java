/*
 * Runs UnixInitScript against a real shell script placed at service/bin/init.sh under a temporary
 * SLS root, on non-Windows systems only. The script appends its command, working directory and
 * three environment values to calls.txt and answers each command differently. This lets the tests
 * check that every command runs in the root with the configured ProcessEnvironment. They also
 * check how exit codes, timeouts and unrunnable scripts become InitScriptError values. The
 * calls.txt path is relative, so it lands in the root only if the script's working directory is
 * the root.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.awaitility.Awaitility;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

/** Runs a real service/bin/init.sh that records each call and answers per command. */
@DisabledOnOs(OS.WINDOWS)
class UnixInitScriptTest {
    /**
     * start exits 0 and status exits 1; stop writes its own pid and then execs sleep, so the
     * recorded pid is the sleeping process itself and it outlasts the one-second durations.
     */
    private static final String INIT_SH = "#!/bin/sh\n"
            + "echo \"$1 $(pwd) $JAVA_HOME $BOOTVISOR_MANAGED $PROXY_HOST_PORT\" >> calls.txt\n"
            + "case \"$1\" in\n"
            + "  start) exit 0 ;;\n"
            + "  status) exit 1 ;;\n"
            + "  stop) echo $$ > stop.pid; exec sleep 3 ;;\n"
            + "esac\n";

    @TempDir
    Path dir;

    /**
     * Both durations are one second, well below the three-second sleep in stop, so stop ends in
     * TimedOut; the environment supplies JAVA_HOME and the two variables the script echoes.
     */
    private final UnixInitScript initScript = new UnixInitScript(
            Duration.ofSeconds(1),
            Duration.ofSeconds(1),
            ProcessEnvironment.builder()
                    .javaHome(Paths.get("/opt/jdk"))
                    .putEnvironmentVariables("BOOTVISOR_MANAGED", "true")
                    .putEnvironmentVariables("PROXY_HOST_PORT", "proxy:3128")
                    .build());

    /**
     * Builds the root layout and sets the script's permissions so a test can make it executable or
     * not; the returned root is the temporary directory itself.
     */
    private SlsRootDirectory root(String initSh, String permissions) throws IOException {
        Path bin = Files.createDirectories(dir.resolve("service/bin"));
        Path script = Files.writeString(bin.resolve("init.sh"), initSh);
        Files.setPosixFilePermissions(script, PosixFilePermissions.fromString(permissions));
        return SlsRootDirectory.of(dir);
    }

    /**
     * Reads the log the script wrote into the root; each line is one command.
     */
    private List<String> calls() throws IOException {
        return Files.readAllLines(dir.resolve("calls.txt"));
    }

    @Test
    void eachCommandRunsInTheRootWithTheProcessEnvironmentAndMapsItsExit() throws IOException {
        SlsRootDirectory root = root(INIT_SH, "rwx------");

        // Exit 0 maps to an ok result holding the same root.
        assertEquals(Optional.of(root), initScript.start(root).ok());

        Result<SlsRootDirectory, InitScriptError> status = initScript.status(root);
        // Exit 1 maps to NonZeroReturn carrying that exit value.
        assertEquals(1, ((InitScriptError.NonZeroReturn) status.err().get()).exitValue());

        assertInstanceOf(InitScriptError.TimedOut.class, initScript.stop(root).err().get());
        // The timed-out script is killed rather than left running.
        long stopScript = Long.parseLong(Files.readString(dir.resolve("stop.pid")).trim());
        // ProcessHandle.of is empty once the pid no longer exists, which also counts as gone.
        Awaitility.await().atMost(Duration.ofSeconds(1))
                .until(() -> !ProcessHandle.of(stopScript).map(ProcessHandle::isAlive).orElse(false));

        // A failed status is final: only timeouts and unavailable resources are retried.
        String expected = " " + dir.toRealPath() + " /opt/jdk true proxy:3128";
        // Each command ran exactly once, including the failed status.
        assertEquals(List.of("start" + expected, "status" + expected, "stop" + expected), calls());
    }

    @Test
    void aScriptThatCannotBeRunIsClassifiedByWhy() throws IOException {
        // Without the execute bit the script cannot run, which maps to PermissionDenied.
        SlsRootDirectory notExecutable = root(INIT_SH, "rw-------");
        assertInstanceOf(InitScriptError.PermissionDenied.class, initScript.start(notExecutable).err().get());

        Files.delete(dir.resolve("service/bin/init.sh"));
        // The same root is reused after deleting the script; a missing init.sh maps to
        // UnknownInitShError rather than PermissionDenied.
        assertInstanceOf(InitScriptError.UnknownInitShError.class, initScript.status(notExecutable).err().get());
    }
}
