/*
 * JSON-polymorphic step that turns a stream of files to upload into another stream.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.path.FileToUpload;

import java.util.stream.Stream;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface Transformer {
    Stream<FileToUpload> transform(Stream<FileToUpload> filesStream);
}
