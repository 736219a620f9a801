/*
 * The metadata-file version of VirtualFileToUpload: it inherits its path from metadataPath
 * resolved under "/_/" and keeps the same optional in-memory bytes. The generated builder passes
 * each built instance through checkMetadataFileIsHidden.
 */
package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.BasicFileMetadata;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableVirtualMetadataFileToUpload.class)
@JsonSerialize(as = ImmutableVirtualMetadataFileToUpload.class)
@Value.Immutable
public abstract class VirtualMetadataFileToUpload extends MetadataFileToUpload {
    @JsonIgnore
    @Value.Auxiliary
    protected abstract Optional<byte[]> virtualFileBytes();

    @Override
    public InputStream fileBytes() {
        // There are no bytes after create(), so that path yields an empty stream.
        if (virtualFileBytes().isPresent()) {
            return new ByteArrayInputStream(virtualFileBytes().get());
        }
        return InputStream.nullInputStream();
    }

    /**
     * Goes through build(), so the hidden-file check runs on the given path.
     */
    public static FileToUpload create(Path path, BasicFileMetadata fileMetadata) {
        return ImmutableVirtualMetadataFileToUpload.builder()
                .metadataPath(path)
                .fileMetadata(fileMetadata)
                .build();
    }
}
