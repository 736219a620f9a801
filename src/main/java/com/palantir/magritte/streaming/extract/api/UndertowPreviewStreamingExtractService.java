/*
 * Declares the single preview operation that the preview endpoint calls for each POST.
 */
package com.palantir.magritte.streaming.extract.api;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowPreviewStreamingExtractService {
    PreviewStreamingExtractResponse previewStreamingExtract(AuthHeader authHeader,
            PreviewStreamingExtractRequest request);
}
