/*
 * Called by the preview endpoint with the caller's auth header and the decoded request.
 */
package com.palantir.magritte.source.preview.api;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowPreviewSourceAdapterService {
    PreviewSourceResponse previewSourceAdapter(AuthHeader authHeader, PreviewSourceRequest request);
}
