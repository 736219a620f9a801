/*
 * Turns an octet-stream response into a MavenFile that holds the open body and the checksum
 * header.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.dialogue.Response;
import com.palantir.dialogue.annotations.StdDeserializer;

public class MavenFileDeserializer extends StdDeserializer<MavenFile> {
    static final String CONTENT_TYPE = "application/octet-stream";

    protected MavenFileDeserializer() {
        super(CONTENT_TYPE);
    }

    @Override
    public MavenFile deserialize(Response response) {
        // getFirstHeader returns an Optional, so a response without the checksum header gives an
        // empty checksum instead of failing the build.
        return MavenFile.builder()
                .checksum(response.getFirstHeader(MavenFileConstants.CHECKSUM_HEADER))
                .inputStream(response.body())
                .build();
    }
}
