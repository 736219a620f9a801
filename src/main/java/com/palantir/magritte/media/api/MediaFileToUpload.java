package com.palantir.magritte.media.api;

import com.google.errorprone.annotations.MustBeClosed;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.path.RelativePath;

import java.io.InputStream;

import org.immutables.value.Value;

/**
 * A media file to upload, given by its path, its bytes and its metadata.
 */
@Value.Immutable
public interface MediaFileToUpload {
    /**
     * The relative file path for the media item.
     */
    RelativePath mediaItemPath();

    /**
     * The bytes of the media file.
     */
    @MustBeClosed
    InputStream mediaFileBytes();

    /**
     * Metadata of the same file whose bytes mediaFileBytes returns.
     */
    BasicFileMetadata mediaFileMetadata();

    /**
     * Only the relative file path string is passed on; any other state of mediaItemPath is
     * dropped.
     */
    default MediaItemPath asMioPath() {
        return MediaItemPath.of(mediaItemPath().getRelativeFilePath());
    }

    /**
     * Shortcut to the generated builder, so callers need not name the generated class.
     */
    static ImmutableMediaFileToUpload.Builder builder() {
        return ImmutableMediaFileToUpload.builder();
    }
}
