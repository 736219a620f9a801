/*
 * Infinite-loop task that ensures a coordinator token exists on this host. Each run asks the token
 * provider for an existing token and stops the loop if one loads. Otherwise it asks the
 * bootstrapper service for a new agent token using the pre-shared secret and an optional username,
 * then saves it. The returned NextRun drives the loop: stop once a token is saved, or the
 * configured retry delay after any failure.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.token.ReadWriteTokenProvider;
import com.palantir.magritte.download.DirectDownloadBootstrapperService;
import com.palantir.magritte.download.PreSharedSecretHeader;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.polling.InfiniteLoopTask;
import com.palantir.polling.NextRun;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.io.IOException;
import java.util.Optional;

public class DownloadTokenTask implements InfiniteLoopTask {
    private static final SafeLogger log = SafeLoggerFactory.get(DownloadTokenTask.class);
    private final DirectDownloadBootstrapperService directDownloadBootstrapperService;
    private final ReadWriteTokenProvider tokenProvider;
    private final PreSharedSecretHeader preSharedSecret;
    private final Optional<String> desiredUsername;
    /**
     * Returned to the loop on every failure path, so the next attempt happens after this delay.
     */
    private final NextRun retryDelayOnFailure;

    public DownloadTokenTask(
            DirectDownloadBootstrapperService directDownloadBootstrapperService,
            ReadWriteTokenProvider tokenProvider,
            PreSharedSecretHeader preSharedSecret,
            Optional<String> desiredUsername,
            NextRun retryDelayOnFailure) {
        this.directDownloadBootstrapperService = directDownloadBootstrapperService;
        this.tokenProvider = tokenProvider;
        this.preSharedSecret = preSharedSecret;
        this.desiredUsername = desiredUsername;
        this.retryDelayOnFailure = retryDelayOnFailure;
    }

    @Override
    public NextRun doTask() {
        Result<AuthHeader, IOException> existingTokenResult = tokenProvider.get();
        // Any token that loads without an error counts as present; its validity is not checked
        // here.
        if (!existingTokenResult.isErr()) {
            log.debug("Coordinator token is present, no need for token-download");
            return NextRun.stop();
        }
        return getNewToken();
    }

    private NextRun getNewToken() {
        try {
            BearerToken bearerToken = directDownloadBootstrapperService.createAgentToken(
                    preSharedSecret, desiredUsername.map(AgentUsername::of));
            Result<?, IOException> saveResult = tokenProvider.saveToken(bearerToken);
            if (saveResult.isErr()) {
                log.error("Couldn't save new token, retrying", saveResult.err().get());
                // The downloaded token is not kept, so the next attempt requests a new one.
                return retryDelayOnFailure;
            }
            log.debug("Downloaded token from Coordinator successfully");
            return NextRun.stop(); // Don't need to run continuously, just until we have a valid token saved
        } catch (Exception e) {
            logIfParentRidRequiredError(e);
            log.warn("Token download failed, retrying automatically after {}", SafeArg.of("retryDelayOnFailure", retryDelayOnFailure), e);
            return retryDelayOnFailure;
        }
    }

    /**
     * Adds an explanatory log line when a remote error's name contains ParentRidRequired; it does
     * not change the retry decision, and other exception types are ignored.
     */
    private static void logIfParentRidRequiredError(Exception exception) {
        if (exception instanceof RemoteException) {
            String errorName = ((RemoteException) exception).getError().errorName();
            if (errorName.contains("ParentRidRequired")) {
                log.error("It is forbidden to create agents without a parent folder supplied, "
                        + "when `compass-resources-mandatory` is set to `true` in the coordinator configuration. "
                        + "This includes all Skylab managed agents");
            }
        }
    }

}
