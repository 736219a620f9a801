/*
 * Defines the contract behind the publish route. The response returned here is written out as the
 * HTTP response body.
 */
package com.palantir.magritte.marketplace.api;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowDataConnectionMarketplacePublishService {
    PublishDataConnectionBlockVersionResponse publishDataConnectionBlockVersion(AuthHeader authHeader,
            PublishDataConnectionBlockVersionRequest request);
}
