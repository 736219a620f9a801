/*
 * Declares an action over a list of files to upload that may throw any exception; Jackson picks
 * the implementation from the "type" property.
 */
package com.palantir.magritte.path.completion;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface PathCompletionStrategy {
    void apply(List<FileToUpload> files) throws Exception;
}
