/*
 * Checks that unpacking a package jar strips its single top directory, leaves out META-INF, makes
 * only the script executable, and refuses an entry whose path escapes the output directory.
 */
package com.palantir.magritte.bootvisor.unpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.palantir.magritte.bootvisor.errors.UnpackError;
import com.palantir.magritte.bootvisor.signing.SignedJars;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnpackZipTest {

    @TempDir
    Path dir;

    @Test
    void stripsTheTopDirectorySkipsMetaInfAndMakesScriptsExecutable() throws Exception {
        // Written with a manifest, so the jar holds META-INF/MANIFEST.MF, which the unpacker must
        // skip.
        Path jar = SignedJars.jar(dir.resolve("app.jar"), SignedJars.PACKAGE, true);
        Path out = dir.resolve("out");

        assertEquals(out, new UnpackZip().unpack(jar, out).ok().get());

        // service/bin/init.sh here is app-1.0.0/service/bin/init.sh in the jar, minus the top
        // directory.
        assertTrue(Files.isExecutable(out.resolve("service/bin/init.sh")));
        assertEquals("port: 1\n", Files.readString(out.resolve("var/conf/app.yml")));
        assertFalse(Files.isExecutable(out.resolve("var/conf/app.yml")));
        assertFalse(Files.exists(out.resolve("META-INF")));
    }

    @Test
    void entryEscapingTheOutputDirectoryIsRefused() throws Exception {
        // A plain zip, so no manifest entry. Stripping app-1.0.0/ turns the second entry into
        // ../evil.sh, which from dir/out resolves to dir/evil.sh, outside the output.
        Path zip = SignedJars.jar(
                dir.resolve("evil.zip"), SignedJars.entries("app-1.0.0/", "app-1.0.0/../evil.sh=rm"), false);

        UnpackError error = new UnpackZip().unpack(zip, dir.resolve("out")).err().get();

        assertInstanceOf(UnpackError.PathCreationError.class, error);
        // Nothing may be written outside the output directory, even partially.
        assertFalse(Files.exists(dir.resolve("evil.sh")));
    }
}
