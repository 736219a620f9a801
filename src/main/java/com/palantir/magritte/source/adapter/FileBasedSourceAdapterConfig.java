/*
 * Settings for a source adapter of file-based sources: an optional subfolder, an optional maximum
 * depth, a list of file processors and an optional streaming-crawl flag. Default is the concrete
 * immutable form, serialized as ImmutableDefault and tagged with the JSON type name declared here.
 */
package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.plugin.file.FileBasedSource;
import com.palantir.magritte.source.Subfolder;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import org.immutables.value.Value;

public interface FileBasedSourceAdapterConfig extends SourceAdapter<FileBasedSource> {

    String FILE_BASED_SOURCE_ADAPTER_JSON_TYPE_NAME = "file-based-source-adapter";

    Optional<Subfolder> subfolder();

    OptionalInt maxDepth();

    /**
     * Empty unless processors are added; the builder appends them in the order given.
     */
    List<FileProcessor> processors();

    Optional<Boolean> allowStreamingCrawl();

    @DoNotLog
    @JsonSerialize(as = ImmutableDefault.class)
    @JsonTypeName(FILE_BASED_SOURCE_ADAPTER_JSON_TYPE_NAME)
    @Value.Immutable
    interface Default extends FileBasedSourceAdapterConfig {
        static ImmutableDefault.Builder builder() {
            return ImmutableDefault.builder();
        }
    }
}
