// Plain stand-in for the coordinator, a server that commands other machines (not rebuilt): the sample SLS
// package it serves. The jar is built from the sample-package folder beside this class (as
// <artifact>-<version>/service/bin/init.sh, with directory entries), jar-signed with the stand-in's self-signed
// certificate, and its final bytes signed SHA256withRSA with the same key, the way the bootvisor verifies them.
package com.palantir.magritte.coordinator.standin;

import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import jdk.security.jarsigner.JarSigner;

final class SamplePackage {
    /** The agent coordinates the bootvisor's auto-start looks for, so auto-start drives this package. */
    static final MavenCoordinates COORDINATES = MavenCoordinates.valueOf("com.palantir.magritte:bootstrapper:1.0.0");

    private static final String SIGNER_ALIAS = "standin-coordinator";
    private static final String SIGNER_PASSWORD = "standin";

    private final PrivateKey privateKey;
    private final X509Certificate certificate;

    private SamplePackage(PrivateKey privateKey, X509Certificate certificate) {
        this.privateKey = privateKey;
        this.certificate = certificate;
    }

    /** Loads the signing key from {@code keyStore}, creating it (self-signed RSA, via keytool) if missing. */
    static SamplePackage signer(Path keyStore) throws IOException, GeneralSecurityException, InterruptedException {
        if (!Files.exists(keyStore)) {
            Files.createDirectories(keyStore.getParent());
            Process keytool = new ProcessBuilder(
                            Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                            "-genkeypair", "-keystore", keyStore.toString(), "-storetype", "PKCS12",
                            "-storepass", SIGNER_PASSWORD, "-alias", SIGNER_ALIAS, "-keyalg", "RSA",
                            "-keysize", "2048", "-validity", "3650", "-dname", "CN=Stand-in coordinator")
                    .inheritIO()
                    .start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed with exit code " + keytool.exitValue());
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, SIGNER_PASSWORD.toCharArray());
        }
        return new SamplePackage(
                (PrivateKey) store.getKey(SIGNER_ALIAS, SIGNER_PASSWORD.toCharArray()),
                (X509Certificate) store.getCertificate(SIGNER_ALIAS));
    }

    /** The public key in the form runtime.yml's coordinator-public-key takes: base64 X.509. */
    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(certificate.getPublicKey().getEncoded());
    }

    /** Writes a JKS trust store holding only the signing certificate. */
    void writeTrustStore(Path file, String password) throws IOException, GeneralSecurityException {
        KeyStore trustStore = KeyStore.getInstance("JKS");
        trustStore.load(null, null);
        trustStore.setCertificateEntry(SIGNER_ALIAS, certificate);
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            trustStore.store(out, password.toCharArray());
        }
    }

    /** The jar-signed package bytes. */
    byte[] build() throws Exception {
        Path unsigned = Files.createTempFile("standin-sample", ".jar");
        try {
            writeJar(sourceFolder(), unsigned);
            JarSigner jarSigner = new JarSigner.Builder(
                            privateKey, CertificateFactory.getInstance("X.509").generateCertPath(List.of(certificate)))
                    .digestAlgorithm("SHA-256")
                    .signatureAlgorithm("SHA256withRSA")
                    .build();
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            try (ZipFile zip = new ZipFile(unsigned.toFile())) {
                jarSigner.sign(zip, signed);
            }
            return signed.toByteArray();
        } finally {
            Files.deleteIfExists(unsigned);
        }
    }

    /** The coordinates with the SHA256withRSA signature of the final bytes. */
    SignedSlsPackage signed(byte[] packageBytes) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(packageBytes);
        return SignedSlsPackage.builder()
                .coordinates(COORDINATES)
                .signature(PackageSignature.fromBytes(signature.sign()))
                .build();
    }

    private static void writeJar(Path source, Path jar) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        String top = COORDINATES.artifact() + "-" + COORDINATES.version() + "/";
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
                Stream<Path> paths = Files.walk(source)) {
            out.putNextEntry(new JarEntry(top));
            for (Path path : paths.sorted().filter(path -> !path.equals(source)).toList()) {
                String name = top + source.relativize(path).toString().replace('\\', '/');
                if (Files.isDirectory(path)) {
                    out.putNextEntry(new JarEntry(name + "/"));
                } else {
                    out.putNextEntry(new JarEntry(name));
                    Files.copy(path, out);
                }
                out.closeEntry();
            }
        }
    }

    private static Path sourceFolder() throws Exception {
        URI uri = SamplePackage.class.getResource("sample-package").toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.getFileSystem(uri);
            } catch (FileSystemNotFoundException e) {
                FileSystems.newFileSystem(uri, Map.of());
            }
        }
        return Path.of(uri);
    }
}
