package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.source.explore.GetFileTreeNodesRequest;
import com.palantir.magritte.source.explore.GetFileTreeNodesResponse;
import com.palantir.magritte.source.explore.PreviewFilteredFilesRequest;
import com.palantir.magritte.source.explore.PreviewFilteredFilesResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Pluggable interface for retrieving file metadata and previews within directory trees.
 * Implementing this expands the supported sources of metadata beyond builtin connectors to any source that can
 * implement this interface for an agent to call. This interface is language, and implementation independent, meaning
 * a C#, python, go, or any other language that can expose this interface can query data in the platform.
 * A file tree traversal implementation currently does two primary things.
 * <ol>
 * <li>Retrieve a file tree, typically based on the input "prefix", and some limit based on how many files or folders can be returned</li>
 * <li>Performs data preview of a specified "glob" (file-match criteria).</li>
 * </ol>
 * <p>
 * <p>
 * The core best practices for retrieving folders include returning prefixes and not full paths. This helps reduce
 * service size, cloud communication size, and other per-object overhead. Second, be sure to reduce the response size
 * as much as possible, for instance not reporting modification dates on every node retrieved. Finally, the most
 * important attribute for a file-tree implementation is being able to report `hasChildren` or if a folder is
 * a leaf node as it is expandable by way of a child relation.
 * <p>
 * The FileTree shape allows for import "Paths" to be a root/file hierarchy.
 * <p>
 * You can think of this behavior operating as an "xpath file glob" lookup that is followed with data read.
 * There are good reference implementations such as local-filesystem, s3, ftp/sftp, and azure blob.
 */
public interface UndertowFileBasedSourceExplorationService {
    /**
     * Returns tree nodes for the source, typically under the request's prefix and limited in size.
     * Nodes should report whether they have children so a UI can expand them.
     */
    GetFileTreeNodesResponse getFileTreeNodes(
            AuthHeader authHeader, SourceId sourceId, GetFileTreeNodesRequest request);

    /**
     * Previews data from the files matched by the request's glob criteria. Calls with the same
     * glob should resolve to the same file set as the tree lookup.
     */
    PreviewFilteredFilesResponse previewFilteredFiles(
            AuthHeader authHeader, SourceId sourceId, PreviewFilteredFilesRequest request);
}
