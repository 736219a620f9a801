package com.palantir.magritte.media.api;

import com.palantir.magritte.path.RelativePath;

import org.immutables.value.Value;

/**
 * MediaItemToRegister. Represents a FileSystem media item to be registered by the underlying file-system.
 */
@Value.Immutable
public interface MediaItemToRegister {
    /**
     * Name of entry in backing File-System.
     */
    String physicalItemName();

    /**
     * Represents the filepath from the perspective of Magritte
     */
    RelativePath mediaItemPath();

    /**
     * Built from mediaItemPath alone, so physicalItemName never affects the resulting path.
     */
    default MediaItemPath asMioPath() {
        return MediaItemPath.of(mediaItemPath().getRelativeFilePath());
    }

    /**
     * Shortcut to the generated builder; both attributes are required before build.
     */
    static ImmutableMediaItemToRegister.Builder builder() {
        return ImmutableMediaItemToRegister.builder();
    }
}
