/*
 * Describes a file to upload whose contents are either held in memory or absent. fileBytes()
 * returns a new stream over the same array on each call, or an empty stream when there are no
 * bytes. The test factories place the file at root "/root/" with the given name, and most of them
 * set no bytes.
 */
package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.BasicFileMetadata;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableVirtualFileToUpload.class)
@JsonSerialize(as = ImmutableVirtualFileToUpload.class)
@Value.Immutable
public abstract class VirtualFileToUpload implements FileToUpload {
    /**
     * JsonIgnore keeps the bytes out of JSON, and Auxiliary keeps them out of equals, hashCode and
     * toString.
     */
    @JsonIgnore
    @Value.Auxiliary
    protected abstract Optional<byte[]> virtualFileBytes();

    @Override
    public InputStream fileBytes() {
        if (virtualFileBytes().isPresent()) {
            return new ByteArrayInputStream(virtualFileBytes().get());
        }
        return InputStream.nullInputStream();
    }

    /**
     * Sets no bytes, so fileBytes() returns an empty stream whatever size the metadata states.
     */
    public static FileToUpload create(RelativePath path, BasicFileMetadata fileMetadata) {
        return ImmutableVirtualFileToUpload.builder()
                .path(path)
                .fileMetadata(fileMetadata)
                .build();
    }

    /**
     * The metadata size is the array length, and the timestamp is fixed.
     */
    public static FileToUpload virtualFileForTests(String filename, byte[] fileBytes) {
        BasicFileMetadata basicFileMetadata =
                BasicFileMetadata.createBasicFileMetadata(123456789L, fileBytes.length);
        return ImmutableVirtualFileToUpload.builder()
                .path(RelativePath.fromStrings("/root/", "/root/" + filename))
                .fileMetadata(basicFileMetadata)
                .virtualFileBytes(fileBytes)
                .build();
    }

    public static FileToUpload virtualFileForTests(String filename, long lastModifiedTime) {
        // The size is 4, the UTF-8 length of "data". The builder is given a second, separate
        // encoding of the same string.
        byte[] data = "data".getBytes(StandardCharsets.UTF_8);
        BasicFileMetadata basicFileMetadata =
                BasicFileMetadata.createBasicFileMetadata(lastModifiedTime, data.length);
        return ImmutableVirtualFileToUpload.builder()
                .path(RelativePath.fromStrings("/root/", "/root/" + filename))
                .fileMetadata(basicFileMetadata)
                .virtualFileBytes("data".getBytes(StandardCharsets.UTF_8))
                .build();
    }

    /**
     * The metadata claims 100 bytes, but no bytes are set, so the stream is empty.
     */
    public static FileToUpload virtualFileForTests(String filename) {
        return ImmutableVirtualFileToUpload.builder()
                .path(RelativePath.fromStrings("/root/", "/root/" + filename))
                .fileMetadata(BasicFileMetadata.createBasicFileMetadata(123456789L, 100L))
                .build();
    }

    public static FileToUpload virtualFileForTests(String filename, BasicFileMetadata metadata) {
        return ImmutableVirtualFileToUpload.builder()
                .path(RelativePath.fromStrings("/root/", "/root/" + filename))
                .fileMetadata(metadata)
                .build();
    }

    public static FileToUpload virtualFileForTests(String filename, long lastModifiedTime, long size) {
        return virtualFileForTests(
                filename, BasicFileMetadata.createBasicFileMetadata(lastModifiedTime, size));
    }
}
