/*
 * Declares a ping call that carries a bootstrapper host information update and returns nothing.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.host.UpdateBootstrapperHostInfoRequest;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootstrapperPingService {

    void ping(AuthHeader authHeader, UpdateBootstrapperHostInfoRequest request);
}
