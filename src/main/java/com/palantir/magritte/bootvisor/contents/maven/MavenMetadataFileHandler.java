/*
 * Reads and writes MavenFileMetadata as a file, using whatever format the supplied ObjectMapper is
 * configured for. Reading builds an ImmutableMavenFileMetadata through the interface's Jackson
 * annotations. Any mapping or I/O exception propagates to the caller.
 */
package com.palantir.magritte.bootvisor.contents.maven;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.bootvisor.contents.MetadataFileHandler;

import java.io.File;

public class MavenMetadataFileHandler implements MetadataFileHandler<MavenFileMetadata> {

    private final ObjectMapper objectMapper;

    public MavenMetadataFileHandler(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public MavenFileMetadata readFile(File metadataFile) throws Exception {
        // A missing checksum property yields an empty checksum, so such a cached file is returned
        // without verification.
        return objectMapper.readValue(metadataFile, MavenFileMetadata.class);
    }

    @Override
    public void writeFile(File metadataFile, MavenFileMetadata metadata) throws Exception {
        objectMapper.writeValue(metadataFile, metadata);
    }
}
