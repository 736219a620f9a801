/*
 * Adapters that turn a typed source and its arguments into streams of media files to upload and
 * media items to register.
 */
package com.palantir.magritte.plugin.media;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.media.api.MediaFileToUpload;
import com.palantir.magritte.media.api.MediaItemToRegister;
import com.palantir.magritte.media.api.MediaSourceAdapterArgs;

import java.util.stream.Stream;

/**
 * When deserializing, Jackson picks the implementing class from the type name in the JSON property
 * "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface MediaSourceAdapter<T extends Source> {
    Stream<MediaFileToUpload> getMediaFilesToUpload(T source, MediaSourceAdapterArgs args);
    Stream<MediaItemToRegister> getMediaItemsToRegister(T source, MediaSourceAdapterArgs args);
}
