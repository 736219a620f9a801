/*
 * Pairs suppliers of file and row streams as an immutable value. Holding suppliers instead of
 * streams lets a caller ask for a new stream on each read, because a Java stream can be consumed
 * only once.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableTabularDatasetToExport.class)
@JsonDeserialize(as = ImmutableTabularDatasetToExport.class)
public interface TabularDatasetToExport {

    /**
     * This and rows are both required, and build() throws IllegalStateException if either is
     * unset.
     */
    Supplier<Stream<FileToExport>> files();

    Supplier<Stream<RowV2>> rows();

    static ImmutableTabularDatasetToExport.Builder builder() {
        return ImmutableTabularDatasetToExport.builder();
    }
}
