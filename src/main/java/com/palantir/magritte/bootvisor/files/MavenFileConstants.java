/*
 * Holds the header name that carries a file's SHA-256 checksum alongside its bytes.
 */
package com.palantir.magritte.bootvisor.files;

public final class MavenFileConstants {
    public static final String CHECKSUM_HEADER = "x-checksum-sha256";

    private MavenFileConstants() {}
}
