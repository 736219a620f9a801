/*
 * Contract for querying an upload destination: its latest stored metadata, and which candidate
 * files it already holds under given criteria.
 */
package com.palantir.magritte.destination;

import com.palantir.magritte.api.FilterCriteria;
import com.palantir.magritte.metadata.MagritteMetadata;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.Optional;

public interface DestinationOperations {
    Optional<MagritteMetadata> mostRecentMetadata();

    List<FileToUpload> filterOutExistingFiles(List<FileToUpload> files, FilterCriteria filterCriteria);
}
