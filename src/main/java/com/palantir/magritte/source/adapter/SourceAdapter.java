/*
 * Defines how an adapter for a given Source type gets files with metadata to upload and previews
 * that source. Each overload taking an args object by default unpacks it and calls the deprecated
 * positional overload, which by default throws NotImplementedException. An implementation must
 * therefore override at least one method of each pair.
 */
package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.source.preview.api.PreviewSourceResponse;

import java.util.UUID;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Jackson picks the implementation from the "type" property, falls back to GenericSourceAdapter
 * when that property is missing, and ignores unknown fields.
 */
@DoNotLog
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = GenericSourceAdapter.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface SourceAdapter<T extends Source> {

    @Deprecated
    default FilesAndMetadataToUpload getFilesAndMetadata(
            UUID _runId,
            T _source,
            Config _config,
            ExtractListener _extractListener,
            DestinationOperations _destination)
            throws Exception {
        throw new NotImplementedException(
                "getFilesAndMetadata is not implemented on class " + getClass().getName());
    }

    default FilesAndMetadataToUpload getFilesAndMetadata(T source, GetFileAndMetadataArgs args) throws Exception {
        return getFilesAndMetadata(args.runId(), source, args.config(), args.extractListener(), args.destination());
    }

    @Deprecated
    default PreviewSourceResponse previewSource(T _source, Config _config) {
        throw new NotImplementedException(
                "previewSource is not implemented on class " + getClass().getName());
    }

    /**
     * Only the config is passed on; the credentials, token store factory, source id and response
     * limit in args are dropped unless this method is overridden.
     */
    default PreviewSourceResponse previewSource(T source, PreviewSourceArgs args) {
        return previewSource(source, args.config());
    }
}
