/*
 * Declares three OAuth steps used while exploring a source: authenticating, getting an
 * authorization URL and checking authentication status. Each default throws
 * NotImplementedException, so a source supports a step only by overriding that method.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.source.cdata.explore.ExploreAuthenticateRequest;
import com.palantir.magritte.source.cdata.explore.ExploreAuthenticatedResponse;
import com.palantir.magritte.source.cdata.explore.ExploreCheckAuthenticationStatusRequest;
import com.palantir.magritte.source.cdata.explore.ExploreCheckAuthenticationStatusResponse;
import com.palantir.magritte.source.cdata.explore.ExploreGetAuthorizationUrlRequest;
import com.palantir.magritte.source.cdata.explore.ExploreGetAuthorizationUrlResponse;
import com.palantir.magritte.source.explore.ExplorationArgs;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Implemented by sources that support OAuth authentication via CData.
 */
public interface CdataOauthAware {
    /**
     * A source that does not override this compiles fine but fails when it is called, because the
     * default ignores both arguments and always throws.
     */
    default ExploreAuthenticatedResponse authenticate(ExploreAuthenticateRequest _request, ExplorationArgs _args) {
        throw new NotImplementedException("The source needs to implement authenticate");
    }

    /**
     * Like authenticate, this fails at run time for any source that has not overridden it.
     */
    default ExploreGetAuthorizationUrlResponse getAuthorizationUrl(
            ExploreGetAuthorizationUrlRequest _request, ExplorationArgs _args) {
        throw new NotImplementedException("The source needs to implement getAuthorizationUrl");
    }

    /**
     * Status checks also throw unless overridden, so a source overriding only some steps still
     * fails on the others.
     */
    default ExploreCheckAuthenticationStatusResponse checkAuthenticationStatus(
            ExploreCheckAuthenticationStatusRequest _request, ExplorationArgs _args) {
        throw new NotImplementedException("The source needs to implement checkAuthenticationStatus");
    }
}
