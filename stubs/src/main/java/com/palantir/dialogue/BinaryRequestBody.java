// Stand-in for the maker's dialogue client library: raw bytes uploaded as application/octet-stream
// (BodySerDe.serialize turns it into a RequestBody).
package com.palantir.dialogue;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface BinaryRequestBody {
    InputStream content() throws IOException;

    /** The stream is read once when the request is sent, and closed after it. */
    static BinaryRequestBody of(InputStream inputStream) {
        return () -> inputStream;
    }
}
