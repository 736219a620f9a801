// Stand-in for the maker's dialogue client library: a request body with its content type. content() is
// opened once, when the request is sent.
package com.palantir.dialogue;

import java.io.IOException;
import java.io.InputStream;

public interface RequestBody {
    String contentType();

    InputStream content() throws IOException;
}
