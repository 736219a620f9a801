/*
 * Runs one pass of an infinite loop that keeps the agent token current and returns when the next
 * pass should happen. It reads the stored token, asks the refresh service for a new one, saves any
 * token returned, and schedules the next pass after the delay the service gives. A failure to read
 * or save the token, or any RuntimeException from the service call or the save, returns the fixed
 * retry delay instead; a thrown exception also invalidates the stored token.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.token.ReadWriteTokenProvider;
import com.palantir.magritte.coordinator.RefreshTokenResponse;
import com.palantir.magritte.coordinator.RefreshTokenService;
import com.palantir.polling.InfiniteLoopTask;
import com.palantir.polling.NextRun;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;

public class RefreshTokenTask implements InfiniteLoopTask {

    private static final SafeLogger log = SafeLoggerFactory.get(RefreshTokenTask.class);

    private final RefreshTokenService refreshTokenService;
    private final ReadWriteTokenProvider tokenProvider;
    /**
     * One fixed NextRun shared by all three failure paths.
     */
    private final NextRun retryDelayOnFailure;

    public RefreshTokenTask(
            RefreshTokenService refreshTokenService,
            ReadWriteTokenProvider tokenProvider,
            NextRun retryDelayOnFailure) {
        this.refreshTokenService = refreshTokenService;
        this.tokenProvider = tokenProvider;
        this.retryDelayOnFailure = retryDelayOnFailure;
    }

    @Override
    public NextRun doTask() {
        // The current token is needed to authenticate the refresh call itself.
        Result<AuthHeader, IOException> result = tokenProvider.get();
        if (result.isErr()) {
            log.error("Couldn't get initial token, retrying", result.err().get());
            return retryDelayOnFailure;
        } else {
            AuthHeader authHeader = result.ok().get();
            try {
                RefreshTokenResponse response = refreshTokenService.refreshToken(authHeader);
                // No new token: the stored token stays in use and the service-provided delay sets
                // the next pass.
                if (!response.newToken().isPresent()) {
                    log.info(
                            "No new token for {}, next refresh in {}",
                            UnsafeArg.of("agentUsername", response.agentUsername()),
                            SafeArg.of("delayBeforeNextRefresh", response.delayBeforeNextRefresh()));
                    // The next pass follows the server's delay rather than the retry delay, since
                    // nothing failed.
                    return NextRun.of(response.delayBeforeNextRefresh());
                } else {
                    log.info(
                            "Token obtained for bootvisor '{}', expected next refresh in {}",
                            UnsafeArg.of("agentUsername", response.agentUsername()),
                            SafeArg.of("delayBeforeNextRefresh", response.delayBeforeNextRefresh()));
                    // If saving fails, the retry delay is used so the refresh happens again soon.
                    Result<?, IOException> saved = tokenProvider.saveToken(response.newToken().get());
                    if (saved.isErr()) {
                        log.error("Couldn't save new token, retrying", saved.err().get());
                        return retryDelayOnFailure;
                    } else {
                        // Reached only after a successful save; the next pass uses the service's
                        // delay.
                        return NextRun.of(response.delayBeforeNextRefresh());
                    }
                }
            } catch (RuntimeException e) {
                log.warn(
                        "Token refresh failed, retrying automatically after {}. "
                                + "If there are problems connecting to the Magritte Coordinator, please try the "
                                + "'Generate new token' button for this agent in the Data Connection UI.",
                        SafeArg.of("retryDelayOnFailure", retryDelayOnFailure),
                        e);
                // invalidate, just in case the connection has been rejected due to the token being invalid
                tokenProvider.invalidate();
                return retryDelayOnFailure;
            }
        }
    }
}
