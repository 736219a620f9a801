/*
 * Builds test jars and signs them with the running JDK's keytool and jarsigner, each run as a
 * child process. Every signer alias gets its own PKCS12 keystore file under the shared directory,
 * so instances made on the same directory see the same keys. newSigner or newSignerIssuedBy must
 * run for an alias before sign or trustStore uses it. Jars are written from ordered
 * name-to-contents maps where a null value marks a directory, and copyWith rewrites a finished jar
 * to change entries after it was signed.
 */
package com.palantir.magritte.bootvisor.signing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Test fixture: package jars, self-signed keys made with the JDK's keytool, and jars signed with its jarsigner.
 */
public final class SignedJars {
    /**
     * newSigner sets this as both store and key password, which lets sign and trustStore open any
     * alias's keystore with this one value.
     */
    private static final String STORE_PASSWORD = "changeit";

    /** A package as the coordinator ships it: one top directory holding service/ and var/. */
    public static final Map<String, String> PACKAGE = entries(
            "app-1.0.0/", "app-1.0.0/service/", "app-1.0.0/service/bin/", "app-1.0.0/service/bin/init.sh=#!/bin/sh\n",
            "app-1.0.0/var/", "app-1.0.0/var/conf/", "app-1.0.0/var/conf/app.yml=port: 1\n");

    /**
     * Where keystores, certificate requests and certificate files go; sign writes next to its
     * input jar instead.
     */
    private final Path dir;

    public SignedJars(Path dir) {
        this.dir = dir;
    }

    /** Directory names end in '/'; a file is "name=contents". */
    public static Map<String, String> entries(String... entries) {
        // LinkedHashMap keeps argument order; a repeated name keeps its first position but takes
        // the later value.
        Map<String, String> map = new LinkedHashMap<>();
        for (String entry : entries) {
            // Splits at the first '=', so contents may contain '=': "a=b=c" gives name "a" with
            // contents "b=c". With no '=' the value is null.
            int eq = entry.indexOf('=');
            map.put(eq < 0 ? entry : entry.substring(0, eq), eq < 0 ? null : entry.substring(eq + 1));
        }
        return map;
    }

    /** Writes a jar with a manifest, or a plain zip when withManifest is false. */
    public static Path jar(Path file, Map<String, String> entries, boolean withManifest) throws IOException {
        // Built even for a plain zip, where it is not used; JarOutputStream writes it as the first
        // entry, under META-INF.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        try (OutputStream out = Files.newOutputStream(file);
                ZipOutputStream zip = withManifest ? new JarOutputStream(out, manifest) : new ZipOutputStream(out)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                // A null value leaves the entry with no data, which is how names ending in '/'
                // become directory entries.
                if (entry.getValue() != null) {
                    zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                }
                zip.closeEntry();
            }
        }
        return file;
    }

    /** Copies a jar entry by entry, with the given entries replaced or added. */
    public static Path copyWith(Path jar, Path copy, Map<String, String> changes) throws IOException {
        // Works on a copy because the caller's map may be an immutable Map.of. After the first
        // loop it holds only the changes whose names the source lacked.
        Map<String, String> pending = new LinkedHashMap<>(changes);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
                ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(copy))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // A fresh ZipEntry with only the name, so sizes recorded for the source entry are
                // not carried over to possibly different contents.
                out.putNextEntry(new ZipEntry(entry.getName()));
                // A replaced entry keeps its place in the order; its original data is left unread
                // and skipped by the next getNextEntry.
                String changed = pending.remove(entry.getName());
                out.write(changed != null ? changed.getBytes(StandardCharsets.UTF_8) : in.readAllBytes());
                out.closeEntry();
            }
            // Names absent from the source are appended after every copied entry.
            for (Map.Entry<String, String> added : pending.entrySet()) {
                out.putNextEntry(new ZipEntry(added.getKey()));
                out.write(added.getValue().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return copy;
    }

    /** Makes a self-signed RSA key and certificate under the alias, in its own keystore. */
    public void newSigner(String alias) throws Exception {
        // Valid for two days, with the alias as the whole distinguished name. The keystore path
        // depends only on the alias, so the same alias in the same directory always means the same
        // file.
        run("keytool", "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + alias, "-storetype", "PKCS12", "-keystore", keystore(alias).toString(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
    }

    /** Makes a key whose certificate the signer under issuerAlias issued, with that chain in its keystore. */
    public void newSignerIssuedBy(String alias, String issuerAlias) throws Exception {
        // The order matters: the key must exist before its request, the issuer then signs the
        // request, and the reply imported last replaces the self-signed certificate under alias.
        newSigner(alias);
        Path request = dir.resolve(alias + ".csr");
        Path chain = dir.resolve(alias + ".cer");
        run("keytool", "-certreq", "-alias", alias, "-keystore", keystore(alias).toString(),
                "-storepass", STORE_PASSWORD, "-file", request.toString());
        run("keytool", "-gencert", "-rfc", "-alias", issuerAlias, "-keystore", keystore(issuerAlias).toString(),
                "-storepass", STORE_PASSWORD, "-validity", "2", "-infile", request.toString(),
                "-outfile", chain.toString());
        // The issuer's certificate is appended after the issued one, so the reply file holds the
        // chain from leaf to issuer; keytool needs this because the issuer is not in the alias's
        // keystore.
        run("keytool", "-exportcert", "-rfc", "-alias", issuerAlias, "-keystore", keystore(issuerAlias).toString(),
                "-storepass", STORE_PASSWORD, "-file", dir.resolve(issuerAlias + ".cer").toString());
        Files.writeString(chain, Files.readString(dir.resolve(issuerAlias + ".cer")), StandardOpenOption.APPEND);
        // -noprompt skips the confirmation keytool asks for when the chain ends in a self-signed
        // certificate.
        run("keytool", "-importcert", "-noprompt", "-alias", alias, "-keystore", keystore(alias).toString(),
                "-storepass", STORE_PASSWORD, "-file", chain.toString());
    }

    /**
     * Writes a new jar beside the input and leaves the input unchanged, so one jar can be signed
     * by several aliases: app.jar signed as coordinator becomes signed-by-coordinator-app.jar.
     */
    public Path sign(Path jar, String alias) throws Exception {
        Path signed = jar.resolveSibling("signed-by-" + alias + "-" + jar.getFileName());
        run("jarsigner", "-keystore", keystore(alias).toString(), "-storepass", STORE_PASSWORD,
                "-signedjar", signed.toString(), jar.toString(), alias);
        return signed;
    }

    /** A trust store holding the certificates of the given signers. */
    public KeyStore trustStore(String... aliases) throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty in-memory store; nothing is written to disk.
        trustStore.load(null, null);
        for (String alias : aliases) {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore(alias))) {
                keystore.load(in, STORE_PASSWORD.toCharArray());
            }
            // getCertificate gives the first certificate of the alias's chain, so an issued signer
            // contributes its own certificate, not its issuer's; each entry is stored under the
            // signer's alias.
            trustStore.setCertificateEntry(alias, keystore.getCertificate(alias));
        }
        return trustStore;
    }

    private Path keystore(String alias) {
        return dir.resolve(alias + ".p12");
    }

    private static void run(String tool, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        // Takes the tool from the running JVM's java.home, so PATH does not decide which keytool
        // or jarsigner runs.
        command.add(Paths.get(System.getProperty("java.home"), "bin", tool).toString());
        command.addAll(List.of(args));
        // Merging stderr into stdout and reading all output before waitFor keeps the child from
        // blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit becomes IllegalStateException carrying the tool's output, so a failed
        // keytool or jarsigner run fails the test with its message.
        if (process.waitFor() != 0) {
            throw new IllegalStateException(tool + " failed: " + output);
        }
    }
}
