// Stand-in for the maker's conjure-undertow server library: a streamed application/octet-stream response body.
package com.palantir.conjure.java.undertow.lib;

import java.io.IOException;
import java.io.OutputStream;

public interface BinaryResponseBody {
    /** Writes the whole body; the stream is closed by the caller afterwards. */
    void write(OutputStream responseBody) throws IOException;
}
