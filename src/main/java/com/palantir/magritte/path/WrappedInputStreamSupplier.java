/*
 * Supplies an input stream of bytes for a given file to upload.
 */
package com.palantir.magritte.path;

import java.io.InputStream;

@FunctionalInterface
public interface WrappedInputStreamSupplier {
    InputStream getBytesForPath(FileToUpload fileToUpload);
}
