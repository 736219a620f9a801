/*
 * Drives DefaultManagedFileLoader over a temporary process root, with a real HashedFileManager,
 * disk cache, temporary-file manager and a jar verifier whose trust store is empty. A fake
 * coordinator serves bytes by file hash and counts each download. load returns an empty Optional
 * when the file was written, otherwise the RenderFileError. The tests cover refusals that leave
 * the root untouched and hashed files that are fetched once and shared across roots. They also
 * cover untrusted jars that are neither written, cached nor left as temporary files, and how an
 * error becomes a FailedToStartEvent.
 */
package com.palantir.magritte.bootvisor.contents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.cache.DiskBasedCacheFactory;
import com.palantir.magritte.bootvisor.cache.DiskCacheEntry;
import com.palantir.magritte.bootvisor.config.BootvisorRuntimeConfiguration;
import com.palantir.magritte.bootvisor.errors.ImmutableRenderManagedFilesError;
import com.palantir.magritte.bootvisor.errors.JarError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.FileStreamingServiceV2Blocking;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.MavenFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.process.ProcessStatusEvent;
import com.palantir.magritte.bootvisor.render.HashedFileManager;
import com.palantir.magritte.bootvisor.render.RenderInlineFile;
import com.palantir.magritte.bootvisor.signing.CertificatePathVerifier;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.magritte.bootvisor.signing.SignedJars;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.result.Result;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.witchcraft.jackson.WitchcraftObjectMappers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Clock;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagedFileRenderingTest {

    @TempDir
    Path dir;

    /** What the coordinator serves by file hash; every download is counted. */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Downloads per hash string, filled by merge so a hash never requested has no entry.
     */
    private final Map<String, Integer> downloads = new HashMap<>();

    private Path root;
    private DefaultManagedFileLoader loader;

    @BeforeEach
    void setUp() throws Exception {
        // A process root laid out as processes/<service>~<id>; a second root is made the same way
        // later.
        root = Files.createDirectories(dir.resolve("processes/app~1"));
        // Loading with null creates an empty keystore, so no signer is trusted and every jar fails
        // verification.
        KeyStore noTrustedSigners = KeyStore.getInstance("PKCS12");
        noTrustedSigners.load(null, null);
        JarVerifier jarVerifier = new JarVerifier(new CertificatePathVerifier(noTrustedSigners));
        // The auth supplier always succeeds, and temporary downloads go to dir/tmp, which one test
        // checks is empty afterwards.
        HashedFileManager hashedFileManager = new HashedFileManager(
                new Coordinator(),
                () -> Result.ok(AuthHeader.valueOf("Bearer token")),
                jarVerifier,
                new TemporaryFileManager(dir.resolve("tmp")),
                new DiskBasedCacheFactory(
                                new FileSystemUtils(), new DeleteDirectory(), Clock.systemUTC(), () -> Instant.EPOCH)
                        .forHashedManagedFiles(dir.resolve("hashed"), new JsonFileBackedMap<>(
                                dir.resolve("hashed/index.json"),
                                WitchcraftObjectMappers.createDefaultJsonObjectMapper(false),
                                new TypeReference<Map<FileHash, DiskCacheEntry>>() {})),
                new FileSystemUtils());
        // Allowed extensions come from a runtime configuration built with only the required
        // coordinator key and no proxy.
        loader = new DefaultManagedFileLoader(
                BootvisorRuntimeConfiguration.builder()
                        .coordinatorPublicKey("unused")
                        .environmentProxyConfigurationRemoting(Optional.empty())
                        .build()
                        .allowedManagedFileExtensions(),
                null,
                hashedFileManager,
                new RenderInlineFile(jarVerifier),
                null);
    }

    @Test
    void forbiddenExtensionsAndNonCanonicalPathsAreRefusedWithoutWritingAnything() throws Exception {
        // A .sh file is refused by extension.
        assertInstanceOf(RenderFileError.ForbiddenFileExtension.class,
                loader.load(root, inline("service/bin/run.sh", "rm")).get());
        // The path is refused even though it would normalise to a place inside the root, because
        // it is not written in canonical form.
        assertInstanceOf(RenderFileError.IllegalDestinationPath.class,
                loader.load(root, inline("var/../var/conf/a.yml", "a: 1")).get());

        // Only the root itself exists, so neither refusal created a directory or file.
        try (Stream<Path> files = Files.walk(root)) {
            assertEquals(List.of(root), files.toList());
        }
    }

    @Test
    void inlineAndHashedFilesAreWrittenBelowTheRootAndHashedOnesDownloadedOnce() throws Exception {
        // Content served for hash 0a1b.
        served.put("0a1b", "hashed".getBytes(StandardCharsets.UTF_8));
        ManagedFileV2 hashed = hashed("var/data/source-encryption-key.private", "0a1b");

        // Missing parent directories are created for an inline file.
        assertEquals(Optional.empty(), loader.load(root, inline("var/conf/deep/a.yml", "a: 1")));
        assertEquals(Optional.empty(), loader.load(root, hashed));
        Path otherRoot = Files.createDirectories(dir.resolve("processes/app~2"));
        // The same hashed file is loaded into a second root.
        assertEquals(Optional.empty(), loader.load(otherRoot, hashed));

        assertEquals("a: 1", Files.readString(root.resolve("var/conf/deep/a.yml")));
        assertEquals("hashed", Files.readString(root.resolve("var/data/source-encryption-key.private")));
        assertEquals("hashed", Files.readString(otherRoot.resolve("var/data/source-encryption-key.private")));
        // One download for both roots, so the second load came from the hashed-file cache.
        assertEquals(1, downloads.get("0a1b"));
    }

    @Test
    void unverifiedHashedJarIsNeitherWrittenNorCached() throws Exception {
        // A jar with a manifest, signed by nobody in the empty trust store, served as hash 0c0d.
        served.put("0c0d", Files.readAllBytes(SignedJars.jar(dir.resolve("lib.jar"), SignedJars.PACKAGE, true)));
        ManagedFileV2 jar = hashed("service/lib/lib.jar", "0c0d");

        assertInstanceOf(RenderFileError.UntrustedJarRenderError.class, loader.load(root, jar).get());
        // The second load fails the same way.
        assertInstanceOf(RenderFileError.UntrustedJarRenderError.class, loader.load(root, jar).get());

        assertFalse(Files.exists(root.resolve("service/lib/lib.jar")));
        // Two downloads show the rejected jar was not kept in the cache.
        assertEquals(2, downloads.get("0c0d"));
        // No temporary download is left behind after either rejection.
        try (Stream<Path> temporaryFiles = Files.list(dir.resolve("tmp"))) {
            assertEquals(0, temporaryFiles.count());
        }
    }

    @Test
    void inlineJarWithoutManifestIsRefusedAndReportedInTheFailedToStartEvent() throws Exception {
        // Built with false, which gives an archive without a manifest.
        byte[] zip = Files.readAllBytes(SignedJars.jar(dir.resolve("lib.zip"), SignedJars.PACKAGE, false));
        ManagedFileV2 jar = ManagedFileV2.inlineManagedFile(InlineManagedFile.builder()
                .relativePath(RelativePath.of("service/lib/lib.jar"))
                .contents(Base64String.fromBytes(zip))
                .build());

        // Inline jars go through the same verifier as hashed ones.
        RenderFileError error = loader.load(root, jar).get();

        // The manifest error is the first entry inside the UntrustedJarRenderError.
        assertInstanceOf(JarError.JarMissingManifest.class,
                assertInstanceOf(RenderFileError.UntrustedJarRenderError.class, error).errors().errors().get(0));
        assertFalse(Files.exists(root.resolve("service/lib/lib.jar")));
        // Wrapping the error list and converting it gives a FailedToStartEvent named
        // render-managed-files-error, with a param keyed by the refused file's path.
        ProcessStatusEvent.FailedToStartEvent event = (ProcessStatusEvent.FailedToStartEvent)
                ImmutableRenderManagedFilesError.of(List.of(error)).toEvent(Instant.EPOCH);
        assertEquals(Optional.of("render-managed-files-error"), event.errorName());
        assertTrue(event.params().containsKey("service/lib/lib.jar"));
    }

    private static ManagedFileV2 inline(String path, String contents) {
        return ManagedFileV2.inlineManagedFile(InlineManagedFile.builder()
                .relativePath(RelativePath.of(path))
                .contents(Base64String.fromBytes(contents.getBytes(StandardCharsets.UTF_8)))
                .build());
    }

    private static ManagedFileV2 hashed(String path, String hash) {
        return ManagedFileV2.hashedManagedFile(HashedManagedFile.builder()
                .relativePath(RelativePath.of(path))
                .fileHash(FileHash.valueOf(hash))
                .build());
    }

    private final class Coordinator implements FileStreamingServiceV2Blocking {
        @Override
        public InputStream streamFile(AuthHeader authorization, FileHash fileHash) {
            // Counts every request for a hash before serving it.
            downloads.merge(fileHash.get(), 1, Integer::sum);
            return new ByteArrayInputStream(served.get(fileHash.get()));
        }

        @Override
        public MavenFile getManagedPluginMavenFile(
                AuthHeader authorization, ResourceIdentifier rid, MavenCoordinates mavenCoordinates) {
            // Maven lookups throw, so a test that reached them would fail.
            throw new UnsupportedOperationException();
        }

        @Override
        public MavenFile getMavenFileFromArtifacts(
                AuthHeader authorization, ResourceIdentifier repositoryRid, MavenCoordinate mavenCoordinate) {
            throw new UnsupportedOperationException();
        }
    }
}
