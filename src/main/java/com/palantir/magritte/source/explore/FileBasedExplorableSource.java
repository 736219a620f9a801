/*
 * Routes file-based exploration requests to two handler methods and wraps each result as a JSON
 * tree in the response. exploreFileBased dispatches on the request type through a visitor. Each
 * two-argument handler by default delegates to its deprecated one-argument form, which by default
 * throws an unsupported-request error. A source therefore supports a request by overriding either
 * form.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.explorer.api.ExplorationResponse;
import com.palantir.magritte.explorer.api.FileBasedExplorationRequest;
import com.palantir.magritte.source.SourceExplorationErrors;

public interface FileBasedExplorableSource extends Source {
    @SuppressWarnings("deprecation")
    @Override
    default ExplorationResponse exploreFileBased(
            FileBasedExplorationRequest request, ExplorationArgs args, ObjectMapper mapper) {
        // The anonymous visitor captures args and mapper from this call, so each branch passes
        // them on to its handler.
        return request.accept(new FileBasedExplorationRequest.Visitor<>() {
            @Override
            public ExplorationResponse visitGetFileTreeNodesRequest(GetFileTreeNodesRequest request) {
                return ExplorationResponse.of(mapper.valueToTree(getFileTreeNodes(request, args)));
            }

            @Override
            public ExplorationResponse visitPreviewFilteredFilesRequest(PreviewFilteredFilesRequest request) {
                return ExplorationResponse.of(mapper.valueToTree(previewFilteredFiles(request, args)));
            }

            @Override
            public ExplorationResponse visitUnknown(String unknownType) {
                // Any request type without a visitor method ends here, and the error carries the
                // type name.
                throw SourceExplorationErrors.unsupportedExplorationRequest(unknownType);
            }
        });
    }

    /**
     * @deprecated use {@link #getFileTreeNodes(GetFileTreeNodesRequest, ExplorationArgs)} instead
     */
    @Deprecated
    default GetFileTreeNodesResponse getFileTreeNodes(GetFileTreeNodesRequest request) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    default GetFileTreeNodesResponse getFileTreeNodes(GetFileTreeNodesRequest request, ExplorationArgs _args) {
        // Falls back to the one-argument overload, so sources that implement only that form are
        // still reached.
        return getFileTreeNodes(request);
    }

    /**
     * @deprecated use {@link #previewFilteredFiles(PreviewFilteredFilesRequest, ExplorationArgs)} instead
     */
    @Deprecated
    default PreviewFilteredFilesResponse previewFilteredFiles(PreviewFilteredFilesRequest request) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(
                request.getClass().getSimpleName());
    }

    default PreviewFilteredFilesResponse previewFilteredFiles(PreviewFilteredFilesRequest request, ExplorationArgs _args) {
        return previewFilteredFiles(request);
    }
}
