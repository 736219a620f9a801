/*
 * Dialogue deserializer for octet-stream responses that returns the response body without reading
 * it, so the caller must consume and close it.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.dialogue.Response;
import com.palantir.dialogue.annotations.StdDeserializer;

import java.io.InputStream;

public class InputStreamDeserializer extends StdDeserializer<InputStream> {
    static final String CONTENT_TYPE = "application/octet-stream";

    public InputStreamDeserializer() {
        super(CONTENT_TYPE);
    }

    @Override
    public InputStream deserialize(Response response) {
        return response.body();
    }
}
