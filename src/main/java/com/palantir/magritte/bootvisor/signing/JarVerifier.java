/*
 * Checks that a jar read from a stream is signed, entry by entry, by certificates that chain to
 * the trust store. verifyStream wraps the input in a verifying JarInputStream and requires a
 * manifest. It then walks each entry except directories and META-INF files, reading each to the
 * end so its signers are known, and passes each signer's path to CertificatePathVerifier. Errors
 * are gathered into a JarErrors list capped at ten, and a thrown failure becomes a single read
 * error.
 */
package com.palantir.magritte.bootvisor.signing;

import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableJarEntryCertificateError;
import com.palantir.magritte.bootvisor.errors.ImmutableJarEntryMissingCertsError;
import com.palantir.magritte.bootvisor.errors.ImmutableJarErrors;
import com.palantir.magritte.bootvisor.errors.ImmutableJarMissingManifest;
import com.palantir.magritte.bootvisor.errors.ImmutableJarReadError;
import com.palantir.magritte.bootvisor.errors.JarError;
import com.palantir.result.Result;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

public class JarVerifier {
    private static final SafeLogger log = SafeLoggerFactory.get(JarVerifier.class);
    private final CertificatePathVerifier certificatePathVerifier;

    public JarVerifier(CertificatePathVerifier certificatePathVerifier) {
        this.certificatePathVerifier = certificatePathVerifier;
    }

    public Result<InputStream, JarError.JarErrors> verifyStream(InputStream inputStream) {
        // The true flag turns on signature checking, which lets the reader attach signers to
        // entries and throw on tampered content.
        try (JarInputStream jarInputStream = new JarInputStream(inputStream, true)) {
            // On success the caller gets back the stream it passed in, not the jar reader.
            return verifyJarStream(jarInputStream).map((_ignored) -> inputStream);
        } catch (IOException | RuntimeException e) {
            log.error("Error verifying jar", e);
            return Result.err(ImmutableJarErrors.of(ImmutableList.of(ImmutableJarReadError.of(e))));
        }
    }

    private Result<JarInputStream, JarError.JarErrors> verifyJarStream(JarInputStream jarFile) {
        Manifest man = jarFile.getManifest();
        // Signature data lives in the manifest, so without one the jar is rejected before any
        // entry is read.
        if (man == null) {
            log.error("Jar missing manfiest");
            return Result.err(
                    ImmutableJarErrors.of(ImmutableList.of(ImmutableJarMissingManifest.builder().build())));
        }
        List<JarError> errors = verifyJarEntries(jarFile);
        if (errors.size() > 0) {
            log.error("Jar not valid", SafeArg.of("numErrors", errors.size()));
            return Result.err(ImmutableJarErrors.of(errors));
        }
        return Result.ok(jarFile);
    }

    private List<JarError> verifyJarEntries(JarInputStream jarFile) {
        final List<JarError> errors = new ArrayList<>();
        try {
            JarEntry entry;
            // getNextJarEntry moves past whatever is left of the previous entry. An IOException
            // here ends the walk and is recorded as one read error, alongside any errors already
            // found.
            while ((entry = jarFile.getNextJarEntry()) != null) {
                // Directories and META-INF entries are not checked
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }

                Result<JarEntry, JarError> result = readCompletely(jarFile, entry).andThen(this::verifyEntry);
                // mapErr is used only for its side effect of appending a failed entry's error to
                // the list.
                result.mapErr(errors::add);
                // Stops at the tenth failing entry, so a jar with 50 unsigned classes reports only
                // 10 errors.
                if (errors.size() >= 10) {
                    log.warn("10 jar entry errors have been found. Stopping validation.");
                    return errors;
                }
            }
        } catch (IOException e) {
            errors.add(ImmutableJarReadError.of(e));
            log.info("Exception reading Jar", e);
        }
        return errors;
    }

    private Result<JarEntry, JarError> readCompletely(JarInputStream jarFile, JarEntry je) {
        try {
            // read the entry fully so its certificates become available
            ByteStreams.exhaust(jarFile);
            return Result.ok(je);
        } catch (IOException | RuntimeException e) {
            log.error("Error reading jar", e);
            return Result.err(ImmutableJarReadError.of(e));
        }
    }

    private Result<JarEntry, JarError> verifyEntry(final JarEntry entry) {
        final Certificate[] certs = entry.getCertificates();
        // An entry with no certificates is unsigned and fails without any path check.
        if (certs == null || certs.length == 0) {
            log.error("Jar entry missing certificate", UnsafeArg.of("entry", entry.getName()));
            return Result.err(ImmutableJarEntryMissingCertsError.of(entry.getName()));
        }
        // Every signer's certificate path is checked, and the entry passes if at least one is
        // trusted. A jar signed by one trusted and one unknown signer therefore passes.
        List<Result<List<X509Certificate>, JarError.InvalidCertificateError>> pathResults =
                Arrays.stream(entry.getCodeSigners())
                        .map(CodeSigner::getSignerCertPath)
                        .map(this::certPathIsTrusted)
                        .collect(Collectors.toList());
        List<List<X509Certificate>> validPaths =
                pathResults.stream().filter(val -> !val.isErr()).map(val -> val.ok().get()).collect(Collectors.toList());
        if (validPaths.isEmpty()) {
            // Only when every signer fails are all their separate errors attached to the entry's
            // error.
            List<JarError.InvalidCertificateError> invalidErrors = pathResults.stream()
                    .filter(Result::isErr)
                    .map(val -> val.err().get())
                    .collect(Collectors.toList());
            log.error("Jar entry not valid", UnsafeArg.of("entry", entry.getName()));
            return Result.err(ImmutableJarEntryCertificateError.of(entry.getName(), invalidErrors));
        }

        return Result.ok(entry);
    }

    private Result<List<X509Certificate>, JarError.InvalidCertificateError> certPathIsTrusted(CertPath certPath) {
        List<X509Certificate> certificates = (List<X509Certificate>) certPath.getCertificates();
        return certificatePathVerifier.verify(certificates);
    }
}
