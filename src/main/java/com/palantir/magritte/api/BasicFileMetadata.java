package com.palantir.magritte.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * Modification time (epoch milliseconds) and size (bytes) of one file. Two listings of a file are
 * taken as unchanged when both values are equal.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableBasicFileMetadata.class)
@JsonDeserialize(as = ImmutableBasicFileMetadata.class)
public abstract class BasicFileMetadata {
    public abstract long lastModifiedTime();

    public abstract long fileSize();

    /**
     * No range check is made: negative times or sizes are stored as given.
     */
    public static BasicFileMetadata createBasicFileMetadata(long lastModifiedTime, long fileSize) {
        return ImmutableBasicFileMetadata.builder()
                .lastModifiedTime(lastModifiedTime)
                .fileSize(fileSize)
                .build();
    }
}
