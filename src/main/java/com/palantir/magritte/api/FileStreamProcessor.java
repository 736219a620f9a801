/*
 * Lets a stream-based path processor also accept a list: it streams the list through the stream
 * form of apply and collects the result into a new list.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.stream.Collectors;

public interface FileStreamProcessor extends PathProcessor {
    @Override
    default List<FileToUpload> apply(List<FileToUpload> input) {
        return apply(input.stream()).collect(Collectors.toList());
    }
}
